/*
 * Turns an item index into a formatted number: index i shows minValue + i, so min 0, max 59 and
 * "%02d" give 60 items, with index 5 showing "05".
 */
package com.beldato.fitness.wodbox.wheel;

import android.content.Context;

/**
 * Wheel of the whole numbers min..max, each shown with a String.format pattern such as "%02d".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..count-1 give null, which the base adapter draws as blank text.
        if (index >= 0 && index < getItemsCount()) {
            return String.format(format, minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
