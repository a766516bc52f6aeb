/*
 * Bound and started service that owns the countdown. An android.os.CountDownTimer ticking every
 * 100 ms stores the remaining milliseconds and their formatted text, and the activity reads both
 * through the LocalBinder. A CountDownTimer has no resume, so pause saves the remaining time and
 * resume builds a new timer from it, while set and reset replace the timer outright. While
 * counting, a self-reposting Handler refreshes an ongoing notification every 100 ms; pause, reset
 * and destroy remove it. At zero the timer plays a buzzer, calls stopSelf and resets to zero.
 */
package com.beldato.fitness.wodbox;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class CountDownTimerService extends Service {
    /**
     * Rebuilt by set, reset and resume, because a CountDownTimer always runs once from a fixed
     * length.
     */
    private CountDownTimer m_countDown;


    /**
     * 20 * 60 * 1000 = 1,200,000 ms, or 20 minutes; the activity also uses it as its initial start
     * time.
     */
    public static long DEFAULT_START_TIME = 20 * 60 * 1000;
    /**
     * Tick period in ms for both the countdown and the notification refresh.
     */
    private final long mFrequency = 100;
    private final int TICK_WHAT = 2;
    /**
     * Fixed id, so each notify call replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 2;

    /**
     * Read directly by the activity. start and every tick set it true; pause, reset and the end of
     * the count set it false.
     */
    public Boolean isRunning = false;

    /**
     * Last remaining time as text and in ms, updated on each tick and by set and reset.
     */
    private String m_remaingTime;
    private long m_remaingMilli;
    /**
     * Remaining ms captured by pause from the last tick, and used by resume.
     */
    private long m_pauseTime;


    private static final String TAG = "CountDownTimerService";

    private NotificationManager m_notificationMgr;
    private NotificationCompat.Builder m_notificationBuilder;


    private LocalBinder m_binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "bound");
        return m_binder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "before super.oncreate");
        super.onCreate();
        mContext = this;
        Log.d(TAG, "created");
        set(DEFAULT_START_TIME);

        // The notification builder is prepared once here; showNotification and updateNotification
        // only post it.
        m_notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createNotification();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        hideNotification();
        m_countDown.cancel();

        super.onDestroy();
    }

    /**
     * Builds a timer of the given length without starting it; its ticks store the remaining time
     * for the getters.
     */
    private CountDownTimer SetCountDownTimer(long a_StartTime) {
        CountDownTimer countDown = new CountDownTimer(a_StartTime, mFrequency) {
            public void onTick(long millisUntilFinished) {
                // isRunning turns true on the first tick, which is how a count restarted by
                // resume, which doesn't set it, shows as running.
                isRunning = true;
                m_remaingTime = formatElapsedTime(millisUntilFinished);
                m_remaingMilli = millisUntilFinished;
            }

            public void onFinish() {
                final MediaPlayer mp = MediaPlayer.create(mContext, R.raw.buzzer);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setLooping(false);
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer player) {
                        // The player releases itself when the buzzer finishes playing.
                        player.release();
                    }
                });

                // stopSelf ends the started state, but the service is destroyed only once no
                // activity is bound to it.
                stopSelf();

                // reset(0) leaves 0 ms remaining, which the activity treats as finished, and
                // removes the notification.
                reset(0);
                isRunning = false;


            }
        };

        return countDown;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    public void createNotification() {
        Log.d(TAG, "creating notification");

        // Ongoing keeps the notification from being swiped away; its text is replaced on each
        // refresh.
        m_notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle("Count Down")
                        .setOngoing(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentText("Go!!!");


        //provide an intent for when tapped from the notification bar
        Intent resultIntent = new Intent(this, CountDownTimerActivity.class);

        //wrap the navigation intent in a back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(CountDownTimerActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // each time.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        m_notificationBuilder.setContentIntent(resultPendingIntent);
    }

    public void updateNotification() {
        Log.d(TAG, "updating notification");
        // Notifying with the same id updates the shown notification in place with the current
        // time.
        m_notificationBuilder.setContentText(getFormattedRemainingTime());
        m_notificationMgr.notify(NOTIFICATION_ID, m_notificationBuilder.build());
    }

    public void showNotification() {
        Log.d(TAG, "showing notification");
        updateNotification();
        // Starts the refresh loop; hideNotification removes its pending message to stop it.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), mFrequency);
    }

    public void hideNotification() {
        Log.d(TAG, "removing notification");
        m_notificationMgr.cancel(NOTIFICATION_ID);
        mHandler.removeMessages(TICK_WHAT);
    }

    // refreshes the notification text while the timer runs
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            updateNotification();
            sendMessageDelayed(Message.obtain(this, TICK_WHAT), mFrequency);
        }
    };

    /**
     * Replaces the timer without starting it and stores the new length as remaining time, so the
     * getters show it at once.
     */
    public void set(long a_Time) {
        Log.d(TAG, "set");
        m_countDown = SetCountDownTimer(a_Time);

        m_remaingMilli = a_Time;
        m_remaingTime = formatElapsedTime(a_Time);
    }

    /**
     * Counts from the length given to the last set or reset, which is why the activity calls set
     * just before this.
     */
    public void start() {
        Log.d(TAG, "start");
        m_countDown.start();
        isRunning = true;

        showNotification();
    }

    public void pause() {
        Log.d(TAG, "pause");
        m_countDown.cancel();
        // The last tick's value is saved, so a resume continues within 100 ms of where the count
        // stopped.
        m_pauseTime = m_remaingMilli;
        isRunning = false;

        hideNotification();
    }

    public void resume() {
        Log.d(TAG, "pause");
        // A cancelled CountDownTimer cannot continue, so a new one is built from the saved time.
        m_countDown = SetCountDownTimer(m_pauseTime);
        m_countDown.start();

        showNotification();
    }

    public void lap() {
        Log.d(TAG, "lap");
    }

    /**
     * Used both for a new length from the activity and with 0 when the count ends.
     */
    public void reset(long a_Time) {
        Log.d(TAG, "reset");
        m_remaingMilli = a_Time;
        m_remaingTime = formatElapsedTime(a_Time);
        isRunning = false;

        hideNotification();
        set(a_Time);
    }

    public long getRemainingTime() {
        return m_remaingMilli;
    }

    public String getFormattedRemainingTime() {
        return m_remaingTime;
    }

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only code in this package can reach the service through the binder.
         */
        CountDownTimerService getService() {
            return CountDownTimerService.this;
        }
    }

    private Context mContext;


    /**
     * Formats ms as mm:ss.t, or h:mm:ss.t from one hour up, with t in tenths. For example, 750
     * gives 00:00.7, 65,432 gives 01:05.4 and 3,723,400 gives 1:02:03.4.
     */
    public String formatElapsedTime(long now) {
        long thousands = 0;
        long hundreds = 0;
        long seconds = 0;
        long minutes = 0;
        long hours = 0;

        StringBuilder sb = new StringBuilder();
        // Below one second the minutes and seconds stay 0, and below one minute the minutes stay
        // 0, so only the needed fields are computed.
        if (now < 1000) {
            thousands = now;
            hundreds = thousands / 100;

        } else if (now < 60000) {

            seconds = now / 1000;
            thousands = now - (1000 * seconds);
            hundreds = thousands / 100;

        } else {

            // Each step removes the whole units taken so far: 3,723,400 leaves 123,400 after 1
            // hour, 3,400 after 2 minutes and 400 after 3 seconds, giving 4 tenths.
            hours = now / 3600000;
            thousands = now - (3600000 * hours);
            minutes = thousands / 60000;
            thousands = thousands - (60000 * minutes);
            seconds = thousands / 1000;
            thousands = thousands - (1000 * seconds);
            hundreds = thousands / 100;
        }


        if (hours > 0) {
            sb.append(hours).append(":")
                    .append(formatDigits(minutes)).append(":")
                    .append(formatDigits(seconds)).append(".")
                    .append(hundreds);
        } else {
            sb.append(formatDigits(minutes)).append(":")
                    .append(formatDigits(seconds)).append(".")
                    .append(hundreds);
        }

        return sb.toString();
    }

    private String formatDigits(long num) {
        // Pads one-digit values with a leading zero: 5 becomes 05, while 12 stays 12.
        return (num < 10) ? "0" + num : new Long(num).toString();
    }
}
