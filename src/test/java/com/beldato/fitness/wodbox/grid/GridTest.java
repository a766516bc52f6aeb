/*
 * Robolectric tests for the two Grid screens, which log an athlete in to Parse, show a profile and
 * sync local journal entries and baselines with the server. Before each test, setUp puts one
 * journal entry and one baseline into the local database. Login runs through the LoginActivity
 * that the screen starts: register fills its form, and its result is fed back to the screen, which
 * is then resumed. The resume lets the screen refresh from Parse. After a sync, the local and Grid
 * counts combine the seeded local row with anything already on the server. tearDown logs the Parse
 * user out so no test starts signed in.
 */
package com.beldato.fitness.wodbox.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldato.fitness.wodbox.AppPreferences;
import com.beldato.fitness.wodbox.PowerUpActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    private Context app;
    private DataHelper dh;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dh = new DataHelper(app);
        // One local journal entry and one local baseline, neither yet on the Grid. Sync tests
        // count them alongside server-side data.
        dh.SaveJournalEntry(new JournalEntry("2024-01-05", "Fran", "3:30", false, true, 0, 4, "Box"), false);
        BaselineRecord rec = new BaselineRecord();
        rec.baselineName = "Back Squat";
        rec.baselineDate = "2024-01-06";
        rec.baselineScore = 100;
        dh.SaveBaselineRecord(rec);
    }

    @After
    public void tearDown() {
        ParseUser.logOut();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String customToast() {
        // Reads the message of the app's custom toast layout rather than a plain toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_msg)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs queued main-looper work so that click handlers and their posted updates finish
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drives the stand-in login screen the activity started: a fresh email and a password, Register, result fed back. */
    private static String register(ActivityController<? extends Activity> screen) {
        Intent asked = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        // Stops the calling screen the way it would be stopped while another activity covers it,
        // so back() can later restart and resume it.
        screen.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        // nanoTime makes the address unique on each run, so Register never collides with an
        // earlier account.
        String email = "athlete" + System.nanoTime() + "@grid.test";
        ((EditText) form.getChildAt(0)).setText(email);
        ((EditText) form.getChildAt(1)).setText("secret");
        // Clicks every Button whose text is "Register". The email and password fields are expected
        // at children 0 and 1 of the form.
        for (int i = 0; i < form.getChildCount(); i++) {
            View v = form.getChildAt(i);
            if (v instanceof Button && "Register".contentEquals(((Button) v).getText())) v.performClick();
        }
        assertTrue(login.isFinishing());
        // Hands LoginActivity's result code and data to the calling screen as the result of the
        // intent it started.
        shadowOf(screen.get()).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return email;
    }

    private static void back(ActivityController<? extends Activity> screen) {
        // Restart and resume bring the screen back to the foreground, where it refreshes its login
        // state. The idle then lets that refresh finish.
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int gridCount(String className, ParseUser user) throws ParseException {
        // Counts server objects of the given class owned by this athlete. The profile and sync
        // assertions compare it with the screen's counts.
        return ParseQuery.getQuery(className).whereEqualTo("athlete", user).count();
    }

    @Test
    public void gridActivityLogsInShowsProfileSyncsAndLogsOut() throws Exception {
        ActivityController<GridActivity> c = Robolectric.buildActivity(GridActivity.class).setup();
        GridActivity grid = c.get();
        assertEquals("LOG IN", text(grid, R.id.login_or_logout_button));
        assertEquals(View.INVISIBLE, grid.findViewById(R.id.profile_data).getVisibility());
        // Syncing while logged out is refused with a toast and does nothing.
        click(grid, R.id.syncJournalButton);
        assertEquals("Please login to sync your journal.", customToast());

        click(grid, R.id.login_or_logout_button);
        String email = register(c);
        ParseUser user = ParseUser.getCurrentUser();
        // Another device put one journal entry and one baseline on the Grid for this athlete.
        ParseObject journal = new ParseObject("JournalEntry");
        journal.put("athlete", user);
        journal.put("journalDate", UIHelper.CreateJournalDateForParse("2024-02-01"));
        journal.put("journalWod", "Grace");
        // These server objects are put before back(c), so the profile built on resume counts them:
        // one journal entry dated 2024-02-01 and one baseline dated 2024-02-02.
        journal.saveInBackground();
        ParseObject baseline = new ParseObject("Baseline");
        baseline.put("athlete", user);
        baseline.put("baselineDate", UIHelper.CreateJournalDateForParse("2024-02-02"));
        baseline.put("baselineName", "Deadlift");
        baseline.saveInBackground();
        back(c);

        assertEquals(email, user.getEmail());
        assertEquals("LOG OUT", text(grid, R.id.login_or_logout_button));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.profile_data).getVisibility());
        assertEquals(email, text(grid, R.id.profile_email));
        assertEquals("Athlete Profile - " + user.getObjectId(), text(grid, R.id.profile_title));
        assertEquals("Total Journal Entries: 1", text(grid, R.id.totaljournals));
        assertEquals("Total Baseline Entries: 1", text(grid, R.id.totalbaselines));
        assertEquals("Last journal entered on 2024-02-01", text(grid, R.id.lastjournal));
        assertEquals("Last baseline entered on 2024-02-02 Deadlift", text(grid, R.id.lastbaseline));

        click(grid, R.id.syncJournalButton);
        // Journal sync both uploads and downloads. The local "Fran" entry goes up and the remote
        // "Grace" entry comes down, so the Grid, the screen and the local database each end with
        // 2, and every local entry has a server id.
        assertEquals("Your data has been in synced with the GRID", customToast());
        assertEquals("2", text(grid, R.id.gridCount));
        assertEquals("2", text(grid, R.id.localRecordCount));
        assertEquals(2, gridCount("JournalEntry", user));
        assertEquals(2, dh.AllJournalEntries().size());
        for (JournalEntry e : dh.AllJournalEntries()) assertNotNull(e.journalServerId);

        // Baseline sync does the same: the seeded Back Squat plus the remote Deadlift make 2 on
        // each side, and every local baseline has a server id.
        click(grid, R.id.syncBaselinesButton);
        assertEquals("2", text(grid, R.id.gridCount));
        assertEquals("2", text(grid, R.id.localRecordCount));
        assertEquals(2, gridCount("Baseline", user));
        assertEquals(2, dh.GetAllBaselineRecords().size());
        for (BaselineRecord r : dh.GetAllBaselineRecords()) assertNotNull(r.baselineServerId);

        // When pressed while logged in, the same button logs out, clears the current Parse user
        // and hides the profile again.
        click(grid, R.id.login_or_logout_button);
        assertNull(ParseUser.getCurrentUser());
        assertEquals("LOG IN", text(grid, R.id.login_or_logout_button));
        assertEquals(View.INVISIBLE, grid.findViewById(R.id.profile_data).getVisibility());
    }

    @Test
    public void userDetailLogsInWithFacebookSyncsForSubscribersAndLogsOut() throws Exception {
        ActivityController<GridUserDetailActivity> c = Robolectric.buildActivity(GridUserDetailActivity.class).setup();
        GridUserDetailActivity detail = c.get();
        assertEquals("Login", text(detail, R.id.loginButton));
        click(detail, R.id.syncJournalButton);
        // Without the Grid subscription purchase, sync opens PowerUpActivity instead of syncing.
        assertEquals(PowerUpActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Marks the subscription as purchased so the later sync runs.
        new AppPreferences(app).sethasPurchasedGridSubIAP(true);
        click(detail, R.id.loginButton);
        register(c);
        back(c);
        ParseUser user = ParseUser.getCurrentUser();
        // Logging in from this screen leaves the user linked with Facebook.
        assertTrue(ParseFacebookUtils.isLinked(user));
        assertEquals("Log Out", text(detail, R.id.loginButton));

        click(detail, R.id.syncJournalButton);
        assertEquals("Your data has been in synced with the GRID", customToast());
        // No server data exists in this test, so each sync only uploads the single seeded local
        // row, leaving 1 on the Grid and 1 locally.
        assertEquals("1", text(detail, R.id.gridCount));
        assertEquals("1", text(detail, R.id.localRecordCount));
        assertEquals(1, gridCount("JournalEntry", user));
        click(detail, R.id.syncBaselinesButton);
        assertEquals("1", text(detail, R.id.gridCount));
        assertEquals(1, gridCount("Baseline", user));

        click(detail, R.id.loginButton);
        assertNull(ParseUser.getCurrentUser());
        // Logging out here also shows a confirmation toast and resets the button to "Login".
        assertEquals("You have been logged out", customToast());
        assertEquals("Login", text(detail, R.id.loginButton));
    }
}
