package com.beldato.fitness.wodbox.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface.
 * <p><code>getItem(), getItemsCount()</code> etc. methods provides data for the wheel view.
 * <p>To avoid redundant creation of wheel item views
 * <code>getItem()</code> method accepts views that goes out of wheel view border,
 * placed at the wheel cache. So, that views can be reused later.
 * <p><code>getEmptyItem()</code> method returns view for wheel margins.
 * <p>To notify wheel view about data changes there are <code>registerDataSetObserver()</code> and
 * <code>unregisterDataSetObserver()</code> methods. For example, they can be used for showing items
 * with animation when adapter data changed.
 * 
 *
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items 
     */
    public int getItemsCount();

    /**
     * Get a View that displays an item at the specified position in the data set
     * @param index the item index
     * @param itemsView the old view to reuse if possible
     * @return the wheel item View
     */
    public View getItem(int index, View itemsView, ViewGroup parent);
    
    /**
     * Get a View that displays the empty item (placed before and after real data)
     * @param itemsView the old view to reuse if possible
     * @return the empty View
     */
    public View getEmptyItem(View itemsView, ViewGroup parent);

    /**
     * Register an observer that is called when wheel changes. The observer will
     * be called even if the adapter is used by a different wheel.
     *
     * @param observer the observer to register
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that is called when wheel changes. The observer will
     * be called even if the adapter is used by a different wheel.
     *
     * @param observer the observer to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
