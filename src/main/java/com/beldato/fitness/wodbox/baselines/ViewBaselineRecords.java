/*
 * Shows the latest record for each distinct baseline as a list, with an action bar dropdown that
 * picks the sort order. onCreate, onResume and the dropdown callback all go through
 * LoadBaselineList. It passes the dropdown position to DataHelper and puts a fresh BaselineAdapter
 * over the returned records. Tapping a row opens ViewBaselineDetails for that baseline, and the
 * Add action opens SearchForBaseline.
 */
package com.beldato.fitness.wodbox.baselines;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.util.UIHelper;

import java.util.ArrayList;

public class ViewBaselineRecords extends BaseNavigationActivity implements 	ActionBar.OnNavigationListener {

	/**
	 * Set to the activity itself before the first load, because LoadBaselineList and the adapter's
	 * formatting both rely on it.
	 */
	private Context mContext;
	/**
	 * Replaced on every load, and the current adapter holds this same list.
	 */
	private ArrayList<BaselineRecord> mBaselineRecords;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.view_baseline_records);
        this.getActionBar().setTitle("BASELINES");
	    mContext = this;

        LoadBaselineList(0);
        
        Spinner dropdown = new Spinner(this);
        
        // The label order fixes the sort codes: position 0 ("Name") and position 1 ("Date") are
        // the values handed to LoadBaselineList.
        ArrayList<String> baselineTypeArray = new ArrayList<String>();
        baselineTypeArray.add("Name");
        baselineTypeArray.add("Date");
        this.getActionBar().setDisplayShowHomeEnabled(true);
        this.getActionBar().setDisplayShowTitleEnabled(false);
        dropdown.setAdapter(new ArrayAdapter<String>(mContext,
        		android.R.layout.simple_list_item_1, baselineTypeArray));

        dropdown.setSelection(0);
        this.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // The Spinner only supplies this adapter; the action bar draws the list and reports each
        // choice to onNavigationItemSelected.
        getActionBar().setListNavigationCallbacks(dropdown.getAdapter() ,this);
        
        getActionBar().setSelectedNavigationItem(0);
    }

    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// Runs right after onCreate and on every return to the screen, such as after adding a
    	// baseline, so the list shows current data; the dropdown is put back on its first entry to
    	// match the sort code 0 just loaded.
    	LoadBaselineList(0);
        
    	getActionBar().setSelectedNavigationItem(0);
    }
    
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // itemPosition is the dropdown index, so it is used directly as the sort code.
        LoadBaselineList(itemPosition);
      return true;
    }
    
    /**
     * Queries on the calling thread and swaps in a new adapter rather than updating the old one.
     */
    private void LoadBaselineList(int sort)
    {
        DataHelper dh = new DataHelper(mContext);
        mBaselineRecords = dh.GetLatestDistinctBaselineRecords(sort);
        
        BaselineAdapter adapter = new BaselineAdapter(mContext, R.layout.view_baseline_records_list_item,
                mBaselineRecords);
        
		ListView baselineList = (ListView) findViewById(R.id.baseline_records_list);
		baselineList.setAdapter(adapter);
    }
    
    
    private class BaselineAdapter extends ArrayAdapter<BaselineRecord> {
    	private Context context;
    	private ArrayList<BaselineRecord> records;

        public BaselineAdapter(Context context, int textViewResourceId, ArrayList<BaselineRecord> baselineRecords) {
           super(context, textViewResourceId, baselineRecords);
           this.context = context;
           this.records = baselineRecords;
              
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           View view = convertView;
           // Looked up before the view is reused or inflated, so each row binds the record for its
           // own position.
           final BaselineRecord record = records.get(position);
           if (view == null) {
              
              LayoutInflater inflater =
                  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              view = inflater.inflate(R.layout.view_baseline_records_list_item, null);
           }
           
          ((TextView) view.findViewById(R.id.baselineName)).setText(record.baselineName);
          ((TextView) view.findViewById(R.id.baselineDate)).setText("Updated " +UIHelper.formatDateToMdYYYY(record.baselineDate));

  		  String displayValue = BaselineFormatter.getDisplayValue(record.baselineMeasure, record.baselineScore, mContext, true);
          ((TextView) view.findViewById(R.id.baselineScore)).setText(displayValue);

          ((TextView) view.findViewById(R.id.baselineRepScheme)).setText(BaselineFormatter.formatRepSchemeForDisplay(record));
          
    	  view.setClickable(true);
          // Set on every call because a recycled row view must open the record now at this
          // position, not the one it showed before.
          view.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
            		// The details screen receives the name, type and measure under these three
            		// extra keys.
            		Intent viewDetail = new Intent(BaselineAdapter.this.context, ViewBaselineDetails.class);
            		viewDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				viewDetail.putExtra("baselineName", record.baselineName);
    				viewDetail.putExtra("baselineType", record.baselineType);
    				viewDetail.putExtra("baselineMeasure", record.baselineMeasure);
    				BaselineAdapter.this.context.startActivity(viewDetail);
    				// Called on the outer activity right after startActivity so the new screen
    				// slides in from the right.
    				ViewBaselineRecords.this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
              }
          });
           
           return view;
        }
        
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
      
    	 MenuItem item;
         // Added by title with no id, so onOptionsItemSelected recognises it by comparing the
         // title with "Add".
         item = menu.add("Add");
         item.setIcon(R.drawable.ic_journal_add);
         item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         
    	return true;
    }

    
   public boolean onOptionsItemSelected(MenuItem item) {
	   
	   // Both checks run for every item, neither returns early, and true is returned whatever was
	   // tapped.
	   if(item.getItemId() == android.R.id.home) {
			this.toggle();
		}
	   
	   if(item.getTitle().equals("Add"))
		{
			//launch workout search screen to find reps/max
			Intent prIntent = new Intent(mContext, SearchForBaseline.class);
			prIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(prIntent);
		}
	   
		return true;
	}
    
    
	/**
	 * Returns true when object1's baselineDate, parsed as an integer, is lower than object2's.
	 */
	public class customDateComparator{
		 public boolean compare(BaselineRecord object1, BaselineRecord object2){
		       //ascending order
			 return Integer.parseInt(object1.baselineDate) < Integer.parseInt(object2.baselineDate);
		  }
		} 
}
