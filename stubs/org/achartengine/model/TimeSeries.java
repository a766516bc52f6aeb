// Stand-in for AChartEngine's TimeSeries: a list of (time in ms, value) points (its title
// is not drawn).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class TimeSeries {
    private final List<double[]> points = new ArrayList<double[]>();

    public TimeSeries(String title) {
    }

    public void add(double x, double y) {
        points.add(new double[] { x, y });
    }

    public List<double[]> getPoints() {
        return points;
    }
}
