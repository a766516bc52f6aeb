/*
 * Shows the items of one feed, whose address arrives as the feedUrl extra. onCreate builds the URL
 * and starts GetRSSFeed. That task reads the feed in the background, then fills the list through
 * RssListAdapter and sets the feed's title. Each row renders an item's HTML in a WebView and has
 * four buttons: favorite, share, journal and timer, all built from that item. Back first steps
 * back inside a focused WebView that has history, and only otherwise closes the screen.
 */
package com.beldato.fitness.wodbox.rss_reader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.JournalPost;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.ShareWOD;
import com.beldato.fitness.wodbox.TimersMainActivity;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;

import java.net.URL;
import java.util.ArrayList;

/**
 * RSS Post Reader
 * 
 */

public class RSSFeedViewBoxDetail extends BaseNavigationActivity {
	
	/**
	 * This stays null when the extra is missing or malformed, and in that case no read starts.
	 */
	URL feedUrl;    
	Context mContext;
	/**
	 * The screen shows this title until onPostExecute replaces it with the feed's own title.
	 */
	String feedTitle = "Box Feed";
	/** The feed read started in onCreate; its dialog is dismissed when this screen goes. */
	private GetRSSFeed feedTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.rss_box_item_list);
		getActionBar().setTitle(feedTitle);
		

		
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			try {
				// new URL throws on a null or malformed string; the catch then only logs, so no
				// task runs and the list stays empty.
				feedUrl = new URL(extras.getString("feedUrl"));
				feedTask = new GetRSSFeed();
				feedTask.execute();
			} catch (Exception e) {
				Log.i("RSSParser", e.getMessage());
			}
			
		}
		
		
	}
	
	@Override
	public void onDestroy() {
		// A read still running then finds its dialog gone and leaves this screen alone.
		if (feedTask != null) feedTask.dialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		
			// Rows inflate WebViews with this id, so the lookup finds one of them, or nothing when
			// the list is empty.
			WebView mWebView = (WebView) this.findViewById(R.id.rss_web_view_detail);
			if (mWebView != null)
			{				
					// Only a focused WebView with history steps back; in every other case Back
					// leaves the screen.
					if (mWebView.isFocused() && mWebView.canGoBack())  {
						mWebView.goBack();					
					}
					else
					{
						super.onBackPressed(); 
						this.finish();
					}
			}
			else
			{
					super.onBackPressed(); 
					this.finish();	
			}			
	}

	private class GetRSSFeed extends AsyncTask<String, Void, Void> {
			
		private final ProgressDialog dialog = new ProgressDialog(mContext);
		
		/**
		 * This stays null when the read fails or yields no feed, and onPostExecute then shows the
		 * connection toast.
		 */
		private ArrayList<RssItem> rssItems = null;

			@Override
			protected void onPreExecute() {
				dialog.setMessage("Getting Feed Data...");
				dialog.show();


			}

			@Override
			protected Void doInBackground(String... args) {
					try {
						
							// This runs off the main thread; feedTitle is written here and read on
							// the main thread in onPostExecute.
							RssFeed feed = RssReader.read(feedUrl);

							if (feed != null){
								rssItems = feed.getRssItems();
								feedTitle = feed.getTitle();

								
							}
							
						} catch (Exception e) {
							Log.i("RSSParser", e.getMessage());
					}					 

				return null;
			}
			
			
			
			@Override
			protected void onPostExecute(Void unused) {
			
					
				// The results are applied only while the dialog is still up, so a screen whose
				// onDestroy already dismissed it gets no list or toast.
				if (dialog.isShowing()){	
										
					if (rssItems != null){
						RssListAdapter itemAdapter = new RssListAdapter(mContext, R.layout.wod_list_item, rssItems);
						ListView rssFeedList = (ListView) findViewById(R.id.rss_feed_list);
						rssFeedList.setAdapter(itemAdapter);
						getActionBar().setTitle(feedTitle);

						}
					else{
						Toast.makeText(mContext, "Could not grid RssSearchResult Feed, Check your Internet Connection", Toast.LENGTH_SHORT).show();
					}
					
					// The dialog is dismissed last, after the list and title are set or the toast
					// is shown.
					dialog.dismiss();
				}
				
			}

	}

	

	/**
	 * Binds each RssItem to an rss_box_item_detail row, showing its title, date and HTML, and
	 * wires the row's four buttons to that item.
	 */
	private class RssListAdapter extends ArrayAdapter<RssItem> {

		/**
		 * This holds the same list given to the superclass, so get(position) here matches the
		 * adapter's count.
		 */
		private ArrayList<RssItem> items;
		private Context context;
		

		/**
		 * Display a list of news RSS Feeds Items
		 * 
		 * @param context Application context
		 * @param textViewResourceId text View ID
		 * @param items RssItem Items
		 */
		public RssListAdapter(Context context, int textViewResourceId, ArrayList<RssItem> items) {
			super(context, textViewResourceId, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			View v = convertView;

			// A recycled row is reused when one is given; otherwise a row is inflated without a
			// parent.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.rss_box_item_detail, null);											
			}
		
				
			// The item is final so the listeners below capture this row's item; they are set again
			// on every call, so a reused row never keeps the previous item.
			final RssItem item = items.get(position);
		
			if (item != null) {
			
				TextView itemTextTitle = (TextView) v.findViewById(R.id.rss_item_title);
				itemTextTitle.setText(item.getTitle());

				// The empty string clears a date that a recycled row may still show.
				if (item.getPubDate() != null){
					TextView itemTextDate = (TextView) v.findViewById(R.id.rss_item_date);
					itemTextDate.setText(item.getPubDate().toString());
				}
				else{
					((TextView) v.findViewById(R.id.rss_item_date)).setText("");
				}

                WebView wv = (WebView)v.findViewById(R.id.rss_web_view_detail);
                // A tapped link opens in an outside app unless its address contains youtube or
                // vimeo, in which case nothing happens; returning true keeps the WebView itself
                // from loading any link.
                wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading (WebView view, String url){

                            Uri uri = Uri.parse(url);
                            if (!uri.toString().contains("youtube") && !uri.toString().contains("vimeo"))  {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                            return true;
                        }
                });

				String wodDetails = "";
				
				// The full content is preferred, and the description is used only when there is no
				// content.
				if(item.getContent() != null){
					wodDetails = item.getContent();
				}
				else{
					wodDetails = item.getDescription();
				}

                // The HTML is loaded from a string with no base address.
                wv.loadDataWithBaseURL(null, wodDetails, "text/html", "UTF-8",null);


				
				// The details are copied into a final local so the four click listeners can
				// capture them.
				final String shownDetails = wodDetails;

				Button _favoriteWoD = (Button) v.findViewById(R.id.favorite_wod);
				_favoriteWoD.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only name and details are filled, so the favorite's id and created_at
						// stay null when it is saved.
						DataHelper dh = new DataHelper(context);
						FavoriteWOD fav = new FavoriteWOD();

						
							// The title is the name and the plain text the details, as in the
							// share, journal and timer extras.
							fav.name = item.getTitle();
							fav.details = item.getTextOnly(shownDetails);
						
						dh.SaveFavorite(fav);
						
						Toast.makeText(context, "WOD added to favorites, View your favorites from your Profile.", Toast.LENGTH_LONG).show();
												
					}
				});

				Button _shareWoD = (Button) v.findViewById(R.id.share_wod);
				_shareWoD.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent i= new Intent(mContext, ShareWOD.class);
						// CLEAR_TOP reuses an existing ShareWOD in the task by closing the screens
						// above it; NEW_TASK is set along with it.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |	Intent.FLAG_ACTIVITY_NEW_TASK);
						// The share, journal and timer buttons all send the same two extras,
						// wod_details and name, built from this item.
						i.putExtra("wod_details", item.getTextOnly(shownDetails));
						i.putExtra("name", item.getTitle());
                        mContext.startActivity(i);
						
					}
				});
				
				Button _journalWoD = (Button) v.findViewById(R.id.journal_wod);
				_journalWoD.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					Intent i = new Intent(mContext, JournalPost.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("wod_details", item.getTextOnly(shownDetails));
					i.putExtra("name", item.getTitle());
                    mContext.startActivity(i);
					}
				});
				
				Button _doWoD = (Button) v.findViewById(R.id.do_wod);
				_doWoD.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					Intent i = new Intent(mContext, TimersMainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("wod_details", item.getTextOnly(shownDetails));
					i.putExtra("name", item.getTitle());
                    mContext.startActivity(i);				
					}
				});	
		 		
				
			}
			
			// The returned row is either the reused one or the newly inflated one, now bound to
			// this position.
			return v;
		}
	}
}
