/* Stand-in for AChartEngine, which no registry serves: only the members the app calls. The chart
 * is shown as text, so styling is taken and not used. */
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    public void setChartValuesTextSize(float size) {
    }

    public void setFillPoints(boolean fill) {
    }

    public void setChartValuesSpacing(float spacing) {
    }

    public void setDisplayChartValues(boolean display) {
    }

    public void setChartValuesTextAlign(Paint.Align align) {
    }
}
