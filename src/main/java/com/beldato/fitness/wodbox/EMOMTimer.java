/*
 * Runs an EMOM workout whose state lives in EMOMService. The activity copies the saved round count
 * into the static EMOMService.m_rounds, then starts and binds the service, and redraws the round,
 * the current-minute time and the total remaining from it every 100 ms on a Handler loop. On a
 * fresh workout, Start counts down the saved prep time in a CountDownTimer before calling start();
 * on a partly done workout it resumes. While m_prepTimer is non-null the prep countdown owns the
 * labels and the poll skips its update. Pause is shown alone while running, and Start and Reset
 * are shown together otherwise.
 */
package com.beldato.fitness.wodbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Every-minute-on-the-minute screen. The rounds run in EMOMService, which this activity starts,
 * binds and polls every mFrequency ms; the prep time from EMOMSetup is counted here first.
 */
public class EMOMTimer extends BaseNavigationActivity {

	/**
	 * The poll period in milliseconds, used both for the display loop and for the prep countdown
	 * ticks.
	 */
	private final long mFrequency = 100;
	/**
	 * The message code of the poll loop, used to remove pending ticks in onDestroy.
	 */
	private final int TICK_WHAT = 2;

	private EMOMService m_emomService;
	private ServiceConnection m_emomServiceConnection;
	private AppPreferences mAppPrefs;

	private TextView m_round;
	private TextView m_time;
	private TextView m_total;
	private Button m_start;
	private Button m_pause;
	private Button m_reset;

	/**
	 * Non-null only while the prep countdown runs; it is set back to null when the countdown
	 * finishes or is cancelled.
	 */
	private CountDownTimer m_prepTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mAppPrefs = new AppPreferences(mContext);
		setContentView(R.layout.emom_timer);
		getActionBar().setTitle("EMOM");
		// Keeps the display on for the length of the workout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		m_round = (TextView) findViewById(R.id.emom_round);
		m_time = (TextView) findViewById(R.id.emom_time);
		m_total = (TextView) findViewById(R.id.emom_total);
		m_start = (Button) findViewById(R.id.EMOMStartButton);
		m_pause = (Button) findViewById(R.id.EMOMPauseButton);
		m_reset = (Button) findViewById(R.id.EMOMResetButton);

		// The buttons are set from the service state on connect, so reopening the screen during a
		// running workout shows Pause.
		m_emomServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				m_emomService = ((EMOMService.LocalBinder) service).getService();
				if (m_emomService.isRunning)
					showPauseButton();
				else
					showStartResetButtons();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				m_emomService = null;
				showStartResetButtons();
			}
		};

		// The service reads the rounds when it is created, so they are set before it starts.
		EMOMService.m_rounds = mAppPrefs.getEMOMRounds();
		// Starting the service before binding keeps it alive after this activity unbinds, so the
		// workout goes on off screen.
		startService(new Intent(this, EMOMService.class));
		bindService(new Intent(this, EMOMService.class), m_emomServiceConnection, Context.BIND_AUTO_CREATE);
		// This runs before the service connects, so m_emomService is still null and the label
		// reads Start.
		showStartResetButtons();

		// The first tick of the self-rescheduling display loop; each handleMessage posts the next
		// one.
		mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), mFrequency);

		StopwatchActivity.ShowWodDrawer(this, getIntent().getExtras());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rounds changed in EMOMSetup apply while no workout is under way.
		int rounds = mAppPrefs.getEMOMRounds();
		// The new count is applied only once the service is connected. A running workout or a prep
		// countdown keeps its rounds; a stopped one is reset to the new count.
		if (m_emomService != null && !m_emomService.isRunning && m_prepTimer == null && rounds != EMOMService.m_rounds) {
			EMOMService.m_rounds = rounds;
			m_emomService.reset();
			showStartResetButtons();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Setup").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getTitle().equals("Setup")) {
			startActivity(new Intent(mContext, EMOMSetup.class));
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Stops the poll loop and the prep countdown so neither touches views after the screen is
		// gone.
		mHandler.removeMessages(TICK_WHAT);
		if (m_prepTimer != null)
			m_prepTimer.cancel();
		super.onDestroy();
		// Unbinding alone does not end the service, because it was also started.
		if (m_emomService != null)
			unbindService(m_emomServiceConnection);
	}

	/** True while the service holds a fresh, unstarted workout. */
	private boolean isAtStart() {
		// Treats the workout as fresh when the remaining time equals the full length, m_rounds
		// times ROUND_TIME; for example, 10 rounds must leave exactly 10 × ROUND_TIME. Needs
		// m_emomService to be non-null.
		return m_emomService.getRemainingTime() == EMOMService.m_rounds * EMOMService.ROUND_TIME;
	}

	public void onStartClicked(View v) {
		showPauseButton();
		// A partly done workout resumes straight away, without prep.
		if (!isAtStart()) {
			m_emomService.resume();
			return;
		}
		long prep = mAppPrefs.getEMOMPrep();
		// A prep setting of zero or less starts the rounds at once.
		if (prep <= 0) {
			m_emomService.start();
			return;
		}
		m_prepTimer = new CountDownTimer(prep, mFrequency) {
			public void onTick(long millisUntilFinished) {
				// The round label shows the prep text here because updateTime is held off while
				// m_prepTimer is set.
				m_round.setText(R.string.emom_prep);
				m_time.setText(m_emomService.formatElapsedTime(millisUntilFinished));
			}

			public void onFinish() {
				// Cleared before start() so the next poll redraws from the service.
				m_prepTimer = null;
				m_emomService.start();
			}
		};
		m_prepTimer.start();
	}

	public void onPauseClicked(View v) {
		// Pausing during prep cancels the countdown; the workout is still fresh, so the next Start
		// runs the prep again.
		if (m_prepTimer != null) {
			m_prepTimer.cancel();
			m_prepTimer = null;
		} else {
			m_emomService.pause();
		}
		showStartResetButtons();
	}

	public void onResetClicked(View v) {
		m_emomService.reset();
		showStartResetButtons();
	}

	private void updateTime() {
		// There is nothing to draw until the service is bound, and the prep countdown owns the
		// labels while it runs.
		if (m_emomService == null || m_prepTimer != null)
			return;
		m_round.setText(m_emomService.getFormattedRounds());
		m_time.setText(m_emomService.getCurrentActivityFormattedRemainingTime());
		m_total.setText(m_emomService.getFormattedRemainingTime());
		// When the last round ends the service resets itself, so the buttons go back to Start.
		if (m_pause.getVisibility() == View.VISIBLE && !m_emomService.isRunning && isAtStart())
			showStartResetButtons();
	}

	private void showPauseButton() {
		m_start.setVisibility(View.GONE);
		m_reset.setVisibility(View.GONE);
		m_pause.setVisibility(View.VISIBLE);
	}

	private void showStartResetButtons() {
		// The label reads Resume when the service holds a started workout, and Start otherwise,
		// including before the service connects.
		m_start.setText(m_emomService != null && !isAtStart() ? R.string.tmr_resume : R.string.tmr_start);
		m_start.setVisibility(View.VISIBLE);
		m_reset.setVisibility(View.VISIBLE);
		m_pause.setVisibility(View.GONE);
	}

	/**
	 * Runs on the main thread's looper, so updateTime can touch views; it reposts itself until
	 * onDestroy removes the pending message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			updateTime();
			sendMessageDelayed(Message.obtain(this, TICK_WHAT), mFrequency);
		}
	};
}
