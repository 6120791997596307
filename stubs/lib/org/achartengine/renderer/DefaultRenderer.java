/* Stand-in for AChartEngine, which no registry serves: only the members the app calls. The chart
 * is shown as text, so only its title is kept; styling is taken and not used. */
package org.achartengine.renderer;

public class DefaultRenderer {
    private String chartTitle = "";

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setDisplayValues(boolean display) {
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setLabelsColor(int color) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setLegendTextSize(float size) {
    }
}
