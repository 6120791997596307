/* Stand-in for AChartEngine, which no registry serves: only the members the app calls. */
package org.achartengine.chart;

public class BarChart {
    public enum Type { DEFAULT }
}
