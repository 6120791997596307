/* Stand-in for AChartEngine, which no registry serves: only the members the app calls. The chart
 * is shown as text, so only the x text labels are kept; styling is taken and not used. */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final Map<Double, String> xTextLabels = new HashMap<>();

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    /** The text label at x, or x itself where none was added. */
    public String getXTextLabel(double x) {
        String text = xTextLabels.get(x);
        return text != null ? text : String.valueOf(x);
    }

    public void setXLabels(int xLabels) {
    }

    public void setAxesColor(int color) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setYAxisMin(double min) {
    }

    public void setBarWidth(float width) {
    }

    public void setXAxisMin(double min) {
    }

    public void setXLabelsAngle(float angle) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setXAxisMax(double max) {
    }

    public void setMargins(int[] margins) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setBarSpacing(double spacing) {
    }

    public void setYTitle(String title) {
    }
}
