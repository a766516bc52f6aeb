/*
 * Checks, under Robolectric, that ParseProxy's journal and baseline syncs merge the device
 * database with the Grid rows of the signed-in test user, and that deleting a synced journal entry
 * also removes its Grid copy for a Grid subscriber. Each test signs up a fresh user, then seeds
 * both sides with helpers: the grid helpers save Grid objects owned by that user, and the local
 * helpers save DataHelper rows linked to them by server id. After a sync, the tests compare the
 * two sides by content and objectId. They then add 500 linked pairs and sync again to confirm that
 * no duplicate Grid rows appear.
 */
package com.beldato.fitness.wodbox.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.beldato.fitness.wodbox.AppPreferences;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseProxyTest {

    /**
     * Static because JUnit makes a new instance for each test; together with nanoTime it keeps
     * each signup email unique, as signUp throws for an email already registered.
     */
    private static int users;
    private Context ctx;
    private DataHelper dh;
    private ParseUser user;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        dh = new DataHelper(ctx);
        // signUp also makes this user the current one, and a fresh user lets grid() see only this
        // test's rows even though the Grid store is shared by every test in the JVM.
        user = ParseUser.signUp("athlete" + (++users) + "." + System.nanoTime() + "@example.com", "secret");
    }

    @After
    public void tearDown() {
        // Clears the signed-in user so the next test does not inherit this one's session.
        ParseUser.logOut();
    }

    private ParseObject gridJournal(String date, String wod) {
        ParseObject o = new ParseObject("JournalEntry");
        o.put("journalDate", UIHelper.CreateJournalDateForParse(date));
        o.put("journalWod", wod);
        o.put("journalRxd", 1);
        o.put("athlete", user);
        // Saving gives the object its objectId, which the local helpers link to; in the test stubs
        // the save finishes before this returns.
        o.saveInBackground();
        return o;
    }

    private JournalEntry local(String date, String wod, String serverId) {
        JournalEntry e = new JournalEntry(date, wod, "", false, true, 0, 1, "BoxA");
        e.journalServerId = serverId;
        dh.SaveJournalEntry(e, false);
        return e;
    }

    private ParseObject gridBaseline(String date, String name, double score) {
        ParseObject o = new ParseObject("Baseline");
        o.put("baselineDate", UIHelper.CreateJournalDateForParse(date));
        o.put("baselineName", name);
        o.put("baselineScore", score);
        o.put("athlete", user);
        o.saveInBackground();
        return o;
    }

    private BaselineRecord localBaseline(String date, String name, double score, String serverId) {
        BaselineRecord b = new BaselineRecord();
        b.baselineDate = date;
        b.baselineName = name;
        b.baselineScore = score;
        b.baselineServerId = serverId;
        dh.SaveBaselineRecord(b);
        return b;
    }

    /**
     * Filters by athlete because the store also holds rows that other tests saved.
     */
    private List<ParseObject> grid(String className) throws Exception {
        ParseQuery<ParseObject> q = ParseQuery.getQuery(className);
        q.whereEqualTo("athlete", user);
        return q.find();
    }

    private static ParseObject byId(List<ParseObject> rows, String id) {
        // Gives null when no row has the id, so a chained getString then fails the test with a
        // NullPointerException.
        for (ParseObject o : rows) if (o.getObjectId().equals(id)) return o;
        return null;
    }

    @Test
    public void syncJournalPushesPullsAndKeepsNewerCopy() throws Exception {
        // Four Grid rows: one has no local copy, one has a same-day local copy, one is dated after
        // its local copy and one is dated before it.
        ParseObject fromGrid = gridJournal("2024-03-01", "Grid only");
        ParseObject same = gridJournal("2024-03-02", "Grid same day");
        ParseObject later = gridJournal("2024-03-05", "Grid later");
        ParseObject older = gridJournal("2024-03-01", "Grid older");
        local("2024-03-02", "Local same day", same.getObjectId());
        local("2024-03-04", "Local earlier", later.getObjectId());
        local("2024-03-03", "Local newer", older.getObjectId());
        // No server id, so it is expected to be pushed as a new Grid row.
        local("2024-03-06", "Never sent", null);
        // Points at an id the Grid does not hold; it is expected to be pushed again under a new
        // objectId rather than dropped.
        local("2024-03-07", "Deleted on Grid", "gone123");

        new ParseProxy().SyncJournal(ctx);

        HashMap<String, JournalEntry> byWod = new HashMap<String, JournalEntry>();
        for (JournalEntry e : dh.AllJournalEntries()) byWod.put(e.wod_details, e);
        // Six wods: Grid only is pulled, the Grid copies replace Local same day and Local earlier,
        // and Local newer, Never sent and Deleted on Grid stay.
        assertEquals(6, byWod.size());
        assertEquals(fromGrid.getObjectId(), byWod.get("Grid only").journalServerId);
        assertEquals(same.getObjectId(), byWod.get("Grid same day").journalServerId);
        assertEquals("2024-03-05", byWod.get("Grid later").log_date);
        assertEquals(older.getObjectId(), byWod.get("Local newer").journalServerId);
        List<ParseObject> rows = grid("JournalEntry");
        // The four seeded rows plus the two pushed ones.
        assertEquals(6, rows.size());
        String pushed = byWod.get("Never sent").journalServerId;
        assertEquals("Never sent", byId(rows, pushed).getString("journalWod"));
        String repushed = byWod.get("Deleted on Grid").journalServerId;
        assertFalse("gone123".equals(repushed));
        assertEquals("Deleted on Grid", byId(rows, repushed).getString("journalWod"));
        for (int i = 0; i < 500; i++) local("2024-04-01", "Page " + i, gridJournal("2024-04-01", "Page " + i).getObjectId());
        new ParseProxy().SyncJournal(ctx);
        // 6 + 500 = 506, which shows that no already-linked local row was pushed again as a
        // duplicate.
        assertEquals(506, grid("JournalEntry").size());
    }

    @Test
    public void syncBaselinePushesPullsAndKeepsNewerCopy() throws Exception {
        ParseObject fromGrid = gridBaseline("2024-03-01", "Fran", 240);
        ParseObject same = gridBaseline("2024-03-02", "Grace", 150);
        ParseObject older = gridBaseline("2024-03-01", "Helen", 600);
        // Grace has the same date on both sides, and the Grid's 150 is expected to beat the local
        // 170.
        localBaseline("2024-03-02", "Grace", 170, same.getObjectId());
        // Helen's local date is later, so the local 580 is expected to stay.
        localBaseline("2024-03-03", "Helen", 580, older.getObjectId());
        localBaseline("2024-03-04", "Cindy", 20, null);
        localBaseline("2024-03-05", "Annie", 420, "gone123");

        new ParseProxy().SyncBaseline(ctx);

        HashMap<String, BaselineRecord> byName = new HashMap<String, BaselineRecord>();
        for (BaselineRecord b : dh.GetAllBaselineRecords()) byName.put(b.baselineName, b);
        // Fran is pulled, and Grace, Helen, Cindy and Annie remain, giving five names.
        assertEquals(5, byName.size());
        assertEquals(fromGrid.getObjectId(), byName.get("Fran").baselineServerId);
        assertEquals(150, byName.get("Grace").baselineScore, 0);
        assertEquals(580, byName.get("Helen").baselineScore, 0);
        List<ParseObject> rows = grid("Baseline");
        assertEquals(5, rows.size());
        assertEquals(20, byId(rows, byName.get("Cindy").baselineServerId).getDouble("baselineScore"), 0);
        String repushed = byName.get("Annie").baselineServerId;
        assertFalse("gone123".equals(repushed));
        assertEquals("Annie", byId(rows, repushed).getString("baselineName"));
        for (int i = 0; i < 500; i++) localBaseline("2024-04-01", "Page " + i, 1, gridBaseline("2024-04-01", "Page " + i, 1).getObjectId());
        new ParseProxy().SyncBaseline(ctx);
        // 5 + 500 = 505, so the linked pairs added no Grid duplicates.
        assertEquals(505, grid("Baseline").size());
    }

    @Test
    public void deleteJournalEntryOfGridSubscriberRemovesGridCopy() throws Exception {
        // Marks the user as a Grid subscriber, the case in which deleting is expected to reach the
        // Grid.
        new AppPreferences(ctx).sethasPurchasedGridSubIAP(true);
        JournalEntry e = local("2024-03-06", "Fran", null);
        new ParseProxy().SyncJournal(ctx);
        // Reads the row again by id so the server id assigned during the sync is seen.
        JournalEntry synced = dh.GetJournalEntry(e.id);
        assertNotNull(synced.journalServerId);
        assertEquals(1, grid("JournalEntry").size());

        dh.DeleteJournalEntry(synced);

        assertEquals(0, dh.AllJournalEntries().size());
        assertEquals(0, grid("JournalEntry").size());
    }
}
