/*
 * Turns a list of NineMovements into rows that show each movement's name and summary. Each row's
 * click starts NineDetail with that row's position as "index". The list is held as passed in, so
 * its positions are the indexes NineDetail receives.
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

import com.beldato.fitness.wodbox.objects.NineMovements;

import java.util.ArrayList;

/**
 * Rows of the nine movements; tapping one opens NineDetail with its index.
 */
public class NineListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<NineMovements> mNine;
	private Activity mActivity;

	public NineListAdapter(Context context, ArrayList<NineMovements> nine, Activity activity) {
		mContext = context;
		mNine = nine;
		mActivity = activity;
	}

	public int getCount() {
		return mNine.size();
	}

	public Object getItem(int position) {
		return mNine.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nine_list_item, parent, false);
		}
		NineMovements nm = mNine.get(position);
		((TextView) convertView.findViewById(R.id.nine_name)).setText(nm.name);
		((TextView) convertView.findViewById(R.id.nine_summary)).setText(nm.summary);
		// The listener is set again on every bind, so a recycled row opens the movement it now
		// shows and not the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(mActivity, NineDetail.class);
				i.putExtra("index", position);
				// Started from the Activity passed to the constructor rather than from mContext.
				mActivity.startActivity(i);
			}
		});
		return convertView;
	}
}
