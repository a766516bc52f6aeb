/*
 * Builds the contents of the navigation drawer: a column of rows, one per destination activity,
 * split into sections by header rows. Each row is inflated with the inflater kept from
 * onCreateView, shows an icon and title, and is highlighted when its target is the activity
 * hosting the fragment. Tapping a row starts the target activity with a slide-in animation. When
 * the target is already the current activity, tapping only calls the registered CloseDrawer
 * listener so the host can close the drawer.
 */
package com.beldato.fitness.wodbox.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldato.fitness.wodbox.DataTools;
import com.beldato.fitness.wodbox.FavoriteWODs;
import com.beldato.fitness.wodbox.GeniusActivity;
import com.beldato.fitness.wodbox.GlobalState;
import com.beldato.fitness.wodbox.Help;
import com.beldato.fitness.wodbox.HeroWODs;
import com.beldato.fitness.wodbox.JournalCalendarActivity;
import com.beldato.fitness.wodbox.Main;
import com.beldato.fitness.wodbox.MainPrefs;
import com.beldato.fitness.wodbox.PowerUpActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.TimersMainActivity;
import com.beldato.fitness.wodbox.baselines.ViewBaselineRecords;
import com.beldato.fitness.wodbox.grid.GridActivity;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideNavFragment extends BaseFragment {

    /**
     * Set through registerListener and null until then; while null, tapping the current activity's
     * row does nothing.
     */
    private CloseDrawer mCloseDrawerEvent = null;
	/**
	 * Captured in onCreateView; the Build methods use it, so they work only after that call.
	 */
	LayoutInflater mInflator;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		mInflator = inflater;
		// Inflating with a null parent means the layout_ attributes on the root of slide_nav are
		// not applied.
		View slideView = mInflator.inflate(R.layout.slide_nav, null);
        LinearLayout slideContainer = (LinearLayout) slideView.findViewById(R.id.slide_container);

        // Rows appear on screen in the order they are added here.
        slideContainer.addView( BuildNavItem( new NavItem("Grid", R.drawable.ic_menu_boxfeed, GridActivity.class, false) ));
        slideContainer.addView( BuildNavItem( new NavItem("Journal", R.drawable.ic_menu_journal, JournalCalendarActivity.class, false) ));
        slideContainer.addView( BuildNavItem( new NavItem("Baselines", R.drawable.ic_menu_baselines, ViewBaselineRecords.class, false) ));
        slideContainer.addView( BuildNavItem( new NavItem("Timers", R.drawable.ic_menu_timers, TimersMainActivity.class, false) ));

        slideContainer.addView( BuildNavSeperator( new NavItem("WOD SOURCE", 0, null, true) ));
        slideContainer.addView( BuildNavItem( new NavItem("Box Feed", R.drawable.ic_menu_boxes, Main.class, false) ));
        slideContainer.addView( BuildNavItem( new NavItem("Genius", R.drawable.ic_menu_genius, GeniusActivity.class, false) ));
        slideContainer.addView( BuildNavItem( new NavItem("Hero", R.drawable.ic_menu_hopper, HeroWODs.class, false) ));
        slideContainer.addView( BuildNavItem( new NavItem("Favorites", R.drawable.ic_menu_favorite, FavoriteWODs.class, false) ));

        slideContainer.addView(BuildNavSeperator(new NavItem("OPTIONS", 0, null, true)));

        // The Upgrade row is added only when the application object, cast to GlobalState, reports
        // that the store should be shown.
        if(((GlobalState) getActivity().getApplication()).ShowStore())
            slideContainer.addView(BuildNavItem(new NavItem("Upgrade", R.drawable.ic_menu_boxfeed, PowerUpActivity.class, false)));

        slideContainer.addView( BuildNavItem( new NavItem("Tools", R.drawable.ic_menu_datatools, DataTools.class, false) ));
        slideContainer.addView( BuildNavItem( new NavItem("Settings", R.drawable.ic_menu_settings, MainPrefs.class, false) ));
        slideContainer.addView( BuildNavItem( new NavItem("Help", R.drawable.ic_menu_help, Help.class, false) ));

        // add extra padding for kindle driver slider offset
        if(GlobalState.isKindleFire())
            slideView.setPadding(0, 20, 0, 0);

        return slideView;
    }

    /**
     * Header rows use only the tag; the icon and target are ignored and no click handler is set.
     */
    private LinearLayout BuildNavSeperator(NavItem item) {
        LinearLayout navItemView = (LinearLayout) mInflator.inflate(R.layout.slide_nav_seperator, null);
        TextView title = (TextView) navItemView.findViewById(R.id.sep_title);
        title.setText(item.tag);
        return navItemView;
    }

    /**
     * Builds a clickable row for one destination. For example, while GridActivity hosts the
     * drawer, the Grid row gets the content background and a visible row_selected marker. Every
     * other row keeps the marker invisible, so it still takes up space.
     */
    private LinearLayout BuildNavItem(final NavItem item) {
		LinearLayout navItemView = (LinearLayout) mInflator.inflate(R.layout.slide_nav_row, null);
		ImageView itemIcon = (ImageView) navItemView.findViewById(R.id.row_icon);
		itemIcon.setBackgroundResource(item.iconRes);

        // highlight selected nav item
        if(item.navActvity == getActivity().getClass()) {
            navItemView.setBackgroundColor(getResources().getColor(R.color.content_background));
            navItemView.findViewById(R.id.row_selected).setVisibility(View.VISIBLE);
        }
        else
            navItemView.findViewById(R.id.row_selected).setVisibility(View.INVISIBLE);

		TextView itemTitle = (TextView) navItemView.findViewById(R.id.row_title);
		itemTitle.setText(item.tag);
		navItemView.setClickable(true);
		navItemView.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v){
			    Intent intent = new Intent(getActivity(),item.navActvity);
			    // With SINGLE_TOP, if the target is already on top of the task, the existing
			    // instance receives the intent instead of a new instance being created.
			    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if(getActivity().getClass() == item.navActvity) {
                    // do not start the activity if already active
                    if(mCloseDrawerEvent != null)
                        mCloseDrawerEvent.onCloseEvent();
                }
                else {
				    startActivity(intent);
                    // Must follow startActivity to replace the default transition: the new screen
                    // uses sliding_nav and the current one does not animate.
                    getActivity().overridePendingTransition(R.anim.sliding_nav, R.anim.no_anim);
                }
		   }
		});
		return navItemView;
	}

    /**
     * Variant of BuildNavItem for a profile row. The icon is forced to 65 by 65 pixels, the
     * selected row turns black instead of taking the content colour, and launches use CLEAR_TOP.
     */
    private LinearLayout BuildProfileNavItem(final NavItem item) {
        LinearLayout navItemView = (LinearLayout) mInflator.inflate(R.layout.slide_nav_row, null);
        ImageView itemIcon = (ImageView) navItemView.findViewById(R.id.row_icon);
        itemIcon.getLayoutParams().height = 65;
        itemIcon.getLayoutParams().width = 65;
        // Reads facebookId from the current Parse user's profile JSON when a user and a profile
        // exist. A JSONException, such as one for a missing key, is only logged, and the row is
        // still built.
        ParseUser user = ParseUser.getCurrentUser();
        if(user != null) {
            if(user.get("profile") != null) {

                JSONObject userProfile = user.getJSONObject("profile");
                try {
                    if (userProfile.getString("facebookId") != null)
                    {
                        userProfile.get("facebookId").toString();
                    }
                }catch (JSONException e) {
                    Log.d("ParseUserDetails", "Error parsing saved user data.");
                }
            }
        }

        // highlight selected nav item
        if(item.navActvity == getActivity().getClass()) {
            navItemView.setBackgroundColor(Color.BLACK);

            navItemView.findViewById(R.id.row_selected).setVisibility(View.VISIBLE);
        }
        else
            navItemView.findViewById(R.id.row_selected).setVisibility(View.INVISIBLE);

        TextView itemTitle = (TextView) navItemView.findViewById(R.id.row_title);
        itemTitle.setText(item.tag);
        navItemView.setClickable(true);
        navItemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(getActivity(),item.navActvity);
                // CLEAR_TOP finishes any activities above an existing instance of the target in
                // the task before the intent is delivered.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if(getActivity().getClass() == item.navActvity) {
                    // do not start the activity if already active
                    if(mCloseDrawerEvent != null)
                        mCloseDrawerEvent.onCloseEvent();
                }
                else {
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.sliding_nav, R.anim.no_anim);
                }
            }
        });
        return navItemView;
    }



	/**
	 * Plain holder for one drawer entry; header entries pass 0 for the icon and null for the
	 * target class.
	 */
	private class NavItem {
		public String tag; 
		public int iconRes;
		public Class navActvity;
        public Boolean isSeperator = false;
		 
		public NavItem(String tag, int icon, Class NavActivty, boolean isSep)
		{
            this.tag = tag;
            this.iconRes = icon;
            this.navActvity = NavActivty;
            this.isSeperator = isSep;
		}
	}

	/**
	 * Keeps a single listener; a later call replaces the earlier one.
	 */
	public void registerListener(CloseDrawer listner)
	{
		mCloseDrawerEvent = listner;
	} 
	
	/**
	 * Implemented by the host so the fragment can ask it to close the drawer.
	 */
	public interface CloseDrawer
	{
		void onCloseEvent();
	}
}
