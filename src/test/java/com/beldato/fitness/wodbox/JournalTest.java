/*
 * Robolectric tests that drive the journal screens end to end. They cover writing an entry,
 * filling one from a WOD and changing its date and box, the month calendar, the month-grouped list
 * with edit and delete, and sharing an entry with a photo. Each test seeds state through
 * DataHelper, AppPreferences or a Parse sign-up, opens activities with open(), and acts through
 * click, select and pick. Every action is followed by idle() so posted work runs first. Results
 * are checked on screen, in the local store, and in the Parse "JournalEntry" class.
 */
package com.beldato.fitness.wodbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.beldato.fitness.wodbox.wheel.WheelView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    /**
     * One DataHelper over the test application, used both to seed entries and to read back what
     * the screens saved.
     */
    private final DataHelper dh = new DataHelper(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        // Runs after every test so a user signed up in one test is not still current in the next.
        ParseUser.logOut();
    }

    public static void idle() {
        // Advances the paused main looper by half a second, so messages posted with a delay up to
        // that long also run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
        // setup() drives the activity through create, start and resume; visible() attaches its
        // window so views can be clicked.
        ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup().visible();
        idle();
        return ctl;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String customToast() {
        // Reads the message from the R.id.custom_toast_msg view inside the latest toast, for
        // messages shown with the custom toast layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_msg)).getText().toString();
    }

    /** Turns the wheels of the open picker dialog and presses SET. */
    public static void pick(int[] wheels, int... values) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Wheels and values pair by index, so values must be at least as long as wheels; for
        // NUMBER the digits run thousands to ones, so 0,1,3,5 gives 135.
        for (int i = 0; i < wheels.length; i++) ((WheelView) d.findViewById(wheels[i])).setCurrentItem(values[i]);
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Minute and second wheels: values 5 and 7 give a score shown as 5:07 and stored as 5*60+7 =
     * 307 seconds.
     */
    public static final int[] TIME = {R.id.minutes_wheel, R.id.seconds_wheel};
    public static final int[] NUMBER = {R.id.thousand_numeric_wheel, R.id.hundred_numeric_wheel, R.id.ten_numeric_wheel, R.id.one_numeric_wheel};

    public static void select(Activity a, int spinner, int pos) {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // idle lets the spinner's selection listener run before the caller reads the screen.
        idle();
    }

    private JournalEntry save(String date, boolean pr, boolean rx, int measure, double score) {
        // Every seeded entry has the same WOD text, results and box, so tests vary only the date,
        // PR and RX flags, measure and score.
        JournalEntry e = new JournalEntry(date, "Fran\n21-15-9", "felt good", pr, rx, 0, 3, "Box One");
        e.journalMeasureScore = measure;
        e.journalScore = score;
        // Callers read e.id afterwards and rely on this save to assign it.
        dh.SaveJournalEntry(e, false);
        return e;
    }

    private static Intent post(String key, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), JournalPost.class).putExtra(key, id);
    }

    public static ParseUser signIn() throws Exception {
        // nanoTime makes the address unique per call, so sign-ups in different tests never reuse
        // an existing user.
        return ParseUser.signUp("athlete" + System.nanoTime() + "@mail.example", "secret");
    }

    @Test
    public void writeEntryLogsItAndPushesItToTheGrid() throws Exception {
        // The stored home box is what a blank post shows in R.id.boxName and saves as
        // host_box_name.
        new AppPreferences(RuntimeEnvironment.getApplication()).setProfileHomeBox("Home Box");
        ParseUser user = signIn();
        JournalPost a = open(JournalPost.class, null).get();
        assertEquals(UIHelper.getTodayAsYYYYMMDD(), text(a, R.id.log_date));
        assertEquals("Home Box", text(a, R.id.boxName));

        // Logging with empty WOD details must show the toast and leave the screen open.
        click(a, R.id.log_journal_entry);
        assertEquals("Please enter wod details.\n", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.journal_wod_details)).setText("Fran\n21-15-9");
        ((EditText) a.findViewById(R.id.journal_wod_results)).setText("thrusters unbroken");
        // Score type 2 uses the four digit wheels, so 0,1,3,5 reads 135.
        select(a, R.id.score_type_spinner, 2);
        click(a, R.id.journalScore);
        pick(NUMBER, 0, 1, 3, 5);
        assertEquals("135", text(a, R.id.journalScore));
        // Changing the score type resets the score to that type's empty form, here 00:00, so the
        // earlier 135 is discarded.
        select(a, R.id.score_type_spinner, 0);
        assertEquals("00:00", text(a, R.id.journalScore));
        click(a, R.id.journalScore);
        pick(TIME, 5, 7);
        assertEquals("5:07", text(a, R.id.journalScore));
        select(a, R.id.rating_spinner, 4);
        // Scaled rather than RX, which is why rx is false locally and journalRxd is 0 on the
        // server.
        click(a, R.id.radio_scale);
        click(a, R.id.pr);
        click(a, R.id.log_journal_entry);

        assertEquals("Great Workout Today!", customToast());
        assertTrue(a.isFinishing());
        ArrayList<JournalEntry> all = dh.AllJournalEntries();
        assertEquals(1, all.size());
        JournalEntry e = all.get(0);
        assertEquals(UIHelper.getTodayAsYYYYMMDD(), e.log_date);
        assertEquals("Fran\n21-15-9", e.wod_details);
        assertEquals("thrusters unbroken", e.results);
        assertEquals("Home Box", e.host_box_name);
        assertEquals(0, e.journalMeasureScore);
        assertEquals(307.0, e.journalScore, 0.001);
        assertEquals(4, e.stars);
        assertTrue(e.pr);
        assertFalse(e.rx);
        // The entry is pushed for the signed-in athlete, and its Parse object id is stored back
        // into journalServerId.
        List<ParseObject> grid = ParseQuery.getQuery("JournalEntry").whereEqualTo("athlete", user).find();
        assertEquals(1, grid.size());
        assertEquals(e.journalServerId, grid.get(0).getObjectId());
        assertEquals(0, grid.get(0).getInt("journalRxd"));
    }

    @Test
    public void openedFromAWodTheFieldsComeFilledAndTheBoxCanBeChanged() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JournalPost.class)
                .putExtra("wod_details", "21-15-9").putExtra("name", "Fran").putExtra("box_name", "WOD Box");
        ActivityController<JournalPost> ctl = open(JournalPost.class, i);
        JournalPost a = ctl.get();
        assertEquals("Fran\n21-15-9", text(a, R.id.journal_wod_details));
        assertEquals("WOD Box", text(a, R.id.boxName));

        click(a, R.id.log_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the date field later reads 2025-01-15.
        date.updateDate(2025, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a, R.id.boxName);
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SearchForBox.class.getName(), search.getComponent().getClassName());
        // The activity is paused and stopped before the SearchForBox result arrives and restarted
        // after, as when the search screen covered it.
        ctl.pause().stop();
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("boxName", "Other Box"));
        ctl.restart().start().resume();
        idle();
        assertEquals("2025-01-15", text(a, R.id.log_date));
        assertEquals("Other Box", text(a, R.id.boxName));

        select(a, R.id.score_type_spinner, 1);
        click(a, R.id.journalScore);
        // Under score type 1 the digits 0,2,2,0 give 220; switching to type 2 then resets the
        // field to 0, and that 0 is what gets saved.
        pick(NUMBER, 0, 2, 2, 0);
        select(a, R.id.score_type_spinner, 2);
        assertEquals("0", text(a, R.id.journalScore));
        click(a, R.id.log_journal_entry);
        assertEquals(0.0, dh.AllJournalEntries().get(0).journalScore, 0.001);
        assertEquals("Other Box", dh.AllJournalEntries().get(0).host_box_name);
        // Choosing a box for an entry also stores it as the profile home box.
        assertEquals("Other Box", new AppPreferences(a).getProfileHomeBox());
    }

    @Test
    public void calendarShowsEntriesOnTheirDaysAndOpensThem() {
        Calendar prev = Calendar.getInstance();
        // Pinning the day to the first before stepping back keeps prev in the previous month; ym
        // is year plus one-based month, e.g. "2025-02-" for February.
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        String ym = String.format(Locale.US, "%d-%02d-", prev.get(Calendar.YEAR), prev.get(Calendar.MONTH) + 1);
        // A PR and RX time entry of 307 seconds on day 5, which the calendar shows as 05:07.
        JournalEntry e = save(ym + "05", true, true, 0, 307);

        JournalCalendarActivity a = open(JournalCalendarActivity.class, null).get();
        String[] months = new DateFormatSymbols(Locale.US).getMonths();
        Calendar now = Calendar.getInstance();
        assertEquals(months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), text(a, R.id.calendar_title));
        // The calendar opens on the current month, and the previous button steps back one month.
        click(a, R.id.calendar_previous);
        assertEquals(months[prev.get(Calendar.MONTH)] + " " + prev.get(Calendar.YEAR), text(a, R.id.calendar_title));

        View day5 = dayCell(a, "5");
        assertEquals("05:07", ((TextView) day5.findViewById(R.id.journal_score)).getText().toString());
        assertEquals(View.VISIBLE, day5.findViewById(R.id.journal_score).getVisibility());
        assertEquals(View.VISIBLE, day5.findViewById(R.id.journal_pr).getVisibility());
        day5.performClick();
        // A day with an entry opens it by id; a day without one opens a blank post carrying that
        // day's date.
        assertEquals(e.id, shadowOf(a).getNextStartedActivity().getIntExtra("journal_id", -1));

        View day6 = dayCell(a, "6");
        assertEquals(View.INVISIBLE, day6.findViewById(R.id.journal_score).getVisibility());
        day6.performClick();
        Intent blank = shadowOf(a).getNextStartedActivity();
        assertEquals(ym + "06", blank.getStringExtra("journal_date"));
        assertEquals(ym + "06", text(open(JournalPost.class, blank).get(), R.id.log_date));

        click(a, R.id.calendar_next);
        // Next is then pressed until a shown month has a padding cell with an empty label, and
        // tapping that cell must start nothing.
        assertEquals(months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), text(a, R.id.calendar_title));
        while (dayCell(a, "") == null) click(a, R.id.calendar_next);
        dayCell(a, "").performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Finds the first adapter position whose label equals day and turns it into a child index by
     * subtracting the first visible position. It returns null when no label matches, so "" finds a
     * cell only in a month with padding.
     */
    private static View dayCell(Activity a, String day) {
        GridView grid = (GridView) a.findViewById(R.id.calendar_grid);
        String[] days = ((JournalCalendarAdapater) grid.getAdapter()).days;
        for (int p = 0; p < days.length; p++) if (days[p].equals(day)) return grid.getChildAt(p - grid.getFirstVisiblePosition());
        return null;
    }

    @Test
    public void listGroupsByMonthAndEditsAndDeletesEntries() {
        // Two March entries and one February entry give five rows: one header per month plus one
        // row per entry.
        save("2025-03-10", true, true, 2, 50);
        JournalEntry scaled = save("2025-03-20", false, false, 0, 300);
        save("2025-02-14", true, false, 1, 100);

        ActivityController<JournalMainActivity> ctl = open(JournalMainActivity.class, null);
        ListView list = (ListView) ctl.get().findViewById(R.id.journal_list);
        assertEquals(5, list.getAdapter().getCount());
        View header = list.getChildAt(0);
        assertEquals("March 2025", ((TextView) header.findViewById(R.id.month_year)).getText().toString());
        // March counts 1 PR and 1 RX, both from the 03-10 entry; the February header at row 3
        // counts 0 RX.
        assertEquals("1 PR", ((TextView) header.findViewById(R.id.pr_count)).getText().toString());
        assertEquals("1 RX", ((TextView) header.findViewById(R.id.rx_count)).getText().toString());
        assertEquals("0 RX", ((TextView) list.getChildAt(3).findViewById(R.id.rx_count)).getText().toString());

        // Row 1 holds the 2025-03-20 entry, so within a month the newer entry comes first.
        list.getChildAt(1).performClick();
        Intent edit = shadowOf(ctl.get()).getNextStartedActivity();
        assertEquals(scaled.id, edit.getIntExtra("journal_id", -1));
        JournalPost p = open(JournalPost.class, edit).get();
        assertEquals("2025-03-20", text(p, R.id.log_date));
        // 300 seconds shows as 05:00, and an existing entry shows the share button.
        assertEquals("05:00", text(p, R.id.journalScore));
        assertEquals(View.VISIBLE, p.findViewById(R.id.share_journal).getVisibility());
        ((EditText) p.findViewById(R.id.journal_wod_results)).setText("went RX");
        // Switching to RX and logging updates the same entry: the count stays 3, and the date and
        // score are unchanged.
        click(p, R.id.radio_rx);
        click(p, R.id.log_journal_entry);
        ArrayList<JournalEntry> all = dh.AllJournalEntries();
        assertEquals(3, all.size());
        JournalEntry updated = dh.GetJournalEntry(scaled.id);
        assertEquals("went RX", updated.results);
        assertTrue(updated.rx);
        assertEquals("2025-03-20", updated.log_date);
        assertEquals(300.0, updated.journalScore, 0.001);

        // Pausing and resuming reloads the list, after which March counts 2 RX.
        ctl.pause().resume();
        idle();
        list = (ListView) ctl.get().findViewById(R.id.journal_list);
        assertEquals("2 RX", ((TextView) list.getChildAt(0).findViewById(R.id.rx_count)).getText().toString());
        // Long clicking row 2 (the 03-10 entry) and confirming deletes it. That leaves 2 entries
        // and 4 rows, with the March header kept.
        list.getChildAt(2).performLongClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, dh.AllJournalEntries().size());
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void shareAnEntryAndSaveAPhotoWithIt() throws Exception {
        JournalEntry e = save("2025-03-10", false, true, 0, 307);
        JournalPost p = open(JournalPost.class, post("journal_id", e.id)).get();
        click(p, R.id.share_journal);
        Intent share = shadowOf(p).getNextStartedActivity();
        assertEquals(ShareJournal.class.getName(), share.getComponent().getClassName());
        ShareJournal s = open(ShareJournal.class, share).get();
        // The share text is box, WOD details and score, and it ends in (RX) because the entry was
        // saved with rx true.
        assertEquals("Box One\nFran\n21-15-9\nScore: 05:07 (RX)", text(s, R.id.share_text));
        click(s, R.id.share_button);
        // The share button starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the same
        // text.
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(s, R.id.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

        // Without a Parse user the photo button shows only the toast and starts nothing.
        click(p, R.id.photo);
        assertEquals("You must be logged into the Grid to save images to your journal", customToast());
        assertNull(shadowOf(p).getNextStartedActivity());

        ParseUser user = signIn();
        click(p, R.id.photo);
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(JournalPhoto.class.getName(), pick.getComponent().getClassName());
        // A 300 by 300 PNG in the public Pictures folder gives the picker a file to list, and the
        // test expects it as the last item.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File png = new File(pictures, "box.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JournalPhoto photo = open(JournalPhoto.class, pick).get();
        ListView files = (ListView) photo.findViewById(R.id.photo_list);
        int pos = files.getAdapter().getCount() - 1;
        assertEquals("box.png", files.getAdapter().getItem(pos));
        // Picking the file finishes JournalPhoto; its result is handed back to JournalPost by
        // hand, after which the photo view is tagged "photo".
        files.performItemClick(files.getChildAt(pos), pos, pos);
        assertTrue(photo.isFinishing());
        shadowOf(p).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        idle();
        assertEquals("photo", p.findViewById(R.id.photo).getTag());

        // Logging stores the image locally and uploads it as the journalPhoto file of the pushed
        // object.
        click(p, R.id.log_journal_entry);
        assertNotNull(dh.GetJournalEntry(e.id).photo);
        ParseObject pushed = ParseQuery.getQuery("JournalEntry").whereEqualTo("athlete", user).find().get(0);
        assertNotNull(pushed.getParseFile("journalPhoto"));
        JournalPost again = open(JournalPost.class, post("journal_id", e.id)).get();
        assertEquals("photo", again.findViewById(R.id.photo).getTag());
        click(again, R.id.photo);
        // With a photo already saved, the photo button passes the entry id as journalId to the
        // picker.
        assertEquals(e.id, shadowOf(again).getNextStartedActivityForResult().intent.getIntExtra("journalId", -1));
    }
}
