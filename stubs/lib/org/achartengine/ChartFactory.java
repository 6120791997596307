/* Stand-in for AChartEngine, which no registry serves: only the members the app calls. No chart is
 * drawn: the intent carries the chart's title, labels and values to GraphicalActivity. */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    public static final String TITLE = "title";
    public static final String LABELS = "labels";
    public static final String VALUES = "values";

    /** One label and value per bar: the x text label of each point and its y. */
    public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        List<String> labels = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        for (XYSeries series : dataset.series) {
            for (double[] point : series.points) {
                labels.add(renderer.getXTextLabel(point[0]));
                values.add(point[1]);
            }
        }
        return intent(context, renderer, labels, values);
    }

    /** One label and value per slice; activityTitle names the screen. */
    public static Intent getPieChartIntent(Context context, CategorySeries dataset,
            DefaultRenderer renderer, String activityTitle) {
        return intent(context, renderer, dataset.categories, dataset.values)
                .putExtra(Intent.EXTRA_TITLE, activityTitle);
    }

    private static Intent intent(Context context, DefaultRenderer renderer, List<String> labels,
            List<Double> values) {
        double[] numbers = new double[values.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = values.get(i);
        }
        return new Intent(context, GraphicalActivity.class)
                .putExtra(TITLE, renderer.getChartTitle())
                .putExtra(LABELS, labels.toArray(new String[0]))
                .putExtra(VALUES, numbers);
    }
}
