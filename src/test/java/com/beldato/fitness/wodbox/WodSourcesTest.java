/*
 * Checks each way the app offers a WOD: box feed lists on Main, expandable WOD cards and their
 * actions, box search, Hopper's shake-to-pick wheel, Hero WODs, favorites, weapons and Genius.
 * Tests seed the DataHelper store or preferences directly, open activities with Robolectric, and
 * assert on views, the intents started, toasts and store contents. row() measures and lays out a
 * list before reading a child, so rows exist at known positions. back() returns a finished child's
 * result to its parent in lifecycle order: pause, deliver, resume.
 */
package com.beldato.fitness.wodbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldato.fitness.wodbox.baselines.SearchForBaseline;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.genius.WeaponName;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.rss_reader.AddNewBoxRss;
import com.beldato.fitness.wodbox.rss_reader.RSSFeedViewBoxDetail;
import com.beldato.fitness.wodbox.rss_reader.RssFeed;
import com.beldato.fitness.wodbox.wheel.WODWheelAdapter;
import com.beldato.fitness.wodbox.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The WOD sources (Box Feed, WOD cards, box search, Hopper, Hero WODs, Favorites, Genius). */
@RunWith(RobolectricTestRunner.class)
public class WodSourcesTest {

    /**
     * The same confirmation is expected from WOD cards and from Hopper.
     */
    private static final String FAV_MSG = "WOD added to favorites, View your favorites from your Profile.";
    private Context ctx;
    private DataHelper dh;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        dh = new DataHelper(ctx);
        prefs = new AppPreferences(ctx);
    }

    private void saveWod(int id, String box, String date, String details) {
        // created_at and updated_at get the same date as the WOD, and each call here passes its
        // own id, so each call adds a separate record.
        WOD w = new WOD("", details);
        w.id = id;
        w.host_box_name = box;
        w.date = w.created_at = w.updated_at = date;
        dh.SaveUpdateWODRecord(w);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /** The row at position, laid out the way the list shows it. */
    private static View row(ListView list, int position) {
        // An exact 480 x 4000 measure and layout make the ListView create its rows. The height
        // fits every row of these short lists, so position equals child index. Laying out on each
        // call also picks up adapter changes such as a new filter.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String title(Activity a) {
        return a.getActionBar().getTitle().toString();
    }

    /** Picks an options-menu item by its title, as the action bar does. */
    private static void menu(Activity a, String title) {
        // Options-menu creation fills the fake menu, and the item is then found by its shown
        // title.
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onOptionsItemSelected(m.findMenuItem(title));
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Each call consumes one started intent, so calls must follow the order in which the
        // activity started them.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The text of the latest toast, custom (custom_toast_msg) or plain. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Custom toasts carry their text in custom_toast_msg; plain toasts fall back to
        // ShadowToast's text.
        View msg = t.getView() == null ? null : t.getView().findViewById(R.id.custom_toast_msg);
        return msg != null ? ((TextView) msg).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Returns a finished child's result to the paused parent, then resumes it. */
    private static void back(ActivityController<?> parent, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        // The parent is paused first because results arrive before onResume, which is where the
        // parent reloads.
        parent.pause();
        shadowOf(parent.get()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        parent.resume();
        idle();
    }

    private List<String> favorites() {
        List<String> names = new ArrayList<String>();
        // The "name: details" form lets whole lists of favorites be compared in one assertion.
        for (FavoriteWOD f : dh.AllFavoriteWODs()) names.add(f.name + ": " + f.details);
        return names;
    }

    @Test
    public void boxFeedListsHomeBoxAndSwitchesFeeds() throws Exception {
        prefs.setProfileHomeBox("Summit Barbell");
        Main empty = open(Main.class, null);
        // A home box with no stored WODs gives this toast.
        assertEquals("NO WODs available for Summit Barbell", toast());
        ViewGroup ads = (ViewGroup) empty.findViewById(R.id.ad_holder);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // Ads are shown until setShowAds(false), and the holder then contains one ad view.
        assertEquals(1, ads.getChildCount());

        // Iron Harbor's second WOD is the newer one, so it lists first; the North Ridge WOD stays
        // out of the Iron Harbor list.
        saveWod(1, "Iron Harbor", "2026-03-01", "Run 5k");
        saveWod(2, "Iron Harbor", "2026-03-03", "21-15-9 Thrusters, Pull-ups");
        saveWod(3, "North Ridge", "2026-03-02", "Cindy");
        prefs.setProfileHomeBox("Iron Harbor");
        prefs.setShowAds(false);
        // A new Main is built after the preference changes so it reads them during creation.
        ActivityController<Main> mc = Robolectric.buildActivity(Main.class).setup();
        Main main = mc.get();
        assertEquals(View.GONE, main.findViewById(R.id.ad_holder).getVisibility());
        assertEquals("Iron Harbor", title(main));
        ListView list = (ListView) main.findViewById(R.id.wod_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2026-03-03", text(row(list, 0), R.id.WODDate));
        assertEquals("Run 5k", text(row(list, 1), R.id.WODDescription));

        menu(main, "Select Box");
        Intent pick = next(main, BoxFeeds.class);
        BoxFeeds feeds = open(BoxFeeds.class, pick);
        ListView boxes = (ListView) feeds.findViewById(R.id.box_feeds_boxes);
        assertEquals("North Ridge", text(row(boxes, 1), R.id.host_box_name));
        row(boxes, 1).performClick();
        // Choosing North Ridge sets it as the home box, and Main reloads its title and list on
        // resume.
        back(mc, pick, feeds);
        assertEquals("North Ridge", prefs.getProfileHomeBox());
        assertEquals("North Ridge", title(main));
        assertEquals("Cindy", text(row(list, 0), R.id.WODDescription));

        File rss = File.createTempFile("garage", ".xml");
        // A one-item RSS document on disk; its file: URI lets the feed load without any network.
        Files.write(rss.toPath(), ("<rss><channel><title>Garage</title><item><title>Monday</title>"
                + "<description>Deadlifts</description></item></channel></rss>").getBytes("UTF-8"));
        RssFeed feed = new RssFeed();
        feed.setTitle("Garage");
        feed.setFeedUrl(rss.toURI().toString());
        dh.SaveBoxFeed(feed);
        // Runs AsyncTask background work inline on the calling thread, so the feed loads during
        // the same resume.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        menu(main, "Select Box");
        pick = next(main, BoxFeeds.class);
        feeds = open(BoxFeeds.class, pick);
        ListView saved = (ListView) feeds.findViewById(R.id.box_feeds_rss);
        saved.performItemClick(row(saved, 0), 0, 0);
        back(mc, pick, feeds);
        assertEquals(feed.getFeedUrl(), prefs.getProfileHomeRSSFeedUrl());
        assertEquals(false, prefs.getIsBoxFeed());
        assertEquals("Garage", title(main));
        assertEquals("Monday", text(row(list, 0), R.id.rss_item_title));
        row(list, 0).findViewById(R.id.favorite_wod).performClick();
        Activity detail = open(RSSFeedViewBoxDetail.class, new Intent(ctx, RSSFeedViewBoxDetail.class).putExtra("feedUrl", feed.getFeedUrl()));
        row((ListView) detail.findViewById(R.id.rss_feed_list), 0).findViewById(R.id.favorite_wod).performClick();
        // Favoriting the RSS item from Main and again from the detail screen stores two equal
        // "Monday: Deadlifts" entries; duplicates are kept.
        assertEquals(Arrays.asList("Monday: Deadlifts", "Monday: Deadlifts"), favorites());
    }

    @Test
    public void wodCardExpandsAndActs() {
        saveWod(1, "Iron Harbor", "2026-03-03", "21-15-9 Thrusters, Pull-ups");
        prefs.setProfileHomeBox("Iron Harbor");
        Main main = open(Main.class, null);
        ListView wods = (ListView) main.findViewById(R.id.wod_list_view);
        // The card is already laid out with a height after setup().
        assertTrue(wods.getChildCount() == 1 && wods.getChildAt(0).getHeight() > 0);
        View card = row(wods, 0);
        TextView details = (TextView) card.findViewById(R.id.WODDescription);
        // Tapping the description switches it between unlimited lines and 6.
        details.performClick();
        assertEquals(Integer.MAX_VALUE, details.getMaxLines());
        details.performClick();
        assertEquals(6, details.getMaxLines());
        View actions = card.findViewById(R.id.wod_bottom_actions);
        assertEquals(View.GONE, actions.getVisibility());
        // Tapping the card shows its action row, after idling runs the posted change.
        card.performClick();
        idle();
        assertEquals(View.VISIBLE, actions.getVisibility());

        card.findViewById(R.id.journal_wod).performClick();
        Intent j = next(main, JournalPost.class);
        // Each action passes the card's details and box name to the screen it starts.
        assertEquals("21-15-9 Thrusters, Pull-ups", j.getStringExtra("wod_details"));
        assertEquals("Iron Harbor", j.getStringExtra("box_name"));
        card.findViewById(R.id.share_wod).performClick();
        assertEquals("Iron Harbor", next(main, ShareWOD.class).getStringExtra("name"));
        card.findViewById(R.id.do_wod).performClick();
        Activity timers = open(TimersMainActivity.class, next(main, TimersMainActivity.class));
        assertEquals("21-15-9 Thrusters, Pull-ups", text(timers.getWindow().getDecorView(), R.id.wod_details));
        card.findViewById(R.id.favorite_wod).performClick();
        assertEquals(FAV_MSG, toast());
        // A card favorite is named "box date", here the home box followed by the WOD's date.
        assertEquals(Arrays.asList("Iron Harbor 2026-03-03: 21-15-9 Thrusters, Pull-ups"), favorites());
    }

    @Test
    public void searchForBoxFiltersReturnsOrOffersFeedUrl() {
        SearchForBox search = open(SearchForBox.class, null);
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // With no term, all 3 boxes are listed; "ridge" matches North Ridge regardless of case.
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.search_term)).setText("ridge");
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).performClick();
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("North Ridge", result.getStringExtra("boxName"));
        // Choosing a box returns its name and feed url with RESULT_OK.
        assertEquals("http://www.workout-feed.example/rss/north-ridge.xml", result.getStringExtra("boxFeedUrl"));

        search = open(SearchForBox.class, null);
        list = (ListView) search.findViewById(R.id.search_list);
        EditText term = (EditText) search.findViewById(R.id.search_term);
        EditText url = (EditText) search.findViewById(R.id.custom_box_url);
        // A term holding a url after other text switches to custom-box mode: the list is hidden
        // and the whole term is copied into the url field.
        term.setText("garage http://garage.example/rss");
        assertEquals(View.VISIBLE, search.findViewById(R.id.custom_box).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals("garage http://garage.example/rss", url.getText().toString());
        search.findViewById(R.id.addCustomBox).performClick();
        assertEquals("Box Url must start with http://", toast());
        assertNull(shadowOf(search).getNextStartedActivity());
        term.setText("");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.custom_box).getVisibility());
        // A term that is only the url passes the check, opens AddNewBoxRss with it and finishes
        // the search.
        term.setText("http://garage.example/rss");
        search.findViewById(R.id.addCustomBox).performClick();
        assertEquals("http://garage.example/rss", next(search, AddNewBoxRss.class).getStringExtra("feedUrl"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void hopperFiltersByTagsAndShakePicksWod() {
        SensorManager sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before Hopper is built, so Hopper's lookup of it can
        // succeed.
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accel);
        ActivityController<Hopper> hc = Robolectric.buildActivity(Hopper.class).setup();
        Hopper hopper = hc.get();
        WheelView wheel = (WheelView) hopper.findViewById(R.id.wod_wheel);
        // Unfiltered, the wheel holds 12 WODs.
        assertEquals(12, wheel.getViewAdapter().getItemsCount());

        menu(hopper, "Filter");
        Intent filter = next(hopper, HopperPref.class);
        // Hopper is paused while the preferences are in front and resumed afterwards to pick up
        // the changed filters.
        hc.pause();
        HopperPref pref = open(HopperPref.class, filter);
        ListView tags = pref.getListView();
        ListAdapter items = tags.getAdapter();
        // Clicking a preference row toggles it. Every keyed tag except Heroes is clicked once,
        // which turns it off; rows that are not Preferences or have no key are skipped. Only 3
        // Hero WODs then remain.
        for (int i = 0; i < items.getCount(); i++) {
            Object p = items.getItem(i);
            if (p instanceof Preference && ((Preference) p).getKey() != null
                    && !"Heroes".equals(((Preference) p).getKey())) tags.performItemClick(null, i, i);
        }
        hc.resume();
        idle();
        WODWheelAdapter wods = (WODWheelAdapter) wheel.getViewAdapter();
        assertEquals(3, wods.getItemsCount());
        for (int i = 0; i < 3; i++) assertEquals("Heroes", wods.getCurrentWOD(i).tag);

        int before = wheel.getCurrentItem();
        // This reading is handled as a shake. Five seconds of looper time let the wheel finish
        // spinning to a different item, and the labels show the WOD picked.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accel).setValues(new float[]{25f, 5f, 9.8f}).setTimestamp(1L).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(before != wheel.getCurrentItem());
        WOD picked = wods.getCurrentWOD(wheel.getCurrentItem());
        assertEquals(picked.name, text(hopper.getWindow().getDecorView(), R.id.best_named_wod_label));
        assertEquals(picked.details, text(hopper.getWindow().getDecorView(), R.id.selected_wod_details));
        // With a one-item adapter, a second shake can only land on the same WOD, so the label
        // stays the same.
        wheel.setViewAdapter(new WODWheelAdapter(hopper, new ArrayList<WOD>(Arrays.asList(picked))));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accel).setValues(new float[]{25f, 5f, 9.8f}).setTimestamp(2L).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(picked.name, text(hopper.getWindow().getDecorView(), R.id.best_named_wod_label));

        hopper.findViewById(R.id.journal_wod).performClick();
        Intent j = next(hopper, JournalPost.class);
        assertEquals(picked.details, j.getStringExtra("wod_details"));
        // Journal posts from Hopper use "Hopper" as the box name.
        assertEquals("Hopper", j.getStringExtra("box_name"));
        hopper.findViewById(R.id.share_wod).performClick();
        assertEquals(picked.name, next(hopper, ShareWOD.class).getStringExtra("name"));
        hopper.findViewById(R.id.do_wod).performClick();
        assertEquals(picked.details, next(hopper, TimersMainActivity.class).getStringExtra("wod_details"));
        hopper.findViewById(R.id.best_named_wod).performClick();
        // Tapping the WOD's name looks it up as a baseline.
        assertEquals(picked.name, next(hopper, SearchForBaseline.class).getStringExtra("baselineName"));
        hopper.findViewById(R.id.favorite_wod).performClick();
        assertEquals(FAV_MSG, toast());
        assertEquals(Arrays.asList(picked.name + ": " + picked.details), favorites());
    }

    @Test
    public void heroWodsFilteredSortedAndSearched() {
        ActivityController<HeroWODs> hc = Robolectric.buildActivity(HeroWODs.class).setup();
        ListView list = (ListView) hc.get().findViewById(R.id.wod_list_view);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Annie", ((WOD) list.getAdapter().getItem(0)).name);
        hc.pause();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("Heroes", true).putBoolean("Girls", false).commit();
        hc.resume();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((WOD) list.getAdapter().getItem(i)).name);
        assertEquals(Arrays.asList("DT", "Michael", "Murph"), names);
        assertEquals("DT", text(row(list, 0), R.id.WODOFTheDay));
        EditText search = (EditText) hc.get().findViewById(R.id.search_term);
        search.setText("mu");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Murph", text(row(list, 0), R.id.WODOFTheDay));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.wod_bottom_actions).getVisibility());
        row(list, 0).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.wod_bottom_actions).getVisibility());
        row(list, 0).findViewById(R.id.share_wod).performClick();
        ShareWOD share = open(ShareWOD.class, next(hc.get(), ShareWOD.class));
        assertTrue(text(share.getWindow().getDecorView(), R.id.share_text).startsWith("Murph\n"));
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void favoritesNewestFirstOpenAndRemove() {
        FavoriteWOD fav = new FavoriteWOD();
        fav.name = "Fran";
        fav.details = "21-15-9 Thrusters, Pull-ups";
        // The same FavoriteWOD object is saved twice with new fields. Fran's created_at is
        // backdated through SQL, so Murph is newer whatever the clock says; the list shows newest
        // first.
        dh.SaveFavorite(fav);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("wod.db").getPath(), null, 0);
        db.execSQL("update FavoriteWODs set created_at='2020-01-01'");
        db.close();
        fav.name = "Murph";
        fav.details = "1 mile run, 100 pull-ups";
        dh.SaveFavorite(fav);

        FavoriteWODs screen = open(FavoriteWODs.class, null);
        ListView list = (ListView) screen.findViewById(R.id.favorite_list);
        assertEquals("Murph", ((TextView) row(list, 0)).getText().toString());
        assertEquals("Fran", ((TextView) row(list, 1)).getText().toString());
        // Tapping a favorite shows its details in a dialog, and the positive button opens the
        // timers with them.
        list.performItemClick(row(list, 0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1 mile run, 100 pull-ups", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1 mile run, 100 pull-ups", next(screen, TimersMainActivity.class).getStringExtra("wod_details"));

        // The negative button on Fran's dialog deletes it from the store and from the list.
        list.performItemClick(row(list, 1), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Murph: 1 mile run, 100 pull-ups"), favorites());
    }

    private static View weaponCell(View v, String name) {
        // The search is depth-first: it returns the parent of the first weapon_text TextView whose
        // text matches, which is the tappable cell, or null if there is none.
        if (v instanceof TextView && v.getId() == R.id.weapon_text && name.contentEquals(((TextView) v).getText()))
            return (View) v.getParent();
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = weaponCell(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps GET WOD and returns the WOD once the typewriter has typed it out. */
    private static String genius(GeniusActivity g) {
        g.findViewById(R.id.getWOD).performClick();
        TextView out = (TextView) g.findViewById(R.id.g_wod_desc);
        // Output is empty right after the tap; the text is typed out by posted steps, so a minute
        // of looper time is run before reading it.
        assertEquals("", out.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        return out.getText().toString();
    }

    @Test
    public void weaponsStoredAndGeniusWritesWodForPurchasers() {
        Weapons weapons = open(Weapons.class, null);
        View root = weapons.getWindow().getDecorView();
        // Each tap toggles a weapon: DipBelt is on, and Rower, tapped twice, is off.
        weaponCell(root, "DipBelt").performClick();
        weaponCell(root, "Rower").performClick();
        weaponCell(root, "Rower").performClick();
        assertArrayEquals(new WeaponName[]{WeaponName.DipBelt}, dh.AllWeaponNames());

        GeniusActivity g = open(GeniusActivity.class, null);
        g.findViewById(R.id.getWOD).performClick();
        // Without the Genius purchase, GET WOD leads to PowerUpActivity.
        next(g, PowerUpActivity.class);

        prefs.sethasPurchasedGeniusIAP(true);
        g = open(GeniusActivity.class, null);
        assertEquals("DipBelt", text(g.getWindow().getDecorView(), R.id.user_weapons));
        // The movements allowed when DipBelt is the only weapon held.
        List<String> allowed = Arrays.asList("AirSquat", "Pushups", "Pistols", "HandReleasePushups", "HandstandPushup",
                "Burpee", "BurpeeBroadJump", "HandstandWalk", "Situps", "BroadJumps", "Lunges", "PrisonerSquatJumps",
                "AlternatingJumpLunges", "Grasshoppers", "SmurfJacks", "BurpeeSmurfJacks", "VUps",
                "Run", "BackwardRun", "JumpKneeTucks", "WeightedPullups");
        String lb = genius(g);
        // Lines are split on CRLF: a header line, either rounds for time or an AMRAP, followed by
        // 3 movement lines.
        String[] lines = lb.split("\r\n");
        assertEquals(4, lines.length);
        assertTrue(lines[0], lines[0].matches("[345] rounds for time of|AMRAP in \\d+ minutes"));
        for (int i = 1; i < 4; i++) assertTrue(lines[i], allowed.contains(lines[i].split(" ")[0]));
        // WeightedPullups uses one of three rep and load pairs.
        assertTrue(lb, lb.matches("(?s).*WeightedPullups (9 @ 53/44|6 @ 44/35|3 @ 35/26).*"));

        // Switching the unit gives the same reps with loads in kilograms; for example, 53/44
        // becomes 24/20.
        g.findViewById(R.id.weight_unit).performClick();
        String kg = genius(g);
        assertTrue(kg, kg.matches("(?s).*WeightedPullups (9 @ 24/20|6 @ 20/15|3 @ 15/11).*"));
    }
}
