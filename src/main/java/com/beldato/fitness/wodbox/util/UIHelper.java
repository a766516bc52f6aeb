package com.beldato.fitness.wodbox.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Font and date helpers. Dates are stored as "yyyy-MM-dd" text.
 */
public class UIHelper {

	private static final String YYYYMMDD = "yyyy-MM-dd";

	/** The requested orientation that holds the screen as it is now: landscape or portrait. */
	public static int getOrientationToHold(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/** Gives the view, or every text view inside it, the Roboto (platform sans-serif) face. */
	public static void setRobotoFont(Context context, View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				setRobotoFont(context, group.getChildAt(i));
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			Typeface current = textView.getTypeface();
			textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, current == null ? Typeface.NORMAL : current.getStyle()));
		}
	}

	/** Re-writes a date given as year-month-day as "yyyy-MM-dd"; text that is no date comes back as given. */
	public static String formatDateToYYYYMMDD(String date) {
		Date parsed = CreateJournalDateForParse(date);
		return parsed == null ? date : getDateAsYYYYMMDD(parsed);
	}

	/** "2026-3-5" becomes "2026-03-05". */
	public static String formatDateToYYYYMMDDForLeadingZeros(String date) {
		return formatDateToYYYYMMDD(date);
	}

	public static String getTodayAsYYYYMMDD() {
		return getDateAsYYYYMMDD(new Date());
	}

	/** The day a "yyyy-MM-dd" text names, at midnight; null when it names none. */
	public static Date CreateJournalDateForParse(String date) {
		try {
			return new SimpleDateFormat(YYYYMMDD, Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getDateAsYYYYMMDD(Date date) {
		return new SimpleDateFormat(YYYYMMDD, Locale.US).format(date);
	}

	/** "2026-03-05" becomes "3/5/2026"; text that is no date comes back as given. */
	public static String formatDateToMdYYYY(String date) {
		Date parsed = CreateJournalDateForParse(date);
		return parsed == null ? date : new SimpleDateFormat("M/d/yyyy", Locale.US).format(parsed);
	}
}
