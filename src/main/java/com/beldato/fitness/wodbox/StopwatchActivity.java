/*
 * Measures time with SystemClock.elapsedRealtime rather than by counting ticks. m_elapsedBefore
 * holds the time banked across pauses, m_startedAt marks the current run, and getElapsedTime adds
 * the two while running. Once started, a Handler redraws the display every 100 ms; pause and
 * onDestroy stop it. Laps are pushed onto the front of TimerRoundListAdapter, and each lap
 * compares its split with the newest lap before it. formatElapsedTime and ShowWodDrawer are static
 * so that TabataActivity can use them as well.
 */
package com.beldato.fitness.wodbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.TimerRound;
import com.beldato.fitness.wodbox.util.UIHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * "For time" stopwatch: counts up from 0 with start, pause, resume, reset and laps. Each lap's
 * split is marked faster or slower than the lap before.
 */
public class StopwatchActivity extends BaseNavigationActivity {

	/**
	 * Redraw interval in ms, matching the tenths of a second that formatElapsedTime shows.
	 */
	private final long mFrequency = 100;
	/**
	 * Message code for redraw ticks, so removeMessages clears only these.
	 */
	private final int TICK_WHAT = 2;

	private TextView m_elapsedTime;
	private Button m_start;
	private Button m_pause;
	private Button m_reset;
	private Button m_lap;
	private TimerRoundListAdapter m_lapList;

	/** Time counted before the last start or resume. */
	private long m_elapsedBefore = 0;
	/** elapsedRealtime of the last start or resume while running. */
	private long m_startedAt = 0;
	private boolean m_running = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.stopwatch);
		getActionBar().setTitle("FOR TIME");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		m_elapsedTime = (TextView) findViewById(R.id.SWElapsedTime);
		m_start = (Button) findViewById(R.id.SWStartButton);
		m_pause = (Button) findViewById(R.id.SWPauseButton);
		m_reset = (Button) findViewById(R.id.SWResetButton);
		m_lap = (Button) findViewById(R.id.SWLapButton);

		m_lapList = new TimerRoundListAdapter(this, new ArrayList<TimerRound>());
		((ListView) findViewById(R.id.laps)).setAdapter(m_lapList);

		m_elapsedTime.setText(formatElapsedTime(0));
		showStartResetButtons();

		ShowWodDrawer(this, getIntent().getExtras());
	}

	/** Shows the wod_details extra in the drawer, as CountDownTimerActivity does. */
	static void ShowWodDrawer(BaseNavigationActivity activity, Bundle extras) {
		SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.drawer);
		if (extras != null) {
			drawer.setVisibility(View.VISIBLE);
			UIHelper.setRobotoFont(activity, activity.findViewById(R.id.wod_details));
			((TextView) activity.findViewById(R.id.wod_details)).setText(extras.getString("wod_details"));
		} else {
			drawer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Drops queued ticks, which would otherwise keep reposting and redrawing views of a
		// destroyed activity.
		mHandler.removeMessages(TICK_WHAT);
		super.onDestroy();
	}

	/**
	 * Example: 5000 banked, resumed at realtime 100000 and read at 103000, gives 8000.
	 */
	private long getElapsedTime() {
		if (m_running)
			return m_elapsedBefore + SystemClock.elapsedRealtime() - m_startedAt;
		return m_elapsedBefore;
	}

	public void onStartClicked(View v) {
		m_startedAt = SystemClock.elapsedRealtime();
		m_running = true;
		showPauseLapButtons();
		// Clears any pending tick first, so a repeated start does not run two tick chains.
		mHandler.removeMessages(TICK_WHAT);
		mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), mFrequency);
	}

	public void onPauseClicked(View v) {
		// Banks the run so far before clearing m_running, because getElapsedTime adds the live
		// part only while running.
		m_elapsedBefore = getElapsedTime();
		m_running = false;
		mHandler.removeMessages(TICK_WHAT);
		m_elapsedTime.setText(formatElapsedTime(m_elapsedBefore));
		showStartResetButtons();
	}

	public void onResetClicked(View v) {
		// Reset is only visible while stopped, so zeroing the bank is enough. It also puts the
		// Start label back in place of Resume.
		m_elapsedBefore = 0;
		m_elapsedTime.setText(formatElapsedTime(0));
		m_lapList.clear();
		m_lapList.notifyDataSetChanged();
		showStartResetButtons();
	}

	public void onLapClicked(View v) {
		TimerRound round = new TimerRound();
		// Lap numbers count up, while the list keeps the newest lap at index 0.
		round.round = Integer.toString(m_lapList.getCount() + 1);
		round.time = getElapsedTime();
		round.formattedTime = formatElapsedTime(round.time);
		// The newest lap sits at index 0; the first lap's split is its own time.
		if (m_lapList.getCount() > 0) {
			TimerRound previousRound = (TimerRound) m_lapList.getItem(0);
			// Example: laps at 30000 and 55000 give splits 30000 and 25000, so the second is
			// FASTER. Equal splits set neither speed.
			round.split = round.time - previousRound.time;
			if (round.split < previousRound.split)
				round.splitSpeed = TimerRound.speed.FASTER;
			else if (round.split > previousRound.split)
				round.splitSpeed = TimerRound.speed.SLOWER;
		} else {
			round.split = round.time;
		}
		round.formattedSplit = formatElapsedTime(round.split);
		m_lapList.add(0, round);
		m_lapList.notifyDataSetChanged();
	}

	private void showPauseLapButtons() {
		m_start.setVisibility(View.GONE);
		m_reset.setVisibility(View.GONE);
		m_pause.setVisibility(View.VISIBLE);
		m_lap.setVisibility(View.VISIBLE);
	}

	private void showStartResetButtons() {
		// Resume while time is banked, Start after a reset.
		m_start.setText(m_elapsedBefore > 0 ? R.string.tmr_resume : R.string.tmr_start);
		m_start.setVisibility(View.VISIBLE);
		m_reset.setVisibility(View.VISIBLE);
		m_pause.setVisibility(View.GONE);
		m_lap.setVisibility(View.GONE);
	}

	/** mm:ss.t, with hours in front from one hour on: 90500 gives "01:30.5". */
	static String formatElapsedTime(long now) {
		// Example: 3725300 ms gives hours 1, minutes 2, seconds 5 and tenths 3, so "1:02:05.3".
		// Hours are not zero-padded, and anything below a tenth is cut off.
		long hours = now / 3600000;
		long minutes = (now / 60000) % 60;
		long seconds = (now / 1000) % 60;
		long tenths = (now / 100) % 10;
		String time = String.format(Locale.US, "%02d:%02d.%d", minutes, seconds, tenths);
		return hours > 0 ? hours + ":" + time : time;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			m_elapsedTime.setText(formatElapsedTime(getElapsedTime()));
			// Reposts itself every time; only removeMessages ends the chain.
			sendMessageDelayed(Message.obtain(this, TICK_WHAT), mFrequency);
		}
	};
}
