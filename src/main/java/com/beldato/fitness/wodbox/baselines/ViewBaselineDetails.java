/*
 * Shows the saved history of one baseline, named by the baselineName extra, as a list in portrait
 * and as a graph in other orientations. onCreate reads the name, type and measure extras, and
 * onResume reloads the records from DataHelper each time the screen returns. The Add menu item and
 * row taps open AddEditBaselineRecord, a row tap also sending the record Id with isEdit true. A
 * long press confirms, then deletes a record from both the database and the shown list.
 * getScreenOrientation derives the current orientation from rotation and display size, and
 * BuildGraph plots at most ten records, as bars for non-time measures and as a line for time
 * measures.
 */
package com.beldato.fitness.wodbox.baselines;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.util.Analytics;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.beldato.fitness.wodbox.widget.Bar;
import com.beldato.fitness.wodbox.widget.BarGraph;
import com.beldato.fitness.wodbox.widget.Line;
import com.beldato.fitness.wodbox.widget.LineGraph;
import com.beldato.fitness.wodbox.widget.LinePoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ViewBaselineDetails extends BaseNavigationActivity {
	private Context mContext;
	/**
	 * These three are copied from the launching intent in onCreate and passed on unchanged by the
	 * Add action.
	 */
	private int BaselineType;
	private int BaselineMeasure;
	private String BaselineName;
	/**
	 * Reloaded on each onResume; the list adapter holds this same list and removes from it on
	 * delete.
	 */
	private ArrayList<BaselineRecord> mBaselineRecords;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.view_baseline_records_detail);
		mContext = this;
		
        Bundle extras = getIntent().getExtras();
        
        // Requires an extras bundle with a non-null baselineName, since both are dereferenced
        // here.
        BaselineName = extras.getString("baselineName");
        BaselineMeasure = extras.getInt("baselineMeasure");
        BaselineType = extras.getInt("baselineType");
        
        getActionBar().setTitle(BaselineName.toUpperCase());
	}
	
	public void onResume() {
		
		super.onResume();
		// Querying in onResume rather than onCreate makes records added or edited on the next
		// screen show up on return.
		DataHelper dh = new DataHelper(mContext);
		
		mBaselineRecords = dh.GetBaselineRecordHistory(BaselineName);
		//Portrait shows the record list, other orientations show the graph
		if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
			getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) 
	    {
	    	// The row layout id passed here is the same one getView inflates.
	    	BaselineAdapter adapter = new BaselineAdapter(mContext, R.layout.view_baseline_records_list_item, mBaselineRecords);
			
	    	ListView baselineList = (ListView) findViewById(R.id.baseline_records_list);
			baselineList.setAdapter(adapter);
	    }	
	    else
	    {
	    	BuildGraph();
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Add").setIcon(R.drawable.ic_journal_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	
	
	private void BuildGraph() {
		((LinearLayout) findViewById(R.id.graph)).removeAllViews();
		if(mBaselineRecords.size() > 0)
	    {
	    	// The first record's measure decides the chart kind for the whole history.
	    	BaselineRecord firstBaseline = mBaselineRecords.get(0);
	    	if (firstBaseline.baselineMeasure != BaselineMeasureTypes.TIME.getValue())
	    	{
	    		
				ArrayList<Bar> points = new ArrayList<Bar>();
				int counter = 0;
				for (BaselineRecord baseline : mBaselineRecords) 
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
					SimpleDateFormat shortDF = new SimpleDateFormat("mm-dd");
					try {
						Date baselineDt = sdf.parse(baseline.baselineDate);
						Bar d = new Bar();
						d.setColor(Color.parseColor("#d06101"));
						d.setName(shortDF.format(baselineDt));
						// The display string from BaselineFormatter, with its last argument false,
						// must parse as an integer; a record that fails any step in this try is
						// skipped without being counted.
						d.setValue(Integer.parseInt(BaselineFormatter.getDisplayValue(baseline.baselineMeasure, baseline.baselineScore, mContext, false)));
						points.add(d);
						
						// The counter rises only after a bar is added, so at most ten bars are
						// drawn; the tenth success makes it 10 and ends the loop.
						if (++counter > 9) 
						{
							break;
						}
					}
					catch (Exception e)
					{
						Log.d("Baselines", e.getMessage() + "Could not build graph");
					}
				}
	
				// Now the graph itself
				LinearLayout graphHolder = (LinearLayout) findViewById(R.id.graph);
	
				BarGraph g = new BarGraph(mContext);
				g.setBars(points);
				graphHolder.addView(g);
	    	}
	    	else
	    	{
	    		Line l = new Line();

	    		int i = 0;
	    		// max starts at the first score and tracks the largest plotted one; the Y range
	    		// runs from 0 to max plus 10, so scores 95 and 120 give 0 to 130.
	    		double max = firstBaseline.baselineScore;
	    		for (BaselineRecord baseline : mBaselineRecords)
	    		{
	    			LinePoint p = new LinePoint();
	    			// X is the record's index in history order, from 0 to 9.
	    			p.setX(i);
	    			p.setY(baseline.baselineScore);
	    			if (baseline.baselineScore > max)
	    			{
	    				max = baseline.baselineScore;
	    			}
	    			l.addPoint(p);
	    			// Same cap as the bars: the loop stops after the tenth point.
	    			if (++i > 9) break;
	    		}

	    		l.setColor(Color.parseColor("#d06101"));

	    		LinearLayout graphHolder = (LinearLayout) findViewById(R.id.graph);

	    		LineGraph li = new LineGraph(mContext);
	    		li.addLine(l);
	    		li.setRangeY(0, (int)max + 10);
	    		li.setLineToFill(1);
	    		graphHolder.addView(li);
	    		TextView tv = (TextView)findViewById(R.id.graph_title);
	    		tv.setText("Trend line");
	    		
	    	}
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and Add are checked independently, and every item reports itself handled by
		// returning true.
		if (item.getItemId() == android.R.id.home) {
			toggle();
		}
		// Matched by title text, so this string must equal the one given in onCreateOptionsMenu.
		if (item.getTitle().equals("Add")) {
			
			// Carries the baseline's name, type and measure but no record Id, which row taps send
			// alongside isEdit true.
			Intent addNewBaselineIntent = new Intent(mContext, AddEditBaselineRecord.class);
			addNewBaselineIntent.putExtra("baselineName", BaselineName);
			addNewBaselineIntent.putExtra("baselineType", BaselineType);
			addNewBaselineIntent.putExtra("baselineMeasure", BaselineMeasure);
			addNewBaselineIntent.putExtra("isEdit", false);
			addNewBaselineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(addNewBaselineIntent);
			
		}
		return true;
	}
	
	/**
	 * The device is taken as naturally portrait when rotation 0 or 180 comes with height greater
	 * than width, or rotation 90 or 270 with width greater than height. For example, a phone
	 * turned to rotation 90 reports width greater than height, so it counts as naturally portrait
	 * and maps to LANDSCAPE.
	 */
	private int getScreenOrientation()
	{
	   int rotation = getWindowManager().getDefaultDisplay().getRotation();
	   DisplayMetrics dm = new DisplayMetrics();
	   getWindowManager().getDefaultDisplay().getMetrics(dm);
	   int width = dm.widthPixels;
	   int height = dm.heightPixels;
	   int orientation;
	   // if the device's natural orientation is portrait:
	   if ((rotation == Surface.ROTATION_0
	           || rotation == Surface.ROTATION_180) && height > width ||
	       (rotation == Surface.ROTATION_90
	           || rotation == Surface.ROTATION_270) && width > height) 
	   {
	       switch(rotation)
	       {
	           case Surface.ROTATION_0:
	               orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;                
	               break;
	           case Surface.ROTATION_90:
	               orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;               
	               break;
	           case Surface.ROTATION_180:
	               orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	               break;
	           case Surface.ROTATION_270:
	               orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	               break;
	           default:
	           Log.e("BaselineDetails", "Unknown screen orientation. Defaulting to portrait.");              
	           orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;                 
	           break;
	       }
	   }
	   // if the device's natural orientation is landscape or if the device
	   // is square:
	   else 
	   {
	       // For example, a device at rotation 0 whose width exceeds its height maps to LANDSCAPE,
	       // and at rotation 90 to PORTRAIT.
	       switch(rotation)
	       {
	           case Surface.ROTATION_0:
	               orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;               
	               break;
	           case Surface.ROTATION_90:
	               orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	               break;
	           case Surface.ROTATION_180:
	               orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	               break;
	           case Surface.ROTATION_270:
	               orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;              
	               break;
	           default:
	           Log.e("BaselineDetails", "Unknown screen orientation. Defaulting to landscape.");              
	           orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;               
	           break;
	       }
	   }

	   return orientation;
	}
	/**
	 * Shows each record's name, date, formatted score and rep scheme, opening the record on tap
	 * and offering deletion on long press.
	 */
	private class BaselineAdapter extends ArrayAdapter<BaselineRecord> {
		/**
		 * The same list object the activity holds as mBaselineRecords, so removals here change it
		 * too.
		 */
		private ArrayList<BaselineRecord> records;
		private Context context;
		
		public BaselineAdapter(Context context, int textViewResourceId, ArrayList<BaselineRecord> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.records = objects;	
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) { // no view to re-use, create new
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.view_baseline_records_list_item, null);
			}
			
			// record and position are final so the listeners below act on this row's record.
			final BaselineRecord record = records.get(position);
			
			TextView wodName =(TextView) view.findViewById(R.id.baselineName);
			TextView baselineDate = (TextView) view.findViewById(R.id.baselineDate);
			TextView baselineScore = (TextView) view.findViewById(R.id.baselineScore);
			TextView baselineRepScheme = (TextView) view.findViewById(R.id.baselineRepScheme);
			
			wodName.setText(record.baselineName);
			baselineDate.setText("Updated " + UIHelper.formatDateToMdYYYY(record.baselineDate));
			// The last argument is true here and false in BuildGraph, so the list and the graph
			// ask BaselineFormatter for different forms of the score.
			baselineScore.setText(BaselineFormatter.getDisplayValue(record.baselineMeasure, record.baselineScore, mContext, true));
			baselineRepScheme.setText(BaselineFormatter.formatRepSchemeForDisplay(record));
			
			view.setClickable(true);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent detailIntent = new Intent(context, AddEditBaselineRecord.class);
					detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					detailIntent.putExtra("baselineName", record.baselineName);
					detailIntent.putExtra("baselineType", record.baselineType);
					detailIntent.putExtra("baselineMeasure", record.baselineMeasure);
					// Sends the record Id with isEdit true, unlike the Add action, which sends
					// neither.
					detailIntent.putExtra("Id", record.Id);
					detailIntent.putExtra("isEdit", true);
					context.startActivity(detailIntent);
					
					//slide from right to left
		            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			});
			
			
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Show the dialog
					new AlertDialog.Builder(mContext).setTitle("Delete Record").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
							dialog.dismiss();
						}
					}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							DataHelper dh = new DataHelper(mContext);
							// The database row goes first, then the in-memory entry at the
							// position captured when this row was bound; notifyDataSetChanged then
							// redraws the list.
							dh.DeleteBaselineRecord(record);
							records.remove(position);
							
							notifyDataSetChanged();
							dialog.dismiss();
							// Logs one delete event with a count of 1.
							Analytics.logEvent(mContext, "Baseline", "Delete", "Delete", 1L);
						}
					}).show();
					
					
					return true;
				}
			});
			return view;
		}
	}
}
