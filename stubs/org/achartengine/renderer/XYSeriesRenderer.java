// Stand-in for AChartEngine's XYSeriesRenderer: a series renderer with a point style.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    PointStyle pointStyle;

    public void setPointStyle(PointStyle style) {
        this.pointStyle = style;
    }
}
