/*
 * Lets the user pick which box an app widget follows. It lists the latest WODs, and tapping one
 * saves that WOD's box name under "widget_box" in the "wodviewer_widget_pref" preferences that
 * WODViewer reads. It then fills the widgets with that box's newest WOD at once and returns the
 * widget id as a successful result.
 */
package com.beldato.fitness.wodbox.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.beldato.fitness.wodbox.BoxListAdapter;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.WOD;

import java.util.ArrayList;

public class WODViewConfig extends Activity {
	
	private Context context;
	private int appWidgetId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_feed_list);
		
		context = this;
		
		// Set first so that leaving the screen without a choice reports a cancelled configuration.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {	
			// Without extras the id keeps its field default of 0.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
		DataHelper dh = new DataHelper(this);
		ArrayList<WOD> Wods = dh.GetLatestWODs();
		
		ListView boxlist = (ListView) findViewById(R.id.box_listview);

		boxlist.setAdapter(new BoxListAdapter(this, Wods, null));
	
		boxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int mposition, long arg3) {	
				// The tapped row position indexes straight into the same list handed to the
				// adapter.
				String boxName = Wods.get(mposition).host_box_name;
				Log.i("WodViewConfig", "BoxList set to " + boxName);
				DataHelper dh = new DataHelper(context);
				ArrayList<WOD> wods = dh.GetBoxWODHistory(boxName);
				
				SharedPreferences settings = context.getSharedPreferences("wodviewer_widget_pref", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
			    editor.putString("widget_box", boxName);
			    // commit writes synchronously, so the box name is stored before the widget is
			    // refreshed and before WODViewer's later updates read it.
			    editor.commit();

				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.wod_viewer);
				ComponentName WODViewWidget = new ComponentName(context, WODViewer.class);		
				
				// Index 0 is taken as the newest WOD, as in WODViewer, so the chosen box's history
				// must hold at least one entry here.
				WOD latestWod = wods.get(0);
				
				remoteViews.setTextViewText(R.id.WODOFTheDay, latestWod.host_box_name);
				remoteViews.setTextViewText(R.id.WODDate, latestWod.date);
				remoteViews.setTextViewText(R.id.WODDescription, latestWod.details);
				
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				// Updates by component name, so every instance of this widget shows the chosen
				// box, not only the one identified by appWidgetId.
				appWidgetManager.updateAppWidget(WODViewWidget, remoteViews);
				
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
		});
	}
}
