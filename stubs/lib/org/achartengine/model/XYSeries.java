/* Stand-in for AChartEngine, which no registry serves: only the members the app calls. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Points of one series, each as {x, y}. */
public class XYSeries {
    public final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }
}
