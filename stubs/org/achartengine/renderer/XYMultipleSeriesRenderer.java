// Stand-in for AChartEngine's XYMultipleSeriesRenderer: what the stand-in chart draws with (title,
// axis ranges, colours, sizes, margins). Axis titles, grid, label and legend sizes are not drawn.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    public String chartTitle;
    public double xMin, xMax, yMin, yMax;
    public int axesColor, labelsColor;
    /**
     * Both start at 0 here, where AChartEngine gives the chart title and the points nonzero
     * default sizes.
     */
    public float chartTitleTextSize, pointSize;
    /**
     * Zero margins by default, where AChartEngine starts at 20, 30, 10, 20 (top, left, bottom,
     * right).
     */
    public int[] margins = { 0, 0, 0, 0 };
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

    public void setChartTitle(String title) { chartTitle = title; }
    public void setXTitle(String title) { }
    public void setYTitle(String title) { }
    public void setXAxisMin(double v) { xMin = v; }
    public void setXAxisMax(double v) { xMax = v; }
    public void setYAxisMin(double v) { yMin = v; }
    public void setYAxisMax(double v) { yMax = v; }
    public void setAxesColor(int c) { axesColor = c; }
    public void setLabelsColor(int c) { labelsColor = c; }
    public void setAxisTitleTextSize(float s) { }
    public void setChartTitleTextSize(float s) { chartTitleTextSize = s; }
    public void setLabelsTextSize(float s) { }
    public void setLegendTextSize(float s) { }
    public void setPointSize(float s) { pointSize = s; }
    public void setShowGrid(boolean show) { }
    public void setMargins(int[] m) { margins = m; }

    public void addSeriesRenderer(SimpleSeriesRenderer r) {
        renderers.add(r);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }
}
