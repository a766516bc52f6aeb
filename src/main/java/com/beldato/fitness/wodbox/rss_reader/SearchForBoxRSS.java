package com.beldato.fitness.wodbox.rss_reader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.objects.RssSearchResult;
import com.beldato.fitness.wodbox.util.WODWebRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchForBoxRSS extends BaseNavigationActivity {

    /**
     * Set to this activity at the top of onCreate. Each SearchForRSSFeed builds its ProgressDialog
     * from it when the task object is created, so it must be set before the first search.
     */
    Context mContext;

    /**
     * The query field; its editor action listener starts every search or redirect.
     */
    EditText SearchEditText;

    /** The last search started; its dialog is dismissed when this screen goes. */
    private SearchForRSSFeed searchTask;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A search still running then finds its dialog gone and leaves this screen alone.
        if (searchTask != null) searchTask.dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_search);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("SEARCH FOR BOX RSS");

        SearchEditText = (EditText) findViewById(R.id.search_text);
        // Only the IME search action is consumed; any other action returns false and is left to
        // the default handling.
        SearchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first so it does not cover the results list or the
                    // next screen.
                    imm.hideSoftInputFromWindow(SearchEditText.getWindowToken(), 0);

                    EditText searchBox = (EditText)findViewById(R.id.search_text);
                    String searchTxt = searchBox.getText().toString();
                    if(searchTxt.contains("http://") || searchTxt.contains("https://")) {
                        Intent whIntent = new Intent(mContext, AddNewBoxRss.class);
                        whIntent.putExtra("feedUrl", searchTxt);
                        whIntent.putExtra("feedLink", "");
                        whIntent.putExtra("feedTitle", "");
                        whIntent.putExtra("feedSnippet", "");
                        // With CLEAR_TOP, an AddNewBoxRss already in the task is brought forward
                        // and the activities above it are closed, rather than a second copy being
                        // stacked.
                        whIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(whIntent);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        // A new task is needed each time because an AsyncTask can run only once.
                        // searchTask holds the newest one so onDestroy can dismiss its dialog.
                        searchTask = new SearchForRSSFeed();
                        searchTask.execute();
                    }

                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Runs one search. onPreExecute shows the dialog on the UI thread, doInBackground stores the
     * raw reply in searchResponse, and onPostExecute parses it and fills the list.
     */
    private class SearchForRSSFeed extends AsyncTask<String, Void, Void> {
        private final ProgressDialog dialog = new ProgressDialog(mContext);
        String searchResponse;
        ArrayList<RssSearchResult> rssSearchResultArrayList;
        // can use UI thread here

        protected void onPreExecute() {
            this.dialog.setMessage("Searching...");
            this.dialog.show();
        }

        protected Void doInBackground(final String... args) {
            try {
                TextView searchTxt = (TextView)findViewById(R.id.search_text);
                searchResponse = WODWebRequest.SearchForBoxRss(searchTxt.getText().toString());
            } catch (Exception e) {
                android.util.Log.i("RSSParser", e.getMessage());
            }

            return null;
        }

        protected void onPostExecute(final Void unused) {
            // The results are applied only if this task's dialog is still up when the request
            // ends.
            if (this.dialog.isShowing()) {
                try {
                    // A reply that starts with ERROR is shown as is in the error toast; any other
                    // reply is treated as JSON.
                    if(!searchResponse.startsWith("ERROR")) {
                        JsonElement jelement = new JsonParser().parse(searchResponse);
                        // Expects {"responseData": {"entries": [...]}}. If either key is missing,
                        // a later call throws, and the catch below turns that into the exception
                        // toast.
                        JsonObject responseData = jelement.getAsJsonObject().getAsJsonObject("responseData");
                        Gson gsonG = new Gson();
                        // The TypeToken keeps the ArrayList<RssSearchResult> element type, which
                        // erasure would otherwise lose, so Gson builds RssSearchResult objects.
                        Type collectionTypeG = new TypeToken<ArrayList<RssSearchResult>>() {
                        }.getType();
                        // If entries is JSON null, its text is "null" and fromJson returns null,
                        // which leads to the not-found toast below.
                        rssSearchResultArrayList = gsonG.fromJson(responseData.get("entries").toString(), collectionTypeG);

                        if (rssSearchResultArrayList != null)
                        for (RssSearchResult searchResult : rssSearchResultArrayList) {
                            // A non-greedy match strips each tag on its own, so "<b>Box</b> WOD"
                            // becomes "Box WOD". A null title throws here and ends in the
                            // exception toast.
                            searchResult.title = (searchResult.title).replaceAll("\\<.*?>", "");
                        }



                        if(rssSearchResultArrayList != null) {
                            SearchResultsListAdapter searchListAdapter = new SearchResultsListAdapter(mContext, R.layout.rss_box_feed_search_detail, rssSearchResultArrayList);

                            ListView rssList = (ListView) findViewById(R.id.search_list);
                            rssList.setAdapter(searchListAdapter);
                            // Lets focus reach the row views, which the adapter makes focusable
                            // and clickable.
                            rssList.setItemsCanFocus(true);
                        } else {
                            Toast.makeText(mContext, "Could not find BOX RssSearchResult, try a different search term",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, "Error running search Try again err=" + searchResponse,
                                Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception err)
                {
                    Toast.makeText(mContext, "Exception running search Try again err=" + searchResponse,
                            Toast.LENGTH_LONG).show();
                }
                // Reached on every path through the try, including after any of the toasts.
                this.dialog.dismiss();
            }
        }
    }
    /**
     * Binds each RssSearchResult to a row of the rss_box_feed_search_detail layout and makes the
     * whole row open AddNewBoxRss for that result.
     */
    private class SearchResultsListAdapter extends ArrayAdapter<RssSearchResult> {
        private Context context;
        /**
         * The same list that is given to the superclass; getView reads it directly by position.
         */
        private ArrayList<RssSearchResult> items;

        public SearchResultsListAdapter(Context context, int textViewResourceId, ArrayList<RssSearchResult> items) {
            super(context, textViewResourceId, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // Rows are recycled: a non-null convertView is reused, and only its text, HTML and
            // click listener are replaced.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.rss_box_feed_search_detail, null);
            }

            // The item view handles its own clicks
            view.setClickable(true);
            view.setFocusable(true);

            final RssSearchResult searchResult = items.get(position);
            if (searchResult != null) {
                TextView feedLink = (TextView) view.findViewById(R.id.feed_link);
                feedLink.setText(searchResult.url);
                TextView feedTitle = (TextView) view.findViewById(R.id.feed_title);
                feedTitle.setText(searchResult.title);
                WebView feedDesc = (WebView) view.findViewById(R.id.feed_description);
                // The snippet is rendered as HTML with no base URL, so its markup is displayed
                // rather than stripped as in the title.
                feedDesc.loadDataWithBaseURL(null, searchResult.contentSnippet, "text/html", "UTF-8", null);

                // The listener is set again on every bind because a recycled row may have held a
                // different result. It captures the final searchResult for this position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Intent whIntent = new Intent(mContext, AddNewBoxRss.class);
                        whIntent.putExtra("feedUrl", searchResult.url);
                        whIntent.putExtra("feedLink", searchResult.link);
                        whIntent.putExtra("feedTitle", searchResult.title);
                        whIntent.putExtra("feedSnippet", searchResult.contentSnippet);
                        whIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(whIntent);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                });
            }
            return view;
        }
    }
}
