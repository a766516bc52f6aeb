package com.beldato.fitness.wodbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.BoxMetaData;
import com.beldato.fitness.wodbox.rss_reader.AddNewBoxRss;
import com.beldato.fitness.wodbox.util.JSONFileLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class SearchForBox extends BaseNavigationActivity
{
	/**
	 * The full list, loaded and sorted once in onCreate. Filtering reads it but never changes it.
	 */
	private ArrayList<BoxMetaData> boxMetaData = new ArrayList<BoxMetaData>();
	private EditText inputSearch;
	private MetaDataListAdapter metaDataListAdapter;
	private ListView list;
	/**
	 * Rebuilt from scratch on each non-empty search.
	 */
	ArrayList<BoxMetaData> filteredBoxMetaData = new ArrayList<BoxMetaData>();
	private Context mContext;
	Button customBox;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(R.layout.box_search);

		boxMetaData = JSONFileLoader.LoadBoxMetaData(mContext);

		getActionBar().setTitle("SEARCH FOR BOX");

		// The keyboard starts hidden, so the whole list is visible when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Sorted before the adapter is built, because the section index takes each letter's first
		// index as where its run begins. compareTo is case-sensitive, so "Zeta" sorts before
		// "alpha".
		Collections.sort(boxMetaData, new CustomComparator());
		list = (ListView)findViewById(R.id.search_list);
		metaDataListAdapter = new MetaDataListAdapter(this, boxMetaData);
		list.setAdapter(metaDataListAdapter);

		customBox = (Button)findViewById(R.id.addCustomBox);
		customBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				EditText url = (EditText)findViewById(R.id.custom_box_url);
				String urlValue = url.getText().toString();
				if (urlValue.toLowerCase().startsWith("http://"))
				{
					Intent whIntent = new Intent(mContext, AddNewBoxRss.class);
					// The typed URL serves as both the feed URL and the link, with an empty title.
					whIntent.putExtra("feedUrl", urlValue);
					whIntent.putExtra("feedLink", urlValue);
					whIntent.putExtra("feedTitle", "");
					startActivity(whIntent);
					// Finishing here means back from AddNewBoxRss does not return to the search.
					finish();
				}
				else
				{
					ShowCustomToast("Box Url must start with http://");
				}
			}
		});

		inputSearch = (EditText)findViewById(R.id.search_term);

		// Applying the Text Watcher to SearchBox , which will check the match string from Search Box
		inputSearch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{

			}

			@Override
			public void afterTextChanged(Editable arg0)
			{

				// Abstract Method of TextWatcher Interface.
				if (!inputSearch.getText().toString().equalsIgnoreCase(""))
				{
					filteredBoxMetaData = new ArrayList<BoxMetaData>();
					String text = inputSearch.getText().toString();

					for (BoxMetaData metaData : boxMetaData)
					{
						if (metaData.box_name.toUpperCase().toString().contains(text.toUpperCase()))
						{
							filteredBoxMetaData.add(metaData);
						}
					}

					// With no matches, the list is hidden and the search text is copied into the
					// custom URL field, ready to submit as a feed address.
					if (filteredBoxMetaData.size() == 0)
					{
						LinearLayout box = (LinearLayout)findViewById(R.id.custom_box);
						box.setVisibility(View.VISIBLE);
						EditText url = (EditText)findViewById(R.id.custom_box_url);
						url.setText(inputSearch.getText().toString());
						list.setVisibility(View.INVISIBLE);
					}
					else
					{
						LinearLayout box = (LinearLayout)findViewById(R.id.custom_box);
						box.setVisibility(View.INVISIBLE);
						list.setVisibility(View.VISIBLE);
						EditText url = (EditText)findViewById(R.id.custom_box_url);
						// Any URL copied in by an earlier empty search is cleared once matches
						// show again.
						url.setText("");
					}
					// Populating new Adaptor with search Result
					metaDataListAdapter = new MetaDataListAdapter(mContext, filteredBoxMetaData);

					list.setAdapter(metaDataListAdapter);
				}
				else
				{

					// If the Search Box is Empty it Simply Passes all the boxes to the adapter
					findViewById(R.id.custom_box).setVisibility(View.INVISIBLE);
					// Clearing the search restores the full list and hides the custom panel.
					list.setVisibility(View.VISIBLE);
					metaDataListAdapter = new MetaDataListAdapter(mContext, boxMetaData);
					list.setAdapter(metaDataListAdapter);
				}

			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			String baselineName = extras.getString("baselineName");
			// setText fires afterTextChanged, so the list opens already filtered by this name.
			inputSearch.setText(baselineName);
		}
	}

	class MetaDataListAdapter extends ArrayAdapter<BoxMetaData> implements SectionIndexer
	{
		/**
		 * The list this adapter shows, either the full list or a filtered one. Positions in
		 * getView refer to it.
		 */
		ArrayList<BoxMetaData> boxNamesList;
		private Context mContext;
		HashMap<String, Integer> alphaIndexer;
		String[] sections;

		public MetaDataListAdapter(Context context, ArrayList<BoxMetaData> items)
		{
			super(context, R.layout.view_baseline_records_list_item, items);
			mContext = context;
			boxNamesList = items;
			alphaIndexer = new HashMap<String, Integer>();
			int size = boxNamesList.size();
			for (int x = 0; x < size; x++)
			{
				// Needs a box_name of at least one character, since substring(0, 1) throws on an
				// empty name.
				String ch = boxNamesList.get(x).box_name.substring(0, 1);

				// HashMap will prevent duplicates

				ch = ch.toUpperCase();
				// Letters are upper-cased, so "a" and "A" share one section. Only the first box
				// of a letter is kept, so each letter maps to the first index whose name starts
				// with it.
				if (!alphaIndexer.containsKey(ch))
					alphaIndexer.put(ch, x);
			}

			Set<String> sectionLetters = alphaIndexer.keySet();

			// create a list from the set to sort

			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

			// Sections are sorted by String order. Names "Alpha", "Bravo" and "alpine" give
			// sections A at 0 and B at 1, because "alpine" upper-cases to an A that is already in
			// the map.
			Collections.sort(sectionList);

			sections = new String[sectionList.size()];

			sectionList.toArray(sections);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Recycled rows are reused, so the text and the click listener are set again each time
			// to match the new position.
			View view = convertView;
			if (view == null)
			{
				LayoutInflater vi =
						(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.box_feed_list_item, null);
			}

			TextView boxName = (TextView)view.findViewById(R.id.host_box_name);
			boxName.setText(boxNamesList.get(position).box_name);

			view.setClickable(true);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					BoxMetaData metaData = boxNamesList.get(position);
					Intent returnIntent = new Intent();
					returnIntent.putExtra("boxName", metaData.box_name);
					returnIntent.putExtra("boxWebsite", metaData.website);
					returnIntent.putExtra("boxFeedUrl", metaData.rss_url);
					// The caller reads the extras "boxName", "boxWebsite" and "boxFeedUrl" from
					// this result.
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				}
			});

			return view;
		}

		@Override
		public int getPositionForSection(int section)
		{
			// Maps a section number to the first row of its letter: with sections ["A", "C"],
			// section 1 gives the index of the first name starting with C.
			return alphaIndexer.get(sections[section]);
		}

		@Override
		public int getSectionForPosition(int position)
		{
			return 1;
		}

		@Override
		public Object[] getSections()
		{
			return sections;
		}
	}

	public class CustomComparator implements Comparator<BoxMetaData>
	{

		@Override
		public int compare(BoxMetaData o1, BoxMetaData o2)
		{
			// Case-sensitive, so every upper-case first letter sorts before every lower-case one.
			return o1.box_name.compareTo(o2.box_name);
		}
	}
}
