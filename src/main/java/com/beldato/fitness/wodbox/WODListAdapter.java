/*
 * Feeds a list view with one card per WOD from the caller's ArrayList, which the adapter keeps by
 * reference rather than copying. Each card shows the host box name, date and details. getView
 * wires four buttons: journal, share and do-it launch other activities with the WOD's text as
 * extras, and favorite stores a FavoriteWOD through DataHelper and shows a custom toast. Tapping
 * the details text expands or collapses it.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;
import com.beldato.fitness.wodbox.objects.NativeAdMetatData;
import com.beldato.fitness.wodbox.objects.WOD;

import java.util.ArrayList;

public class WODListAdapter extends BaseAdapter {  
    private NativeAdMetatData nativeAdMetatData;
    private Context mContext;  
    private ArrayList<WOD> WODs;   
      
    public WODListAdapter(Context c, ArrayList<WOD> wods) {  
        mContext = c;  
        WODs = wods;
    }  
  
    public int getCount() {  
        return WODs.size();  
    }  
  
    public Object getItem(int position) {  
        return WODs.get(position);  
    }  
      
    /**
     * Inserts into the same list the caller supplied, moving every later WOD one position down,
     * and because getItemId returns the position, the ids of those later rows shift as well.
     */
    public void addItem(int pos, WOD wodToAdd){
    	WODs.add(pos, wodToAdd);
    }
      
    public long getItemId(int position) {  
        return position;  
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WOD wod = WODs.get(position);
		
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A new row is inflated on every call and convertView is not reused, so each card's
		// listeners capture only the WOD at this position.
		View row = inflater.inflate(R.layout.wod_list_item, null);
        
        final TextView wodDetails = (TextView)row.findViewById(R.id.WODDescription);
        TextView wodOfTheDay = (TextView)row.findViewById(R.id.WODOFTheDay);
        TextView wodDate = (TextView)row.findViewById(R.id.WODDate);
        wodOfTheDay.setText(wod.host_box_name);
        wodDate.setText(wod.date);
        wodDetails.setText(wod.details);
        
        final LinearLayout wodBottomActions = (LinearLayout)row.findViewById(R.id.wod_bottom_actions);
    	wodDetails.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// getMaxLines only exists from Jelly Bean (API 16), so older devices can only
				// expand the text and cannot toggle it back.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
					wodDetails.setLines(Integer.MAX_VALUE);
				}else{ 
					// Exactly 6 means collapsed and any other value counts as expanded, so if the
					// layout starts with a different limit, the first tap collapses the text to 6
					// lines.
					if(wodDetails.getMaxLines() == 6){
						
						wodDetails.setMaxLines(Integer.MAX_VALUE);
					
					}else{
						
						wodDetails.setMaxLines(6);
					}
				}
			}
        	
        });
        
        Button jBtn = (Button) wodBottomActions.findViewById(R.id.journal_wod);
        
        jBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent jIntent = new Intent(mContext, JournalPost.class);
				// NEW_TASK is needed because mContext may not be an Activity, and starting an
				// activity from a non-Activity context requires that flag.
				jIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				jIntent.putExtra("wod_details", wod.details);
				// The journal screen gets the box name under the key box_name, while the share and
				// do-it buttons below use the key name.
				jIntent.putExtra("box_name", wod.host_box_name);
				
				mContext.startActivity(jIntent);
			}
		});
        
        Button shareBtn = (Button) wodBottomActions.findViewById(R.id.share_wod);
        
        shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sIntent = new Intent(mContext, ShareWOD.class);
				sIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				sIntent.putExtra("wod_details", wod.details);
				sIntent.putExtra("name", wod.host_box_name);
				
				mContext.startActivity(sIntent);
			}
		});
        
        Button dBtn = (Button) wodBottomActions.findViewById(R.id.do_wod);
        
        dBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent swIntent = new Intent(mContext, TimersMainActivity.class);
				swIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				// TimersMainActivity reads wod_details to fill its drawer and to forward the text
				// to the timers, and it does not read the name extra.
				swIntent.putExtra("wod_details", wod.details);
				swIntent.putExtra("name", wod.host_box_name);
				
				mContext.startActivity(swIntent);
			}
		});
        
        Button fBtn = (Button) wodBottomActions.findViewById(R.id.favorite_wod);
        
        fBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataHelper dh = new DataHelper(mContext);
			    FavoriteWOD newFav = new FavoriteWOD();
			    // The favorite's name joins the box name and the date with a space, so box North
			    // and date Monday give North Monday.
			    newFav.name = wod.host_box_name + " " + wod.date;
			    newFav.details = wod.details;
			    dh.SaveFavorite(newFav);
			    
			    View layout = inflater.inflate(R.layout.custom_toast, null, false);

			    TextView toastMsg = (TextView) layout.findViewById(R.id.custom_toast_msg);
			    String msg = "WOD added to favorites, View your favorites from your Profile.";
			    toastMsg.setText(msg);

			    Toast toast = new Toast(mContext);
			    // Bottom gravity plus FILL_HORIZONTAL stretches the custom toast across the full
			    // screen width at the bottom edge.
			    toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
			    toast.setDuration(Toast.LENGTH_LONG);
			    toast.setView(layout);
			    toast.show();
			}
		});
        
        
        return row;
	}  
	
	
}
