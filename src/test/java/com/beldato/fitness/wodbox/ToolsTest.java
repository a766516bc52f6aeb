/*
 * Exercises the tool screens: data export and import through FileDialog, the rep-max calculator,
 * the power-up list without billing, the help screens, the settings and the rate prompt. Each test
 * builds activities with Robolectric, clicks views and follows each started intent by building the
 * named activity itself. AsyncTask work runs inline and every click is followed by a looper idle,
 * so results and toasts exist as soon as a helper returns. Saved data and preferences carry across
 * the steps of a test, so later counts build on earlier ones.
 */
package com.beldato.fitness.wodbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.widget.FileDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs each AsyncTask on the calling thread, so export and import finish inside the click.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) { r.run(); }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String customToast() {
        // Reads the message view of the custom toast layout rather than plain toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_msg)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs any work the click posted to the main looper.
        idle();
    }

    private static void tap(ListView list, int pos) {
        // The row view comes from the adapter, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
    }

    private static ListView findList(View v) {
        // The search is depth-first and returns the first ListView it meets, or null if there is
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Picks the named file in the FileDialog that DataTools starts and feeds its answer back. */
    private static void pick(DataTools tools, String name) {
        click(tools, R.id.import_records_button);
        Intent asked = shadowOf(tools).getNextStartedActivity();
        assertEquals(FileDialog.class.getName(), asked.getComponent().getClassName());
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, asked).setup().get();
        ListView list = findList(dialog.getWindow().getDecorView());
        int pos = -1;
        // There is no break, so the last row equal to the name wins; pos stays -1 if none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(list.getAdapter().getItem(i))) pos = i;
        assertTrue(name + " listed", pos >= 0);
        tap(list, pos);
        assertTrue(dialog.isFinishing());
        // Hands the dialog's result back as the system would, reaching DataTools' result handling.
        shadowOf(tools).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
    }

    @Test
    public void dataToolsExportsAndImportsThroughFileDialog() throws Exception {
        DataHelper dh = new DataHelper(app);
        for (int i = 1; i <= 2; i++) {
            // Two journal entries and one baseline record give the export counts checked below.
            dh.SaveJournalEntry(new JournalEntry("2024-01-0" + i, "Fran " + i, "3:30", false, true, 0, 4, "Box"), false);
        }
        BaselineRecord rec = new BaselineRecord();
        rec.baselineName = "Back Squat";
        rec.baselineDate = "2024-01-03";
        rec.baselineScore = 100;
        dh.SaveBaselineRecord(rec);

        DataTools tools = Robolectric.buildActivity(DataTools.class).setup().get();
        click(tools, R.id.export_records_button);
        assertTrue(ShadowToast.showedToast("2 Journal Entries Exported"));
        assertTrue(ShadowToast.showedToast("1 Records Exported"));
        File dir = Environment.getExternalStorageDirectory();
        // Both files land in external storage, where the file dialog lists them.
        assertTrue(new File(dir, "journal_android.json").length() > 0);
        assertTrue(new File(dir, "baseline_records_android.json").length() > 0);

        pick(tools, "journal_android.json");
        assertEquals("2 Journal Entries Imported", ShadowToast.getTextOfLatestToast());
        // Importing adds the two exported entries beside the two already saved, so 2 + 2 = 4.
        assertEquals(4, dh.AllJournalEntries().size());

        pick(tools, "baseline_records_android.json");
        assertEquals("1 Records Imported", ShadowToast.getTextOfLatestToast());
        assertEquals(2, dh.GetAllBaselineRecords().size());

        FileWriter w = new FileWriter(new File(dir, "notes.json"));
        w.write("[]");
        w.close();
        pick(tools, "notes.json");
        // A file with a name the import does not accept is refused with this toast, and the
        // journal stays at 4.
        assertEquals("Invalid File Name", ShadowToast.getTextOfLatestToast());
        assertEquals(4, dh.AllJournalEntries().size());
    }

    @Test
    public void repMaxToolShowsPercentages() {
        DataTools tools = Robolectric.buildActivity(DataTools.class).setup().get();
        click(tools, R.id.rep_max_button);
        Intent asked = shadowOf(tools).getNextStartedActivity();
        assertEquals(RepMaxTool.class.getName(), asked.getComponent().getClassName());
        RepMaxTool tool = Robolectric.buildActivity(RepMaxTool.class, asked).setup().get();
        click(tool, R.id.calculate);
        assertEquals("You must enter a value at the top", customToast());
        // With no value, the calculator warns and leaves every result at "-".
        assertEquals("-", ((TextView) tool.findViewById(R.id.max_95)).getText().toString());

        ((EditText) tool.findViewById(R.id.max_score)).setText(".");
        click(tool, R.id.calculate);
        assertEquals("You must enter a value at the top", customToast());

        ((EditText) tool.findViewById(R.id.max_score)).setText("225");
        click(tool, R.id.calculate);
        int[] ids = {R.id.max_95, R.id.max_90, R.id.max_85, R.id.max_80, R.id.max_75, R.id.max_70,
                R.id.max_65, R.id.max_60, R.id.max_50, R.id.max_40};
        // Each is the given percentage of 225, rounded with halves going up: 95% is 213.75 → 214,
        // 90% is 202.5 → 203, and 50% is 112.5 → 113.
        String[] want = {"214", "203", "191", "180", "169", "158", "146", "135", "113", "90"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], ((TextView) tool.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void powerUpListsProductsAndBuysNothingWithoutBilling() {
        PowerUpActivity up = Robolectric.buildActivity(PowerUpActivity.class).setup().get();
        ListView list = (ListView) up.findViewById(R.id.power_up_list);
        String[] products = app.getResources().getStringArray(R.array.power_up_products);
        // There is one row per entry of power_up_products, in array order.
        assertEquals(products.length, list.getAdapter().getCount());
        assertEquals(products[0], list.getAdapter().getItem(0));
        assertTrue(list.isEnabled());

        // Tapping every product with no billing connection must buy nothing. The status reports
        // the failure, the screen stays open with a canceled result, and no purchase flag is set.
        for (int i = 0; i < products.length; i++) tap(list, i);
        String status = ((TextView) up.findViewById(R.id.power_up_status)).getText().toString();
        assertTrue(status, status.startsWith("Purchase not completed: "));
        assertFalse(up.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(up).getResultCode());
        AppPreferences prefs = new AppPreferences(app);
        assertFalse(prefs.hasPurchasedGeniusIAP() || prefs.hasPurchasedRSSIAP()
                || prefs.hasPurchasedTabataIAP() || prefs.hasPurchasedGridSubIAP());
        // Ads stay on because no purchase went through.
        assertTrue(prefs.getShowAds());
    }

    @Test
    public void helpOpensAbbreviationsAndNineMovements() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        click(help, R.id.abb_panel);
        Intent abb = shadowOf(help).getNextStartedActivity();
        assertEquals(CFAbbreviations.class.getName(), abb.getComponent().getClassName());
        CFAbbreviations abbs = Robolectric.buildActivity(CFAbbreviations.class, abb).setup().get();
        assertTrue(((TextView) abbs.findViewById(R.id.abb_text)).getText().toString().contains("AMRAP"));

        click(help, R.id.nine_panel);
        Intent nine = shadowOf(help).getNextStartedActivity();
        assertEquals(NineMovements.class.getName(), nine.getComponent().getClassName());
        NineMovements movements = Robolectric.buildActivity(NineMovements.class, nine).setup().visible().get();
        // Runs work posted during setup so the list exists before it is searched.
        idle();
        ListView list = findList(movements.findViewById(R.id.nine_list_frame));
        assertEquals(9, list.getAdapter().getCount());
        // Clicking the third row's view opens NineDetail for index 2, which must show that item's
        // summary and details from GlobalState.Nine.
        list.getAdapter().getView(2, null, list).performClick();
        Intent detail = shadowOf(movements).getNextStartedActivity();
        assertEquals(NineDetail.class.getName(), detail.getComponent().getClassName());
        NineDetail nd = Robolectric.buildActivity(NineDetail.class, detail).setup().get();
        com.beldato.fitness.wodbox.objects.NineMovements third = GlobalState.Nine.get(2);
        assertEquals(third.summary, ((TextView) nd.findViewById(R.id.NineSummary)).getText().toString());
        assertEquals(third.details, ((TextView) nd.findViewById(R.id.NineDetails)).getText().toString());
    }

    @Test
    public void settingsAreStoredAndUsed() {
        PreferenceActivity prefs = Robolectric.buildActivity(MainPrefs.class).setup().get();
        ListView list = prefs.getListView();
        ListAdapter adapter = list.getAdapter();
        // Rows are found by preference key, and the version row is taken as the last one. If a key
        // is missing its index stays -1 and tap fails.
        int speech = -1, notify = -1, version = adapter.getCount() - 1;
        for (int i = 0; i < adapter.getCount(); i++) {
            String key = ((Preference) adapter.getItem(i)).getKey();
            if ("timer_sound_pref".equals(key)) speech = i;
            if ("notifications_pref".equals(key)) notify = i;
        }
        assertEquals("1.0", ((Preference) adapter.getItem(version)).getSummary());

        // Each tap flips a setting; one tap here turns both speech and notifications off.
        tap(list, speech);
        tap(list, notify);

        Notifications.NotifyNewWOD(app, "Box");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // The timer binds its service in onCreate, so the binder is registered first.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app,
                CountDownTimerService.class), Robolectric.buildService(CountDownTimerService.class).create().get().onBind(null));
        CountDownTimerActivity timer = Robolectric.buildActivity(CountDownTimerActivity.class).create().get();
        // With speech off, the flag stays false and no text-to-speech engine is made.
        assertFalse(timer.SpeechEnabled);
        assertNull(timer.mTts);

        // A second tap turns notifications back on, so a new WOD notice is posted.
        tap(list, notify);
        Notifications.NotifyNewWOD(app, "Box");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void rateAppAsksOnTenthOpenAndNotAfterAnswer() {
        // Nine opens show no prompt; the tenth shows it.
        for (int i = 1; i <= 9; i++) {
            Robolectric.buildActivity(Help.class).setup();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        Help tenth = Robolectric.buildActivity(Help.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals("Would you like to review WodBox?", shadowOf(prompt).getTitle().toString());
        prompt.cancel();
        idle();
        // After the cancel, the screen orientation is back to sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, tenth.getRequestedOrientation());
        for (int i = 1; i <= 9; i++) Robolectric.buildActivity(Help.class).setup();
        // The same dialog object means the next nine opens made no new prompt. The count starts
        // again after a cancel, so the following tenth open prompts again.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        tenth = Robolectric.buildActivity(Help.class).setup().get();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive answer opens the market details link for the app's package.
        Intent market = shadowOf(tenth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        Robolectric.buildActivity(Help.class).setup();
        // Once the prompt is answered, a later open shows no new prompt.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }
}
