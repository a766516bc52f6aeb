/*
 * onCreate checks for the Tabata or Grid purchase first. Without either, it opens PowerUpActivity
 * and finishes before any view is set up. Otherwise it uses the same banked-time clock as
 * StopwatchActivity. On each 100 ms tick, updateDisplay works out the phase, round and time left
 * from the elapsed time alone, so pausing and resuming need no extra state. A sound plays when the
 * phase text changes while running. Reaching totalTime stops the clock and zeroes it for a fresh
 * start.
 */
package com.beldato.fitness.wodbox;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.Tabata;

/**
 * Tabata intervals for purchasers: a prep count, then rounds of work and rest. Without the
 * Tabata or Grid purchase the Upgrade screen opens instead, as TimersMainActivity does.
 */
public class TabataActivity extends BaseNavigationActivity {

	private final long mFrequency = 100;
	private final int TICK_WHAT = 2;

	private Tabata m_tabata;
	private TextView m_phase;
	private TextView m_round;
	private TextView m_time;
	private TextView m_total;
	private Button m_start;
	private Button m_pause;
	private Button m_reset;

	private long m_elapsedBefore = 0;
	private long m_startedAt = 0;
	private boolean m_running = false;
	/**
	 * Phase text from the previous updateDisplay; a difference while running triggers a sound.
	 */
	private String m_lastPhase = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		AppPreferences appPrefs = new AppPreferences(mContext);
		if (!appPrefs.hasPurchasedTabataIAP() && !appPrefs.hasPurchasedGridSubIAP()) {
			startActivity(new Intent(mContext, PowerUpActivity.class));
			finish();
			// Ends onCreate here, leaving the views and m_tabata unset.
			return;
		}

		setContentView(R.layout.tabata);
		getActionBar().setTitle("TABATA");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The classic Tabata: 10 s to get ready, then 8 rounds of 20 s work and 10 s rest.
		m_tabata = new Tabata();
		m_tabata.prep = 10000;
		m_tabata.work = 20000;
		m_tabata.rest = 10000;
		m_tabata.rounds = 8;
		// 10000 + 8 × (20000 + 10000) = 250000 ms.
		m_tabata.totalTime = m_tabata.prep + m_tabata.rounds * (m_tabata.work + m_tabata.rest);

		m_phase = (TextView) findViewById(R.id.tabata_phase);
		m_round = (TextView) findViewById(R.id.tabata_round);
		m_time = (TextView) findViewById(R.id.tabata_time);
		m_total = (TextView) findViewById(R.id.tabata_total);
		m_start = (Button) findViewById(R.id.TabataStartButton);
		m_pause = (Button) findViewById(R.id.TabataPauseButton);
		m_reset = (Button) findViewById(R.id.TabataResetButton);

		updateDisplay();
		showStartResetButtons();
		StopwatchActivity.ShowWodDrawer(this, getIntent().getExtras());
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
		mHandler.removeMessages(TICK_WHAT);
		super.onDestroy();
	}

	private long getElapsedTime() {
		if (m_running)
			return m_elapsedBefore + SystemClock.elapsedRealtime() - m_startedAt;
		return m_elapsedBefore;
	}

	public void onStartClicked(View v) {
		m_startedAt = SystemClock.elapsedRealtime();
		m_running = true;
		showPauseButton();
		mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), mFrequency);
	}

	public void onPauseClicked(View v) {
		// Banks the run so far before clearing m_running, as in StopwatchActivity.
		m_elapsedBefore = getElapsedTime();
		m_running = false;
		mHandler.removeMessages(TICK_WHAT);
		updateDisplay();
		showStartResetButtons();
	}

	public void onResetClicked(View v) {
		m_elapsedBefore = 0;
		// Cleared so the phase-change check starts fresh. updateDisplay then sets it to the prep
		// text without a sound, because the clock is stopped.
		m_lastPhase = "";
		updateDisplay();
		showStartResetButtons();
	}

	/** Works out the phase, round and time left in it from the time run so far. */
	private void updateDisplay() {
		// Clamped so a tick arriving after the end still shows the final state rather than a later
		// round.
		long elapsed = Math.min(getElapsedTime(), m_tabata.totalTime);
		long interval = m_tabata.work + m_tabata.rest;
		String phase;
		int colour = R.color.tabata_prep;
		int round = 1;
		long left;
		if (elapsed < m_tabata.prep) {
			phase = getString(R.string.tabata_prep);
			left = m_tabata.prep - elapsed;
		} else if (elapsed >= m_tabata.totalTime) {
			phase = getString(R.string.tabata_done);
			round = m_tabata.rounds;
			left = 0;
		} else {
			long intoRounds = elapsed - m_tabata.prep;
			// Example: elapsed 45000 gives intoRounds 35000, round 2 and intoRound 5000, which is
			// under work, so Work with 15000 left. Elapsed 35000 gives round 1 and intoRound
			// 25000, so Rest with 5000 left.
			round = (int) (intoRounds / interval) + 1;
			long intoRound = intoRounds % interval;
			if (intoRound < m_tabata.work) {
				phase = getString(R.string.tabata_work);
				colour = R.color.tabata_work;
				left = m_tabata.work - intoRound;
			} else {
				phase = getString(R.string.tabata_rest);
				colour = R.color.tabata_rest;
				left = interval - intoRound;
			}
		}
		m_phase.setText(phase);
		m_phase.setBackgroundColor(getResources().getColor(colour));
		m_round.setText(getString(R.string.tabata_round_of, round, m_tabata.rounds));
		m_time.setText(StopwatchActivity.formatElapsedTime(left));
		m_total.setText(StopwatchActivity.formatElapsedTime(m_tabata.totalTime - elapsed));

		// Done gets the buzzer and every other phase change gets the bell. The sound plays only
		// while running, so redraws after pause or reset stay silent.
		if (m_running && !phase.equals(m_lastPhase)) {
			playSound(phase.equals(getString(R.string.tabata_done)) ? R.raw.buzzer : R.raw.correctbell);
		}
		m_lastPhase = phase;
		// At the end the clock stops and the bank is zeroed, so Start begins a new workout from
		// prep. The done text stays until the next update.
		if (m_running && elapsed >= m_tabata.totalTime) {
			m_running = false;
			m_elapsedBefore = 0;
			mHandler.removeMessages(TICK_WHAT);
			showStartResetButtons();
		}
	}

	private void playSound(int res) {
		// MediaPlayer.create returns null when the resource cannot be prepared, hence the check.
		MediaPlayer mp = MediaPlayer.create(mContext, res);
		if (mp != null) {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setLooping(false);
			mp.start();
		}
	}

	private void showPauseButton() {
		m_start.setVisibility(View.GONE);
		m_reset.setVisibility(View.GONE);
		m_pause.setVisibility(View.VISIBLE);
	}

	private void showStartResetButtons() {
		m_start.setText(m_elapsedBefore > 0 ? R.string.tmr_resume : R.string.tmr_start);
		m_start.setVisibility(View.VISIBLE);
		m_reset.setVisibility(View.VISIBLE);
		m_pause.setVisibility(View.GONE);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			updateDisplay();
			// Reposts only while m_running, so the chain ends on pause or when the workout
			// completes.
			if (m_running)
				sendMessageDelayed(Message.obtain(this, TICK_WHAT), mFrequency);
		}
	};
}
