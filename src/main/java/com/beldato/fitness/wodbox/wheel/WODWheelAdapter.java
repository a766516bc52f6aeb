/*
 * Supplies a wheel view with WOD names, one per entry of the list given at construction. Both text
 * and WOD lookups return null for an index outside 0..size-1.
 */
package com.beldato.fitness.wodbox.wheel;

import android.content.Context;

import com.beldato.fitness.wodbox.objects.WOD;

import java.util.ArrayList;

/**
 * WOD wheel adapter
 */
public class WODWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Kept by reference, so later changes to the caller's list show up in the count and in the
     * lookups.
     */
    private ArrayList<WOD> items;
    
    /**
     * Constructor
     * @param context
     * @param items
     */
    public WODWheelAdapter(Context context, ArrayList<WOD> items) {
        super(context);
        this.items = items;
    }
    @Override
    public String getItemText(int index) {
        if (index >= 0 && index < items.size()) {
        	WOD wod = items.get(index);
            return wod.name;
        }
        return null;
    }
 
	public WOD getCurrentWOD (int index) {
		if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
		else
			return null;
	}
	@Override
    public int getItemsCount() {
        return items.size();
    }
}
