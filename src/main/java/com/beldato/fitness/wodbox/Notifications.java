/*
 * Builds and posts status-bar notifications through NotificationCompat. Both public methods go
 * through Notify, which returns early when the default-preferences key "notifications_pref" is
 * false; a key that was never set counts as true. Each kind of notice has its own fixed id, so a
 * new one of the same kind replaces the old one.
 */
package com.beldato.fitness.wodbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

/**
 * Status-bar notices for a new home-box WOD and for new Games announcements, shown only while the
 * "notifications_pref" setting (MainPrefs) is on.
 */
public class Notifications {

	/**
	 * Posting with an id that is already shown replaces that notification instead of adding a
	 * second one.
	 */
	private static final int NEW_WOD_ID = 3;
	private static final int GAMES_NEWS_ID = 4;

	public static void NotifyNewWOD(Context context, String boxName) {
		Notify(context, NEW_WOD_ID, "New WOD posted", boxName + " posted a new WOD");
	}

	public static void NotifiyNewCFGamesNews(Context context, String message) {
		Notify(context, GAMES_NEWS_ID, "CrossFit Games news", message);
	}

	private static void Notify(Context context, int id, String title, String text) {
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notifications_pref", true))
			return;

		Intent intent = new Intent(context, Main.class);
		// NEW_TASK is needed because the context may not be an activity; CLEAR_TOP brings an
		// existing Main forward and removes the screens above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The id doubles as the request code, which keeps the PendingIntents of the two kinds
		// apart; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(text)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.build();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}
