package com.beldato.fitness.wodbox.slide_menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the content. Opening it slides the content aside (right for the menu, left for
 * the secondary side) so the behind view shows; a tap on the content left visible closes it.
 */
public class SlidingMenu extends FrameLayout {

	private static final int CONTENT = 0, MENU = 1, SECONDARY = 2;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mState = CONTENT;
	private boolean mDownOnContent;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		addView(mBehind, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		mAbove = new FrameLayout(context);
		addView(mAbove, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the view shown behind the content, replacing any earlier one. */
	public void setBehindContentView(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's window content (action bar included) into this menu's content layer. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		mAbove.setBackgroundResource(a.getResourceId(0, 0));
		a.recycle();
		decor.removeView(decorChild);
		mAbove.addView(decorChild, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return mState != CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return mState == SECONDARY;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		slideTo(MENU);
	}

	public void showSecondaryMenu() {
		slideTo(SECONDARY);
	}

	public void showContent() {
		slideTo(CONTENT);
	}

	/** The behind view covers 80% of the width, so a strip of the content stays visible. */
	private int behindWidth() {
		return getWidth() * 4 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		((FrameLayout.LayoutParams) mBehind.getLayoutParams()).width = width * 4 / 5;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			mAbove.setTranslationX(targetX(mState));
		}
	}

	private float targetX(int state) {
		return state == MENU ? behindWidth() : state == SECONDARY ? -behindWidth() : 0;
	}

	private void slideTo(final int state) {
		mState = state;
		if (state != CONTENT) {
			((FrameLayout.LayoutParams) mBehind.getLayoutParams()).gravity = state == MENU ? Gravity.LEFT : Gravity.RIGHT;
			mBehind.requestLayout();
			mBehind.setVisibility(View.VISIBLE);
		}
		mAbove.animate().cancel();
		mAbove.animate().translationX(targetX(state)).setDuration(250).withEndAction(new Runnable() {
			public void run() {
				if (mState == CONTENT) {
					mBehind.setVisibility(View.INVISIBLE);
				}
			}
		}).start();
	}

	/** True when x falls on the part of the content left in view beside an open menu. */
	private boolean onVisibleContent(float x) {
		return mState == MENU ? x >= behindWidth() : mState == SECONDARY ? x <= getWidth() - behindWidth() : true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownOnContent = isMenuShowing() && onVisibleContent(ev.getX());
			return mDownOnContent;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return mDownOnContent;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && mDownOnContent) {
			mDownOnContent = false;
			showContent();
		}
		return true;
	}
}
