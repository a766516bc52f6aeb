/*
 * Previews a feed whose address, link, title and snippet arrive as Intent extras, and saves it if
 * the user asks to. When extras are present, onCreate starts GetRSSFeed. That task shows a
 * progress dialog and reads the feed on a background thread into mFeed and mRSSWODs. It then lists
 * the items and enables the save button, which stays disabled until then. A click stores mFeed
 * through DataHelper when either purchase flag is set, and otherwise opens PowerUpActivity.
 */
package com.beldato.fitness.wodbox.rss_reader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.beldato.fitness.wodbox.AppPreferences;
import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.PowerUpActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.RSSListAdapter;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.util.Analytics;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.beardedhen.androidbootstrap.BootstrapButton;

import java.net.URL;
import java.util.ArrayList;

public class AddNewBoxRss extends BaseNavigationActivity {
	
	Context mContext;
	String mFeedUrl;
	String mFeedTitle;
	String mFeedSnippet;
	String mFeedLink;
	RssFeed mFeed;


    /**
     * This stays null until a read succeeds; onPostExecute reads null as a failure, while an empty
     * list counts as a success.
     */
    private ArrayList<RssItem> mRSSWODs;
	/** The feed read started in onCreate; its dialog is dismissed when this screen goes. */
	private GetRSSFeed feedTask;



    public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// feedTask is null when no extras arrived, so the check keeps onDestroy from failing in
		// that case.
		if (feedTask != null) feedTask.dialog.dismiss();
		super.onDestroy();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		mContext = this;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_add_new);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("WOD PREVIEW");
		
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			mFeedUrl = extras.getString("feedUrl");
			mFeedLink = extras.getString("feedLink");
			mFeedTitle =  extras.getString("feedTitle");
			mFeedSnippet = extras.getString("feedSnippet");		
			// The task is built here, after mContext is set, because its ProgressDialog field is
			// created from mContext when the task is constructed.
			feedTask = new GetRSSFeed();
			feedTask.execute();
		}
		
		// Save stays off until onPostExecute has a non-null item list, which also means mFeed was
		// read.
		findViewById(R.id.save_new_rss).setEnabled(false);
		BootstrapButton saveFeed = (BootstrapButton) findViewById(R.id.save_new_rss);

        UIHelper.setRobotoFont(mContext, saveFeed);

		saveFeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AppPreferences prefs = new AppPreferences(mContext);
				
				// Either purchase flag unlocks saving; without one, the purchase screen opens and
				// this preview stays open underneath.
				if (prefs.hasPurchasedRSSIAP() ||  prefs.hasPurchasedGridSubIAP())
				{

					if (mFeedUrl != null){
						DataHelper dh = new DataHelper(mContext);		
						dh.SaveBoxFeed(mFeed);
					}
					else{
						Toast.makeText(mContext, "Could not save RSS Feed Invalid URL", Toast.LENGTH_SHORT).show();
					}

				// The preview closes after a save or after the invalid-address toast, but never on
				// the purchase path.
				finish();
				}
				else
				{
					Intent prIntent= new Intent(mContext, PowerUpActivity.class);
					startActivityForResult(prIntent,1);
				}
			}
		});

	}
	
	

	
	private class GetRSSFeed extends AsyncTask<String, Void, Void> {
		
		private final ProgressDialog dialog = new ProgressDialog(mContext);		

			
			@Override
			protected void onPreExecute() {
				dialog.setMessage("Loading WODs...");
				dialog.show();
				
				
			}
			@Override
			protected Void doInBackground(String... args) {
					try {
							
						URL url = new URL(mFeedUrl);
						// A successful read sets both mFeed and mRSSWODs, and setFeedUrl records
						// the address on the feed so that the saved copy keeps it.
						mFeed = RssReader.read(url);
													if (mFeed != null){
														mFeed.setFeedUrl(mFeedUrl);
														mRSSWODs = mFeed.getRssItems();
													}
						} catch (Exception e) {
							// Any failure, such as a bad address, a network error or a parse
							// error, is only logged; mRSSWODs then stays null, and onPostExecute
							// shows the connection toast.
							Log.i("RSSParser", e.getMessage());
					}
					 

				
				
				return null;
			}
			
			
			protected void onPostExecute(Void unused) {
				// The dialog is dismissed first, so it closes on both the failure and the success
				// path.
				if(dialog.isShowing()){dialog.dismiss();}	

				ListView wodList;
								
				
				if (mRSSWODs == null){
					Toast.makeText(mContext, "Could not get RSS Feed, Check your Internet Connection", Toast.LENGTH_SHORT).show();
					return;
				}
				else{
				
				    RSSListAdapter itemAdapter = new RSSListAdapter(mContext, R.layout.wod_list_item,mRSSWODs);
					ListView rssFeedList = (ListView) findViewById(R.id.wod_list_view);														  		
					rssFeedList.setAdapter(itemAdapter);

                wodList = (ListView) findViewById(R.id.wod_list_view);
                wodList.setAdapter(itemAdapter);

					
					// The preview is logged as an RSS "Add" event with the feed address.
					Analytics.logEvent(mContext, "RSS", "Add", mFeedUrl, 1L);
					findViewById(R.id.save_new_rss).setEnabled(true);


					// An empty feed still enables saving; the toast only warns that there are no
					// items.
					if  (mRSSWODs.size() == 0) ShowCustomToast("NO WODs available for " + mFeedUrl);


				}	
			}


		}


}
