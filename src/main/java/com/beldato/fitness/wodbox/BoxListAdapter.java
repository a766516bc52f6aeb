/*
 * Adapter that shows each WOD's host box name in a list row. When it is built with an activity,
 * tapping a row returns that box name as the activity's OK result, with type boxFeed, and closes
 * the activity.
 */
package com.beldato.fitness.wodbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.WOD;

import java.util.ArrayList;

public class BoxListAdapter extends BaseAdapter {

    /**
     * Backing list used for the count, items and rows; changes to it show only after
     * notifyDataSetChanged.
     */
    private ArrayList<WOD> WODs;
    private Context mContext;
    private Activity mActivity;

    public BoxListAdapter(Context context, ArrayList<WOD> WODs, Activity activity) {
        this.mContext = context;
        this.WODs = WODs;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return WODs.size();
    }

    @Override
    public Object getItem(int position) {
        return WODs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // General ListView optimization code.
        final WOD wod = WODs.get(position);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as is. A new row is inflated with no parent, so the layout
        // root's own layout params are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_feed_list_item, null);
        }

        TextView boxName = (TextView) convertView.findViewById(R.id.host_box_name);
        boxName.setText(wod.host_box_name);

        // Set on every call because a recycled row may now show a different WOD, so the captured
        // wod must be this position's. Without an activity, taps go to the list's item listener.
        if (mActivity != null) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // The result carries the box name under selectedBoxName and the marker boxFeed
                // under type.
                returnIntent.putExtra("selectedBoxName",wod.host_box_name);
                 returnIntent.putExtra("type","boxFeed");
                mActivity.setResult(mActivity.RESULT_OK,returnIntent);
                mActivity.finish();
            }});
        convertView.setClickable(true);
        }

        return convertView;
    }
}
