/* Stand-in for AChartEngine, which no registry serves: only the members the app calls. The chart
 * is shown as text, so styling is taken and not used. */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    public void setColor(int color) {
    }
}
