// Stand-in for AChartEngine's TimeSeries: a titled list of (time in ms, value) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class TimeSeries {
    final String title;
    private final List<double[]> points = new ArrayList<double[]>();

    public TimeSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[] { x, y });
    }

    public List<double[]> getPoints() {
        return points;
    }
}
