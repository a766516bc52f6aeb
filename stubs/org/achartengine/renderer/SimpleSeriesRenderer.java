// Stand-in for AChartEngine's SimpleSeriesRenderer: how one series is drawn.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    /**
     * Starts at 0 (transparent), unlike AChartEngine's default of blue.
     */
    public int color;
    public boolean displayChartValues;
    public float chartValuesTextSize = 10;

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }
}
