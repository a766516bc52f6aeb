/*
 * Refreshes every home-screen widget of this provider with the newest WOD of one box. The box
 * comes from the "widget_box" preference saved by WODViewConfig, falling back to the profile's
 * home box. The first history entry fills the title, date and description, and tapping the
 * description opens Main with that box name. If the box has no history, the widgets are left as
 * they were.
 */
package com.beldato.fitness.wodbox.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.beldato.fitness.wodbox.AppPreferences;
import com.beldato.fitness.wodbox.Main;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.WOD;

import java.util.ArrayList;

public class WODViewer extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.wod_viewer);
		// appWidgetIds is not consulted; all instances are updated through this component name.
		ComponentName WODViewWidget = new ComponentName(context, WODViewer.class);		

		AppPreferences appPreferences = new AppPreferences(context);
		String BoxName = context.getSharedPreferences("wodviewer_widget_pref", Context.MODE_PRIVATE).getString("widget_box", appPreferences.getProfileHomeBox());
		
		DataHelper dh = new DataHelper(context);
		ArrayList<WOD> wods = dh.GetBoxWODHistory(BoxName);
		if (wods.isEmpty() == false) { 	
			WOD latestWod = wods.get(0);	

			BoxName = latestWod.host_box_name;
			remoteViews.setTextViewText(R.id.WODOFTheDay, BoxName);
			remoteViews.setTextViewText(R.id.WODDate, latestWod.date);
			remoteViews.setTextViewText(R.id.WODDescription, latestWod.details);
			
			Intent wodViewerActivity = new Intent(context, Main.class);
			Log.i("WODViewer", "Put box name on intent " + BoxName); 
			wodViewerActivity.putExtra("WidgetBoxName", latestWod.host_box_name);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
			// extras on each update, so a click carries the latest box name.
			PendingIntent wodBoxPendingIntent = PendingIntent.getActivity(context, 0, wodViewerActivity, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.WODDescription, wodBoxPendingIntent);

			appWidgetManager.updateAppWidget(WODViewWidget, remoteViews);
		}
	}
}
