/*
 * Lets the user find a baseline by name or start a custom one, then opens AddEditBaselineRecord
 * with its name, type and measure. onCreate merges baseline metadata loaded from JSON with WOD
 * entries copied into the same shape, sorts them by name and shows them in a list. Each edit of
 * the search box builds a new adapter over either the full list or a case-insensitive substring
 * match. When nothing matches, the list is hidden and a custom entry panel appears, prefilled with
 * the search text. An incoming baselineName extra is written to the search box last, so the
 * watcher already attached filters it at once.
 */
package com.beldato.fitness.wodbox.baselines;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.objects.BaselineMetaData;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.util.JSONFileLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class SearchForBaseline extends BaseNavigationActivity{
	private Context mContext;
	private EditText inputSearch;
	Button customBaseline;
	private BaselineMetaDataListAdapter baselineMetaDataListAdapter;
	/**
	 * This initial list is replaced in onCreate by the loaded metadata, and WOD entries are then
	 * appended to it.
	 */
	private ArrayList<BaselineMetaData> baselineMetaDataArrayList = new ArrayList<BaselineMetaData>();
	private ListView list;
	/**
	 * Rebuilt as a new list on each non-empty search; only its latest contents back the adapter.
	 */
	ArrayList<BaselineMetaData> filteredBaselineNamesList = new ArrayList<BaselineMetaData>();
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.baseline_search);
		baselineMetaDataArrayList = JSONFileLoader.LoadBaselineMetaData(mContext);
		final ArrayList<WOD> hopperWODs = JSONFileLoader.LoadWods(mContext);
		getActionBar().setTitle("SEARCH FOR BASELINES");
		
		final Spinner scoreTypeSpinner = (Spinner) findViewById(R.id.bs_score_type_spinner);
		// The spinner's item position, not its text, becomes the baselineMeasure extra for a
		// custom baseline.
		ArrayAdapter<CharSequence> scoreAdapter = ArrayAdapter.createFromResource(this, R.array.baselineType, R.layout.rating_spinner_item);
		scoreAdapter.setDropDownViewResource(R.layout.rating_spinner_dropdown); 
		scoreTypeSpinner.setAdapter(scoreAdapter);
		
		customBaseline = (Button) findViewById(R.id.addCustomBaseline);
		customBaseline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText etBaselineName = (EditText) findViewById(R.id.custom_baseline_name);
				String customBSName = etBaselineName.getText().toString();
				// The zero-based position in the baselineType array resource is sent as the
				// measure code, so reordering that array changes the codes sent.
				int measureType = scoreTypeSpinner.getSelectedItemPosition();
				Intent addNewBaselineIntent = new Intent(mContext, AddEditBaselineRecord.class);
				// If AddEditBaselineRecord is already in the back stack, CLEAR_TOP brings it
				// forward and closes the activities above it instead of stacking another copy.
				addNewBaselineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				addNewBaselineIntent.putExtra("baselineName", customBSName);
				// Custom entries are always sent with the NAMED type, whatever measure was picked.
				addNewBaselineIntent.putExtra("baselineType", BaselineTypes.NAMED.getValue());
				addNewBaselineIntent.putExtra("baselineMeasure", measureType);
				addNewBaselineIntent.putExtra("isEdit", false);
				addNewBaselineIntent.putExtra("CameFromSearch",true);
				mContext.startActivity(addNewBaselineIntent);
				
				//slide from right to left
	            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);				
			}
		});
		
		// WODs are folded into the same list so one search covers both sources; only name, measure
		// and type are copied.
		for (WOD wod : hopperWODs)
		{
			BaselineMetaData metaData = new BaselineMetaData();
			metaData.name = wod.name;
			metaData.measure = wod.measure;
			metaData.type = wod.type;
			baselineMetaDataArrayList.add(metaData);
		}
		
		// Sorting must come before the adapter is built, because the section index keeps the first
		// position of each letter and assumes names sharing a letter sit together.
		Collections.sort(baselineMetaDataArrayList, new CustomComparator());
		list = (ListView) findViewById(R.id.baseline_search_list);
		baselineMetaDataListAdapter = new BaselineMetaDataListAdapter(this, baselineMetaDataArrayList);
		list.setAdapter(baselineMetaDataListAdapter);
		
		inputSearch = (EditText) findViewById(R.id.search_term);
		inputSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if(!inputSearch.getText().toString().equalsIgnoreCase("")){
					// A fresh list each time leaves the previous adapter's data untouched.
					filteredBaselineNamesList = new ArrayList<BaselineMetaData>();
					
					CharSequence searchTerm = inputSearch.getText().toString();
					for(BaselineMetaData metaData:baselineMetaDataArrayList){
						// Case-insensitive substring test; for example, searching "an" matches
						// both "Fran" and "Annie".
						if(metaData.name.toUpperCase().contains(searchTerm.toString().toUpperCase())){
							 filteredBaselineNamesList.add(metaData);
						}
					}
					
					if (filteredBaselineNamesList.size() == 0)
					{
						LinearLayout rl = (LinearLayout) findViewById(R.id.custom_baseline);
						rl.setVisibility(View.VISIBLE);
						EditText etBaselineName = (EditText) findViewById(R.id.custom_baseline_name);
						// Copying the search text into the custom name field means the custom
						// button submits what the user typed.
						etBaselineName.setText(inputSearch.getText().toString());
						//hide the list while the custom baseline entry is shown
						list.setVisibility(View.INVISIBLE);
					}
					else
					{
						LinearLayout rl = (LinearLayout) findViewById(R.id.custom_baseline);
						rl.setVisibility(View.INVISIBLE);
						list.setVisibility(View.VISIBLE);
						EditText etBaselineName = (EditText) findViewById(R.id.custom_baseline_name);
						// Clearing the field keeps an old unmatched term from carrying over to a
						// later custom entry.
						etBaselineName.setText("");
					}
					// A new adapter, rather than a change notice to the old one, also rebuilds the
					// letter index for the filtered list.
					baselineMetaDataListAdapter = new BaselineMetaDataListAdapter(mContext,filteredBaselineNamesList);
					
					list.setAdapter(baselineMetaDataListAdapter);
				}
				else{
					findViewById(R.id.custom_baseline).setVisibility(View.INVISIBLE);
					list.setVisibility(View.VISIBLE);
					// Empty search text restores the full sorted list and hides the custom panel.
					baselineMetaDataListAdapter = new BaselineMetaDataListAdapter(mContext, baselineMetaDataArrayList);
					list.setAdapter(baselineMetaDataListAdapter);
				}
			}
		});
		
		// A missing baselineName gives null text, which TextView stores as empty, so the full list
		// is shown.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			String wodname = extras.getString("baselineName");
			inputSearch.setText(wodname);
		}
	}
	
	/**
	 * Orders by String.compareTo, which is case-sensitive, so for example "Zed" sorts before
	 * "amy".
	 */
	public class CustomComparator implements Comparator<BaselineMetaData> {
		@Override
		public int compare(BaselineMetaData object1, BaselineMetaData object2) {
			return object1.name.compareTo(object2.name);
		}
	}
	
	/**
	 * Binds metadata rows and supplies a first-letter section index used for fast scrolling.
	 */
	class BaselineMetaDataListAdapter extends ArrayAdapter<BaselineMetaData> implements SectionIndexer {

		private Context mContext;
		
		ArrayList<BaselineMetaData> baselineNamesList ;
		
		/**
		 * Upper-cased first letter mapped to the first list position whose name starts with it.
		 */
		HashMap<String, Integer> alphaIndexer;
		/**
		 * Sorted keys of alphaIndexer; a section number is an index into this array.
		 */
		String [] sections;
		
		public BaselineMetaDataListAdapter(Context context, ArrayList<BaselineMetaData> items) {
			super(context, R.layout.view_baseline_records_list_item, items);
			mContext = context;
			baselineNamesList = items;
			
			//implementation for list indexing starts here
			
			alphaIndexer = new HashMap<String, Integer>();
			 int size = baselineNamesList.size();

			// Only the first position of each letter is kept, so each letter maps to the first name
			// starting with it. For example, names A1, A2, B1 give A→0 and B→2. A name of length
			// zero would throw at substring(0, 1).
			for (int x = 0; x < size; x++) {
		        String ch = baselineNamesList.get(x).name.substring(0, 1);
		        ch = ch.toUpperCase();
		        if (!alphaIndexer.containsKey(ch))
		        	alphaIndexer.put(ch, x);
		   }
			
			 Set<String> sectionLetters = alphaIndexer.keySet();
			// create a list from the set to sort
			ArrayList<String> sectionList = new ArrayList<String>(
					sectionLetters);

			// Sections sort alphabetically and line up with row order because the list, or the
			// filtered subset of it, is already sorted by name.
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
			//List Indexing ends here
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused as is; only its text and listener are replaced below.
			if (view == null) { // if it's not recycled, initialize some
								// attributes
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.view_baseline_records_list_item, null);
			}

			TextView name = (TextView) view.findViewById(R.id.baselineName);
			
			name.setText(baselineNamesList.get(position).name);			
			
			
			view.setClickable(true);
			// A new listener is set on every bind, so the captured position always refers to the
			// row now shown.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// baselineNamesList is this adapter's own list, so a filtered adapter opens
					// the filtered entry at that position.
					BaselineMetaData metaData = baselineNamesList.get(position);
					Intent addNewBaselineIntent = new Intent(mContext, AddEditBaselineRecord.class);
					addNewBaselineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					addNewBaselineIntent.putExtra("baselineName", metaData.name);
					// Type and measure come from the metadata here, unlike the custom button,
					// which forces NAMED.
					addNewBaselineIntent.putExtra("baselineType", metaData.type);
					addNewBaselineIntent.putExtra("baselineMeasure", metaData.measure);
					addNewBaselineIntent.putExtra("isEdit", false);
					addNewBaselineIntent.putExtra("CameFromSearch",true);
					mContext.startActivity(addNewBaselineIntent);
					
					//slide from right to left
		            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			});
			
			return view;
		}

		/**
		 * Maps a section index to the first row for that letter; for example, sections [A, B] with
		 * A→0 and B→2 return 2 for section 1.
		 */
		public int getPositionForSection(int section) {
			return alphaIndexer.get(sections[section]);
		}

		public int getSectionForPosition(int arg0) {
			return 1;
		}

		public Object[] getSections() {
			return sections;
		}
		
		
		
	}

	
}
