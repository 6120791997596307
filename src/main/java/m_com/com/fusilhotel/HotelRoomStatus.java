/*
 * Shows the current room status counts from the report service and can pass them to a pie chart.
 * Every tap checks for a network first and opens NoInternetConnection when there is none. The view
 * button clears the list and runs ReportTask, which sends a GET request with a fixed TypeId in its
 * XML, parses each Data element into a HotelData holding five string counts, and in onPostExecute
 * stores the parsed list in chartList and builds the list rows. The chart button hands chartList
 * to PieChart, so the chart shows the last loaded result, or an empty list if nothing has loaded
 * yet.
 */
package m_com.com.fusilhotel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import m_com.com.fusilhotel.Constants.SpName;
import m_com.com.fusilhotel.Constants.TransType;
import m_com.com.fusilhotel.Helpers.PieChart;
import m_com.com.fusilhotel.Model.HotelData;

import myapplication.com.m_fusilsolutions.com.ipportlib.IpConstants;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HotelRoomStatus extends Activity implements View.OnClickListener {

	public Button btnview = null;
	public Button btnChart = null;
	public ListView list = null;
	ProgressDialog pd = null;
	public HotelData _data = new HotelData();
	public XmlPullParserFactory xmlFactoryObject;
	/**
	 * Replaced by the task's result list rather than copied into, and left as is when a load
	 * fails.
	 */
	List<HotelData> chartList = new ArrayList<HotelData>();
	String title = "Room Status Report";
	/**
	 * Holds rows keyed Available, Occupied, Reserved, Maintenance and Repair, which match the
	 * adapter's from array in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	
	boolean access=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelroomstatus);
		findViewsById();
	}

	private void findViewsById() {

		btnview = (Button) findViewById(R.id.btnview);
		btnview.setOnClickListener(this);

		btnChart = (Button) findViewById(R.id.btnchart);
		btnChart.setOnClickListener(this);
		list = (ListView) findViewById(R.id.listView1);

	}

	@Override
	public void onClick(View v) 
	{
		
		// The network is checked before looking at which button was tapped, so both View and Chart
		// need a connection.
		access=IsNetworkAvailable();
		if(access)
		{
		if (v == btnview) {

			// chartList is not cleared here; it changes only when a result is not null, so after a
			// failed load Chart still shows the previous data.
			oslist.clear();
			list.setAdapter(null);
			ReportTask report = new ReportTask();
			report.execute();

		}
		 else if(v==btnChart)
		    {
			
			 PieChart pie=new PieChart();
				Intent pieIntent=pie.getIntent(HotelRoomStatus.this,chartList,title);
				startActivity(pieIntent);
				
		    }
		}
		else
		{
			Intent internet=new Intent(HotelRoomStatus.this, NoInternetConnection.class);
			internet.putExtra("islogin", true);
			startActivity(internet);
		}
	}

	/**
	 * Builds one HotelData for each Data element and keeps all five values as strings. An
	 * exception ends parsing and returns the rows read so far.
	 */
	public List<HotelData> parseXMLAndStoreIt(XmlPullParser myParser) {
		int event;
		List<HotelData> parselist = new ArrayList<HotelData>();
		try {
			event = myParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Gives a value only for tag events; it is compared only in the START_TAG case.
				String name = myParser.getName();
				switch (event) {

				case XmlPullParser.END_TAG:

					break;
				case XmlPullParser.START_TAG:
					if (name.equals("Data")) {
						_data = new HotelData();
						// Attributes are kept as strings without parsing, so a missing one is
						// stored as null and shows as "Available:null" rather than stopping the
						// parse.
						_data.Available = myParser.getAttributeValue(null,"Available");
						_data.Occupied = myParser.getAttributeValue(null,"Occupied");
						_data.Reserved = myParser.getAttributeValue(null,"Reserved");
						_data.Maintenance = myParser.getAttributeValue(null,"Maintenance");
						_data.Repair = myParser.getAttributeValue(null,"Repair");

						parselist.add(_data);
					}
					break;
				case XmlPullParser.TEXT:
					myParser.getText();
					break;
				}
				event = myParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parselist;
	}

	class ReportTask extends AsyncTask<String, String, List<HotelData>> {
		@Override
		public void onPreExecute() {
			pd = new ProgressDialog(HotelRoomStatus.this);
			pd.setMessage("Loading....");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected List<HotelData> doInBackground(String... params) {

			String typeid = "1765";

			// Unlike the revenue report, the request carries no date range, only the fixed TypeId.
			String inputxele = "<ReportData TypeId='" + typeid + "' />";
			String spname = SpName.USP_MA_Hotel.toString();
			String transtype = TransType.GetRoomStatusReportData.toString();
			String url = "http://"+ IpConstants.IpAddress + ":" + IpConstants.PortNo + "/MobileServices.svc/GetAllReportsMethod?";// WCF Link

			// Each value is URL-encoded so the XML's brackets, quotes and spaces survive in the
			// query string.
			String parameters = "spName=" + URLEncoder.encode(spname) + "&inputxele=" + URLEncoder.encode(inputxele) + "&transType="+ URLEncoder.encode(transtype);

			String ur = url + parameters;
			List<HotelData> resultdata = null;
			HttpURLConnection httpconnection = null;

			try {
				URL urll = new URL(ur);
				httpconnection = (HttpURLConnection) urll.openConnection();
				httpconnection.setRequestMethod("GET");

				int code = httpconnection.getResponseCode();
				// Any status other than 200 leaves resultdata null, which leads to the "No data
				// found" toast.
				if (code == HttpURLConnection.HTTP_OK) {
					InputStream instream = httpconnection.getInputStream();
					xmlFactoryObject = XmlPullParserFactory.newInstance();
					XmlPullParser myparser = xmlFactoryObject.newPullParser();

					myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
					myparser.setInput(instream, null);
					resultdata = parseXMLAndStoreIt(myparser);

				}
				httpconnection.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
				resultdata = null;
			}

			return resultdata;
		}

		@Override
		protected void onPostExecute(List<HotelData> result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();

				if (result != null) {

					// chartList now refers to the same list object the parser returned.
					chartList = result;

					for (HotelData colldata : result) 
					{
						HashMap<String, String> map = new HashMap<String, String>();

						map.put("Available", "Available:" + colldata.Available);
						map.put("Occupied", "Occupied:" + colldata.Occupied);
						map.put("Reserved", "Reserved:" + colldata.Reserved);
						map.put("Maintenance", "Maintenance:"+ colldata.Maintenance);
						map.put("Repair", "Repair:" + colldata.Repair);
						
						oslist.add(map);
						list = (ListView) findViewById(R.id.listView1);
						// The five keys map in order to row1 through row5 of hotellistroomstatus;
						// the last adapter set holds every row.
						ListAdapter adapter = new SimpleAdapter(
								HotelRoomStatus.this, oslist,
								R.layout.hotellistroomstatus, new String[] {
										"Available", "Occupied", "Reserved", "Maintenance", "Repair" }, 
										new int[] { R.id.row1,
										R.id.row2, R.id.row3, R.id.row4, R.id.row5 });
						list.setAdapter(adapter);

					}
				} else {
					Toast.makeText(HotelRoomStatus.this, "No data found",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	/**
	 * True only when an active network exists and reports connected.
	 */
	private boolean IsNetworkAvailable() 
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
