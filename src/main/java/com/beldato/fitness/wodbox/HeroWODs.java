/*
 * Lists Hero workouts loaded from a JSON file, narrowed by filter tags stored as boolean
 * preferences and sorted by name. onResume rebuilds the filtered list, its adapter and the search
 * listener each time, so changes made on the Filter screen take effect on return. Typing in the
 * search box builds a new adapter over the matching subset of the filtered list, and clearing the
 * box restores the full filtered list. Each row is wrapped by a SlideExpandableListAdapter and
 * carries journal, share, timer and favorite buttons that act on that row's workout.
 * HopperListAdapter also indexes the first letter of each name for fast scrolling.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.beldato.fitness.wodbox.baselines.ViewBaselineRecords;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.list_slide_menu.SlideExpandableListAdapter;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.util.JSONFileLoader;
import com.beldato.fitness.wodbox.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class HeroWODs extends BaseNavigationActivity {

    ListView wodList;
    EditText inputSearch;
    /**
     * Holds the tag-filtered, sorted list that the search narrows; it is rebuilt on every
     * onResume.
     */
    ArrayList<WOD> filteredList;
    HopperListAdapter wodListAdapter;
    /**
     * Holds the matches for the current search text. A new list replaces it on each non-empty
     * edit.
     */
    ArrayList<WOD> searchList;
    /**
     * Loaded once in onCreate and reused by each onResume, so the JSON file is not read again on
     * resume.
     */
    private ArrayList<WOD> wods;
    private SwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.hero_wods);
        mContext = this;
        getActionBar().setTitle("HERO WODs");

        wods = JSONFileLoader.LoadWods(mContext);

        UIHelper.setRobotoFont(mContext, findViewById(R.id.selected_wod_details));

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        filteredList = FilterWheel(wods);
        // The sort works in place. When no tag is active, FilterWheel returns wods itself, so this
        // also reorders the loaded list. It comes first, so the section positions match the rows.
        Collections.sort(filteredList, new CustomComparator());
        wodListAdapter = new HopperListAdapter(mContext, filteredList);

        wodList = (ListView) findViewById(R.id.wod_list_view);
        // The base adapter is wrapped so each row can slide its action bar open; search results
        // are wrapped the same way.
        SlideExpandableListAdapter slideExpandableListAdapter = new SlideExpandableListAdapter(wodListAdapter);
        wodList.setAdapter(slideExpandableListAdapter);

        inputSearch = (EditText) findViewById(R.id.search_term);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Only the text after the edit is used. Matching is a case-insensitive substring
                // test on the name, so "lph" matches "Alpha".
                if (!inputSearch.getText().toString().equalsIgnoreCase("")) {
                    searchList = new ArrayList<>();
                    String text = inputSearch.getText().toString();

                    // Searches filteredList rather than wods, so the tag filters still apply to
                    // the results.
                    for (WOD wod : filteredList) {
                        if (wod.name.toUpperCase().contains(text.toUpperCase())) {
                            searchList.add(wod);
                        }
                    }

                    // A fresh adapter is built each time, so its section index matches the subset
                    // being shown.
                    wodListAdapter = new HopperListAdapter(mContext, searchList);
                    wodList.setAdapter(new SlideExpandableListAdapter(wodListAdapter));
                } else {
                    wodListAdapter = new HopperListAdapter(mContext, filteredList);
                    wodList.setAdapter(new SlideExpandableListAdapter(wodListAdapter));
                }
            }
        });
    }

    /**
     * Keeps the WODs whose tag preference is true. Because of the fallback, active tags that no
     * WOD carries behave the same as having no filter at all.
     */
    private ArrayList<WOD> FilterWheel(ArrayList<WOD> wods) {
        ArrayList<WOD> filteredList = new ArrayList<>();
        for (WOD wod : wods) {
            if (IsActive(wod.tag)) {
                filteredList.add(wod);
            }
        }

        // with no active filter tag, every WOD is shown
        if (!filteredList.isEmpty())
            return filteredList;
        else
            return wods;
    }

    private boolean IsActive(String tag) {
        // A tag with no saved preference counts as inactive.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return mPrefs.getBoolean(tag, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are told apart later by their title text, so these titles must match the strings
        // compared in onOptionsItemSelected.
        menu.add("Filter")
                .setIcon(R.drawable.ic_heroes)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add("Records")
                .setIcon(R.drawable.ic_hopper_records)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals("Filter")) {
            Intent intent = new Intent(this, HopperPref.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (item.getTitle().equals("Records")) {
            Intent intent = new Intent(this, ViewBaselineRecords.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home) {
            toggle();
        }
        // Returns true for every item, consuming it even when no branch matched.
        return true;
    }

    public class CustomComparator implements Comparator<WOD> {
        @Override
        public int compare(WOD o1, WOD o2) {
            // Orders names case-sensitively with String.compareTo, so names starting with an
            // uppercase letter sort before those starting with a lowercase one.
            return o1.name.compareTo(o2.name);
        }
    }

    /**
     * Adapter over a given list that also supplies the ListView's section index. The sections are
     * the sorted uppercase first letters, and each maps to the first row that starts with that
     * letter.
     */
    class HopperListAdapter extends BaseAdapter implements SectionIndexer {
        HashMap<String, Integer> alphaIndexer;
        String[] sections;
        private Context mContext;
        private ArrayList<WOD> WODs;

        /**
         * Expects a list already sorted by name, so each letter's rows sit together. The letter is
         * uppercased only for the key, so a lowercase-initial name shares its letter's entry,
         * which keeps the earlier position. substring(0, 1) throws on an empty name.
         */
        public HopperListAdapter(Context c, ArrayList<WOD> wods) {
            mContext = c;
            WODs = wods;
            alphaIndexer = new HashMap<>();
            int size = wods.size();

            for (int x = 0; x < size; x++) {
                String ch = wods.get(x).name.substring(0, 1);
                ch = ch.toUpperCase();
                // Each letter keeps the first position seen, where its group starts. Alpha, Amber,
                // Bravo gives A→0, B→2.
                if (!alphaIndexer.containsKey(ch))
                    alphaIndexer.put(ch, x);
            }

            Set<String> sectionLetters = alphaIndexer.keySet();

            // create a list from the set to sort
            ArrayList<String> sectionList = new ArrayList<>(sectionLetters);

            // Sorted so that section i is the i-th letter in alphabetical order, matching the row
            // order.
            Collections.sort(sectionList);

            sections = new String[sectionList.size()];

            sectionList.toArray(sections);
        }

        @Override
        public int getCount() {
            return WODs.size();
        }

        @Override
        public Object getItem(int position) {
            return WODs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getPositionForSection(int section) {
            // Section indexes past the end map to row 0. With sections A and B, where A→0 and B→2,
            // section 1 gives row 2.
            return sections.length > section ? alphaIndexer.get(sections[section]) : 0;
        }

        @Override
        public int getSectionForPosition(int pos) {
            return 1;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old text and listeners, so every view and listener below is
            // set again for this position's WOD.
            View v = convertView;
            final WOD wod = WODs.get(position);
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (v == null) {
                v = inflater.inflate(R.layout.wod_list_item, null);
            }

            final TextView wodDetails = (TextView) v.findViewById(R.id.WODDescription);

            UIHelper.setRobotoFont(mContext, v.findViewById(R.id.WODOFTheDay));
            UIHelper.setRobotoFont(mContext, v.findViewById(R.id.WODDate));
            UIHelper.setRobotoFont(mContext, wodDetails);

            TextView title = (TextView) v.findViewById(R.id.WODOFTheDay);
            title.setText(wod.name);

            wodDetails.setText(wod.details);

            LinearLayout wodActions = (LinearLayout) v.findViewById(R.id.wod_bottom_actions);
            wodDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getMaxLines is unavailable before Jelly Bean, so there a tap only expands
                    // the text. From Jelly Bean on, a tap at 6 lines expands to unlimited, and any
                    // other limit becomes 6.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        wodDetails.setLines(Integer.MAX_VALUE);
                    } else {
                        if (wodDetails.getMaxLines() == 6) {
                            wodDetails.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            wodDetails.setMaxLines(6);
                        }
                    }
                }
            });

            Button journalThisWOD = (Button) wodActions.findViewById(R.id.journal_wod);
            journalThisWOD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same extra keys as the Genius screen: the journal intent takes
                    // box_name, while the share and timer intents take name.
                    Intent journalIntent = new Intent(mContext, JournalPost.class);
                    journalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    journalIntent.putExtra("wod_details", wod.details);
                    journalIntent.putExtra("box_name", wod.host_box_name);
                    mContext.startActivity(journalIntent);
                }
            });

            Button shareWOD = (Button) wodActions.findViewById(R.id.share_wod);
            shareWOD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(mContext, ShareWOD.class);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    shareIntent.putExtra("wod_details", wod.details);
                    shareIntent.putExtra("name", wod.host_box_name);
                    mContext.startActivity(shareIntent);
                }
            });

            Button doWOD = (Button) wodActions.findViewById(R.id.do_wod);
            doWOD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent timersIntent = new Intent(mContext, TimersMainActivity.class);
                    timersIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    timersIntent.putExtra("wod_details", wod.details);
                    timersIntent.putExtra("name", wod.host_box_name);
                    mContext.startActivity(timersIntent);
                }
            });

            Button likeThisWOD = (Button) wodActions.findViewById(R.id.favorite_wod);
            likeThisWOD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the row's name and details as a favorite and discards the returned
                    // value. The confirmation toast is built inline from the custom_toast layout.
                    DataHelper dh = new DataHelper(mContext);
                    FavoriteWOD fav = new FavoriteWOD();
                    fav.name = wod.name;
                    fav.details = wod.details;
                    dh.SaveFavorite(fav);

                    View layout = inflater.inflate(R.layout.custom_toast, null, false);
                    TextView text = (TextView) layout.findViewById(R.id.custom_toast_msg);
                    text.setText("WOD added to favorites, View your favorites from your Profile.");
                    Toast toast = new Toast(mContext);
                    // FILL_HORIZONTAL combined with BOTTOM stretches the toast across the bottom
                    // edge of the screen.
                    toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            });
            return v;
        }

    }
}
