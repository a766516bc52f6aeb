/*
 * Lists two kinds of home feed and returns the choice to its caller through setResult. Box feeds
 * come from DataHelper.GetLatestWODs via BoxListAdapter. Saved RSS feeds come from
 * DataHelper.AllBoxFeeds; tapping one returns type "rss", its feedUrl and its title as
 * selectedBoxName. Both lists are rebuilt in onResume and after each removal.
 */
package com.beldato.fitness.wodbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.rss_reader.RssFeed;
import com.beldato.fitness.wodbox.rss_reader.SearchForBoxRSS;

import java.util.ArrayList;

/**
 * Picks the feed Main shows: a box with WODs in the database ("boxFeed", via BoxListAdapter) or a
 * saved RSS feed ("rss" with feedUrl). A long press removes a saved feed; "Add Feed" searches for one.
 */
public class BoxFeeds extends BaseNavigationActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.box_feeds);
		getActionBar().setTitle(R.string.box_feeds_title);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up feeds saved in SearchForBoxRSS when the
		// user comes back.
		loadFeeds();
	}

	private void loadFeeds() {
		DataHelper dh = new DataHelper(mContext);
		((ListView) findViewById(R.id.box_feeds_boxes)).setAdapter(new BoxListAdapter(mContext, dh.GetLatestWODs(), this));

		// Final so the listeners below can index it by the clicked position; each reload makes new
		// listeners bound to the new list.
		final ArrayList<RssFeed> feeds = dh.AllBoxFeeds();
		ListView rssList = (ListView) findViewById(R.id.box_feeds_rss);
		rssList.setAdapter(new ArrayAdapter<RssFeed>(mContext, R.layout.box_feed_list_item, feeds) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when one is given and only sets its title text.
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.box_feed_list_item, parent, false);
				((TextView) convertView.findViewById(R.id.host_box_name)).setText(feeds.get(position).getTitle());
				return convertView;
			}
		});
		rssList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				result.putExtra("type", "rss");
				result.putExtra("feedUrl", feeds.get(position).getFeedUrl());
				result.putExtra("selectedBoxName", feeds.get(position).getTitle());
				// RESULT_OK with these extras tells the caller to switch its feed; the activity
				// closes right away.
				setResult(RESULT_OK, result);
				finish();
			}
		});
		rssList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(mContext)
						.setMessage(getString(R.string.box_feeds_remove, feeds.get(position).getTitle()))
						.setPositiveButton(R.string.remove_label, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Deletes by feed URL, then reloads both lists so the removed row
								// disappears.
								new DataHelper(mContext).DeleteBoxFeed(feeds.get(position).getFeedUrl());
								loadFeeds();
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This is the only item added, so onOptionsItemSelected treats any non-home item as this
		// one.
		menu.add(R.string.box_feeds_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home falls through to the base class, which toggles the sliding menu.
		if (item.getItemId() == android.R.id.home)
			return super.onOptionsItemSelected(item);
		// Every item other than home opens the feed search.
		startActivity(new Intent(mContext, SearchForBoxRSS.class));
		return true;
	}
}
