/*
 * Adapts a list of TimerRound rows for a ListView. It inflates timer_round_item when no recycled
 * view is given and fills the round, time and split on every call. The list passed in is kept as
 * the same object, so add and clear change the caller's list. Callers need notifyDataSetChanged
 * afterwards, as StopwatchActivity does. add takes an index so the newest lap can go first.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.TimerRound;

import java.util.ArrayList;

/**
 * Lap rows of the timer screens: round, time and split, the split coloured by whether it was
 * faster or slower than the one before.
 */
public class TimerRoundListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TimerRound> mRounds;

	public TimerRoundListAdapter(Context context, ArrayList<TimerRound> rounds) {
		mContext = context;
		mRounds = rounds;
	}

	public void add(int index, TimerRound round) {
		mRounds.add(index, round);
	}

	public void clear() {
		mRounds.clear();
	}

	public int getCount() {
		return mRounds.size();
	}

	public Object getItem(int position) {
		return mRounds.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they shift when a lap is inserted at the front.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.timer_round_item, parent, false);
		}
		TimerRound round = mRounds.get(position);
		((TextView) v.findViewById(R.id.round_number)).setText(round.round);
		((TextView) v.findViewById(R.id.round_time)).setText(round.formattedTime);
		TextView split = (TextView) v.findViewById(R.id.round_split);
		// The first lap has no split to show.
		split.setText(round.split > 0 ? round.formattedSplit : "");
		// Every branch sets a colour because a recycled view keeps its last one. A round with
		// neither speed, such as the first lap or an equal split, gets the same-pace colour.
		if (round.splitSpeed == TimerRound.speed.FASTER) {
			split.setTextColor(mContext.getResources().getColor(R.color.timer_split_faster));
		} else if (round.splitSpeed == TimerRound.speed.SLOWER) {
			split.setTextColor(mContext.getResources().getColor(R.color.timer_split_slower));
		} else {
			split.setTextColor(mContext.getResources().getColor(R.color.timer_split_same));
		}
		return v;
	}
}
