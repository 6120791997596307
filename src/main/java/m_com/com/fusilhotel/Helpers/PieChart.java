/*
 * Turns HotelData rows into a room-status pie-chart intent. Each row adds five slices, in the
 * fixed order available, occupied, reserved, maintenance and repair, by parsing that row's string
 * fields as doubles. Slice i takes its name and colour from index i % 5 of two parallel arrays.
 */
package m_com.com.fusilhotel.Helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import m_com.com.fusilhotel.Model.HotelData;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/*builds the room status pie chart intent*/
public class PieChart
{
	/**
	 * Both lists are instance state: chartList is replaced and xTextList is cleared on each call,
	 * so the object keeps the values of the last call.
	 */
	List<HotelData> chartList=new ArrayList<>();
	List<Double> xTextList=new ArrayList<>();

	public Intent getIntent(Context context, List<HotelData> dataList,String msgtitle) {

		chartList = dataList;
		xTextList.clear();
		String[] listNames ={"Available","Occupied","Reserved","Maintenance","Repair"};


		// A null list skips parsing and still returns an intent, for an empty chart.
		if(chartList!=null)
			for (HotelData colldata:chartList)
			{

				// parseDouble throws NumberFormatException on non-numeric text, which includes
				// HotelData's default values such as "Available", so every field must be set to a
				// number first.
				xTextList.add(Double.parseDouble(colldata.Available));
				xTextList.add(Double.parseDouble(colldata.Occupied));
				xTextList.add(Double.parseDouble(colldata.Reserved));

				xTextList.add(Double.parseDouble(colldata.Maintenance));
				xTextList.add(Double.parseDouble(colldata.Repair));
			}

		int[] pie_colors = new int[] {Color.parseColor("#0099CC"),Color.parseColor("#ff0000"),Color.parseColor("#ffd700"),Color.parseColor("#008000"),Color.parseColor("#0000FF")};
		CategorySeries dataSeries = new CategorySeries("Collection Details");   //initializing
		// Value i is named by listNames[i % 5], so each row adds its five values in that fixed order.
		for (int i = 0; i <xTextList.size(); i++) {
			dataSeries.add(listNames[i % listNames.length], xTextList.get(i));
		}
		DefaultRenderer defaultRender = new DefaultRenderer();
		defaultRender.setDisplayValues(true);
		/*to add piecolors*/
		for (int i = 0; i < xTextList.size(); i++) {
			SimpleSeriesRenderer simpleRender = new SimpleSeriesRenderer();

			// Colours cycle with the same i % 5 as the names; with two rows there are 10 slices,
			// and slice 7 gets listNames[2] and pie_colors[2].
			simpleRender.setColor(pie_colors[i % pie_colors.length]);
			defaultRender.addSeriesRenderer(simpleRender);
		}

		defaultRender.setChartTitleTextSize(20);  //Piechart Title
		defaultRender.setLabelsColor(Color.GREEN);
		defaultRender.setLabelsTextSize(20);
		defaultRender.setChartTitle(msgtitle);
		defaultRender.setLegendTextSize(20);


		/*intent used to display chart...*/
		Intent intent = ChartFactory.getPieChartIntent(context, dataSeries, defaultRender, "Piechart");
		return intent;
	}
}
