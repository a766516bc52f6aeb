// Stand-in for the Flurry analytics agent: logs the event, sends nothing.
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.d("FlurryAgent", "event " + eventId);
    }
}
