/*
 * Draws visibleItems+2 slots centred on currentItem and shifted down by scrollingOffset. Drags
 * feed pixel deltas to doScroll, which turns whole item heights of offset into item changes and
 * keeps the rest. On release a fast gesture starts a fling and a slow one a snap; animationStep,
 * posted on the main looper every FRAME_MS, feeds the Scroller's movement to doScroll. A run that
 * stops between items snaps once through justify, then finishScrolling zeroes the offset and tells
 * the listeners, who hear one start and one finish per scroll.
 */
package com.beldato.fitness.wodbox.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items with the current item in the middle. Dragging moves the
 * items, a fling or scroll() runs them on with a Scroller, and every scroll ends on an item.
 */
public class WheelView extends View {

	private static final int FRAME_MS = 16;
	private static final int JUSTIFY_MS = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * The laid-out height divided by this is the item height, and the view cache holds this many
	 * slots plus two.
	 */
	private int visibleItems = 5;
	private boolean isCyclic = false;

	/** Pixels the items are moved down from the rest position, less than one item height. */
	private int scrollingOffset;
	/**
	 * True from the listeners' start call to the matching finish, so each call is sent once per
	 * scroll.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Set while a snap runs, so that its end goes to finishScrolling instead of snapping again.
	 */
	private boolean justifying;
	/**
	 * Scroller Y read at the last step; each run starts at 0, so this is zeroed before every
	 * startScroll or fling.
	 */
	private int lastScrollY;
	private float lastTouchY;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());
	private View[] itemViews = new View[0];
	private final Paint centerPaint = new Paint();
	private final int minFlingVelocity;

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Applies the scroller's Y change reversed: a run towards positive Y moves the items up,
	 * towards later items.
	 */
	private final Runnable animationStep = new Runnable() {
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (running && !scroller.isFinished()) {
				animationHandler.postDelayed(this, FRAME_MS);
			} else if (!justifying && scrollingOffset != 0) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		centerPaint.setColor(Color.argb(60, 208, 97, 1));
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidateWheel(true);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidateWheel(true);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel(false);
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects the item at index (wrapped when cyclic, ignored when out of range otherwise). */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Brings any index into range: with count 10, -1 becomes 9 and 23 becomes 3.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			// The new item is drawn at rest; doScroll saves its remainder and restores it after
			// calling this.
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	/** Redraws the wheel; with clearCaches the item views are fetched from the adapter anew. */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			itemViews = new View[0];
		}
		invalidate();
	}

	/** Animates the wheel by itemsToScroll items (negative goes back) over time ms. */
	public void scroll(int itemsToScroll, int time) {
		// Pixels to run are whole items less the current offset; forceFinished and zeroing
		// lastScrollY make the run start fresh from 0, and removing a posted step keeps a single
		// step chain.
		int distance = itemsToScroll * getItemHeight() - scrollingOffset;
		startScrolling();
		justifying = false;
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time);
		animationHandler.removeCallbacks(animationStep);
		animationHandler.post(animationStep);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		// Once laid out, the height is shared evenly: 250 px over 5 items gives 50. Before layout
		// the first item's own height is used, never below 1, so the divisions in doScroll cannot
		// hit zero.
		if (getHeight() > 0) {
			return getHeight() / visibleItems;
		}
		View item = itemView(0, 0);
		if (item == null) {
			return 1;
		}
		item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return Math.max(1, item.getMeasuredHeight());
	}

	/** The view for item index drawn in slot (one view is kept per visible slot). */
	private View itemView(int slot, int index) {
		// Slots cover the visible items plus one partly shown above and one below.
		if (itemViews.length != visibleItems + 2) {
			itemViews = new View[visibleItems + 2];
		}
		int count = itemsCount();
		if (isCyclic && count > 0) {
			index = ((index % count) + count) % count;
		}
		if (index < 0 || index >= count) {
			// Outside the items the adapter's empty item is used; AbstractWheelTextAdapter returns
			// null there, and onDraw skips null slots.
			return viewAdapter == null ? null : viewAdapter.getEmptyItem(null, null);
		}
		View view = viewAdapter.getItem(index, itemViews[slot], null);
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		itemViews[slot] = view;
		return view;
	}

	/** Moves the items by delta pixels (positive goes down, towards earlier items). */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = itemsCount();
		scrollingOffset += delta;
		if (!isCyclic) {
			// Without wrapping, the offset may not pass the first item (currentItem heights down)
			// or the last (count-1-currentItem heights up).
			scrollingOffset = Math.max(-(count - 1 - currentItem) * itemHeight, Math.min(currentItem * itemHeight, scrollingOffset));
		}
		// Whole item heights become steps, truncated towards zero so the remainder keeps its sign:
		// height 50, offset 30 and delta 40 make 70, one step to the earlier item and offset 20.
		int steps = scrollingOffset / itemHeight;
		scrollingOffset -= steps * itemHeight;
		if (steps != 0) {
			int offset = scrollingOffset;
			setCurrentItem(currentItem - steps);
			scrollingOffset = offset;
		}
		invalidate();
	}

	/** Finishes on the nearest item. */
	private void justify() {
		int itemHeight = getItemHeight();
		int d = -scrollingOffset;
		// Rounds to the nearest rest: within half an item it goes back to 0, beyond that on to the
		// neighbour. Height 50 and offset 30 give d 20; the scroller runs to -20, adding +20 to
		// reach one step and offset 0.
		if (scrollingOffset > itemHeight / 2) {
			d = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			d = -itemHeight - scrollingOffset;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -d, JUSTIFY_MS);
		animationHandler.removeCallbacks(animationStep);
		animationHandler.post(animationStep);
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Natural size is the widest item by visibleItems times the tallest, then fitted to the
		// parent's specs; every item is measured.
		int width = getSuggestedMinimumWidth();
		int height = getSuggestedMinimumHeight();
		for (int i = 0; i < itemsCount(); i++) {
			View item = itemView(0, i);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = Math.max(width, item.getMeasuredWidth());
			height = Math.max(height, item.getMeasuredHeight() * visibleItems);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int half = visibleItems / 2;
		int top = (getHeight() - itemHeight) / 2;
		canvas.drawRect(0, top, getWidth(), top + itemHeight, centerPaint);
		for (int i = -half - 1; i <= half + 1; i++) {
			View item = itemView(i + half + 1, currentItem + i);
			if (item == null) {
				continue;
			}
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, top + i * itemHeight + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			animationHandler.removeCallbacks(animationStep);
			scroller.forceFinished(true);
			justifying = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The touch Y only moves on once a whole pixel has been applied, so slow moves add up.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollY = 0;
			// The velocity's sign is flipped so that, with animationStep's reversed deltas, the
			// items move the way the finger went; without wrapping the fling may run count item
			// heights either way, and doScroll's clamp still stops it at the ends.
			if (Math.abs(velocity) > minFlingVelocity) {
				startScrolling();
				int max = isCyclic ? Integer.MAX_VALUE / 2 : itemsCount() * getItemHeight();
				scroller.fling(0, 0, 0, -velocity, 0, 0, -max, max);
				animationHandler.post(animationStep);
			} else if (isScrollingPerformed) {
				justify();
			}
			break;
		}
		return true;
	}
}
