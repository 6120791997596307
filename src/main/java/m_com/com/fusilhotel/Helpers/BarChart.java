/*
 * Builds an AChartEngine bar-chart intent from two parallel lists: the y values are plotted at x
 * positions 0, 1, 2 and so on, and the x-list strings label those same positions. Text sizes are
 * read from static fields of HotelLoginScreen. The caller must start the returned intent to show
 * the chart.
 */
package m_com.com.fusilhotel.Helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import m_com.com.fusilhotel.HotelLoginScreen;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart {
    public Intent getIntent(Context context, List<String> xTextList,  List<Double> yTextList, String msgtitle, String yaxistitle, String chartname) {

        XYSeries XSeries = new XYSeries(chartname);

        // Value i is placed at x = i so that it lines up with text label i added below; lists of
        // different lengths leave bars without labels or labels without bars.
        for (int i = 0; i < yTextList.size(); i++) {
            XSeries.add(i,yTextList.get(i));
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(XSeries);


        XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
        incomeRenderer.setColor(Color.rgb(220, 80, 80));
        /*chart value text settings*/
        incomeRenderer.setChartValuesTextSize(HotelLoginScreen.chartValueSize);
        incomeRenderer.setFillPoints(true);
        incomeRenderer.setChartValuesSpacing(1);
        incomeRenderer.setDisplayChartValues(true);
        incomeRenderer.setChartValuesTextAlign(Paint.Align.CENTER);


        XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
        // Zero numeric x labels hides the index numbers, so only the text labels from
        // addXTextLabel appear under the bars.
        multipleRenderer.setXLabels(0);
        multipleRenderer.setAxesColor(Color.LTGRAY);
        multipleRenderer.setLabelsColor(Color.GREEN);
        multipleRenderer.setXLabelsColor(Color.CYAN);
        multipleRenderer.setYLabelsColor(0, Color.MAGENTA);
        multipleRenderer.setYAxisMin(0);
        multipleRenderer.setBarWidth(60);
        // With x running from -1 to 8, only bars at indices 0 through 7 fall inside the initial
        // window; a ninth value at index 8 sits on the edge.
        multipleRenderer.setXAxisMin(-1);
        multipleRenderer.setXLabelsAngle(90);
        multipleRenderer.setXLabelsAlign(Paint.Align.LEFT);
        multipleRenderer.setXAxisMax(8);




        // AChartEngine reads margins in the order top, left, bottom, right, so the wide left
        // margin leaves room for the y-axis title.
        multipleRenderer.setMargins(new int[]{24, 50, 16, 0});
        multipleRenderer.setAxisTitleTextSize(HotelLoginScreen.axisTextSize);
        multipleRenderer.setLabelsTextSize(HotelLoginScreen.labelTextSize);
        multipleRenderer.setBarSpacing(0.5);
        multipleRenderer.setChartTitleTextSize(23);
        multipleRenderer.setLegendTextSize(HotelLoginScreen.LegendSize);

        for (int i = 0; i < xTextList.size(); i++) {
            multipleRenderer.addXTextLabel(i,xTextList.get(i));
        }

        multipleRenderer.setYTitle(yaxistitle);
        multipleRenderer.setChartTitle(msgtitle);
        multipleRenderer.addSeriesRenderer(incomeRenderer);



     /*intent used to display chart...*/
        Intent intent = ChartFactory.getBarChartIntent(context, dataset, multipleRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);

        return intent;



    }
}
