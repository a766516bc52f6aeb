/*
 * Shows the home box's list of WODs, taken either from the local database for a box feed or from a
 * downloaded RSS feed, depending on the stored isBoxFeed flag. onCreate reads the home box, feed
 * URL and flag from AppPreferences and calls RefreshFeed, which picks the view; pull-to-refresh
 * runs GetFeedsForHomeBox or GetRSSFeed based on the same flag. Choosing a box in BoxFeeds returns
 * through onActivityResult, which saves the choice to preferences and reloads the list. Both paths
 * place a SlideExpandableListAdapter on the single wod_list_view, and GetRSSFeed hands its result
 * to the UI thread through the shared mRSSWODs field.
 */
package com.beldato.fitness.wodbox;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.list_slide_menu.SlideExpandableListAdapter;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.rss_reader.RssFeed;
import com.beldato.fitness.wodbox.rss_reader.RssItem;
import com.beldato.fitness.wodbox.rss_reader.RssReader;
import com.beldato.fitness.wodbox.util.Analytics;
import com.beldato.fitness.wodbox.util.WODWebRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class Main extends BaseNavigationActivity {


	private AppPreferences mAppPreferences;	
	private String feedUrl;	
	private String HomeBoxName;
	/**
	 * True selects the database-backed box feed and false the RSS feed at feedUrl; it is
	 * overwritten from preferences in onCreate, onResume and onActivityResult.
	 */
	private Boolean isBoxFeed = true;
	/**
	 * Never set to true in this class; when true, a placeholder item flagged isNativeAd is
	 * inserted at position 1 of either list.
	 */
	private boolean hasNativeAd = false;	

	private SwipeRefreshLayout swipeLayout;	
	
	/* Used for RSS */
	private ArrayList<RssItem> mRSSWODs;	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.main);

		mContext = this;
		
		mAppPreferences = new AppPreferences(mContext);
		HomeBoxName = mAppPreferences.getProfileHomeBox();
		
		/* Log the screen view */
		Analytics.logScreenView(mContext, "Main");		

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// The flag is read when the gesture fires, so a box chosen after onCreate refreshes
		// through the matching path.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		    @Override
		    public void onRefresh() {	
				if(isBoxFeed) {
					new GetFeedsForHomeBox().execute();										
				} 
				else {					
					new GetRSSFeed().execute();
				}				    	
		    }
		});
		swipeLayout.setColorScheme(android.R.color.holo_orange_dark, 
		        android.R.color.holo_red_dark, 
		        android.R.color.white, 
		        android.R.color.holo_red_dark);		
						
		/* Set up the action bar */
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);		
				
		HomeBoxName = mAppPreferences.getProfileHomeBox();
		feedUrl = mAppPreferences.getProfileHomeRSSFeedUrl();
		isBoxFeed = mAppPreferences.getIsBoxFeed();		

		/* Load Ad */
		if(ShouldShowAds()) {
		
			/* Setup Advertisement */
			RelativeLayout adHolder = (RelativeLayout) findViewById(R.id.ad_holder);		
			adHolder.setVisibility(View.VISIBLE);		
			AdView mAdView = new AdView(mContext);	    
			AdRequest adRequest = new AdRequest.Builder()
		        .build();
			mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			mAdView.setAdSize(AdSize.SMART_BANNER);		
			mAdView.loadAd(adRequest);		
			adHolder.addView(mAdView);		
		}
		
		RefreshFeed();	
	}
	
	private void RefreshFeed() {
				
		/* Reload the list of WODs */		
		if(isBoxFeed) {			
			ReloadBOXWODView(HomeBoxName);
		} else {
			ReloadRSSBOXWODView(HomeBoxName, feedUrl);					
		}			
	}
	
	@Override
	public void onResume() {
		// Only the fields are refreshed here; the list is not reloaded, so new values take effect
		// on the next refresh or reload.
		HomeBoxName = mAppPreferences.getProfileHomeBox();
		feedUrl = mAppPreferences.getProfileHomeRSSFeedUrl();
		isBoxFeed = mAppPreferences.getIsBoxFeed();						
		super.onResume();
	}
	
	private void ReloadBOXWODView(String boxName) {
				
		/* Reload the list of WODs for the given box */
		final HashMap<String, String> dimensions = new HashMap<String, String>();
		dimensions.put("HomeBoxName", boxName);
		Analytics.logEvent(mContext, "WOD", "View", boxName, 1L);				
				
		getActionBar().setTitle(boxName);
		
		DataHelper dh	 = new DataHelper(mContext);
		// Reads the stored WODs for the box from the local database on the UI thread; when
		// refreshing, GetFeedsForHomeBox fills the database first.
		ArrayList<WOD> boxWODs = dh.GetBoxWODLatest30(boxName);
		
		if(hasNativeAd) {
			WOD nativeAd = new WOD();
			nativeAd.isNativeAd = true;
			// Inserting at index 1 requires the list to hold at least one WOD; an empty list
			// throws IndexOutOfBoundsException here.
			boxWODs.add(1, nativeAd);			
		}
		
		WODListAdapter wodListAdapter = new WODListAdapter(mContext, boxWODs);
		
		final ListView wodList = (ListView) findViewById(R.id.wod_list_view);	
		// The ListView is given this wrapper, not WODListAdapter itself.
		SlideExpandableListAdapter slideExpandableListAdapter = new SlideExpandableListAdapter(wodListAdapter);
		
		wodList.setAdapter(slideExpandableListAdapter);
		
		// An empty result still replaces the adapter, so the old list is cleared before the toast
		// appears.
		if(boxWODs.size() == 0) {
			ShowCustomToast("NO WODs available for " + boxName);
		}
	}	
		
	private void ReloadRSSBOXWODView(String boxName, String feedUrl) {			
		/* Update Status Bar title */		
		Analytics.logEvent(mContext, "WOD", "ViewRSS", boxName, 1L);			
		// Loading uses the feedUrl field, which GetRSSFeed reads in the background, rather than
		// the feedUrl parameter; the title uses the HomeBoxName field.
		getActionBar().setTitle(HomeBoxName); 	
		new GetRSSFeed().execute();	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem mi = menu.add("Select Box");
		mi.setIcon(R.drawable.ic_menu_boxes);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{						
		// Items are matched by title text, so this string must stay identical to the one added in
		// onCreateOptionsMenu.
		if(item.getTitle().equals("Select Box")) {	
			Intent k = new Intent(this, BoxFeeds.class);
			// onActivityResult checks request code 1 to recognize the result coming back from
			// BoxFeeds.
			startActivityForResult(k, 1);											
		} else if (item.getItemId() == android.R.id.home) {
			// Hide or show the menu
			toggle();
        }
		
	    return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {             
	       if(resultCode == RESULT_OK){          
	          // BoxFeeds must return data with a "type" extra; "rss" selects the feed path, and
	          // any other value selects the database box path.
	          if(data.getStringExtra("type").equals("rss")) {
	        	  
					isBoxFeed = false;
					// The field is set before the reload because GetRSSFeed reads feedUrl from the
					// field, not from the argument.
					feedUrl = data.getStringExtra("feedUrl");						
					String boxName = data.getStringExtra("selectedBoxName");
					
					Analytics.logEvent(mContext, "WOD", "FeedView", boxName, 1L);	
									
					AppPreferences appPreferences = new AppPreferences(mContext);
					appPreferences.setProfileHomeRSSFeedUrl(feedUrl);
					appPreferences.setProfileHomeBox(boxName);
					appPreferences.setIsBoxFeed(false);						
					ReloadRSSBOXWODView(boxName, feedUrl);
			    } else {
			    	String boxName = data.getStringExtra("selectedBoxName");        	    		    		    		
					Analytics.logEvent(mContext, "WOD", "FeedView", boxName, 1L);													    	
					AppPreferences appPreferences = new AppPreferences(mContext);
					appPreferences.setProfileHomeBox(boxName);
					appPreferences.setIsBoxFeed(true);					    	
			    	ReloadBOXWODView(boxName);
			    	
			    }		         	         	          
	       }
	    }
	}	
		
	/* RSS Reader Classes */		
	private class GetRSSFeed extends AsyncTask<String, Void, Void> {

		/**
		 * The dialog is built when the task object is created, so each refresh makes a new dialog
		 * tied to the activity context.
		 */
		private final ProgressDialog dialog = new ProgressDialog(mContext);

		@Override
		protected void onPreExecute() {		 
			// Any exception while showing the dialog is swallowed, so the load still proceeds
			// without one.
			try {	      
				this.dialog.setMessage("Loading WODs...");
				this.dialog.show();
	    	} catch (Exception e) { }
		 }

		@Override
		protected Void doInBackground(String... args) {
			// A failed read leaves null, so the previous feed's items are not shown again.
			mRSSWODs = null;
			// On any failure, including a malformed URL, mRSSWODs stays null, and onPostExecute
			// turns that into the connection-error toast.
			try {		
				URL url = new URL(feedUrl);	
				RssFeed feed = RssReader.read(url);
				if(feed != null) {					
					mRSSWODs = feed.getRssItems();
				}									
			} catch (Exception e) {
				Log.i("RSSParser", e.getMessage());
			} 
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {      
				if(dialog.isShowing()) {
					dialog.dismiss();
				}					      

				if(mRSSWODs == null) {	
					Toast.makeText(mContext, "Could not get RSS Feed, Check your Internet Connection", Toast.LENGTH_SHORT).show();
				} else {

					if(hasNativeAd) {
						RssItem nativeAd = new RssItem();
						nativeAd.isNativeAd = true;
						mRSSWODs.add(1, nativeAd);			
					}				
					
					RSSListAdapter adapter = new RSSListAdapter(mContext, R.layout.wod_list_item, mRSSWODs);
					ListView rssList = (ListView) findViewById(R.id.wod_list_view);
					// A few lines below, this plain adapter is replaced by the slide-expandable
					// wrapper on the same ListView; only the wrapper remains.
					rssList.setAdapter(adapter);
					getActionBar().setTitle(HomeBoxName);
					
					final ListView wodList = (ListView) findViewById(R.id.wod_list_view);	
					SlideExpandableListAdapter slideExpandableListAdapter = new SlideExpandableListAdapter(adapter);
					wodList.setAdapter(slideExpandableListAdapter);
					
					if(mRSSWODs.size() == 0) {
						ShowCustomToast("NO WODs available for " + HomeBoxName);
					}	
				}
				// Runs after both the error branch and the success branch, and stops the
				// pull-to-refresh spinner.
				swipeLayout.setRefreshing(false);	
			} catch(IllegalArgumentException ex) {
				
			} catch (Exception ex) {
				
			} 	
		}
	}	
		
	private class GetFeedsForHomeBox extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() { }
		
		@Override
		protected Void doInBackground(String... args) {
			// Runs off the UI thread and saves fetched WODs for the home box into the database;
			// onPostExecute then rebuilds the list from the database on the UI thread.
			WODWebRequest.GetWODBackfillAndSaveToDB(mContext, HomeBoxName, "14");
			return null;
		}
			
		@Override
		protected void onPostExecute(Void unused) {						
			/* Reload the list of WODs */
			ReloadBOXWODView(HomeBoxName);
			swipeLayout.setRefreshing(false);
		}		 
	 }
	
}
