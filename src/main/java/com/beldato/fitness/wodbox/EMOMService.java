/*
 * Runs an every-minute-on-the-minute workout clock as a bound service: one CountDownTimer covers
 * the whole workout (rounds × ROUND_TIME) and a second covers the current one-minute round. Both
 * tick every 100 ms and store the remaining milliseconds in fields that clients read through the
 * getters and the formatted-string methods. When a round ends a bell plays, and either the next
 * round's timer starts or, after the last round, the service stops its started state; when the
 * whole workout ends a buzzer plays and reset() rebuilds fresh timers. Clients bind through
 * LocalBinder, then call start(), pause()/resume() and reset(), while a self-reposting Handler
 * refreshes an ongoing notification. The static m_rounds must be set before the service is
 * created, because onCreate sizes the timers from it.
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

public class EMOMService extends Service
{
    /**
     * Set true by start() and by every tick of the overall timer; set false by pause(), reset()
     * and the overall finish. nextActivity() starts the next round's timer only while it is true.
     */
    public Boolean isRunning = false;

    private static final String TAG = "EMOMService";

    private static final int NOTIFICATION_ID = 5;
    /**
     * The same 100 ms period drives both timers' ticks and the notification refresh, which matches
     * the tenths of a second that formatElapsedTime shows.
     */
    private final long mFrequency = 100; // milliseconds
    /**
     * Tags the refresh messages so hideNotification can remove every pending one with
     * removeMessages.
     */
    private final int TICK_WHAT = 2;
    private NotificationCompat.Builder m_notificationBuilder;
    private NotificationManager m_notificationMgr;

    /** interface for clients that bind */
    private LocalBinder m_binder;

    private Context mContext;

    private CountDownTimer m_countDown;
    private CountDownTimer m_activityTimer;
    // Each bell and buzzer player is released once it has played.
    private final MediaPlayer.OnCompletionListener m_releaseOnCompletion = new MediaPlayer.OnCompletionListener()
    {
        public void onCompletion(MediaPlayer player)
        {
            player.release();
        }
    };

    /**
     * One round lasts this many milliseconds (one minute); the round timer uses it directly and
     * the overall timer uses m_rounds times it.
     */
    public static long ROUND_TIME = 60000;

    /**
     * Remaining time of the whole workout; the next field is the remaining time of the current
     * round. pause() copies both into the pause fields, and resume() rebuilds the timers from
     * those copies.
     */
    private long m_remaingMilli;
    private long m_currentActivityRemainingMilli;
    private long m_pauseTime;
    private long m_activityPauseTime;

    /**
     * Starts at 1 in set(), so it counts the round in progress rather than the finished ones:
     * during the first minute the text reads "Rounds 1/10".
     */
    private int m_roundsComplete;
    /**
     * Static and public so that other code can set the round count before the service is created;
     * set() reads it.
     */
    public static int m_rounds;

    public EMOMService()
    {
        m_binder = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(TAG, "bound");
        return m_binder;
    }

    @Override
    public void onCreate()
    {
        Log.d(TAG, "before super.oncreate");
        super.onCreate();
        mContext = this;

        Log.d(TAG, "created");

        // display the first minute of time
        set();
        m_notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The builder must exist before updateNotification runs; that first happens through
        // start() or resume(), after onCreate.
        createNotification();
    }

    // Periodically refreshes the notification while it is shown.
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message m)
        {
            // Each message refreshes the notification and then reposts itself, forming a loop that
            // only removeMessages(TICK_WHAT) in hideNotification breaks.
            updateNotification();

            // control the frequency of the messages we update the notification with
            sendMessageDelayed(Message.obtain(this, TICK_WHAT), mFrequency);
        }
    };

    @Override
    public void onDestroy()
    {
        //clean up on shutdown
        Log.d(TAG, "onDestroy");

        // stop the timer
        if (m_countDown != null)
            m_countDown.cancel();
        // Cancelling the round timer as well keeps a pending round end from ringing the bell and
        // starting another round after the service is destroyed.
        if (m_activityTimer != null)
            m_activityTimer.cancel();

        // remove the notification
        hideNotification();

        super.onDestroy();
    }

    /**
     * Builds, but does not start, the overall timer; each tick records the remaining time and
     * marks the workout as running.
     */
    private CountDownTimer SetCountDownTimer(long time)
    {
        CountDownTimer timer = new CountDownTimer(time, mFrequency)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                isRunning = true;
                m_remaingMilli = millisUntilFinished;
            }

            @Override
            public void onFinish()
            {
                //Buzzer sound when round is complete.
                MediaPlayer mp = MediaPlayer.create(mContext, R.raw.buzzer);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setLooping(false);
                mp.start();
                mp.setOnCompletionListener(m_releaseOnCompletion);

                // stopSelf ends the started state, and reset() then rebuilds full-length,
                // unstarted timers, so a later start() begins a whole new workout.
                stopSelf();

                reset();

                isRunning = false;
            }
        };

        return timer;
    }

    private CountDownTimer SetActivityTimer(long time)
    {
        CountDownTimer timer = new CountDownTimer(time, mFrequency)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                m_currentActivityRemainingMilli = millisUntilFinished;
            }

            @Override
            public void onFinish()
            {
                MediaPlayer mp = MediaPlayer.create(mContext, R.raw.correctbell);
                // MediaPlayer.create returns null when the sound cannot be prepared; the bell is
                // then skipped, but the round logic below still runs.
                if (mp != null)
                {
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp.setLooping(false);
                    mp.start();
                    mp.setOnCompletionListener(m_releaseOnCompletion);
                }

                // Only the last round ends the started state; stopping sooner would end the
                // workout once its screen unbinds.
                if (m_roundsComplete >= m_rounds)
                    stopSelf();

                // With m_rounds = 3: set() makes the count 1, the first minute's end finds 1 < 3
                // and moves to round 2, the second's end moves to 3, and the third's end finds 3
                // >= 3, so it stops the service and starts no further round.
                if (m_roundsComplete < m_rounds)
                {
                    nextActivity();
                }
            }
        };

        return timer;
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder
    {
        EMOMService getService()
        {
            // Return this instance of LocalService so clients can call public methods
            return EMOMService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A start command only logs; the timers start only when a bound client calls start().
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    public void createNotification()
    {
        Log.d(TAG,"creating notification");
        m_notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("EMOM")
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContentText("Go!!!");

        //ongoing notification

        Intent resultIntent = new Intent(this, EMOMTimer.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adding EMOMTimer's parent stack means a tap on the notification opens EMOMTimer with its
        // parent activities under it; FLAG_UPDATE_CURRENT reuses any existing PendingIntent and
        // updates its extras.
        stackBuilder.addParentStack(EMOMTimer.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        m_notificationBuilder.setContentIntent(resultPendingIntent);
    }

    public void updateNotification()
    {
        Log.d(TAG,"updating notification");
        StringBuffer buf = new StringBuffer();
        buf.append(getFormattedRounds());
        buf.append(" ");
        buf.append(getCurrentActivityFormattedRemainingTime());

        // The text looks like "Rounds 2/10 00:41.3": the current round number, then the time left
        // in that round.
        m_notificationBuilder.setContentText(buf);
        m_notificationMgr.notify(NOTIFICATION_ID, m_notificationBuilder.build());
    }

    public void showNotification()
    {
        Log.d(TAG,"showing notification");
        updateNotification();

        // The first refresh happens at once; the repeating loop begins with the first delayed
        // message, 100 ms later.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), mFrequency);
    }

    public void hideNotification()
    {
        Log.d(TAG,"removing notification");
        m_notificationMgr.cancel(NOTIFICATION_ID);
        // Without removing the queued message, the loop would post the notification again right
        // after it was cancelled.
        mHandler.removeMessages(TICK_WHAT);
    }

    public void set()
    {
        Log.d(TAG,"set");
        try
        {
            // The int round count times the long ROUND_TIME is computed as a long; 10 rounds gives
            // 600000 ms.
            m_countDown = SetCountDownTimer(m_rounds * ROUND_TIME);
            m_activityTimer = SetActivityTimer(ROUND_TIME);

            m_remaingMilli = m_rounds * ROUND_TIME;
            m_currentActivityRemainingMilli = ROUND_TIME;

            m_roundsComplete = 1;
        }
        catch (Exception e)
        {
            String msg = "";
            if (e != null)
            {
                msg = e.getMessage();
            }

            Log.d("EMOMServiceCrashed", "error= " + msg);

            // Any failure while building the timers ends the service instead of leaving it with no
            // timers.
            stopSelf();
        }
    }

    public void start()
    {
        Log.d(TAG,"start");
        m_countDown.start();
        m_activityTimer.start();

        isRunning = true;

        showNotification();
    }

    public void pause()
    {
        Log.d(TAG,"pause");
        // The snapshot is the value from the last tick, so it can lag the real remaining time by
        // up to one 100 ms tick.
        m_pauseTime = m_remaingMilli;
        m_activityPauseTime = m_currentActivityRemainingMilli;

        m_countDown.cancel();
        m_activityTimer.cancel();

        isRunning = false;

        hideNotification();
    }

    public void resume()
    {
        Log.d(TAG,"pause");
        // resume() builds new timers from the values pause() stored, so it must follow a pause();
        // isRunning turns true again on the overall timer's first tick.
        m_countDown = SetCountDownTimer(m_pauseTime);
        m_countDown.start();


        m_activityTimer = SetActivityTimer(m_activityPauseTime);
        m_activityTimer.start();

        showNotification();
    }

    public void reset()
    {
        Log.d(TAG,"reset");
        isRunning = false;

        hideNotification();
        // set() then replaces both timer fields with unstarted ones and restores full times and
        // round 1.
        m_activityTimer.cancel();

        set();
    }

    // go to next activity
    public void nextActivity()
    {
        m_currentActivityRemainingMilli = ROUND_TIME;
        m_roundsComplete++;
        // Called when a round timer finishes; while paused (isRunning false) only the counters
        // move and no new round timer starts.
        if (isRunning)
        {
            m_activityTimer = SetActivityTimer(m_currentActivityRemainingMilli);
            m_activityTimer.start();
        }
    }

    public long getRemainingTime()
    {
        return m_remaingMilli;
    }

    public String getFormattedRemainingTime()
    {
        return formatElapsedTime(m_remaingMilli);
    }

    public String getCurrentActivityFormattedRemainingTime()
    {
        return formatElapsedTime(m_currentActivityRemainingMilli);
    }

    public long getCurrentActivityRemainingTime()
    {
        return m_currentActivityRemainingMilli;
    }

    public String getFormattedRounds()
    {
        StringBuffer buf = new StringBuffer();
        // For example, "Rounds 3/10".
        buf.append("Rounds ").append(m_roundsComplete).append("/").append(m_rounds);

        return buf.toString();
    }

    public String formatElapsedTime(final long now)
    {
        long hours = 0, minutes = 0, seconds = 0, tenths = 0;
        StringBuilder sb = new StringBuilder();
        long left = now;

        // Values under a second show only tenths, values under a minute show seconds and tenths,
        // and larger values are split into hours, minutes and seconds. 950 gives "00:00.9", 41300
        // gives "00:41.3", and 3725400 gives "1:02:05.4".
        if (left < 1000)
        {
            tenths = left / 100;
        }
        else if (left < 60000)
        {
            seconds = left / 1000;
            left = left - (seconds * 1000);
            tenths = left / 100;
        }
        else
        {
            hours = left / 3600000;
            left = left - (hours * 3600000);
            minutes = left / 60000;
            left = left - (minutes * 60000);
            seconds = left / 1000;
            left = left - (seconds * 1000);
            tenths = left / 100;
        }
        if (hours > 0)
        {
            sb.append(hours).append(":").append(formatDigits(minutes)).append(":").append(formatDigits(seconds)).append(".").append(tenths);
        }
        else
        {
            sb.append(formatDigits(minutes)).append(":").append(formatDigits(seconds)).append(".").append(tenths);
        }
        return sb.toString();
    }

    private String formatDigits(final long num)
    {
        // Pads to two digits: 7 becomes "07" and 12 stays "12".
        return (num < 10) ? "0" + num : new Long(num).toString();
    }
}
