// Stand-in for AChartEngine's GraphicalView: a plain View drawing each series as a line with its
// points (and values if asked) inside the renderer's axis ranges, under the chart title.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        float left = r.margins[1], top = r.margins[0] + r.chartTitleTextSize;
        float w = getWidth() - left - r.margins[3], h = getHeight() - top - r.margins[2];
        paint.setColor(r.labelsColor);
        paint.setTextSize(r.chartTitleTextSize);
        if (r.chartTitle != null) canvas.drawText(r.chartTitle, left, r.chartTitleTextSize, paint);
        paint.setColor(r.axesColor);
        canvas.drawLine(left, top + h, left + w, top + h, paint);
        canvas.drawLine(left, top, left, top + h, paint);
        // Axis ranges come only from the renderer, and a range whose max is not above its min
        // becomes 1. AChartEngine instead fits unset ranges to the data.
        double xr = r.xMax > r.xMin ? r.xMax - r.xMin : 1, yr = r.yMax > r.yMin ? r.yMax - r.yMin : 1;
        for (int s = 0; s < dataset.getSeries().size(); s++) {
            TimeSeries series = dataset.getSeries().get(s);
            SimpleSeriesRenderer sr = r.getSeriesRendererAt(s);
            paint.setColor(sr.color);
            paint.setTextSize(sr.chartValuesTextSize);
            float px = 0, py = 0;
            for (int i = 0; i < series.getPoints().size(); i++) {
                double[] p = series.getPoints().get(i);
                float x = left + (float) ((p[0] - r.xMin) / xr * w), y = top + h - (float) ((p[1] - r.yMin) / yr * h);
                canvas.drawCircle(x, y, r.pointSize, paint);
                if (i > 0) canvas.drawLine(px, py, x, y, paint);
                if (sr.displayChartValues) canvas.drawText(String.valueOf(p[1]), x, y - r.pointSize, paint);
                px = x;
                py = y;
            }
        }
    }
}
