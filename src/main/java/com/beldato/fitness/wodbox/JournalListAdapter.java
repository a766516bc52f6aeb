/*
 * Backs a list that mixes JournalSectionHeader rows, inserted at given positions by
 * addSeparatorItem, with ordinary JournalEntry rows appended by addItem, and each change calls
 * notifyDataSetChanged. getView builds a fresh row for each position. A header row shows month,
 * year and its PR and RX counts. An entry row shows the weekday and date, the star rating, a PR
 * trophy, the score and single-line previews. Tapping an entry opens JournalPost by its id, and a
 * long press asks for confirmation, then deletes the entry from the database and from this list.
 */
package com.beldato.fitness.wodbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.objects.JournalSectionHeader;
import com.beldato.fitness.wodbox.util.JournalFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JournalListAdapter extends BaseAdapter {
    public ArrayList<JournalEntry> mJournalEntries = new ArrayList<JournalEntry>();
    private Context mContext;
    private LayoutInflater mInflater;

    public JournalListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final JournalEntry entry) {
        mJournalEntries.add(entry);
        notifyDataSetChanged();
    }

    /**
     * Inserts at position, shifting that row and all after it down by one; position may equal the
     * current size to append.
     */
    public void addSeparatorItem(final JournalSectionHeader item, int position) {
        mJournalEntries.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJournalEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mJournalEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not the entry's database id.
        return position;
    }
    
    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {
        final JournalEntry entry = mJournalEntries.get(position);
        View row;
        // Headers share the list with entries, so this type check picks the layout; itemView is
        // never reused, so a row from one layout is never bound to the other kind.
        if (entry instanceof JournalSectionHeader) {
            row = mInflater.inflate(R.layout.journal_list_header, null);
            JournalSectionHeader entryHeader = (JournalSectionHeader) mJournalEntries
                    .get(position);

            ((TextView) row.findViewById(R.id.month_year)).setText(entryHeader.monthName
                    + " " + entryHeader.year);

            ((TextView) row.findViewById(R.id.pr_count)).setText(Integer
                    .toString(entryHeader.prCount) + " PR");

            ((TextView) row.findViewById(R.id.rx_count)).setText(Integer
                    .toString(entryHeader.rxCount) + " RX");
        } else {
            row = mInflater.inflate(R.layout.journal_list_item, null);
            
            try {
                // log_date must be yyyy-MM-dd; on a parse error the catch leaves the weekday and
                // date views as inflated.
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date = curFormater.parse(entry.log_date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                ((TextView) row.findViewById(R.id.log_day_of_week)).setText(cal
                        .getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US));
                ((TextView) row.findViewById(R.id.log_date)).setText(entry.log_date);
            } catch (Exception e) {
            }

            ImageView rating = (ImageView) row.findViewById(R.id.log_rating);

            // Only 0 to 5 have a drawable; any other count leaves the rating background as
            // inflated.
            switch (entry.stars) {
            case 0:
                rating.setBackgroundResource(R.drawable.stars_sml_0);
                break;
            case 1:
                rating.setBackgroundResource(R.drawable.stars_sml_1);
                break;
            case 2:
                rating.setBackgroundResource(R.drawable.stars_sml_2);
                break;
            case 3:
                rating.setBackgroundResource(R.drawable.stars_sml_3);
                break;
            case 4:
                rating.setBackgroundResource(R.drawable.stars_sml_4);
                break;
            case 5:
                rating.setBackgroundResource(R.drawable.stars_sml_5);
                break;
            }

            if (entry.pr) {
                ((ImageView) row.findViewById(R.id.pr_trophy)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) row.findViewById(R.id.pr_trophy)).setVisibility(View.INVISIBLE);
            }

            // A score of 0 is treated as none and leaves the score view as inflated.
            if (entry.journalScore != 0) {
                ((TextView) row.findViewById(R.id.score))
                        .setText(JournalFormatter.getDisplayValue(
                                entry.journalMeasureScore, entry.journalScore, mContext, true));
            }

            TextView wodTextView = ((TextView) row.findViewById(R.id.wod_details_preview));
            TextView resultsTextview = ((TextView) row.findViewById(R.id.wod_results_preview));

            if (entry.wod_details != null) {
                // The regex \n matches line breaks, which are dropped so the preview fits one
                // line; for example "5 rounds\n10 pullups" shows as "5 rounds10 pullups".
                String wodDetails = entry.wod_details.replaceAll("\\n", "");
                wodTextView.setText(wodDetails);
            }

            if (entry.results != null) {
                String results = entry.results.replaceAll("\\n", "");
                resultsTextview.setText(results);
            }
            
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent journalIntent = new Intent(mContext, JournalPost.class);
                    journalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    journalIntent.putExtra("journal_id", entry.id);
                    mContext.startActivity(journalIntent);
                }
            });

            // Returning true consumes the long press, so the tap listener above does not also open
            // the entry.
            row.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("Delete Log")
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    DataHelper dh = new DataHelper(mContext);
                                    dh.DeleteJournalEntry(entry);
                                    // Removes by the position captured when this row was built,
                                    // then the list redraws.
                                    mJournalEntries.remove(position);
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            }).show();
                    return true;
                }
            });
        }

        return row;
    }
}
