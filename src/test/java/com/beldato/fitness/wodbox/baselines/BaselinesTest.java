/*
 * Robolectric tests for the baseline-record screens: the records list, search, add and edit, the
 * details history with graphs, and switching units. Each test either seeds rows through the shared
 * DataHelper or drives the real activities with the JournalTest helpers, such as open, click,
 * pick, select and idle. It then checks both the views and what was stored locally and, when
 * signed in, on Parse. Weight scores are stored in one unit and converted for display. A stored
 * 100 shows as "220lbs." until the measurement preference is switched to Metric, and then it shows
 * as "100kgs.". Tests that sign in depend on tearDown clearing the Parse user.
 */
package com.beldato.fitness.wodbox.baselines;

import static com.beldato.fitness.wodbox.JournalTest.NUMBER;
import static com.beldato.fitness.wodbox.JournalTest.TIME;
import static com.beldato.fitness.wodbox.JournalTest.click;
import static com.beldato.fitness.wodbox.JournalTest.customToast;
import static com.beldato.fitness.wodbox.JournalTest.idle;
import static com.beldato.fitness.wodbox.JournalTest.open;
import static com.beldato.fitness.wodbox.JournalTest.pick;
import static com.beldato.fitness.wodbox.JournalTest.select;
import static com.beldato.fitness.wodbox.JournalTest.signIn;
import static com.beldato.fitness.wodbox.JournalTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.beldato.fitness.wodbox.JournalMainActivity;
import com.beldato.fitness.wodbox.JournalPost;
import com.beldato.fitness.wodbox.MainPrefs;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.ShareBaseline;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.widget.BarGraph;
import com.beldato.fitness.wodbox.widget.LineGraph;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaselinesTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own helper over the
     * Robolectric application's database.
     */
    private final DataHelper dh = new DataHelper(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        // Logs the Parse user out after every test so a sign-in in one test cannot make a later
        // test start logged in.
        ParseUser.logOut();
    }

    /**
     * Inserts a record directly, bypassing the UI, with baselineType fixed at 2 and a 1x1 rep
     * scheme. The score is in stored units, so for measure 3 a score of 120 is displayed as
     * 264lbs. (120 × 2.2).
     */
    private BaselineRecord save(String name, int measure, String date, double score) {
        BaselineRecord r = new BaselineRecord();
        r.baselineName = name;
        r.baselineMeasure = measure;
        r.baselineType = 2;
        r.baselineDate = date;
        r.baselineScore = score;
        r.baselineSets = 1;
        r.baselineReps = 1;
        // The id returned by the insert is narrowed to int because the edit screens receive it as
        // an int "Id" extra.
        r.Id = (int) dh.SaveBaselineRecord(r);
        return r;
    }

    private static Intent intent(Class<?> c, String name, int measure) {
        // Builds the extras the baseline screens read. It always passes baselineType 2, and
        // callers add "isEdit" and "Id" when they need the edit path.
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("baselineName", name)
                .putExtra("baselineType", 2).putExtra("baselineMeasure", measure);
    }

    private static String row(ListView list, int pos, int id) {
        // getChildAt indexes laid-out child views rather than adapter positions, so the row must
        // be on screen.
        return ((TextView) list.getChildAt(pos).findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        // Reads the title of the most recent AlertDialog, which the score picker uses to show the
        // unit it expects.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void recordsListTheLatestPerBaselineSortedByNameOrDate() {
        // Two Deadlift rows and one Back Squat row. The list must collapse to one row per name and
        // show the later Deadlift, dated 2025-02-01 with score 120, which displays as 264lbs. and
        // "Updated 2/1/2025".
        save("Deadlift 1RM", 3, "2025-01-10", 100);
        save("Back Squat 1RM", 3, "2025-03-01", 90);
        save("Deadlift 1RM", 3, "2025-02-01", 120);
        ViewBaselineRecords a = open(ViewBaselineRecords.class, null).get();
        ListView list = (ListView) a.findViewById(R.id.baseline_records_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Back Squat 1RM", row(list, 0, R.id.baselineName));
        assertEquals("Deadlift 1RM", row(list, 1, R.id.baselineName));
        assertEquals("264lbs.", row(list, 1, R.id.baselineScore));
        assertEquals("Updated 2/1/2025", row(list, 1, R.id.baselineDate));

        // Navigation item 1 reorders by date: Deadlift (2025-02-01) now comes before Back Squat
        // (2025-03-01), the reverse of the name order.
        a.getActionBar().setSelectedNavigationItem(1);
        idle();
        assertEquals("Deadlift 1RM", row(list, 0, R.id.baselineName));
        // Tapping a row opens the details screen for that baseline name and carries its measure.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewBaselineDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("Deadlift 1RM", detail.getStringExtra("baselineName"));
        assertEquals(3, detail.getIntExtra("baselineMeasure", -1));

        // A throwaway Toolbar supplies a Menu to inflate into. Item 0 of the inflated options menu
        // starts the search screen.
        Menu menu = new Toolbar(a).getMenu();
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.getItem(0));
        assertEquals(SearchForBaseline.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFiltersAsYouTypeAndOpensTheEditor() {
        SearchForBaseline a = open(SearchForBaseline.class, null).get();
        ListView list = (ListView) a.findViewById(R.id.baseline_search_list);
        // Full size of the unfiltered list, kept to check that clearing the search term restores
        // it.
        int all = list.getAdapter().getCount();
        EditText search = (EditText) a.findViewById(R.id.search_term);
        // Typing "dead" narrows the list to the single Deadlift 1RM entry. idle() lets the filter
        // run before counting.
        search.setText("dead");
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Deadlift 1RM", row(list, 0, R.id.baselineName));
        list.getChildAt(0).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddEditBaselineRecord.class.getName(), add.getComponent().getClassName());
        assertEquals("Deadlift 1RM", add.getStringExtra("baselineName"));
        assertEquals(3, add.getIntExtra("baselineMeasure", -1));
        assertEquals(2, add.getIntExtra("baselineType", -1));
        // Opening from search starts a new record, so the editor must receive isEdit false. The
        // assertion passes only if the extra is explicitly present, because the default here is
        // true.
        assertFalse(add.getBooleanExtra("isEdit", true));

        // A term with no match hides the list and shows a custom-baseline panel prefilled with the
        // typed name.
        search.setText("Sled Push");
        idle();
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.custom_baseline).getVisibility());
        assertEquals("Sled Push", text(a, R.id.custom_baseline_name));
        select(a, R.id.bs_score_type_spinner, 4);
        click(a, R.id.addCustomBaseline);
        Intent custom = shadowOf(a).getNextStartedActivity();
        assertEquals("Sled Push", custom.getStringExtra("baselineName"));
        assertEquals(4, custom.getIntExtra("baselineMeasure", -1));
        // Custom baselines are sent with the spinner's measure (4 here) and baselineType 1, unlike
        // listed baselines, which carry type 2.
        assertEquals(1, custom.getIntExtra("baselineType", -1));

        search.setText("");
        assertEquals(all, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.custom_baseline).getVisibility());
    }

    @Test
    public void addARecordThenEditAndShareIt() throws Exception {
        ParseUser user = signIn();
        // Requires a signed-in user so that saving also creates a Parse "Baseline" object.
        AddEditBaselineRecord a = open(AddEditBaselineRecord.class, intent(AddEditBaselineRecord.class, "Deadlift 1RM", 3)).get();
        assertEquals("ADD NEW DEADLIFT 1RM RECORD", a.getActionBar().getTitle());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, R.id.baselineDate));
        // The share button stays hidden while adding and only appears when editing an existing
        // record.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.share_baseline).getVisibility());
        click(a, R.id.editBaselineScore);
        assertEquals("SET WEIGHT LBS", dialogTitle());
        // Wheel digits 0,2,2,0 read as 220. Because the measure is weight in pounds, the record
        // later stores 220 / 2.2 = 100.
        pick(NUMBER, 0, 2, 2, 0);
        assertEquals("220", text(a, R.id.baselineScore));
        click(a, R.id.editBaselineRepScheme);
        // The two rep-scheme wheels give 5 and 3, which show as "5X3" and are saved as
        // baselineSets 5 and baselineReps 3.
        pick(new int[]{R.id.number1_wheel, R.id.number2_wheel}, 5, 3);
        assertEquals("5X3", text(a, R.id.baselineRepScheme));
        click(a, R.id.editBaselineDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 becomes "2025-01-15".
        date.updateDate(2025, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025-01-15", text(a, R.id.baselineDate));
        click(a, R.id.saveBaseline);
        assertEquals("New Record Deadlift 1RM", customToast());
        assertTrue(a.isFinishing());

        ArrayList<BaselineRecord> history = dh.GetBaselineRecordHistory("Deadlift 1RM");
        assertEquals(1, history.size());
        BaselineRecord r = history.get(0);
        assertEquals(100.0, r.baselineScore, 0.001);
        assertEquals(5, r.baselineSets);
        assertEquals(3, r.baselineReps);
        assertEquals("2025-01-15", r.baselineDate);
        List<ParseObject> grid = ParseQuery.getQuery("Baseline").whereEqualTo("athlete", user).find();
        assertEquals(1, grid.size());
        // The local row keeps the objectId of the Parse object it created, which links the two for
        // later updates.
        assertEquals(r.baselineServerId, grid.get(0).getObjectId());

        Intent edit = intent(AddEditBaselineRecord.class, "Deadlift 1RM", 3).putExtra("isEdit", true).putExtra("Id", r.Id);
        ActivityController<AddEditBaselineRecord> ctl = open(AddEditBaselineRecord.class, edit);
        // Opens the date dialog and then recreates the activity. The dialog's result must still
        // reach the recreated instance, so the later date assertion runs against the new activity.
        click(ctl.get(), R.id.editBaselineDate);
        a = ctl.recreate().get();
        idle();
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 1, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025-02-20", text(a, R.id.baselineDate));
        assertEquals("EDIT DEADLIFT 1RM", a.getActionBar().getTitle());
        // The stored 100 is converted back for display as "220lbs.".
        assertEquals("220lbs.", text(a, R.id.baselineScore));
        click(a, R.id.share_baseline);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareBaseline.class.getName(), share.getComponent().getClassName());
        assertEquals("Deadlift 1RM\nRecord: 220lbs.", text(open(ShareBaseline.class, share).get(), R.id.share_text));
        click(a, R.id.editBaselineScore);
        // Re-scoring to 225 and saving must update the same record rather than add one, leaving
        // one local row and one Parse object, each with score 225 / 2.2 ≈ 102.27.
        pick(NUMBER, 0, 2, 2, 5);
        click(a, R.id.saveBaseline);
        history = dh.GetBaselineRecordHistory("Deadlift 1RM");
        assertEquals(1, history.size());
        assertEquals(225 / 2.2, history.get(0).baselineScore, 0.001);
        assertEquals("2025-02-20", history.get(0).baselineDate);
        grid = ParseQuery.getQuery("Baseline").whereEqualTo("athlete", user).find();
        assertEquals(1, grid.size());
        assertEquals(225 / 2.2, grid.get(0).getDouble("baselineScore"), 0.001);
    }

    // The picker and stored unit of every other measure
    @Test
    public void eachMeasureHasItsPickerAndStorage() {
        // Each case gives the measure, the picker wheels, the picked values, the displayed score
        // and the stored score. Time 1:30 is stored as 90 seconds. Measure 2 stores 25 unchanged.
        // Measures 1 and 0 store the shown value times 2.54: 71 → 180.34 and 100 → 254.0.
        Object[][] cases = {
                {4, TIME, new int[]{1, 30}, "1:30", 90.0},
                {2, NUMBER, new int[]{0, 0, 2, 5}, "25", 25.0},
                {1, NUMBER, new int[]{0, 0, 7, 1}, "71", 180.34},
                {0, NUMBER, new int[]{0, 1, 0, 0}, "100", 254.0}};
        for (Object[] c : cases) {
            String name = "Measure " + c[0];
            AddEditBaselineRecord a = open(AddEditBaselineRecord.class, intent(AddEditBaselineRecord.class, name, (Integer) c[0])).get();
            // The rep-scheme control is hidden for every measure in these cases. It is shown for
            // measure 3, as the add test uses it.
            assertEquals(View.INVISIBLE, a.findViewById(R.id.editBaselineRepScheme).getVisibility());
            click(a, R.id.editBaselineScore);
            pick((int[]) c[1], (int[]) c[2]);
            assertEquals(c[3], text(a, R.id.baselineScore));
            click(a, R.id.saveBaseline);
            // Each case uses its own baseline name, so get(0) is the record that was just saved.
            assertEquals((Double) c[4], dh.GetBaselineRecordHistory(name).get(0).baselineScore, 0.001);
        }
    }

    @Test
    public void detailsListHistoryEditDeleteAndGraphs() {
        // Time scores of 120 and 110 seconds, listed oldest first as "02:00" and "01:50".
        BaselineRecord first = save("500 m Row", 4, "2025-01-10", 120);
        save("500 m Row", 4, "2025-02-10", 110);
        ViewBaselineDetails a = open(ViewBaselineDetails.class, intent(ViewBaselineDetails.class, "500 m Row", 4)).get();
        ListView list = (ListView) a.findViewById(R.id.baseline_records_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("02:00", row(list, 0, R.id.baselineScore));
        assertEquals("01:50", row(list, 1, R.id.baselineScore));
        list.getChildAt(0).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddEditBaselineRecord.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
        // Tapping a history row opens the editor in edit mode with that row's local Id.
        assertEquals(first.Id, edit.getIntExtra("Id", -1));

        // A long press asks for confirmation. The positive button deletes the row from the
        // database and from the adapter.
        list.getChildAt(0).performLongClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, dh.GetBaselineRecordHistory("500 m Row").size());
        assertEquals(1, list.getAdapter().getCount());

        save("Deadlift 1RM", 3, "2025-01-10", 100);
        save("Deadlift 1RM", 3, "2025-02-10", 110);
        // Activities opened after this call use landscape resources, where the details screen
        // shows a graph.
        RuntimeEnvironment.setQualifiers("land");
        a = open(ViewBaselineDetails.class, intent(ViewBaselineDetails.class, "500 m Row", 4)).get();
        // The time baseline gets a line graph titled "Trend line", while the weight baseline below
        // gets a bar graph.
        assertTrue(((LinearLayout) a.findViewById(R.id.graph)).getChildAt(0) instanceof LineGraph);
        assertEquals("Trend line", text(a, R.id.graph_title));
        ActivityController<ViewBaselineDetails> details = open(ViewBaselineDetails.class, intent(ViewBaselineDetails.class, "Deadlift 1RM", 3));
        // Pausing and resuming must not add a second graph, so the container still holds exactly
        // one child.
        details.pause().resume();
        LinearLayout graph = (LinearLayout) details.get().findViewById(R.id.graph);
        assertEquals(1, graph.getChildCount());
        assertTrue(graph.getChildAt(0) instanceof BarGraph);
    }

    @Test
    public void measurementSystemSwitchesWeightsToKilograms() {
        // Stored as 220 / 2.2 = 100, which shows as "220lbs." before the unit switch and "100kgs."
        // after it.
        BaselineRecord r = save("Deadlift 1RM", 3, "2025-01-10", 220 / 2.2);
        ActivityController<ViewBaselineRecords> records = open(ViewBaselineRecords.class, null);
        ListView list = (ListView) records.get().findViewById(R.id.baseline_records_list);
        assertEquals("220lbs.", row(list, 0, R.id.baselineScore));

        MainPrefs prefs = open(MainPrefs.class, null).get();
        ListView lv = prefs.getListView();
        // Finds the preference row by key. If the key is absent, the loop runs past the adapter's
        // end and throws.
        int pos = 0;
        while (!"measurement_system_pref".equals(((Preference) lv.getAdapter().getItem(pos)).getKey())) pos++;
        lv.performItemClick(lv.getChildAt(pos), pos, lv.getItemIdAtPosition(pos));
        idle();
        // Item 1 of the list dialog is "Metric". The stored preference value and the row summary
        // must both update.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("Metric", PreferenceManager.getDefaultSharedPreferences(prefs).getString("measurement_system_pref", null));
        assertEquals("Metric", ((Preference) lv.getAdapter().getItem(pos)).getSummary());

        // Resuming the already-open records screen rereads the preference, so the same row now
        // shows kilograms.
        records.pause().resume();
        idle();
        assertEquals("100kgs.", row(list, 0, R.id.baselineScore));
        AddEditBaselineRecord a = open(AddEditBaselineRecord.class, intent(AddEditBaselineRecord.class, "Deadlift 1RM", 3)
                .putExtra("isEdit", true).putExtra("Id", r.Id)).get();
        assertEquals("100kgs.", text(a, R.id.baselineScore));
        click(a, R.id.editBaselineScore);
        assertEquals("SET WEIGHT KG", dialogTitle());
        // In metric, 120 is picked as 0,1,2,0 and stored as 120.0 with no conversion.
        pick(NUMBER, 0, 1, 2, 0);
        click(a, R.id.saveBaseline);
        assertEquals(120.0, dh.GetBaselineRecordHistory("Deadlift 1RM").get(0).baselineScore, 0.001);

        JournalPost p = open(JournalPost.class, null).get();
        ((EditText) p.findViewById(R.id.journal_wod_details)).setText("Deadlift 5-5-5");
        // Score type 1 makes the journal entry a weight score: it is stored as 80 with
        // journalMeasureScore 1 and displayed as "80kgs.".
        select(p, R.id.score_type_spinner, 1);
        click(p, R.id.journalScore);
        pick(NUMBER, 0, 0, 8, 0);
        click(p, R.id.log_journal_entry);
        JournalEntry e = dh.AllJournalEntries().get(0);
        assertEquals(1, e.journalMeasureScore);
        assertEquals(80.0, e.journalScore, 0.001);
        ListView journal = (ListView) open(JournalMainActivity.class, null).get().findViewById(R.id.journal_list);
        assertEquals("80kgs.", row(journal, 1, R.id.score));
    }
}
