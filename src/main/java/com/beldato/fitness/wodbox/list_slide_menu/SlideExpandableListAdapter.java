/*
 * Passes every ListAdapter call to the wrapped adapter except getView. getView takes the wrapped
 * row and manages the visibility of its wod_bottom_actions area. The open row is tracked in
 * openPosition, so recycled views are redrawn shut or open by position rather than by view
 * identity. openArea points at the view last shown as open. A row tap either toggles its own area
 * or shuts the previous area and opens this one, and slide animates the height change with a
 * ValueAnimator.
 */
package com.beldato.fitness.wodbox.list_slide_menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.beldato.fitness.wodbox.R;

/**
 * Wraps a row adapter whose rows hold an action bar (R.id.wod_bottom_actions). The bar starts
 * shut; tapping the row slides it open or shut, and opening one shuts the one open before.
 */
public class SlideExpandableListAdapter implements ListAdapter {

	/**
	 * Animation length in ms, for both opening and shutting.
	 */
	private static final int DURATION = 250;

	private final ListAdapter wrapped;
	/**
	 * -1 means no row is open.
	 */
	private int openPosition = -1;
	private View openArea;

	public SlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View row = wrapped.getView(position, convertView, parent);
		final View area = row.findViewById(R.id.wod_bottom_actions);
		// The position tag lets a later tap tell whether openArea still belongs to the open row
		// after its view was recycled.
		area.setTag(position);
		// Clears any fixed height an earlier animation left on a recycled view.
		area.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		area.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
		if (position == openPosition) {
			openArea = area;
		}
		// Set on every bind, because a recycled row now stands for a different position.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (openPosition == position) {
					openPosition = -1;
					slide(area, false);
				} else {
					// Shuts openArea only if its tag still equals openPosition. If the view was
					// recycled for another row, sliding it would shut the wrong row.
					if (openArea != null && Integer.valueOf(openPosition).equals(openArea.getTag())) {
						slide(openArea, false);
					}
					openPosition = position;
					openArea = area;
					slide(area, true);
				}
			}
		});
		return row;
	}

	/** Animates the area's height from shut to its full height, or back and then hides it. */
	private void slide(final View area, final boolean open) {
		View row = (View) area.getParent();
		// Measures at the row's width with unlimited height to learn the full height before
		// opening.
		area.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int full = area.getMeasuredHeight();
		// Shutting starts from the current on-screen height, so an area bound open at WRAP_CONTENT
		// still shrinks from what it shows.
		ValueAnimator animator = open ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(area.getHeight(), 0);
		// Set before the area is made visible so it does not show at full height for a frame when
		// opening.
		area.getLayoutParams().height = open ? 0 : area.getHeight();
		area.setVisibility(View.VISIBLE);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				area.getLayoutParams().height = (Integer) animation.getAnimatedValue();
				area.requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Back to WRAP_CONTENT so later content changes still size the area.
				area.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				area.setVisibility(open ? View.VISIBLE : View.GONE);
			}
		});
		animator.start();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}
}
