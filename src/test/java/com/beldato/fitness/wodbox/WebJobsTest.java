/*
 * Drives each web-fetching job of the app end to end under Robolectric, with WebStandIn started
 * before every test. AsyncTask work runs on one background thread, and settle() drains that thread
 * and the main looper in turn. The service and the direct WODWebRequest calls are checked by
 * polling the store, or right after the call returns. A test starts a job from its screen,
 * service, receiver or a direct call, then asserts on views, the DataHelper store, preferences,
 * notifications or toasts. Every test relies on setUp's preferences: ads off and "Iron Harbor" as
 * the home box.
 */
package com.beldato.fitness.wodbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.Announcement;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.rss_reader.AddNewBoxRss;
import com.beldato.fitness.wodbox.rss_reader.RssItem;
import com.beldato.fitness.wodbox.rss_reader.SearchForBoxRSS;
import com.beldato.fitness.wodbox.service.WODService;
import com.beldato.fitness.wodbox.util.WODWebRequest;
import com.beldato.fitness.wodbox.widget.WODViewConfig;
import com.beldato.fitness.wodbox.widget.WODViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.WebStandIn;

/** The jobs that fetch from the web stand-in, each driven from its screen, service or receiver. */
@RunWith(WebJobsTest.Runner.class)
public class WebJobsTest {

	/** Loads org.apache.http from httpclient, not from android-all's old SSLSocketFactory, so https works. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Builds on the default configuration for this method and adds exclusions, so the
			// sandbox class loader leaves classes under org.apache.http. to the parent loader
			// instead of instrumenting its own copies.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.")
					// a class too: the sandbox cache tells configurations apart by classes, not packages
					.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
		}
	}

	/**
	 * A single thread makes the AsyncTasks' background work run one task at a time, in submission
	 * order. settle() depends on this, because a no-op submitted after them can only finish once
	 * they have. A new executor comes with each test instance, and tearDown shuts it down.
	 */
	private final ExecutorService bg = Executors.newSingleThreadExecutor();
	private Application app;
	private AppPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Must be running before any job fetches; the leaderboard test stops it briefly and starts
		// it again.
		WebStandIn.start();
		// Sends AsyncTask background work to bg, so it really runs off the main thread and
		// settle() can wait for it.
		ShadowPausedAsyncTask.overrideExecutor(bg);
		app = RuntimeEnvironment.getApplication();
		prefs = new AppPreferences(app);
		prefs.setShowAds(false);
		// Every test below expects Iron Harbor as the home box, whether in feed contents,
		// notification text or widget titles.
		prefs.setProfileHomeBox("Iron Harbor");
	}

	@After
	public void tearDown() {
		// shutdownNow interrupts a task that is still running, so a stuck fetch does not carry on
		// into the next test.
		bg.shutdownNow();
	}

	/** Runs the AsyncTasks (background, then the main looper) until none is left. */
	private void settle() throws Exception {
		// Each round waits for bg to drain and then idles the main looper, which runs
		// onPostExecute and may queue a further task. Four rounds cover chains of up to four
		// tasks. A round that takes over 20 seconds throws a TimeoutException and fails the test.
		for (int i = 0; i < 4; i++) {
			bg.submit(() -> { }).get(20, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Polls the condition every 20 ms and idles the main looper each time, so main-thread
	 * callbacks can move the work along. It fails with "timed out" after 20 seconds and is used
	 * where the work is not queued on bg.
	 */
	private void await(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A finger's tap on row pos of a shown list. */
	private void tap(ListView list, int pos) {
		// getChildAt counts only the rows on screen, so the first visible position is subtracted.
		// For example, pos 5 with row 3 first on screen gives child 2. The row must be on screen.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the row's centre, 50 ms apart, followed by one second of looper time
		// so the ListView's delayed tap and click callbacks run.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; idling then runs
		// work the activity posted while starting.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searching from the decor view finds ids anywhere in the window, not only in the content
		// view.
		return text(a.getWindow().getDecorView(), id);
	}

	private ShadowNotificationManager notices() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void boxFeedPullToRefreshListsHomeBoxNewestFirst() throws Exception {
		Main main = open(Main.class, null);
		ListView list = (ListView) main.findViewById(R.id.wod_list_view);
		// Main shows nothing until a refresh is pulled.
		assertEquals(0, list.getAdapter().getCount());
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
		long t = SystemClock.uptimeMillis();
		// A down near the top followed by a move 395 px lower is the drag the layout treats as a
		// pull to refresh; the later count of 5 confirms that the refresh ran.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		settle();
		assertEquals(5, list.getAdapter().getCount());
		String[] dates = {"2014-03-07", "2014-03-06", "2014-03-05", "2014-03-04", "2014-03-03"};
		for (int i = 0; i < 5; i++) {
			WOD w = (WOD) list.getAdapter().getItem(i);
			assertEquals("Iron Harbor", w.host_box_name);
			assertEquals(dates[i], w.date);
		}
		// The spinner must be off once the load has finished.
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void dataToolsGetLatestClearsAndRefillsWods() throws Exception {
		// A WOD for a box that is not on the web; after Get WODs, only the 3 fetched records
		// remain, which shows the store was cleared before refilling.
		WOD stale = new WOD("x", "old");
		stale.id = 9;
		stale.host_box_name = "Gone Box";
		stale.date = "2013-01-01";
		DataHelper dh = new DataHelper(app);
		dh.SaveUpdateWODRecord(stale);
		Activity tools = open(DataTools.class, null);
		tools.findViewById(R.id.get_wods_button).performClick();
		settle();
		ArrayList<WOD> latest = dh.GetLatestWODs();
		assertEquals(3, latest.size());
		assertEquals("Iron Harbor", latest.get(0).host_box_name);
		assertEquals("2014-03-07", latest.get(0).date);
		assertEquals("Summit Barbell", latest.get(2).host_box_name);
		assertEquals(3, dh.AllWODs().size());
	}

	@Test
	public void backfillAddsHistoryAndSaysHowMany() throws Exception {
		// Without the grid purchase, the history button sends the user to PowerUpActivity instead
		// of starting a backfill.
		Activity tools = open(DataTools.class, null);
		tools.findViewById(R.id.get_wod_history).performClick();
		assertEquals(PowerUpActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		prefs.sethasPurchasedGridSubIAP(true);
		tools.findViewById(R.id.get_wod_history).performClick();
		Intent next = shadowOf(tools).getNextStartedActivity();
		assertEquals(BackfillWODActivity.class.getName(), next.getComponent().getClassName());
		// Opened with the intent DataTools built, so the screen shows the home box it was given.
		Activity backfill = open(BackfillWODActivity.class, next);
		assertEquals("Iron Harbor", text(backfill, R.id.backfill_box));
		((EditText) backfill.findViewById(R.id.backfill_entries)).setText("3");
		backfill.findViewById(R.id.backfill_button).performClick();
		settle();
		assertEquals("3 WODs received for Iron Harbor", text(backfill, R.id.backfill_status));
		ArrayList<WOD> history = new DataHelper(app).GetBoxWODHistory("Iron Harbor");
		assertEquals(3, history.size());
		// History is ordered newest first, so the last of the 3 entries is the oldest one
		// received.
		assertEquals("2014-03-05", history.get(2).date);
		// Asked again for more, only the WODs not yet held count.
		((EditText) backfill.findViewById(R.id.backfill_entries)).setText("5");
		backfill.findViewById(R.id.backfill_button).performClick();
		settle();
		// Asking for 5 while 3 are already held counts 5 − 3 = 2 as received, and the store
		// reaches 5.
		assertEquals("2 WODs received for Iron Harbor", text(backfill, R.id.backfill_status));
		assertEquals(5, new DataHelper(app).GetBoxWODHistory("Iron Harbor").size());
	}

	private void pollOnce() throws Exception {
		// Only create() is called, with no start command, and the service's own work then fills
		// the store. await treats 3 stored WODs as a finished poll, and destroy() then ends the
		// service.
		ServiceController<WODService> service = Robolectric.buildService(WODService.class).create();
		await(() -> new DataHelper(app).AllWODs().size() == 3);
		service.destroy();
	}

	@Test
	public void wodServicePollSavesAndNotifiesOnceForHomeBox() throws Exception {
		pollOnce();
		// Three WODs are saved but there is just one notification: the one for the home box.
		assertEquals(1, notices().size());
		Notification n = notices().getAllNotifications().get(0);
		assertEquals("Iron Harbor posted a new WOD", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(3, new DataHelper(app).AllWODs().size());
	}

	@Test
	public void wodServiceStaysQuietWhenNotificationsAreOff() throws Exception {
		// notifications_pref in the default shared preferences is what the service checks before
		// notifying.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_pref", false).commit();
		pollOnce();
		assertEquals(0, notices().size());
	}

	@Test
	public void bootReceiverStartsWodService() throws Exception {
		// setPackage restricts the query to this app's receivers, and exactly one of them must
		// handle boot.
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
		assertEquals(WODService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** The widget code updates all of its provider's widgets by ComponentName; route that to them. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Maps the provider to every widget id the shadow has created for it, then applies the
			// views to each of those ids.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	@Config(shadows = ProviderUpdates.class)
	public void widgetShowsHomeBoxLatestAndConfigureSetsBox() throws Exception {
		// Called directly, so the 5-entry history and the latest WODs are stored before
		// createWidget makes the widget draw.
		WODWebRequest.GetWODBackfillAndSaveToDB(app, "Iron Harbor", "5");
		WODWebRequest.GetWODAndSaveToDB(app);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget runs WODViewer's update for the new id, which fills the view checked
		// below.
		int id = widgets.createWidget(WODViewer.class, R.layout.wod_viewer);
		View widget = widgets.getViewFor(id);
		assertEquals("Iron Harbor", text(widget, R.id.WODOFTheDay));
		assertEquals("2014-03-07", text(widget, R.id.WODDate));
		assertTrue(text(widget, R.id.WODDescription).startsWith("Grace"));

		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		WODViewConfig config = open(WODViewConfig.class, configure);
		ListView boxes = (ListView) config.findViewById(R.id.box_listview);
		assertEquals("North Ridge", text(boxes.getChildAt(1), R.id.host_box_name));
		// Tapping the second box saves it as widget_box and redraws the widget at once, with a
		// different WOD.
		tap(boxes, 1);
		assertEquals("North Ridge", app.getSharedPreferences("wodviewer_widget_pref", Context.MODE_PRIVATE).getString("widget_box", null));
		widget = widgets.getViewFor(id);
		assertEquals("North Ridge", text(widget, R.id.WODOFTheDay));
		assertTrue(text(widget, R.id.WODDescription).startsWith("Annie"));
		// A later update keeps the chosen box, so the choice is read back from the widget
		// preferences and not from the home box.
		new WODViewer().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
		assertEquals("North Ridge", text(widgets.getViewFor(id), R.id.WODOFTheDay));
		assertTrue(config.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		// The configure screen must finish with RESULT_OK and echo the widget id, or the host
		// would discard the widget.
		assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void announcementsSavesNewOnesAndNotifies() {
		Announcement had = new Announcement();
		had.date = "2014-02-27";
		had.message = "2014-02-27 Open Workout 14.1 Announced";
		had.detail_link = "http://games.crossfit.com/announcements/open-workout-14-1";
		DataHelper dh = new DataHelper(app);
		// One announcement is already stored; the first fetch adds 2 more and raises one
		// notification for them.
		dh.SaveAnnouncement(had);
		WODWebRequest.GetAnnouncements(app);
		ArrayList<Announcement> saved = dh.AllAnnouncements();
		assertEquals(3, saved.size());
		assertEquals("2014-03-13", saved.get(1).date);
		assertEquals("http://games.crossfit.com/announcements/open-workout-14-3", saved.get(1).detail_link);
		assertTrue(saved.get(1).message.contains("Open Workout 14.3 Announced"));
		assertEquals(1, notices().size());
		assertEquals("CrossFit Games news", notices().getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		WODWebRequest.GetAnnouncements(app);
		// Fetching the unchanged page again adds no row and raises no notification.
		assertEquals(3, dh.AllAnnouncements().size());
		assertEquals(0, notices().size());
		// 14.3 is new on the page while the store still holds as many, one of them gone from the page.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("wod.db").getPath(), null, 0);
		// The row count stays at 3 while the page's newest url is no longer among the stored urls.
		// The 4 rows after the fetch show that newness is decided item by item and not by
		// comparing counts.
		db.execSQL("update Messages set url = 'http://games.crossfit.com/announcements/open-workout-13-5' where url like '%14-3'");
		db.close();
		WODWebRequest.GetAnnouncements(app);
		assertEquals(4, dh.AllAnnouncements().size());
		assertEquals(1, notices().size());
	}

	@Test
	public void leaderboardGivesPageTextOrUnavailable() throws Exception {
		String page = WODWebRequest.GetLeaderboard();
		// The page text keeps the leaderboard order and leaves out some names.
		assertTrue(page.contains("Lee Morgan") && page.indexOf("Lee Morgan") < page.indexOf("Sam Carter"));
		assertFalse(page.contains("Kim Ellis"));
		// With WebStandIn stopped the fetch fails, and the method returns its fallback text
		// instead of throwing; the finally block starts it again whether or not the assertion
		// holds.
		WebStandIn.stop();
		try {
			assertEquals("Leaderboard Unavailable", WODWebRequest.GetLeaderboard());
		} finally {
			WebStandIn.start();
		}
	}

	@Test
	public void searchPreviewSaveChooseAndListRssFeed() throws Exception {
		SearchForBoxRSS search = open(SearchForBoxRSS.class, null);
		EditText field = (EditText) search.findViewById(R.id.search_text);
		field.setText("harbor");
		// Fires the editor action as the keyboard's search key would, which starts the search
		// task.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		ListView found = (ListView) search.findViewById(R.id.search_list);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("Iron Harbor Daily WOD", text(found.getChildAt(0), R.id.feed_title));
		tap(found, 0);
		Intent add = shadowOf(search).getNextStartedActivity();
		// Tapping a result opens the preview for that feed.
		assertEquals(AddNewBoxRss.class.getName(), add.getComponent().getClassName());

		AddNewBoxRss preview = open(AddNewBoxRss.class, add);
		// The preview loads its items in a task, so it must settle before the count is checked.
		settle();
		ListView items = (ListView) preview.findViewById(R.id.wod_list_view);
		assertEquals(3, items.getAdapter().getCount());
		assertEquals("Friday 140307", ((RssItem) items.getAdapter().getItem(0)).getTitle());
		View save = preview.findViewById(R.id.save_new_rss);
		assertTrue(save.isEnabled());
		save.performClick();
		assertEquals(PowerUpActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		DataHelper dh = new DataHelper(app);
		// Without the RSS purchase, saving leads to PowerUpActivity and stores nothing.
		assertEquals(0, dh.AllBoxFeeds().size());
		prefs.sethasPurchasedRSSIAP(true);
		save.performClick();
		assertTrue(preview.isFinishing());
		assertEquals("http://www.workout-feed.example/rss/iron-harbor.xml", dh.AllBoxFeeds().get(0).getFeedUrl());

		ActivityController<Main> mc = Robolectric.buildActivity(Main.class).setup().visible();
		Main main = mc.get();
		settle();
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.getItem(0));
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// Main is paused and stopped while BoxFeeds is in front, as it would be for a started
		// activity.
		mc.pause().stop();
		BoxFeeds feeds = open(BoxFeeds.class, pick);
		ListView rss = (ListView) feeds.findViewById(R.id.box_feeds_rss);
		assertEquals("Iron Harbor Daily WOD", text(rss.getChildAt(0), R.id.host_box_name));
		tap(rss, 0);
		assertTrue(feeds.isFinishing());
		// The result is delivered by hand, and restart/resume then makes Main load the chosen RSS
		// feed.
		shadowOf(main).receiveResult(pick, shadowOf(feeds).getResultCode(), shadowOf(feeds).getResultIntent());
		mc.restart().resume();
		settle();
		ListView list = (ListView) main.findViewById(R.id.wod_list_view);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Wednesday 140305", ((RssItem) list.getAdapter().getItem(2)).getTitle());
		assertEquals("Iron Harbor Daily WOD", main.getActionBar().getTitle());
		// The home source is now an RSS feed, not a box feed.
		assertFalse(prefs.getIsBoxFeed());
		// A feed url that cannot be fetched ends in the connection toast instead of a list.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("type", "rss")
				.putExtra("feedUrl", "http://www.workout-feed.example/rss/gone.xml").putExtra("selectedBoxName", "Gone Box"));
		settle();
		assertEquals("Could not get RSS Feed, Check your Internet Connection", ShadowToast.getTextOfLatestToast());
	}
}
