package com.beldato.fitness.wodbox.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types its text out one character at a time.
 */
public class Typewriter extends TextView {

	private CharSequence mText;
	private int mIndex;
	private long mDelay = 150;
	private final Handler mHandler = new Handler();

	private final Runnable characterAdder = new Runnable() {
		@Override
		public void run() {
			if (mIndex < mText.length()) {
				setText(mText.subSequence(0, ++mIndex));
				mHandler.postDelayed(this, mDelay);
			}
		}
	};

	public Typewriter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts typing text from its first character, replacing any typing under way. */
	public void animateText(CharSequence text) {
		mText = text;
		mIndex = 0;
		setText("");
		mHandler.removeCallbacks(characterAdder);
		mHandler.postDelayed(characterAdder, mDelay);
	}

	public void setCharacterDelay(long millis) {
		mDelay = millis;
	}
}
