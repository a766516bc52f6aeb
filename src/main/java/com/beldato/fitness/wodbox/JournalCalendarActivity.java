/*
 * Shows journal entries as a month grid. One Calendar object, month, is shared with
 * JournalCalendarAdapater. The arrow buttons shift it by a month, and RefreshMonth then sets the
 * title, has the adapter refresh its days, loads that month's entries from
 * DataHelper.JournalEntriesForMonth and redraws. The Write and List action items open JournalPost
 * and JournalMainActivity, and home toggles the sliding menu.
 */
package com.beldato.fitness.wodbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldato.fitness.wodbox.database.DataHelper;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * The journal as a month grid: each day with an entry shows its score and opens it, an empty day
 * opens a new entry for that date. The arrows move a month back or forth.
 */
public class JournalCalendarActivity extends BaseNavigationActivity {

	private Calendar month;
	private JournalCalendarAdapater calendarAdapter;
	/**
	 * US symbols keep the month and weekday names in English whatever the device locale.
	 */
	private DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.journal_calendar);
		getActionBar().setTitle("JOURNAL");

		// Weekday labels, Sunday first as in JournalCalendarAdapater.
		LinearLayout weekdays = (LinearLayout) findViewById(R.id.calendar_weekdays);
		String[] dayNames = symbols.getShortWeekdays();
		// Calendar.SUNDAY to SATURDAY are 1 to 7, the same indexes getShortWeekdays uses; its slot
		// 0 holds no day name and is skipped.
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			TextView day = new TextView(this);
			day.setText(dayNames[i]);
			day.setGravity(Gravity.CENTER);
			// A width of 0 with weight 1 gives the seven labels equal widths.
			weekdays.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}

		// The adapter moves this Calendar to the 1st and keeps it, so moving it changes the grid.
		month = Calendar.getInstance();
		calendarAdapter = new JournalCalendarAdapater(this, month);
		((GridView) findViewById(R.id.calendar_grid)).setAdapter(calendarAdapter);

		findViewById(R.id.calendar_previous).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Calendar.add carries into the year, so one month back from January gives
				// December of the previous year.
				month.add(Calendar.MONTH, -1);
				RefreshMonth();
			}
		});
		findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				RefreshMonth();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on resume shows entries written in JournalPost when the user comes back.
		RefreshMonth();
	}

	private void RefreshMonth() {
		((TextView) findViewById(R.id.calendar_title)).setText(
				symbols.getMonths()[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR));
		calendarAdapter.refreshDays();
		// Passes the zero-based Calendar.MONTH value, with January as 0, together with the full
		// year.
		calendarAdapter.setItems(new DataHelper(mContext).JournalEntriesForMonth(
				month.get(Calendar.MONTH), month.get(Calendar.YEAR)));
		calendarAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Write")
		.setIcon(R.drawable.ic_journal_add)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add("List")
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.toggle();
		} else if (item.getTitle().equals("Write")) {
			Intent prIntent = new Intent(mContext, JournalPost.class);
			// CLEAR_TOP reuses a JournalPost already in the back stack and removes the screens
			// above it, instead of stacking another.
			prIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(prIntent);
		} else if (item.getTitle().equals("List")) {
			Intent prIntent = new Intent(mContext, JournalMainActivity.class);
			prIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(prIntent);
		}
		// Every item is reported as handled, including titles that match nothing.
		return true;
	}
}
