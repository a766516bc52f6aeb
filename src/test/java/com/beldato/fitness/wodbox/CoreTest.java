/*
 * Runs under Robolectric against the application context, each test with a fresh DataHelper from
 * setUp. The tests check the workout generator's output, WOD saving by server id or by box and
 * date, journal month lookup, the latest baseline per name, upgrading a version 12 database, JSON
 * export and re-import with CSV files, and reading an RSS feed from a local HTTP server. The wod,
 * entry and baseline helpers build records in which only the fields each test varies change.
 */
package com.beldato.fitness.wodbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.beldato.fitness.wodbox.baselines.BaselineMeasureTypes;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.genius.Genius;
import com.beldato.fitness.wodbox.genius.WeaponName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.rss_reader.RssFeed;
import com.beldato.fitness.wodbox.rss_reader.RssReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private Context ctx;
    private DataHelper dh;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        dh = new DataHelper(ctx);
    }

    /**
     * Server id, box, date and details as given; both timestamps are the date at 05:00 UTC.
     */
    private static WOD wod(int serverId, String box, String date, String details) {
        WOD w = new WOD("", details);
        w.id = serverId;
        w.host_box_name = box;
        w.date = date;
        w.created_at = w.updated_at = date + "T05:00:00Z";
        return w;
    }

    /**
     * The results text is always "scaled to 95" and the box BoxA; only date, details and the rx
     * flag vary.
     */
    private static JournalEntry entry(String date, String details, boolean rx) {
        return new JournalEntry(date, details, "scaled to 95", false, rx, 0, 3, "BoxA");
    }

    /**
     * Every record uses the time measure.
     */
    private static BaselineRecord baseline(String name, String date, double score) {
        BaselineRecord b = new BaselineRecord();
        b.baselineName = name;
        b.baselineDate = date;
        b.baselineScore = score;
        b.baselineMeasure = BaselineMeasureTypes.TIME.getValue();
        return b;
    }

    @Test
    public void geniusNamesOnlyMovementsTheWeaponsAllow() {
        Set<String> allowed = new HashSet<String>(Arrays.asList(
                // gear-free gymnastics, and those a pull-up bar allows
                "AirSquat", "Pushups", "Pistols", "HandReleasePushups", "HandstandPushup", "Burpee", "BurpeeBroadJump",
                "HandstandWalk", "Situps", "BroadJumps", "Lunges", "PrisonerSquatJumps", "AlternatingJumpLunges",
                "Grasshoppers", "SmurfJacks", "BurpeeSmurfJacks", "VUps",
                "Pullups", "ChestToBarPullups", "ToesToBar", "BurpeePullup",
                // metabolic: gear-free and jump rope
                "Run", "BackwardRun", "JumpKneeTucks", "DoubleUnders", "TripleUnders",
                // weightlifting with kettlebells only (no barbell)
                "KettlebellSwing", "TurkishGetUp", "FarmersWalk", "DoubleKettlebellCleans", "KettlebellTaters"));
        WeaponName[] weapons = {WeaponName.Kettlebells, WeaponName.PullupBar, WeaponName.JumpRope};
        // Sixty fresh generators are checked, so many generated workouts must pass, not just one.
        for (int i = 0; i < 60; i++) {
            // Each workout is a heading and exactly three movement lines, split on CRLF.
            String[] lines = new Genius().getWod(weapons).details.split("\r\n");
            // The heading is 3 to 5 rounds for time or an AMRAP of some minutes.
            assertTrue(lines[0], lines[0].matches("[345] rounds for time of|AMRAP in \\d+ minutes"));
            assertEquals(4, lines.length);
            for (int l = 1; l < lines.length; l++) {
                String[] parts = lines[l].split(" ", 2);
                // A movement line is a name from the allowed set, a space, and non-blank text
                // after it.
                assertTrue(lines[l], allowed.contains(parts[0]) && parts[1].trim().length() > 0);
            }
        }
        // ConvertlbTokg(65) is expected to give 30.
        assertEquals(30, WeightliftingMovement.ConvertlbTokg(65));
    }

    @Test
    public void wodUpsertByServerIdOrBoxAndDateAndLatestNewestFirst() {
        // Saving returns true for a new row and false when an existing one is updated.
        assertTrue(dh.SaveUpdateWODRecord(wod(7, "BoxA", "2024-05-01", "Fran")));
        // The same server id updates the row in place.
        assertFalse(dh.SaveUpdateWODRecord(wod(7, "BoxA", "2024-05-01", "Fran v2")));
        // A new server id on a box and date already saved still updates that row, which takes id 8
        // and the v3 details, as checked below.
        assertFalse(dh.SaveUpdateWODRecord(wod(8, "BoxA", "2024-05-01", "Fran v3")));
        assertTrue(dh.SaveUpdateWODRecord(wod(9, "BoxA", "2024-05-03", "Grace")));
        assertTrue(dh.SaveUpdateWODRecord(wod(10, "BoxA", "2024-04-30", "Helen")));
        // The other box's WOD must not show in BoxA's list.
        assertTrue(dh.SaveUpdateWODRecord(wod(11, "BoxB", "2024-05-02", "Other")));
        ArrayList<WOD> latest = dh.GetBoxWODLatest30("BoxA");
        assertEquals(3, latest.size());
        // BoxA's three rows come back newest date first.
        assertEquals(Arrays.asList("2024-05-03", "2024-05-01", "2024-04-30"),
                Arrays.asList(latest.get(0).date, latest.get(1).date, latest.get(2).date));
        assertEquals("Fran v3", latest.get(1).details);
        assertEquals(8, (int) latest.get(1).id);
    }

    @Test
    public void journalRxAndMonthKeys() {
        JournalEntry scaled = entry("2024-03-07", "Fran", false), rx = entry("2024-03-15", "Grace", true);
        // Saving fills in each entry's id, used below to read it back.
        dh.SaveJournalEntry(scaled, false);
        dh.SaveJournalEntry(rx, false);
        dh.SaveJournalEntry(entry("2024-04-07", "Helen", false), false);
        assertFalse(dh.GetJournalEntry(scaled.id).rx);
        assertTrue(dh.GetJournalEntry(rx.id).rx);
        // Month 2 is March, so months count from 0; keys are two-digit days of the month, and the
        // April entry is left out.
        HashMap<String, JournalEntry> march = dh.JournalEntriesForMonth(2, 2024);
        assertEquals(new HashSet<String>(Arrays.asList("07", "15")), march.keySet());
        assertFalse(march.get("07").rx);
        assertEquals("Fran", march.get("07").wod_details);
        assertTrue(march.get("15").rx);
    }

    @Test
    public void latestDistinctBaselineKeepsLastPerName() {
        dh.SaveBaselineRecord(baseline("Fran", "2024-01-01", 300));
        dh.SaveBaselineRecord(baseline("Grace", "2024-01-15", 150));
        dh.SaveBaselineRecord(baseline("Fran", "2024-02-01", 280));
        // Fran's two records collapse to the later one, scored 280, and the list holds one record
        // per name with Fran first.
        ArrayList<BaselineRecord> latest = dh.GetLatestDistinctBaselineRecords(0);
        assertEquals(2, latest.size());
        assertEquals("Fran", latest.get(0).baselineName);
        assertEquals(280, latest.get(0).baselineScore, 0);
        assertEquals("Grace", latest.get(1).baselineName);
    }

    @Test
    public void upgradeFromVersion12MigratesBaselines() {
        // The test relies on DataHelper opening this file name, as the deletion in the export test
        // does too.
        File path = ctx.getDatabasePath("wod.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The old schema and rows are written by hand: baselines keep a name and a text score,
        // with no measure column.
        old.execSQL("CREATE TABLE WOD(_id integer primary key autoincrement, created_at text not null DEFAULT '2012-01-09T19:59:50Z', "
                + "date text not null DEFAULT '2012-01-09T19:59:50Z', details text not null DEFAULT 'WOD Unavailable', "
                + "host_box_comment_uri text, host_box_name text not null DEFAULT 'CrossFit', updated_at text not null DEFAULT '2012-01-09T19:59:50Z')");
        old.execSQL("CREATE TABLE WODPost(_id integer primary key autoincrement, name text not null, email text not null, date text not null, "
                + "host_box_name text not null, wod_details text not null, comments text not null)");
        old.execSQL("CREATE TABLE Messages(_id integer primary key autoincrement, message text not null, date text not null, url text)");
        old.execSQL("CREATE TABLE Baseline(_id integer primary key autoincrement, workout text not null, score text not null, date text not null)");
        old.execSQL("CREATE TABLE FavoriteWODs(_id integer primary key autoincrement, created_at text not null DEFAULT '2012-01-09T19:59:50Z', "
                + "details text not null, name text not null)");
        old.execSQL("CREATE TABLE Journal(_id integer primary key autoincrement, log_date text not null, wod_details text, wod_key int, "
                + "scaling_details text, results text, pr int DEFAULT 0, rx int DEFAULT 0, stars int DEFAULT 1, host_box_name text)");
        old.execSQL("CREATE TABLE BoxFeeds(_id integer primary key autoincrement, feed_url text, feed_link text, feed_description text, feed_title text)");
        old.execSQL("INSERT INTO WOD(date, details, host_box_name) VALUES ('2013-01-02', 'Old', 'BoxA')");
        old.execSQL("INSERT INTO Baseline(workout, score, date) VALUES ('Fran', '4:05', '2013-01-02')");
        old.execSQL("INSERT INTO Baseline(workout, score, date) VALUES ('Max Pull-ups', '21', '2013-01-03')");
        // Marking the file as version 12 makes DataHelper upgrade it from there.
        old.setVersion(12);
        old.close();

        // The helper was built before this file was written, so the upgrade must have run by this
        // first read.
        ArrayList<BaselineRecord> records = dh.GetAllBaselineRecords();
        assertEquals(2, records.size());
        assertEquals("Fran", records.get(0).baselineName);
        // The text time "4:05" becomes 4 * 60 + 5 = 245 seconds with the time measure.
        assertEquals(245, records.get(0).baselineScore, 0);
        assertEquals(BaselineMeasureTypes.TIME.getValue(), records.get(0).baselineMeasure);
        // The "Max " prefix is dropped and the plain number is stored as reps.
        assertEquals("Pull-ups", records.get(1).baselineName);
        assertEquals(BaselineMeasureTypes.REPS.getValue(), records.get(1).baselineMeasure);
        // the upgraded tables take today's rows
        assertTrue(dh.SaveUpdateWODRecord(wod(1, "BoxA", "2024-05-01", "Fran")));
        assertEquals(2, dh.GetBoxWODLatest30("BoxA").size());
        dh.SaveJournalEntry(entry("2024-03-07", "Fran", false), false);
        assertEquals(1, dh.AllJournalEntries().size());
    }

    @Test
    public void jsonExportImportRoundTripsAndCsvExportsWriteFiles() throws Exception {
        dh.SaveJournalEntry(entry("2024-03-07", "Fran", false), false);
        dh.SaveJournalEntry(entry("2024-03-08", "Grace", true), false);
        dh.SaveBaselineRecord(baseline("Fran", "2024-01-01", 300));
        // JSON exports report their counts; CSV exports report an empty string and write journal_
        // and records_ files named with digits into external storage.
        assertEquals("2 Journal Entries Exported", dh.ExportAllJournalPostsToJSON());
        assertEquals("1 Records Exported", dh.ExportAllBaselineRecordsToJSON());
        assertEquals("", dh.ExportAllJournalPostsToCSV());
        assertEquals("", dh.ExportAllBaslineRecordsToCSV());
        File dir = Environment.getExternalStorageDirectory();
        String journalCsv = "", recordsCsv = "";
        for (File f : dir.listFiles()) {
            // The CSV files are found by name pattern, since the digits in their names are not
            // known here.
            if (f.getName().matches("journal_\\d+\\.csv")) journalCsv = new String(Files.readAllBytes(f.toPath()));
            if (f.getName().matches("records_\\d+\\.csv")) recordsCsv = new String(Files.readAllBytes(f.toPath()));
        }
        // Column headers and values are written in double quotes.
        assertTrue(journalCsv, journalCsv.contains("\"log_date\"") && journalCsv.contains("\"Grace\""));
        assertTrue(recordsCsv, recordsCsv.contains("\"baselineName\"") && recordsCsv.contains("\"Fran\""));

        // Deleting the database and making a new helper leaves it empty, so the counts below come
        // from the import alone.
        ctx.deleteDatabase("wod.db");
        dh = new DataHelper(ctx);
        // The imports read the fixed-name files that the JSON exports wrote into the same folder.
        assertEquals("2 Journal Entries Imported", dh.ImportAllJournalPostsFromJSON(new File(dir, "journal_android.json").getPath()));
        assertEquals("1 Records Imported", dh.ImportAllBaselinesFromJSON(new File(dir, "baseline_records_android.json").getPath()));
        ArrayList<JournalEntry> journal = dh.AllJournalEntries();
        assertEquals(2, journal.size());
        // Entries come back newest date first, with rx, dates and results as exported.
        assertEquals("Grace", journal.get(0).wod_details);
        assertTrue(journal.get(0).rx);
        assertEquals("2024-03-07", journal.get(1).log_date);
        assertFalse(journal.get(1).rx);
        assertEquals("scaled to 95", journal.get(1).results);
        BaselineRecord b = dh.GetAllBaselineRecords().get(0);
        assertEquals("Fran", b.baselineName);
        assertEquals(300, b.baselineScore, 0);
        assertEquals("2024-01-01", b.baselineDate);
        File notJson = new File(dir, "journal_notes.json");
        Files.write(notJson.toPath(), "Fran 5:07".getBytes());
        // A file that is not a JSON array gives back the parser's message instead of a count, and
        // the journal still holds two entries.
        assertTrue(dh.ImportAllJournalPostsFromJSON(notJson.getPath()).contains("Expected BEGIN_ARRAY"));
        assertEquals(2, dh.AllJournalEntries().size());
    }

    @Test
    public void rssReaderReadsTitleAndItemsInOrder() throws Exception {
        final byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Box Blog</title>"
                + "<link>http://localhost/</link><description>WODs</description>"
                + "<item><title>Monday</title><pubDate>Mon, 06 May 2024 06:00:00 +0000</pubDate><description>Fran</description></item>"
                + "<item><title>Tuesday</title><description>Grace</description></item></channel></rss>").getBytes("UTF-8");
        // Port 0 on the loopback address lets the system pick a free port, which is read back for
        // the feed URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feed", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                ex.getResponseHeaders().add("Content-Type", "application/rss+xml");
                // The response length is sent first, then the fixed feed bytes.
                ex.sendResponseHeaders(200, xml.length);
                OutputStream out = ex.getResponseBody();
                out.write(xml);
                out.close();
            }
        });
        server.start();
        try {
            RssFeed feed = RssReader.read(new URL("http://localhost:" + server.getAddress().getPort() + "/feed"));
            assertEquals("Box Blog", feed.getTitle());
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < feed.getRssItems().size(); i++) titles.add(feed.getRssItems().get(i).getTitle());
            // Item titles keep their document order; only the first item has a pubDate, and it
            // must be read.
            assertEquals(Arrays.asList("Monday", "Tuesday"), titles);
            assertEquals("Fran", feed.getRssItems().get(0).getDescription());
            assertTrue(feed.getRssItems().get(0).getPubDate() != null);
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
    }
}
