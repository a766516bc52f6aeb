/*
 * Fills a month grid: refreshDays builds days as blank strings for the cells before the first
 * weekday, then "1" up to the month's length, and getView draws each cell. Entries passed to
 * setItems are looked up by zero-padded day number and show a score, a PR marker and an orange
 * date. Clicking a day opens JournalPost, with the entry's id when one exists or with a yyyy-MM-dd
 * date for a new post; blank cells get no click handler.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.util.JournalFormatter;

import java.util.Calendar;
import java.util.HashMap;

public class JournalCalendarAdapater extends BaseAdapter {
	private Context mContext;

	private java.util.Calendar month;
	private Calendar selectedDate;
	static final int FIRST_DAY_OF_WEEK = 0; // Sunday = 0, Monday = 1
	public String[] days;
	private HashMap<String, JournalEntry> items;

	public JournalCalendarAdapater(Context c, Calendar monthCalendar) {
		month = monthCalendar;
		// Cloned before month moves to day 1, so it keeps the original day of month used for
		// highlighting.
		selectedDate = (Calendar) monthCalendar.clone();
		mContext = c;
		month.set(Calendar.DAY_OF_MONTH, 1);
		this.items = new HashMap<String, JournalEntry>();
		refreshDays();
	}

	/**
	 * Keys must be day strings "01" to "31" with no month or year, matching the key getView
	 * builds; the map is neither cleared nor copied here.
	 */
	public void setItems(HashMap<String, JournalEntry> items) {
		this.items = items;
	}

	public int getCount() {
		return days.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Views come back through convertView, so every branch below sets colors, visibility and
		// the click handler again instead of trusting the inflated defaults.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.journal_cal_item, null);

		}

		TextView dayView = (TextView) v.findViewById(R.id.date);
		if (days[position].equals("")) {
			dayView.setClickable(false);
			dayView.setFocusable(false);
		} else if ((month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR))
				&& (month.get(Calendar.MONTH) == selectedDate
						.get(Calendar.MONTH))
				&& (days[position].equals("" + selectedDate
						.get(Calendar.DAY_OF_MONTH)))) {
			v.setBackgroundColor(mContext.getResources().getColor(
					R.color.dark_grey));
			((TextView) v.findViewById(R.id.date)).setTextColor(mContext
					.getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.journal_score)).setTextColor(
					mContext
							.getResources().getColor(R.color.white));
		} else {
			v.setBackgroundColor(Color.WHITE);
			((TextView) v.findViewById(R.id.date)).setTextColor(Color.BLACK);
			((TextView) v.findViewById(R.id.journal_score)).setTextColor(Color.WHITE);
		}
		dayView.setText(days[position]);

		// zero-pad day and month for the date key
		String date = days[position];
		// For example day "5" becomes "05", and zero-based month 2 gives "03"; blank cells stay
		// "".
		if (date.length() == 1) {
			date = "0" + date;
		}
		String monthStr = "" + (month.get(Calendar.MONTH) + 1);
		if (monthStr.length() == 1) {
			monthStr = "0" + monthStr;
		}
		TextView journalScore = (TextView) v.findViewById(R.id.journal_score);
		journalScore.setVisibility(View.INVISIBLE);

		boolean foundEntryForDate = false;
		// The length check skips padding cells before the map lookup.
		if (date.length() > 0 && items != null && items.containsKey(date)) {
			JournalEntry entry = items.get(date);
			journalScore.setVisibility(View.VISIBLE);
			journalScore
					.setText(JournalFormatter.getDisplayValue(entry.journalMeasureScore, entry.journalScore, mContext, true));
			((TextView) v.findViewById(R.id.date)).setTextColor(mContext
					.getResources().getColor(R.color.orange));
			if (entry.pr) {
				v.findViewById(R.id.journal_pr).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.journal_pr).setVisibility(View.INVISIBLE);
			}
			BuildOnClickEvent(v, entry, monthStr, date);
			foundEntryForDate = true;
		} else {
			((TextView) v.findViewById(R.id.date)).setTextColor(Color.BLACK);
			v.findViewById(R.id.journal_pr).setVisibility(View.INVISIBLE);

		}

		if (!foundEntryForDate) {
			// Days without an entry open a new post for that date; padding cells open nothing.
			if (date.length() > 0)
				BuildOnClickEvent(v, null, monthStr, date);
			else
				v.setOnClickListener(null);
		}

		return v;
	}

	private void BuildOnClickEvent(View v, final JournalEntry entry,
			final String monthStr, final String date) {

		v.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent journalIntent = new Intent(mContext, JournalPost.class);
				journalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				if (entry != null) {
					journalIntent.putExtra("journal_id", entry.id);
				} else {
					// Builds yyyy-MM-dd from the year of month and the padded month and day.
					journalIntent.putExtra("journal_date", month.get(Calendar.YEAR) + "-" + monthStr
							+ "-" + date);
				}

				mContext.startActivity(journalIntent);
			}
		});
	}

	public void refreshDays() {
		// clear items
		items.clear();

		int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// find out how many days need to be before the month starts.
		int firstDay = month.get(Calendar.DAY_OF_WEEK);

		// figure size of the array
		if (firstDay == 1) {
			days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];
		} else {
			// Size is the month's days plus firstDay - 1 leading blanks.
			days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
		}

		int j = FIRST_DAY_OF_WEEK;

		// populate empty days before first real day
		if (firstDay > 1) {
			for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
				days[j] = "";
			}
		} else {
			for (j = 0; j < FIRST_DAY_OF_WEEK * 6; j++) {
				days[j] = "";
			}
			j = FIRST_DAY_OF_WEEK * 6 + 1; // sunday => 1, monday => 7
		}

		// populate days
		int dayNumber = 1;
		// For a 30-day month starting on a Wednesday, firstDay is 4: the array has 30 + 4 - 1 = 33
		// cells, indices 0 to 3 were blanked, and this loop starts at 3, overwriting it with "1"
		// and ending with "30" at index 32.
		for (int i = j - 1; i < days.length; i++) {
			days[i] = "" + dayNumber;
			dayNumber++;
		}

	}

}
