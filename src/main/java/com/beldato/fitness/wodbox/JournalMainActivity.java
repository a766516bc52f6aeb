/*
 * Shows the journal as a list grouped by month. On each resume it reads every entry from the
 * DataHelper and walks them in the order returned. Each run of entries sharing a month and year
 * gets a section header with the month name, the year and that run's PR and RX counts. Action bar
 * items open the writing screen and the calendar screen, and the home button toggles the sliding
 * menu.
 */
package com.beldato.fitness.wodbox;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.objects.JournalSectionHeader;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JournalMainActivity extends BaseNavigationActivity {
	
	/**
	 * Filled in onCreate from US-locale symbols and indexed by Calendar.MONTH (0 is January), so
	 * headers use English month names whatever the device locale.
	 */
	String[] monthNames;
	DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.journal);
		// Show the Up button in the action bar.
		getActionBar().setTitle("JOURNAL");
		getActionBar().setDisplayHomeAsUpEnabled(true);
        
        mContext = this;
        monthNames = symbols.getMonths();
	}

	@Override
	public void onResume(){
		// The list is rebuilt on every resume, so entries written in the other screens appear on
		// return.
		UpdateList();
		if(this.getSlidingMenu().isSecondaryMenuShowing()) toggle();
		super.onResume();
	}

	private void UpdateList(){

		DataHelper dh = new DataHelper(mContext);
		ArrayList<JournalEntry> journalEntries = dh.AllJournalEntries();
		if(journalEntries.size() > 0){
			JournalListAdapter journalListAdapter = new JournalListAdapter(mContext);
			ListView journalListView = (ListView) findViewById(R.id.journal_list);
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			int currentSectionMonth = 0, currentSectionYear = 0, currentPRCount = 0, currentRXCount = 0, currentHeaderInsertIndex = 0;
			try{
				// Seeds the section with the first entry's month and year, so the first entry
				// joins that section instead of closing an empty one.
				Date date = curFormater.parse(journalEntries.get(0).log_date );
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				currentSectionMonth = cal.get(Calendar.MONTH);
				currentSectionYear = cal.get(Calendar.YEAR);
			}
			catch(Exception e){
			}
			// Group the entries into month sections, each with its PR and RX counts
			for(JournalEntry entry : journalEntries){
				try{
					Date date = curFormater.parse(entry.log_date);
					Log.d("WODBOX Entry Date", entry.log_date);
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);

					int month = cal.get(Calendar.MONTH);
					int year = cal.get(Calendar.YEAR);
					// Grouping only compares with the previous entry, so the order of the entries
					// decides the sections: Jan, Feb, Jan gives three headers.
					if(year == currentSectionYear && month == currentSectionMonth){
						if(entry.pr)
							currentPRCount++;
						if(entry.rx)
							currentRXCount++;
						journalListAdapter.addItem(entry);
					}else{
						// Closes the finished run: its header takes that run's counts and the
						// index where the run began. The counters are then reset and the current
						// entry is counted into the new section.
						journalListAdapter.addSeparatorItem(new JournalSectionHeader(monthNames[currentSectionMonth], Integer.toString(currentSectionYear), currentPRCount, currentRXCount), currentHeaderInsertIndex);
						currentPRCount=0;
						currentRXCount=0;
						currentSectionYear = year;
						currentSectionMonth = month;
						journalListAdapter.addItem(entry);
						
						if(entry.pr)
							currentPRCount++;
						if(entry.rx)
							currentRXCount++;
						
						// Records where the new run begins, for the header written when that run
						// closes.
						currentHeaderInsertIndex = journalListAdapter.mJournalEntries.indexOf(entry);
					}
				}catch(Exception e){
					// An entry whose date fails to parse is logged and left out of the list.
					Log.d("WODBOX JournalMain", e.getMessage());
				}
			}
			// Writes the header for the last run, which the loop never closes.
			if(journalEntries.size()>0)
				journalListAdapter.addSeparatorItem(new JournalSectionHeader(monthNames[currentSectionMonth], Integer.toString(currentSectionYear), currentPRCount, currentRXCount), currentHeaderInsertIndex);
			journalListView.setAdapter(journalListAdapter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		menu.add("Write")
		.setIcon(R.drawable.ic_journal_add)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		menu.add("Cal")
		.setIcon(R.drawable.ic_menu_journal)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == android.R.id.home){
			this.toggle();
		}
		// Items are matched by title, so these strings must equal those given in
		// onCreateOptionsMenu.
		if(item.getTitle().equals("Write")){
			Intent prIntent = new Intent(mContext, JournalPost.class);
			prIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(prIntent);
		}
		if(item.getTitle().equals("Cal")){
			Intent prIntent = new Intent(mContext, JournalCalendarActivity.class);
			prIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(prIntent);
		}
		return true;
	}

}
