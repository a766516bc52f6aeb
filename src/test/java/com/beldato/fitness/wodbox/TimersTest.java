/*
 * Drives each timer screen reachable from the timers menu on the paused main looper, advancing
 * simulated time and reading the texts shown. pick opens the menu with the WOD and returns the
 * intent a row starts, and open or openWithService builds that screen and checks it shows the WOD.
 * After idle moves the clock, times are compared with same, which allows 200 ms of drift. Services
 * are bound by handing Robolectric the service's binder before the screen is created.
 */
package com.beldato.fitness.wodbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.TimerRound;
import com.beldato.fitness.wodbox.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The timers opened from TimersMainActivity with a WOD. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    /**
     * Passed as the wod_details extra; the menu and every timer screen are checked to show it
     * unchanged.
     */
    private static final String WOD = "21-15-9 Thrusters, Pull-ups";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric plays no media unless told what a source holds; the raw sounds exist.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opens the timers menu with a WOD, taps a row and returns the timer screen's intent. */
    private Intent pick(int row) {
        Intent i = new Intent(app, TimersMainActivity.class).putExtra("wod_details", WOD);
        Activity menu = Robolectric.buildActivity(TimersMainActivity.class, i).setup().get();
        assertEquals(WOD, text(menu, R.id.wod_details));
        menu.findViewById(row).performClick();
        // Returns null if the tapped row starts no activity, which makes the callers fail on
        // getComponent.
        return shadowOf(menu).getNextStartedActivity();
    }

    private <A extends Activity> A open(Class<A> cls, Intent i) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the screen is interactive
        // on return.
        A a = Robolectric.buildActivity(cls, i).setup().get();
        assertEquals(WOD, text(a, R.id.wod_details));
        return a;
    }

    /** A screen whose service is made when it asks for it, as Android does after the screen's onCreate. */
    private <A extends Activity, S extends Service> ActivityController<A> openWithService(Class<A> cls, Intent i, ServiceController<S> svc) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The binder is registered before the screen exists, so a bindService call from its
        // onCreate connects to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, svc.get().getClass()), svc.get().onBind(null));
        ActivityController<A> c = Robolectric.buildActivity(cls, i).create();
        svc.create();
        c.start().postCreate(null).resume().visible();
        // Lets the posted bind connection and the first 100 ms polls run before the screen is
        // read.
        idle(200);
        assertEquals(WOD, text(c.get(), R.id.wod_details));
        return c;
    }

    private static void idle(long ms) {
        // Advances the simulated clock, running each main-looper task that falls due, including
        // repeated polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Joins the texts with single spaces in id order, so a round label and a time give "Rounds
        // 1/10 01:00.0"; each id must be a TextView.
        for (int id : ids)
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        return sb.toString();
    }

    /** Compares word by word; times (mm:ss.t) may differ by two tenths, as the screens poll every 100 ms. */
    private static void same(String expected, String actual) {
        String[] e = expected.split(" "), a = actual.split(" ");
        // Word counts must match first, and the actual string serves as the failure message.
        assertEquals(actual, e.length, a.length);
        for (int k = 0; k < e.length; k++)
            if (e[k].matches("\\(?\\d\\d:\\d\\d\\.\\d\\)?")) assertTrue(actual, Math.abs(ms(e[k]) - ms(a[k])) <= 200);
            else assertEquals(actual, e[k], a[k]);
    }

    private static long ms(String t) {
        // Strips every non-digit, then reads mm, ss and tenths: "(01:05.3)" becomes "01053",
        // giving 1*60000 + 5*1000 + 3*100 = 65300 ms.
        String d = t.replaceAll("\\D", "");
        return Long.parseLong(d.substring(0, 2)) * 60000 + Long.parseLong(d.substring(2, 4)) * 1000 + Long.parseLong(d.substring(4)) * 100;
    }

    private static void click(Activity a, int id) {
        // Fails the test if the button is hidden, so each step also checks which buttons the
        // current state shows.
        assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        a.findViewById(id).performClick();
    }

    /** Turns the wheels of the open picker dialog to the values and presses Set. */
    private static void setWheels(int[] wheels, int... values) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int k = 0; k < wheels.length; k++)
            ((WheelView) d.findViewById(wheels[k])).setCurrentItem(values[k]);
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the button posted, so the picked value is on screen before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stopwatchCountsPausesAndMarksSplits() {
        StopwatchActivity sw = open(StopwatchActivity.class, pick(R.id.nav_for_time));
        click(sw, R.id.SWStartButton);
        // Lap clicks at 3 s, 5 s and 9 s give laps at 00:03.0, 00:05.0 and 00:09.0, with splits of
        // 3, 2 and 4 s.
        idle(3000);
        same("00:03.0", text(sw, R.id.SWElapsedTime));
        click(sw, R.id.SWLapButton);
        idle(2000);
        click(sw, R.id.SWLapButton);
        idle(4000);
        click(sw, R.id.SWLapButton);
        ListView laps = (ListView) sw.findViewById(R.id.laps);
        assertEquals(3, laps.getAdapter().getCount());
        // The newest lap is item 0. The third split of 4 s is longer than the second's 2 s, so it
        // is SLOWER; the second's 2 s is shorter than the first's 3 s, so it is FASTER.
        TimerRound third = (TimerRound) laps.getAdapter().getItem(0), second = (TimerRound) laps.getAdapter().getItem(1);
        same("3 00:09.0 (00:04.0) SLOWER", third + " " + third.splitSpeed);
        same("2 00:05.0 (00:02.0) FASTER", second + " " + second.splitSpeed);

        click(sw, R.id.SWPauseButton);
        // While paused for 5 s the time stays at 9.0 and Start reads Resume; 1.5 s after resuming
        // it shows 10.5.
        idle(5000);
        same("00:09.0 Resume", text(sw, R.id.SWElapsedTime, R.id.SWStartButton));
        click(sw, R.id.SWStartButton);
        idle(1500);
        same("00:10.5", text(sw, R.id.SWElapsedTime));
        click(sw, R.id.SWPauseButton);
        click(sw, R.id.SWResetButton);
        // This is an exact match, because after reset the time is exactly zero and no lap remains.
        assertEquals("00:00.0 Start", text(sw, R.id.SWElapsedTime, R.id.SWStartButton));
        assertEquals(0, laps.getAdapter().getCount());
    }

    @Test
    public void countDownIntroLapsPauseResetAndEnd() {
        ServiceController<CountDownTimerService> svc = Robolectric.buildService(CountDownTimerService.class);
        ActivityController<CountDownTimerActivity> cc = openWithService(CountDownTimerActivity.class, pick(R.id.nav_for_rounds), svc);
        CountDownTimerActivity cd = cc.get();
        click(cd, R.id.CDElapsedTime);
        // Tapping the time opens a minutes/seconds picker; 1 and 30 set a 90 s countdown.
        setWheels(new int[] {R.id.minutes_wheel, R.id.seconds_wheel}, 1, 30);
        assertEquals("01:30.0", text(cd, R.id.CDElapsedTime));

        click(cd, R.id.CDStartButton);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView count = (TextView) popup.getContentView().findViewById(R.id.CountDown);
        ArrayList<String> shown = new ArrayList<String>();
        // 22 samples taken 250 ms apart cover 5.5 s. Only changes are kept, so each intro number
        // is listed once.
        for (int t = 0; t < 22; t++) {
            String s = count.getText().toString();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(s)) shown.add(s);
            idle(250);
        }
        assertEquals(Arrays.asList("5", "4", "3", "2", "1", "GO !"), shown);
        assertTrue(!popup.isShowing() && svc.get().isRunning);

        idle(10000);
        // 10 s after the intro ends, 90 - 10 = 80 s remain.
        same("01:20.0", text(cd, R.id.CDElapsedTime));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification exists while the service runs, and pausing clears it.
        assertEquals(1, shadowOf(nm).size());
        click(cd, R.id.CDLapButton);
        idle(10000);
        click(cd, R.id.CDLapButton);
        idle(5000);
        click(cd, R.id.CDLapButton);
        TimerRound third = (TimerRound) cd.getListAdapter().getItem(0), second = (TimerRound) cd.getListAdapter().getItem(1);
        // Laps fall at 01:20.0, 01:10.0 and 01:05.0; the third split of 5 s is shorter than the
        // second's 10 s, so it is FASTER.
        same("3 01:05.0 (00:05.0) FASTER", third + " " + third.splitSpeed);
        same("2 01:10.0 (00:10.0) SLOWER", second + " " + second.splitSpeed);

        click(cd, R.id.CDPauseButton);
        // 5050 ms leaves room past the 5 s mark, since the text only changes on a poll every 100
        // ms.
        idle(5050);
        same("01:05.0", text(cd, R.id.CDElapsedTime));
        assertEquals(0, shadowOf(nm).size());
        click(cd, R.id.CDStartButton);
        idle(5050);
        same("01:00.0", text(cd, R.id.CDElapsedTime));
        click(cd, R.id.CDPauseButton);
        click(cd, R.id.CDResetButton);
        // Reset returns to the picked 90 s rather than zero, and clears the laps.
        assertEquals("01:30.0", text(cd, R.id.CDElapsedTime));
        assertEquals(0, cd.getListAdapter().getCount());

        click(cd, R.id.CDStartButton);
        // 96 s covers the intro plus all 90 s, so the countdown reaches zero and the service
        // stops.
        idle(96000);
        assertEquals("00:00.0", text(cd, R.id.CDElapsedTime));
        assertTrue(!svc.get().isRunning);
        assertEquals(View.VISIBLE, cd.findViewById(R.id.CDStartButton).getVisibility());
        assertEquals(0, shadowOf(nm).size());

        // Start after the end plays the intro again; it ends in the background, where the screen is let go.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        click(cd, R.id.CDStartButton);
        PopupWindow again = shadowOf(app).getLatestPopupWindow();
        assertTrue(again != popup && again.isShowing());
        cc.pause().stop();
        // Stopping the screen gives up the wake lock taken for it, and resuming takes it again.
        assertTrue(!lock.isHeld());
        idle(6000);
        assertTrue(!again.isShowing() && svc.get().isRunning);
        cc.restart().resume();
        assertTrue(lock.isHeld());
        // Back during the intro ends it, and the closed screen stops polling.
        click(cd, R.id.CDPauseButton);
        click(cd, R.id.CDResetButton);
        click(cd, R.id.CDStartButton);
        idle(2000);
        cd.onBackPressed();
        idle(6000);
        assertTrue(!svc.get().isRunning && !shadowOf(app).getLatestPopupWindow().isShowing());
        cc.pause().stop().destroy();
        idle(0);
        // A zero next-task time means nothing is left scheduled after destroy, so no poll repeats.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void emomSetupThenRoundsPauseResumeEndAndReset() {
        ServiceController<EMOMService> svc = Robolectric.buildService(EMOMService.class);
        ActivityController<EMOMTimer> tc = openWithService(EMOMTimer.class, pick(R.id.nav_for_emom), svc);
        EMOMTimer em = tc.get();
        int[] shown = {R.id.emom_round, R.id.emom_time, R.id.emom_total};
        // Ten one-minute rounds give a 10:00.0 total by default.
        assertEquals("Rounds 1/10 01:00.0 10:00.0", text(em, shown));

        Menu menu = new RoboMenu(em);
        em.onCreateOptionsMenu(menu);
        // Item 0 of the options menu opens EMOMSetup. The timer is then paused and stopped, as it
        // would be when covered by that screen.
        em.onOptionsItemSelected(menu.getItem(0));
        Intent toSetup = shadowOf(em).getNextStartedActivity();
        assertEquals(EMOMSetup.class.getName(), toSetup.getComponent().getClassName());
        tc.pause().stop();
        EMOMSetup setup = Robolectric.buildActivity(EMOMSetup.class, toSetup).setup().get();
        click(setup, R.id.num_rounds);
        setWheels(new int[] {R.id.one_numeric_wheel}, 2);
        click(setup, R.id.prepTime);
        setWheels(new int[] {R.id.minutes_wheel, R.id.seconds_wheel}, 0, 5);
        assertEquals("2 00:05", text(setup, R.id.num_rounds, R.id.prepTime));
        AppPreferences prefs = new AppPreferences(app);
        assertEquals(2, prefs.getEMOMRounds());
        // The prep time is stored in milliseconds, so 0:05 is stored as 5000.
        assertEquals(5000, prefs.getEMOMPrep());
        setup.finish();
        tc.restart().start().resume();
        // Restarting reloads the stored settings: 2 rounds of a minute give 02:00.0.
        idle(250);
        assertEquals("Rounds 1/2 01:00.0 02:00.0", text(em, shown));

        click(em, R.id.EMOMStartButton);
        idle(2050);
        // 2.05 s into a 5 s prep, about 3 s remain.
        same("Prep 00:03.0", text(em, R.id.emom_round, R.id.emom_time));
        idle(23000);
        // At 25.05 s, 20 s of round 1 have passed, leaving 00:40.0 in the round and 2:00 - 0:20 =
        // 01:40.0 in total.
        same("Rounds 1/2 00:40.0 01:40.0", text(em, shown));
        idle(45000);
        // At 70.05 s, 65 s into the rounds, round 2 is 5 s in, so 00:55.0 is left in both the
        // round and the total.
        same("Rounds 2/2 00:55.0 00:55.0", text(em, shown));
        click(em, R.id.EMOMPauseButton);
        idle(30000);
        same("Rounds 2/2 00:55.0 00:55.0 Resume", text(em, R.id.emom_round, R.id.emom_time, R.id.emom_total, R.id.EMOMStartButton));
        click(em, R.id.EMOMStartButton);
        idle(25000);
        same("Rounds 2/2 00:30.0 00:30.0", text(em, shown));
        idle(35000);
        // The remaining 30 s run out within these 35, and the screen returns to the stored setup
        // with Start.
        assertEquals("Rounds 1/2 01:00.0 02:00.0 Start", text(em, R.id.emom_round, R.id.emom_time, R.id.emom_total, R.id.EMOMStartButton));
        assertTrue(!svc.get().isRunning);

        click(em, R.id.EMOMStartButton);
        // 75 s is the 5 s prep plus 70 s, which puts the run in round 2.
        idle(75000);
        assertEquals("Rounds 2/2", text(em, R.id.emom_round));
        click(em, R.id.EMOMPauseButton);
        click(em, R.id.EMOMResetButton);
        idle(200);
        // After reset the test waits 200 ms for the screen to show its initial values.
        assertEquals("Rounds 1/2 01:00.0 02:00.0", text(em, shown));
    }

    @Test
    public void tabataRunsIntervalsForPurchasersOnly() {
        // Without the purchase flag, the Tabata row opens PowerUpActivity instead.
        assertEquals(PowerUpActivity.class.getName(), pick(R.id.nav_tabata).getComponent().getClassName());

        new AppPreferences(app).sethasPurchasedTabataIAP(true);
        TabataActivity tb = open(TabataActivity.class, pick(R.id.nav_tabata));
        int[] shown = {R.id.tabata_phase, R.id.tabata_round, R.id.tabata_time};
        // The run starts with a 10 s PREP.
        assertEquals("PREP Round 1/8 00:10.0", text(tb, shown));
        click(tb, R.id.TabataStartButton);
        idle(15000);
        // At 15 s, 5 s into WORK shows 00:15.0, so WORK lasts 20 s; at 35 s, REST shows 00:05.0
        // after 5 s, so REST lasts 10 s.
        same("WORK Round 1/8 00:15.0", text(tb, shown));
        idle(20000);
        same("REST Round 1/8 00:05.0", text(tb, shown));
        idle(10000);
        same("WORK Round 2/8 00:15.0", text(tb, shown));
        click(tb, R.id.TabataPauseButton);
        idle(60000);
        assertEquals("Resume", text(tb, R.id.TabataStartButton));
        click(tb, R.id.TabataStartButton);
        // At the pause, 35 s of 8 × 30 = 240 s had run. The 206 s here cover the remaining 205,
        // ending in DONE with Start back.
        idle(206000);
        same("DONE Round 8/8 00:00.0 Start", text(tb, R.id.tabata_phase, R.id.tabata_round, R.id.tabata_time, R.id.TabataStartButton));
    }
}
