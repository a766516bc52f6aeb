/*
 * Background service that polls for the latest WOD and saves it to the database, first on creation
 * and then every four hours. onCreate starts one thread running threadBody, which repeats while
 * active is true. onDestroy sets active to false to stop it. onBind hands out a plain Binder with
 * no methods of its own.
 */
package com.beldato.fitness.wodbox.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.WODPost;
import com.beldato.fitness.wodbox.util.WODWebRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class WODServicePro extends Service{

    private static final String TAG = WODServicePro.class.getSimpleName();
    /** Nr. of milliseconds in between polls to server. */
    private static final int POLL_PERIOD = 4 * 60 * 60 * 1000; // 4 hrs
    private Context mContext;


    private DataHelper mDataHelper;

    /**
     * The polling thread reads this and the main thread writes it in onDestroy; the atomic makes
     * that write visible across the two threads.
     */
    private AtomicBoolean active = new AtomicBoolean(true);

    private final Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        mDataHelper = new DataHelper(this);
        Log.i(TAG, "WOD Service creating");
        // Assigned before the thread starts, since threadBody polls immediately and passes this
        // context.
        mContext = this;
        // Background polling loop
        new Thread(threadBody).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "WOD Service Destroyed");
        super.onDestroy();
        // Lets the polling loop end after its current sleep
        active.set(false);
    }

    private Runnable threadBody = new Runnable() {
        @Override
        public void run() {
            while (active.get()) {
                Log.i(TAG, "Checking for Latest WOD");
                WODWebRequest.GetWODAndSaveToDB(mContext);
                // Waits 14,400,000 ms (4 × 60 × 60 × 1000) between fetches, a value well inside
                // int range.
                SystemClock.sleep(POLL_PERIOD);
            }
        }
    };

    /**
     * Sends the latest stored post's name to the server, skipping the call when that name is null.
     */
    private void SendUserInfo() {
        WODPost post = mDataHelper.GetLatestPost();
        if(post.name != null)
        {
            WODWebRequest.SendUserInfo(this, post.name);
        }
    }
}
