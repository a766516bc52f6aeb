/*
 * Shows a spinning wheel of WODs from JSONFileLoader, narrowed to the tags switched on in the
 * default shared preferences. The chosen WOD is kept in CurrentWOD and in
 * GlobalState.CurrentSelectedHopperItem. onCreate wires the buttons and the accelerometer, and
 * onResume rebuilds the wheel through FilterWheel and initWheel. A hand scroll, or a strong shake
 * through spinWheel, moves the wheel, and the scroll listener then calls updateWheelStatus to
 * refresh the name and details views. The journal, share, timer and favorite buttons read
 * CurrentWOD, so they rely on initWheel having run in onResume first.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.beldato.fitness.wodbox.baselines.SearchForBaseline;
import com.beldato.fitness.wodbox.baselines.ViewBaselineRecords;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.util.JSONFileLoader;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.beldato.fitness.wodbox.wheel.OnWheelChangedListener;
import com.beldato.fitness.wodbox.wheel.OnWheelScrollListener;
import com.beldato.fitness.wodbox.wheel.WODWheelAdapter;
import com.beldato.fitness.wodbox.wheel.WheelView;

import java.util.ArrayList;
import java.util.Random;

public class Hopper extends BaseNavigationActivity {

	/**
	 * Replaced on every initWheel call; the previous instance is removed from the wheel first, so
	 * this field must hold the one currently attached.
	 */
	private OnWheelScrollListener scrolledListener;
	@SuppressWarnings("unused")
	private OnWheelChangedListener changedListener;
	/**
	 * True from the start of a scroll to its end, so onScrollingFinished only acts for a scroll it
	 * saw begin.
	 */
	private boolean wheelScrolled = false;
	private ArrayList<WOD> wods;
	private Context context;
	/**
	 * The WOD whose name and details are on screen; set by initWheel and updateWheelStatus, read
	 * by the action buttons.
	 */
	private WOD CurrentWOD;
	private Button namedWODButton;
	private int viewableWODs;
	private int spins;
	private SensorManager sensorMgr;
	/**
	 * Filtered shake strength: shrinks by a factor of 0.9 per reading and adds each change in
	 * acceleration magnitude.
	 */
	private float accel;
	private float accelCurrent;
	private float accelLast;

	public Hopper() {
		// Number of rows the wheel shows at once, applied in initWheel.
		this.viewableWODs = 5;
		this.spins = 0;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hopper);
		getActionBar().setTitle("HOPPER");
		context = this;

		// Kept unfiltered, so each onResume filters afresh with the latest tag choices from
		// HopperPref.
		wods = JSONFileLoader.LoadWods(context);

		// create custom typefaces
		UIHelper.setRobotoFont(context, findViewById(R.id.selected_wod_details));

		namedWODButton = ((Button) findViewById(R.id.best_named_wod));

		namedWODButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				WheelView wheel = (WheelView) findViewById(R.id.wod_wheel);
				// Reads the WOD under the wheel's current item from the adapter rather than
				// CurrentWOD, then opens the baseline search for its name.
				WOD wod = ((WODWheelAdapter) wheel.getViewAdapter())
						.getCurrentWOD(wheel.getCurrentItem());

				Intent prIntent = new Intent(context, SearchForBaseline.class);
				prIntent.putExtra("baselineName", wod.name);
				prIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(prIntent);
			}
		});

		Button journalThisWodButton = (Button) findViewById(R.id.journal_wod);

		journalThisWodButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent journalIntent = new Intent(context, JournalPost.class);
				journalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				journalIntent.putExtra("wod_details", CurrentWOD.details);
				journalIntent.putExtra("name", CurrentWOD.name);
				journalIntent.putExtra("box_name", "Hopper");
				startActivity(journalIntent);
			}
		});

		Button shareWodButton = (Button) findViewById(R.id.share_wod);

		shareWodButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent shareIntent = new Intent(context, ShareWOD.class);
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra("wod_details", CurrentWOD.details);
				shareIntent.putExtra("name", CurrentWOD.name);
				startActivity(shareIntent);
			}
		});

		Button fireThisWodButton = (Button) findViewById(R.id.do_wod);

		fireThisWodButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent timersIntent = new Intent(context,
						TimersMainActivity.class);
				timersIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				timersIntent.putExtra("wod_details", CurrentWOD.details);
				timersIntent.putExtra("name", CurrentWOD.name);
				startActivity(timersIntent);
			}
		});

		Button favoriteThisWodButton = (Button) findViewById(R.id.favorite_wod);

		favoriteThisWodButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Saves a FavoriteWOD holding only the name and details of the WOD on screen.
				DataHelper dh = new DataHelper(context);

				FavoriteWOD fav = new FavoriteWOD();
				fav.name = CurrentWOD.name;
				fav.details = CurrentWOD.details;
				dh.SaveFavorite(fav);
				ShowCustomToast("WOD added to favorites, View your favorites from your Profile.");
			}
		});

		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorMgr.registerListener(sensorEventListener,
				sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		accel = 0.00f;
		// Both start at standard gravity, so the first reading of a phone at rest gives a change
		// near 0 rather than a jump of about 9.8 that could pass for a shake.
		accelCurrent = SensorManager.GRAVITY_EARTH;
		accelLast = SensorManager.GRAVITY_EARTH;
	}

	public void onResume() {
		super.onResume();
		ArrayList<WOD> filteredList = FilterWheel(wods);
		
		// The second pass keeps the same set: every WOD kept by the first pass passes again, and
		// an unfiltered fallback still matches no active tag.
		filteredList = FilterWheel(filteredList);
		
		initWheel(filteredList);
		sensorMgr.registerListener(sensorEventListener,
				sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void onStop() {
		// Stops shake spins while the activity is not visible; onResume registers the listener
		// again.
		sensorMgr.unregisterListener(sensorEventListener);
		super.onStop();
	}

	private final SensorEventListener sensorEventListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent event) {

			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			accelLast = accelCurrent;
			// Magnitude of the acceleration vector in m/s², about 9.8 for a phone lying still.
			accelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
			float delta = accelCurrent - accelLast;
			accel = accel * 0.9f + delta; // perform low-cut filter
			// Example: a reading jumping from 9.8 to 19 adds 9.2, so with accel near 0 it passes 8
			// and spins; steady readings add about 0 and the 0.9 factor pulls accel back down.
			if (accel > 8) {
				spinWheel();
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Filter")
				.setIcon(R.drawable.ic_heroes)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Records")
				.setIcon(
						R.drawable.ic_hopper_records)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Items are matched by the titles given in onCreateOptionsMenu, so a title changed there
		// must change here too; every item is reported handled.
		if (item.getTitle().equals("Filter")) {
			Intent intent = new Intent(this, HopperPref.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (item.getTitle().equals("Records")) {
			Intent intent = new Intent(this, ViewBaselineRecords.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (item.getItemId() == android.R.id.home) {
			this.toggle();
		}

		return true;
	}

	/**
	 * Keeps WODs whose tag is switched on; if none are, the input list itself comes back, so the
	 * filter never empties the wheel. With no tag stored yet, every IsActive is false and all WODs
	 * stay.
	 */
	private ArrayList<WOD> FilterWheel(ArrayList<WOD> wods) {
		ArrayList<WOD> filteredList = new ArrayList<WOD>();

		for (WOD wod : wods) {
			if (IsActive(wod.tag)) {
				filteredList.add(wod);
			}
		}

		return !filteredList.isEmpty() ? filteredList : wods;
	}

	/**
	 * A tag with no stored value counts as off; HopperPref stores one boolean per tag, keyed by
	 * the tag.
	 */
	private boolean IsActive(String tag) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);

		return sharedPref.getBoolean(tag, false);
	}

	private void initWheel(ArrayList<WOD> wods) {
		WheelView wheel = (WheelView) findViewById(R.id.wod_wheel);
		wheel.invalidateWheel(true);

		WODWheelAdapter adapter = new WODWheelAdapter(this, wods);
		adapter.setTextSize(22);
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(viewableWODs);

		// The listener of the last resume is swapped out, so each scroll is handled once.
		wheel.removeScrollingListener(scrolledListener);
		scrolledListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				wheelScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				if (wheelScrolled) {
					updateWheelStatus((WODWheelAdapter) wheel.getViewAdapter(),
							wheel.getCurrentItem());
					wheelScrolled = false;
					// Each spin, by shake or by hand, is counted here once. The count only grows
					// from 0, so the reward fires at most once per activity instance.
					spins++;
					if (spins == 2) {
						DidAction("Hopper Spin Reward!");
					}
				}
			}
		};

		wheel.addScrollingListener(scrolledListener);

		// Make the wheel cycle so it never ends.
		wheel.setCyclic(true);

		wheel.setInterpolator(new AnticipateOvershootInterpolator());

		WOD currentWOD;

		// Index 0 counts as no saved choice, as does an index past the end of a filtered list that
		// shrank; both fall through to a random pick.
		if ((GlobalState.CurrentSelectedHopperItem > 0)
				&& (GlobalState.CurrentSelectedHopperItem < wods.size())) {
			currentWOD = adapter
					.getCurrentWOD(GlobalState.CurrentSelectedHopperItem);
			wheel.setCurrentItem(GlobalState.CurrentSelectedHopperItem);
		} else {
			int randomNum = 0;
			if (wods.size() > 1) {
				// Picks 1 to size - 1, never 0; for example 5 WODs give nextInt(4) + 1, so 1 to 4.
				// A single WOD takes 0, since nextInt rejects a bound of 0.
				randomNum = new Random().nextInt(wods.size() - 1) + 1;
			}
			wheel.setCurrentItem(randomNum);
			// Stored so a later onResume shows the same WOD again while it is still inside the
			// filtered list.
			GlobalState.CurrentSelectedHopperItem = randomNum;
			currentWOD = adapter.getCurrentWOD(randomNum);
		}

		this.CurrentWOD = currentWOD;

		TextView selectedWodDetails = (TextView) findViewById(R.id.selected_wod_details);
		selectedWodDetails.setText(currentWOD.details);
		TextView namedWODTxt = (TextView) findViewById(R.id.best_named_wod_label);
		namedWODTxt.setText(currentWOD.name);
	}

	private void updateWheelStatus(WODWheelAdapter wodWheelAdapter, int index) {

		// Saving the index lets initWheel restore this WOD on the next resume.
		GlobalState.CurrentSelectedHopperItem = index;
		TextView text = (TextView) findViewById(R.id.selected_wod_details);
		String selectedWODText = wodWheelAdapter.getCurrentWOD(index).details;
		this.CurrentWOD = wodWheelAdapter.getCurrentWOD(index);
		String wodName = CurrentWOD.name;
		TextView namedWODTxt = (TextView) findViewById(R.id.best_named_wod_label);
		namedWODTxt.setText(wodName);
		text.setText(selectedWODText);
	}

	private void spinWheel() {
		WheelView wheel = (WheelView) findViewById(R.id.wod_wheel);
		WODWheelAdapter wodWheelAdapter = (WODWheelAdapter) wheel
				.getViewAdapter();
		int wodCount = wodWheelAdapter.getItemsCount();
		// nextInt throws for a bound of 0, so a single WOD takes 0. With 5 WODs the result is 1 to 4.
		int randomNum = wodCount > 1 ? new Random().nextInt(wodCount - 1) + 1 : 0;

		// Between -(wodCount - 1) and -1, or -1 for a single WOD. For example, 5 WODs and
		// randomNum 3 give -2.
		int scrollIndex = -wodCount + randomNum;

		if (scrollIndex > wodCount) {
			scrollIndex = 1;
		}

		// Hands the negative offset and 3000 to the wheel; the selection change happens in
		// scrolledListener when that scroll finishes.
		wheel.scroll(scrollIndex, 3000);
	}
}
