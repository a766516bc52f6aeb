/*
 * Screen for a countdown workout timer whose counting is done by CountDownTimerService. The
 * activity starts and binds that service, then drives it with start, pause, resume, reset and lap
 * calls from its buttons. A Handler polls the service every 100 ms to refresh the remaining-time
 * text, and it switches back to the Start and Reset buttons once the count reaches zero. Starting
 * a fresh or finished count first shows a five-second full-screen intro that speaks the seconds
 * and rings a bell before the service timer begins. Laps are kept newest first in the list adapter
 * with their splits, and a drawer shows workout text when the intent carries extras.
 */
package com.beldato.fitness.wodbox;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.TimerRound;
import com.beldato.fitness.wodbox.util.Analytics;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.beldato.fitness.wodbox.wheel.NumericWheelAdapter;
import com.beldato.fitness.wodbox.wheel.WheelView;
import com.beardedhen.androidbootstrap.BootstrapButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements OnInitListener so the TextToSpeech engine created in onCreate reports its readiness
 * to onInit.
 */
public class CountDownTimerActivity extends BaseListActivity implements TextToSpeech.OnInitListener {

    private static String TAG = "COUNT DOWN";


    /**
     * Refresh period of the display loop in ms, the same as the service's tick, so each change of
     * a tenth of a second can show.
     */
    private final long mFrequency = 100;
    /**
     * What code of the display refresh messages; onDestroy removes messages with this code to stop
     * the loop.
     */
    private final int TICK_WHAT = 2;
    private TextView m_elapsedTime;
    private BootstrapButton m_start;
    private BootstrapButton m_pause;
    private BootstrapButton m_reset;
    private BootstrapButton m_lap;

    /**
     * Same object as the list adapter. Laps are only inserted at index 0, so item 0 is always the
     * newest lap.
     */
    private TimerRoundListAdapter m_lapList;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    private CountDownTimerService m_countDownService;
    private ServiceConnection m_countDownServiceConnection;

    public TextToSpeech mTts;

    private Context mContext;

    /**
     * Loaded from the timer_sound_pref preference in onCreate. When it is false no TextToSpeech is
     * created and Speak does nothing.
     */
    public boolean SpeechEnabled = true;

    /** The intro's popup; dismissing it ends the intro. */
    private PopupWindow m_introPopup;

    /**
     * Countdown length in ms: 1,200,000 (20 minutes) until the time picker changes it.
     * onStartClicked compares the service's remaining time with it to tell a fresh count from a
     * paused one.
     */
    private long m_startTime = CountDownTimerService.DEFAULT_START_TIME;

    private String WodDetails = "";

    /**
     * BIND_AUTO_CREATE creates the service if needed; the service object arrives later through
     * m_countDownServiceConnection.
     */
    private void bindCountDownService() {
        bindService(new Intent(this, CountDownTimerService.class), m_countDownServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only after a connection has been delivered, since the service field is set in
     * onServiceConnected.
     */
    private void unbindCountDownService() {
        if (m_countDownService != null) {
            unbindService(m_countDownServiceConnection);
        }
    }

    @Override
    public void onStop() {
        mWakeLock.release();

        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.count_down_timer);
        this.getActionBar().setTitle("COUNT DOWN");
        // Starts with an empty lap list; m_lapList below takes this same adapter back.
        setListAdapter(new TimerRoundListAdapter(this, new ArrayList<TimerRound>()));

        //set the buttons
        m_start = (BootstrapButton) findViewById(R.id.CDStartButton);
        m_pause = (BootstrapButton) findViewById(R.id.CDPauseButton);
        m_reset = (BootstrapButton) findViewById(R.id.CDResetButton);
        m_lap = (BootstrapButton) findViewById(R.id.CDLapButton);

        //set the round count
        m_lapList = (TimerRoundListAdapter) getListAdapter();

        //create the service
        m_countDownServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is the service's in-process LocalBinder, so the cast gives direct
                // access to the service object.
                m_countDownService = ((CountDownTimerService.LocalBinder) service).getService();
                // Matches the buttons to the service's state, so reopening the screen while a
                // count runs shows Pause and Lap.
                showCorrectButtons();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                m_countDownService = null;
                showStartResetButtons();
            }
        };

        // start the service so we can get notifications
        startService(new Intent(this, CountDownTimerService.class));
        // Starting the service before binding keeps it alive after this activity unbinds, so a
        // count can go on in the background with its notification.
        bindCountDownService();

        // we dont have start and count state either so just set the
        // buttons to the correct setting
        showStartResetButtons();


        // keep the screen on the whole time assuming using is actively using the app
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Held from onStart to onStop, while the screen shows. The screen may dim but stays on.
        // ON_AFTER_RELEASE keeps it lit briefly after release.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");

        //create the elapsed timer time
        m_elapsedTime = (TextView) findViewById(R.id.CDElapsedTime);

        //setting the formatted time and making it lick to allow  the setting of a new time
        m_elapsedTime.setText("20:00:0");
        // Tapping the time opens a minutes and seconds picker, but only while the service isn't
        // running.
        m_elapsedTime.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (!m_countDownService.isRunning) {
                    LayoutInflater inflater = getLayoutInflater();
                    final View dialoglayout = inflater.inflate(R.layout.timer_picker, null);
                    final WheelView minutesWV = (WheelView) dialoglayout.findViewById(R.id.minutes_wheel);
                    NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
                    minutesWV.setViewAdapter(minAdapter);
                    minutesWV.setCyclic(true);
                    // Preselects 20 minutes to match the default start time.
                    minutesWV.setCurrentItem(20);

                    final WheelView secondsWV = (WheelView) dialoglayout.findViewById(R.id.seconds_wheel);
                    NumericWheelAdapter secAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
                    secondsWV.setViewAdapter(secAdapter);
                    secondsWV.setCyclic(true);

                    //display the popup
                    new AlertDialog.Builder(mContext)
                            .setTitle("Set Timer")
                            .setView(dialoglayout)

                            .setNegativeButton("Set", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Example: 12 minutes and 30 seconds give 12*60*1000 + 30*1000
                                    // = 750,000 ms. The largest pick, 59:59, is 3,599,000 ms, well
                                    // inside int range before widening to long.
                                    m_startTime = minutesWV.getCurrentItem() * 60 * 1000 + secondsWV.getCurrentItem() * 1000;
                                    // reset rebuilds the service timer for the new length and
                                    // stores its remaining time, so the text read next already
                                    // shows it.
                                    m_countDownService.reset(m_startTime);

                                    m_elapsedTime.setText(m_countDownService.getFormattedRemainingTime());
                                }
                            })
                            .show();
                }
            }


        });

        // start the timer updating
        mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), mFrequency);



        // Defaults to true when the preference was never set.
        SpeechEnabled = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("timer_sound_pref", true);

        if (SpeechEnabled) {
            // get Speech
            mTts = new TextToSpeech(this, this);
        }


        //create the wod details drawer if the intent has
        Bundle extras = getIntent().getExtras();
        // getExtras is null when the caller passed no extras. The drawer then stays hidden;
        // otherwise it shows the wod_details text.
        if (extras != null) {
            SlidingDrawer topMenu = (SlidingDrawer) findViewById(R.id.drawer);
            topMenu.setVisibility(View.VISIBLE);

            WodDetails = extras.getString("wod_details");
            UIHelper.setRobotoFont(mContext, findViewById(R.id.wod_details));
            TextView wodDetails = ((TextView) findViewById(R.id.wod_details));
            wodDetails.setText(WodDetails);
        } else {
            SlidingDrawer topMenu = (SlidingDrawer) findViewById(R.id.drawer);
            topMenu.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getTitle().equals("Rotate")) {
            // The item is matched by the title added in onCreateOptionsMenu. Any requested
            // orientation other than portrait, unspecified included, switches to portrait, so a
            // first tap may only lock portrait.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps the rotate icon on the action bar instead of in the overflow
        // menu.
        menu.add("Rotate").setIcon(R.drawable.ic_rotate).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            // US English is requested. If its data is missing or unsupported the failure is only
            // logged, and Speak still calls the engine.
            int result = mTts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(TAG, "Language is not available.");
            }
        } else {
            Log.e(TAG, "Could not initialize TextToSpeech.");
        }

    }

    @Override
    public void onStart() {
        mWakeLock.acquire();
        super.onStart();

    }


    @Override
    public void onBackPressed() {
        // Pausing before leaving stops the service's countdown and its notification along with the
        // screen, and ending the intro keeps it from starting the countdown afterwards.
        if (m_countDownService != null) {
            m_countDownService.pause();
        }
        if (m_introPopup != null) {
            m_introPopup.dismiss();
        }
        showStartResetButtons();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The refresh handler reposts itself on every tick, so removing its pending message is
        // what stops the loop once the screen is gone.
        mHandler.removeMessages(TICK_WHAT);

        //close off the TTS object
        if (mTts != null) {
            // stop cuts off any speech in progress and shutdown frees the engine; mTts is null
            // when speech was disabled.
            mTts.stop();
            mTts.shutdown();
        }

        super.onDestroy();
        unbindCountDownService();
    }


    /**
     * Does nothing before the service connects, so the buttons already shown stay as they are.
     */
    private void showCorrectButtons() {
        Log.d(TAG, "showCorrectButtons");
        if (m_countDownService != null) {
            if (m_countDownService.isRunning) {
                showPauseLapButtons();
            } else {
                showStartResetButtons();
            }
        }
    }


    /**
     * The two button pairs swap as a unit: Pause and Lap while counting, Start and Reset
     * otherwise.
     */
    private void showPauseLapButtons() {
        Log.d(TAG, "showPauseLapButtons");
        m_start.setVisibility(View.GONE);
        m_reset.setVisibility(View.GONE);
        m_pause.setVisibility(View.VISIBLE);
        m_lap.setVisibility(View.VISIBLE);
    }


    private void showStartResetButtons() {
        Log.d(TAG, "showStartResetButtons");
        m_start.setVisibility(View.VISIBLE);
        m_reset.setVisibility(View.VISIBLE);
        m_pause.setVisibility(View.GONE);
        m_lap.setVisibility(View.GONE);
    }


    public void onStartClicked(View v) {

        Analytics.logEvent(mContext, "Timers", "AMRAP", "Start", 1L);

        // A remaining time equal to m_startTime means no count since the last set or reset, and 0
        // means the count finished. Both get the intro; any other value is a paused count that
        // resumes at once.
        Log.d(TAG, "start button clicked");

        //if no laps done, or the last count down has ended, then play the intro and start the timer after is done
        if (m_countDownService.getRemainingTime() == m_startTime || m_countDownService.getRemainingTime() == 0) {
            // get the popup ready
            final PopupWindow popupWindow = m_introPopup = new PopupWindow(getApplicationContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

            //Create a View object yourself through inflater
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.count_down_popup, null);

            //Set the popup window to use ur view object
            popupWindow.setContentView(popupView);

            //get text element and set audio
            final TextView count = ((TextView) popupView.findViewById(R.id.CountDown));

            // Bell that marks GO at the end of the intro. It is released in onFinish or when the
            // popup is dismissed.
            final MediaPlayer mp = MediaPlayer.create(mContext, R.raw.correctbell);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setLooping(false);

            // Runs 5,499 ms with 250 ms ticks. round(5.499) is 5, where 5,500 would round to 6, so
            // the spoken count is 5, 4, 3, 2, 1.
            final CountDownTimer countDown = new CountDownTimer(5499, 250) {
                // Last whole second shown. It starts at 0, so the first tick, which rounds to 5,
                // always differs and is spoken.
                int secondsLeft = 0;

                public void onTick(long millisUntilFinished) {
                    // Acts only when the rounded second changes. A tick at 4,499 ms rounds to 4
                    // and speaks 4, while one at 4,749 ms still rounds to 5 and is skipped.
                    if (Math.round(millisUntilFinished / 1000.0f) != secondsLeft) {
                        if (millisUntilFinished > 1000) {
                            secondsLeft = Math.round(millisUntilFinished / 1000.0f);
                            Speak(secondsLeft + "");
                            count.setText(secondsLeft + "");
                        } else if (secondsLeft != 0) {
                            secondsLeft = Math.round(millisUntilFinished / 1000.0f);
                            mp.start();
                            count.setText("GO !");
                        }
                    }
                }

                public void onFinish() {
                    // The popup is dismissed unless the activity's window is gone, as it is once
                    // the activity is destroyed.
                    if (m_elapsedTime.getWindowToken() != null)
                        popupWindow.dismiss();
                    // The bell player is released only after it has played. The dismiss above may
                    // have released it already; a second release does nothing.
                    mp.release();
                    // The service timer is rebuilt at m_startTime before it starts, so a count
                    // that ended at 0 begins again from the full length.
                    m_countDownService.set(m_startTime);
                    m_countDownService.start();
                    showPauseLapButtons();
                }
            };

            // Any dismissal, from onFinish or onBackPressed, cancels the intro timer so it cannot
            // start the service count later.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    countDown.cancel();
                    mp.release();
                }
            });
            countDown.start();

            // Anchored to the timer text's window; Gravity.CENTER with zero offsets centers it on
            // screen.
            popupWindow.showAtLocation(m_elapsedTime, Gravity.CENTER, 0, 0);
        } else {
            //else just start up
            m_countDownService.resume();
            showPauseLapButtons();
        }

    }


    public void onPauseClicked(View v) {
        Log.d(TAG, "pause button clicked");
        // pause makes the service keep the remaining time for a later resume and remove its
        // notification.
        m_countDownService.pause();
        showStartResetButtons();
    }


    public void onResetClicked(View v) {
        Log.d(TAG, "reset button clicked");

        // Resets to the chosen length rather than the 20-minute default, and the lap list is
        // emptied to match.
        m_countDownService.reset(m_startTime);

        m_elapsedTime.setText(m_countDownService.getFormattedRemainingTime());

        // clear out the lap times
        m_lapList.clear();
        m_lapList.notifyDataSetChanged();
    }


    public void onLapClicked(View v) {
        Log.d(TAG, "lap button clicked");

        // The service's lap only logs. The lap's data is built here from the remaining time.
        m_countDownService.lap();

        TimerRound round = new TimerRound();

        // Rounds count from 1: with 3 laps listed, the new one is round 4.
        round.round = Integer.toString(m_lapList.getCount() + 1);
        round.formattedTime = m_countDownService.getFormattedRemainingTime();
        round.time = m_countDownService.getRemainingTime();

        if (m_lapList.getCount() > 0) {
            long currentLap = round.time;
            TimerRound previousRound = ((TimerRound) m_lapList.getItem(0));
            long previousLap = previousRound.time;
            // Remaining time falls as the count runs, so the split is the earlier reading minus
            // the current one. For example, 18:30.0 (1,110,000 ms) then 17:45.0 (1,065,000 ms)
            // gives 45,000 ms, formatted 00:45.0.
            round.split = previousLap - currentLap;
            round.formattedSplit = m_countDownService.formatElapsedTime(round.split);
            //update speed to tell it the split was faster or slower than previous one
            if (round.split < previousRound.split) {
                round.splitSpeed = TimerRound.speed.FASTER;
            } else {
                round.splitSpeed = TimerRound.speed.SLOWER;
            }
        }

        // Index 0 keeps the newest lap first, which getItem(0) above relies on.
        m_lapList.add(0, round);

        m_lapList.notifyDataSetChanged();
    }

    
    /**
     * Called every 100 ms by mHandler. Once the service reaches 0 it switches back to Start and
     * Reset so a new count can begin.
     */
    public void updateElapsedTime() {
        if (m_countDownService != null) {
            m_elapsedTime.setText(m_countDownService.getFormattedRemainingTime());

            if (m_countDownService.getRemainingTime() == 0) {
                showStartResetButtons();
            }
        }
    }


    /**
     * Display loop: each message refreshes the time and posts the next one 100 ms later. onCreate
     * posts the first message and onDestroy removes the pending one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            updateElapsedTime();
            sendMessageDelayed(Message.obtain(this, TICK_WHAT), mFrequency);
        }
    };

    /**
     * QUEUE_FLUSH drops any unfinished utterance, so each new number replaces the one before it.
     */
    private void Speak(String text) {
        if (SpeechEnabled) {
            if (mTts != null) {
                mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }

        }
    }
}
