/*
 * Sends Google Analytics hits through the app-wide tracker, which comes from the application
 * object cast to GlobalState. Each method looks the tracker up again and sends one hit: an event,
 * a screen view, or a screen view that carries a custom dimension.
 */
package com.beldato.fitness.wodbox.util;

import android.content.Context;

import com.beldato.fitness.wodbox.GlobalState;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    /**
     * Any Context works because only its application context is used. The app's Application object
     * must be a GlobalState, or the cast throws ClassCastException.
     */
    public static void logEvent(Context context, String category, String action, String label, long val){
        // Get tracker.
        Tracker t = ((GlobalState) context.getApplicationContext()).getTracker(
                GlobalState.TrackerName.APP_TRACKER);

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(val)
                        .build()
        );
    }

    public static void logScreenView(Context context, String screenName){
        Tracker t = ((GlobalState) context.getApplicationContext()).getTracker(
                GlobalState.TrackerName.APP_TRACKER);
        // The screen name is set on the shared tracker itself, so it stays attached to later hits
        // from that tracker and not only to this view.
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void setDimension(Context context, String dimension, int dimensionIndex){
        Tracker t = ((GlobalState) context.getApplicationContext()).getTracker(
                GlobalState.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.AppViewBuilder().
                setCustomDimension(dimensionIndex, dimension).
                build());
    }
}
