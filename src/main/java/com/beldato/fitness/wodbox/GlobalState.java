package com.beldato.fitness.wodbox;

import android.app.Application;
import android.os.Build;

import com.beldato.fitness.wodbox.objects.NineMovements;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application: analytics trackers, whether the store is offered, and lists shared between
 * screens while the process lives.
 */
public class GlobalState extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	public static ArrayList<NineMovements> Nine;
	public static ArrayList<String> StaticWODTags = new ArrayList<String>();
	public static int CurrentSelectedHopperItem;

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private boolean mShowStore = true;

	public synchronized Tracker getTracker(TrackerName trackerId) {
		Tracker tracker = mTrackers.get(trackerId);
		if (tracker == null) {
			tracker = new Tracker();
			mTrackers.put(trackerId, tracker);
		}
		return tracker;
	}

	/** The store is offered unless an edition's launcher (paid, Amazon) turned it off. */
	public boolean ShowStore() {
		return mShowStore;
	}

	public void setShowStore(boolean showStore) {
		mShowStore = showStore;
	}

	public static boolean isKindleFire() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
				&& (Build.MODEL.startsWith("KF") || Build.MODEL.startsWith("Kindle"));
	}
}
