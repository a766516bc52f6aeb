/*
 * Builds one detail row per feed item, with the title, the publication date when there is one, and
 * the item's HTML rendered in a WebView. The HTML is the item's content, or its description when
 * the content is null. Three buttons open the journal, share or timer screen, and the fourth saves
 * a favorite through DataHelper. Each passes the title and the plain-text form of that HTML that
 * getTextOnly returns. Link taps inside the WebView are handed to other apps with ACTION_VIEW.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;
import com.beldato.fitness.wodbox.rss_reader.RssItem;

import java.util.ArrayList;

public class RSSListAdapter extends ArrayAdapter<RssItem>
{
	/**
	 * The same list handed to ArrayAdapter, so getView reads the item for a position straight from
	 * it.
	 */
	private ArrayList<RssItem> items;
	private Context context;

	public RSSListAdapter(Context context, int textViewResourceId, ArrayList<RssItem> items)
	{
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RssItem item = items.get(position);

		// Inflated with a null parent, so the root's layout parameters from XML are not applied.
		View rssView = li.inflate(R.layout.rss_box_item_detail, null);

		TextView title = (TextView)rssView.findViewById(R.id.rss_item_title);
		title.setText(item.getTitle());
		// With no publication date the date view keeps whatever text the layout gives it.
		if (item.getPubDate() != null)
		{
			TextView date = (TextView)rssView.findViewById(R.id.rss_item_date);
			date.setText(item.getPubDate().toString());
		}

		WebView wodContent = (WebView)rssView.findViewById(R.id.rss_web_view_detail);

		// A link tap opens outside the app (YouTube and Vimeo links do nothing) and returns true, so
		// the WebView never navigates away from the loaded item.
		wodContent.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Uri uri = Uri.parse(url);
				if (!uri.toString().contains("youtube") && !uri.toString().contains("vimeo"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}

				return true;
			}
		});

		// Final so the four click listeners below can capture it, and each of them works from this
		// same HTML.
		final String wodDetails;
		if (item.getContent() != null)
		{
			wodDetails = item.getContent();
		}
		else
		{
			wodDetails = item.getDescription();
		}

		// A null base URL and an explicit text/html type with UTF-8 encoding render the feed HTML
		// as a page.
		wodContent.loadDataWithBaseURL(null, wodDetails, "text/html", "UTF-8", null);

		Button saveWod = (Button)rssView.findViewById(R.id.journal_wod);
		saveWod.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent viewRec = new Intent(context, JournalPost.class);
				// NEW_TASK lets the start work even when the context is not an Activity, and
				// CLEAR_TOP removes activities above an existing JournalPost.
				viewRec.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The "wod_details" and "name" extra keys are shared by all three screens started
				// from this row.
				viewRec.putExtra("wod_details", item.getTextOnly(wodDetails));
				viewRec.putExtra("name", item.getTitle());
				context.startActivity(viewRec);
			}
		});

		Button shareWod = (Button)rssView.findViewById(R.id.share_wod);
		shareWod.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent viewRec = new Intent(context, ShareWOD.class);
				viewRec.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				viewRec.putExtra("wod_details", item.getTextOnly(wodDetails));
				viewRec.putExtra("name", item.getTitle());
				context.startActivity(viewRec);
			}
		});

		Button doWod = (Button)rssView.findViewById(R.id.do_wod);
		doWod.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent swIntent = new Intent(context, TimersMainActivity.class);
				swIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				swIntent.putExtra("wod_details", item.getTextOnly(wodDetails));
				swIntent.putExtra("name", item.getTitle());
				context.startActivity(swIntent);
			}
		});

		Button favWod = (Button)rssView.findViewById(R.id.favorite_wod);
		favWod.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A new DataHelper is made on each tap, and nothing checks for an existing
				// favorite, so two taps call SaveFavorite twice.
				DataHelper dh = new DataHelper(context);
				FavoriteWOD fav = new FavoriteWOD();
				fav.name = item.getTitle();
				fav.details = item.getTextOnly(wodDetails);
				dh.SaveFavorite(fav);

				Toast.makeText(context, "WOD added to favorites, View your favorites from your Profile.", Toast.LENGTH_LONG).show();
			}
		});

		return rssView;
	}
}
