/*
 * Robolectric tests that open the launcher, every navigation row, and the screens reached from
 * buttons, menus and lists. Each screen must stay open and show the text it was handed. AsyncTasks
 * are parked on a PausedExecutorService, and idle() alternates between the main looper and those
 * tasks until neither has work. Screens are opened from the exact Intent their caller started.
 * assertShows lays out the window and searches the text of every visible TextView.
 */
package com.beldato.fitness.wodbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.beldato.fitness.wodbox.baselines.AddEditBaselineRecord;
import com.beldato.fitness.wodbox.baselines.BaselineMeasureTypes;
import com.beldato.fitness.wodbox.baselines.SearchForBaseline;
import com.beldato.fitness.wodbox.baselines.ViewBaselineDetails;
import com.beldato.fitness.wodbox.baselines.ViewBaselineRecords;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.grid.GridActivity;
import com.beldato.fitness.wodbox.grid.GridUserDetailActivity;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.rss_reader.AddNewBoxRss;
import com.beldato.fitness.wodbox.rss_reader.RSSFeedViewBoxDetail;
import com.beldato.fitness.wodbox.rss_reader.RssFeed;
import com.beldato.fitness.wodbox.rss_reader.SearchForBoxRSS;
import com.beldato.fitness.wodbox.widget.FileDialog;
import com.beldato.fitness.wodbox.widget.WODViewConfig;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The launcher, the navigation menu, and every screen opening from where the code opens it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Context ctx;
	private AppPreferences prefs;
	/**
	 * Holds AsyncTask work until idle() runs it, so tests decide when background results arrive.
	 */
	private final PausedExecutorService tasks = new PausedExecutorService();

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		prefs = new AppPreferences(ctx);
		// Installed before any activity starts, so each AsyncTask a screen launches lands in
		// tasks.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// Lets screens that bind these two services receive a binder.
		bindable(EMOMService.class);
		bindable(CountDownTimerService.class);
	}

	/** Robolectric creates no service on bindService: hand the activity a created one's binder. */
	private void bindable(Class<? extends Service> cls) {
		// create() runs onCreate so onBind works on a set-up service; its binder is returned for
		// each bindService call with an Intent for cls.
		Service s = Robolectric.buildService(cls).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent(ctx, cls), new ComponentName(ctx, cls), s.onBind(null));
	}

	@After
	public void tearDown() {
		// Stops the executor at the end of each test, then logs out so no user carries over.
		tasks.shutdown();
		ParseUser.logOut();
	}

	@Test
	public void launcherOpensGridWithNothingPurchased() {
		// With fresh preferences the launcher goes straight to GridActivity and finishes itself.
		Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		idle();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		assertFalse(prefs.hasPurchasedGeniusIAP() || prefs.hasPurchasedRSSIAP()
				|| prefs.hasPurchasedTabataIAP() || prefs.hasPurchasedGridSubIAP());
		// Nothing purchased, so ads stay on.
		assertTrue(prefs.getShowAds());
		assertFalse(open(next).isFinishing());
	}

	@Test
	public void eachNavigationRowOpensItsScreen() {
		Activity host = open(new Intent(ctx, NineMovements.class));
		ViewGroup rows = (ViewGroup) host.findViewById(R.id.slide_container);
		List<Class<?>> opened = new ArrayList<Class<?>>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Only children holding a row_title view are clicked; the rest are skipped.
			if (rows.getChildAt(i).findViewById(R.id.row_title) == null) continue;
			rows.getChildAt(i).performClick();
			Intent next = shadowOf(host).getNextStartedActivity();
			assertNotNull(next);
			Activity screen = open(next);
			assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
			opened.add(screen.getClass());
		}
		// The expected list fixes both which screens the twelve titled rows open and their order.
		assertEquals(Arrays.<Class<?>>asList(GridActivity.class, JournalCalendarActivity.class,
				ViewBaselineRecords.class, TimersMainActivity.class, Main.class, GeniusActivity.class,
				HeroWODs.class, FavoriteWODs.class, PowerUpActivity.class, DataTools.class,
				MainPrefs.class, Help.class), opened);
	}

	@Test
	public void shareScreensShowWhatTheyAreHanded() {
		// The Genius purchase is marked before opening the screen. The share screen must then show
		// "Genius" and the WOD details it received.
		prefs.sethasPurchasedGeniusIAP(true);
		Activity genius = open(new Intent(ctx, GeniusActivity.class));
		genius.findViewById(R.id.getWOD).performClick();
		Activity share = open(click(genius, R.id.share_wod));
		String details = share.getIntent().getStringExtra("wod_details");
		assertTrue(details.length() > 0);
		assertShows(share, "Genius", details);

		JournalEntry entry = new JournalEntry("2024-05-01", "Fran 21-15-9", "3:10", false, true, 0, 4, "Test Box");
		// A time score of 190 seconds with rx true, so the share text includes RX.
		entry.journalScore = 190;
		DataHelper dh = new DataHelper(ctx);
		dh.SaveJournalEntry(entry, false);
		Activity post = open(new Intent(ctx, JournalPost.class).putExtra("journal_id", entry.id));
		share = open(click(post, R.id.share_journal));
		assertShows(share, "Test Box", "Fran 21-15-9", "RX");

		BaselineRecord rec = new BaselineRecord();
		rec.baselineName = "Back Squat";
		rec.baselineDate = "2024-05-01";
		rec.baselineScore = 225;
		rec.baselineMeasure = BaselineMeasureTypes.WEIGHT.getValue();
		// The returned row id is what the edit screen receives as "Id".
		int id = (int) dh.SaveBaselineRecord(rec);
		Activity edit = open(new Intent(ctx, AddEditBaselineRecord.class).putExtra("baselineName", "Back Squat")
				.putExtra("baselineMeasure", rec.baselineMeasure).putExtra("Id", id).putExtra("isEdit", true));
		share = open(click(edit, R.id.share_baseline));
		// The score is read from the edit screen, so the share screen must show it formatted
		// exactly as edit shows it.
		assertShows(share, "Back Squat", ((TextView) edit.findViewById(R.id.baselineScore)).getText().toString());
	}

	@Test
	public void timerScreensShowTheWodTheyAreHanded() {
		String wod = "21-15-9 thrusters and pull-ups";
		Activity timers = open(new Intent(ctx, TimersMainActivity.class).putExtra("wod_details", wod).putExtra("name", "Fran"));
		// Before the Tabata purchase, that button opens PowerUpActivity, whose text names the
		// Tabata timer.
		Activity upgrade = open(click(timers, R.id.nav_tabata));
		assertTrue(upgrade instanceof PowerUpActivity);
		assertShows(upgrade, "Tabata timer");
		prefs.sethasPurchasedTabataIAP(true);
		for (int button : new int[] { R.id.nav_for_time, R.id.nav_tabata, R.id.nav_for_emom }) {
			// Each timer's drawer is opened because assertShows reads only visible views, and the
			// WOD text must be among them.
			Activity timer = open(click(timers, button));
			((SlidingDrawer) timer.findViewById(R.id.drawer)).open();
			assertShows(timer, wod);
		}
	}

	@Test
	public void listScreensOpenFromTheirCallers() throws Exception {
		DataHelper dh = new DataHelper(ctx);
		RssFeed feed = new RssFeed();
		feed.setTitle("Feed Box");
		feed.setFeedUrl("http://feed.example/rss");
		dh.SaveBoxFeed(feed);
		Activity main = open(new Intent(ctx, Main.class));
		// The "Select Box" menu item opens BoxFeeds, which lists the saved feed by title.
		menu(main, "Select Box");
		Activity boxFeeds = open(shadowOf(main).getNextStartedActivity());
		assertTrue(boxFeeds instanceof BoxFeeds);
		assertShows(boxFeeds, "Feed Box");

		Activity journal = open(new Intent(ctx, JournalMainActivity.class));
		menu(journal, "Cal");
		Activity cal = open(shadowOf(journal).getNextStartedActivity());
		assertTrue(cal instanceof JournalCalendarActivity);
		// The calendar title is the current month and year in US English, e.g. "March 2025".
		assertShows(cal, new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date()));

		// A signed-in user with an entry that already has a bitmap: the photo button passes the
		// entry id, and the picker shows the current photo.
		ParseUser.signUp("screens" + System.nanoTime() + "@example.com", "pw");
		JournalEntry entry = new JournalEntry("2024-05-02", "Grace", "2:00", false, true, 0, 3, "Box");
		entry.photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		dh.SaveJournalEntry(entry, false);
		Activity post = open(new Intent(ctx, JournalPost.class).putExtra("journal_id", entry.id));
		Intent pick = click(post, R.id.photo);
		assertEquals(entry.id, pick.getIntExtra("journalId", -1));
		assertEquals(View.VISIBLE, open(pick).findViewById(R.id.current_photo).getVisibility());

		// Help's nine panel opens NineMovements, and its first list row opens NineDetail.
		Activity nine = open(click(open(new Intent(ctx, Help.class)), R.id.nine_panel));
		assertTrue(nine instanceof NineMovements);
		assertShows(nine, "Air Squat");
		ViewGroup nineList = (ViewGroup) nine.findViewById(android.R.id.list);
		Activity detail = open(click(nine, nineList.getChildAt(0)));
		assertTrue(detail instanceof NineDetail);
		assertShows(detail, "Hips back and down");

		FavoriteWOD fav = new FavoriteWOD();
		fav.name = "Murph";
		fav.details = "1 mile run";
		dh.SaveFavorite(fav);
		Activity favs = open(click(nine, row(nine, "Favorites")));
		assertTrue(favs instanceof FavoriteWODs);
		assertShows(favs, "Murph");

		// With the grid subscription and a home box set, the DataTools button opens the backfill
		// screen for that box.
		prefs.sethasPurchasedGridSubIAP(true);
		prefs.setProfileHomeBox("Home Box");
		Activity backfill = open(click(open(new Intent(ctx, DataTools.class)), R.id.get_wod_history));
		assertTrue(backfill instanceof BackfillWODActivity);
		assertShows(backfill, "Home Box");
	}

	@Test
	public void everyOtherScreenOpens() throws Exception {
		// Records each screen that threw along with its exception, so the final equality reports
		// all failures at once.
		List<String> crashed = new ArrayList<String>();
		Intent[] screens = {
				new Intent(ctx, RepMaxTool.class),
				new Intent(ctx, Weapons.class), new Intent(ctx, CFAbbreviations.class),
				new Intent(ctx, RSSFeedViewBoxDetail.class).putExtra("feedUrl", "http://localhost:1/rss"),
				new Intent(ctx, SearchForBoxRSS.class),
				new Intent(ctx, AddNewBoxRss.class).putExtra("feedUrl", "http://localhost:1/rss")
						.putExtra("feedLink", "").putExtra("feedTitle", "T").putExtra("feedSnippet", ""),
				new Intent(ctx, EMOMSetup.class), new Intent(ctx, CountDownTimerActivity.class),
				new Intent(ctx, ViewBaselineDetails.class).putExtra("baselineName", "Back Squat")
						.putExtra("baselineType", 0).putExtra("baselineMeasure", 3),
				new Intent(ctx, SearchForBaseline.class),
				new Intent(ctx, AddEditBaselineRecord.class).putExtra("baselineName", "Back Squat")
						.putExtra("baselineType", 0).putExtra("baselineMeasure", 3).putExtra("isEdit", false),
				new Intent(ctx, SearchForBox.class), new Intent(ctx, GridUserDetailActivity.class),
				new Intent(ctx, HopperPref.class), new Intent(ctx, JournalPost.class),
				new Intent(ctx, JournalMainActivity.class), new Intent(ctx, Hopper.class),
				new Intent(ctx, FileDialog.class).putExtra(FileDialog.START_PATH, "/"),
				new Intent(ctx, WODViewConfig.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1) };
		for (Intent screen : screens) opens(screen, crashed);
		// After a sign-up, these three screens are opened again along their signed-in paths.
		ParseUser.signUp("open" + System.nanoTime() + "@example.com", "pw");
		opens(new Intent(ctx, GridUserDetailActivity.class), crashed);
		opens(new Intent(ctx, GridActivity.class), crashed);
		opens(new Intent(ctx, JournalPost.class), crashed);
		assertEquals(new ArrayList<String>(), crashed);
	}

	/**
	 * Catches Throwable, not only Exception, so assertion and linkage errors from a screen are
	 * recorded rather than ending the test.
	 */
	private void opens(Intent screen, List<String> crashed) {
		try {
			open(screen);
		} catch (Throwable t) {
			crashed.add(screen.getComponent().getShortClassName() + ": " + t);
		}
	}

	private Activity open(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must name an explicit
			// class; an unknown class fails as an AssertionError.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns the navigation row whose title text equals title, or fails the test when none
	 * matches.
	 */
	private static View row(Activity a, String title) {
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.slide_container);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.row_title);
			if (t != null && t.getText().toString().equals(title)) return rows.getChildAt(i);
		}
		throw new AssertionError("no row " + title);
	}

	private Intent click(Activity a, int id) {
		return click(a, a.findViewById(id));
	}

	/**
	 * Clicks v, runs posted work, and returns the Intent the click started; the non-null check
	 * fails when a click starts nothing.
	 */
	private Intent click(Activity a, View v) {
		v.performClick();
		idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	/**
	 * Inflates the options menu into a RoboMenu and selects each item whose title equals title,
	 * with feature id 0.
	 */
	private void menu(Activity a, String title) {
		Menu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		for (int i = 0; i < m.size(); i++)
			if (title.equals(m.getItem(i).getTitle())) a.onMenuItemSelected(0, m.getItem(i));
		idle();
	}

	private void idle() {
		// A task's result can post messages and a message can start a task, so passes repeat until
		// a pass runs no task.
		do shadowOf(Looper.getMainLooper()).idle(); while (tasks.runAll() > 0);
	}

	private static void assertShows(Activity a, String... texts) {
		View root = a.getWindow().getDecorView();
		// An exact 480 by 1600 measure and layout makes lists and other adapter views create their
		// children, which collect then walks.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		StringBuilder shown = new StringBuilder();
		collect(root, shown);
		// Substring match, so shown text only needs to contain t; the failure message lists
		// everything collected.
		for (String t : texts)
			assertTrue(a.getClass().getSimpleName() + " shows [" + shown + "] not " + t, shown.indexOf(t) >= 0);
	}

	private static void collect(View v, StringBuilder shown) {
		// Skips views that are not visible, together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		// Texts are joined with '|' in tree order.
		if (v instanceof TextView) shown.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), shown);
	}
}
