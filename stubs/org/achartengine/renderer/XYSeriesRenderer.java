// Stand-in for AChartEngine's XYSeriesRenderer: a series renderer; points are drawn as dots, so the
// style is not kept.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    public void setPointStyle(PointStyle style) {
    }
}
