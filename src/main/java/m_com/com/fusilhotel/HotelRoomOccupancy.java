/*
 * Shows a room occupancy report for a chosen date range and can pass the same figures to a bar
 * chart. The date fields open picker dialogs that write dd-MM-yyyy text. The view button checks
 * connectivity, clears earlier results and starts ReportTask. That task reformats the dates, sends
 * them with fixed ids in one GET request, and parses the XML reply into HotelData records with
 * parseXMLAndStoreIt. Back on the UI thread, each record fills a list row and adds its room number
 * and rent to xList and yList, which the chart button hands to BarChart as they stand.
 */
package m_com.com.fusilhotel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import m_com.com.fusilhotel.Constants.SpName;
import m_com.com.fusilhotel.Constants.TransType;
import m_com.com.fusilhotel.Helpers.BarChart;
import m_com.com.fusilhotel.Model.HotelData;

import myapplication.com.m_fusilsolutions.com.ipportlib.IpConstants;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HotelRoomOccupancy extends Activity implements View.OnClickListener {
	public EditText fromDateEtxt = null;
	public EditText toDateEtxt = null;
	public DatePickerDialog fromDatePickerDialog;
	public DatePickerDialog toDatePickerDialog;
	public Button btnview = null;
	public Button btnChart = null;
	public SimpleDateFormat dateFormatter;
	public XmlPullParserFactory xmlFactoryObject;
	public ListView list = null;
	ProgressDialog pd = null;
	/**
	 * Replaced by each parsed Data element, so after a report it holds the last record read; the
	 * rows are built from the returned list, not from this field.
	 */
	public HotelData _data = new HotelData();
	/**
	 * Holds one map per row for the SimpleAdapter, keyed by the names the adapter binds to row1 to
	 * row4; it is cleared before each new report so rows do not pile up across runs.
	 */
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	/**
	 * Parallel chart series: entry i of xList is a room number and entry i of yList is its rent,
	 * both appended in record order in onPostExecute. They stay empty until a report has finished,
	 * so a chart opened before that has no bars.
	 */
	List<String> xList = new ArrayList<>();
	List<Double> yList = new ArrayList<>();
	String ytitle = "Amount In Rupees";
	String yUnit = "Amount";
	String title = "Room Occupancy Report";
	boolean access = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelroomoccupancy);
		// Built before findViewsById because that method uses it to format today's date as the
		// initial field text.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		findViewsById();
		setDateTimeField();
	}

	private void findViewsById() {
		fromDateEtxt = (EditText) findViewById(R.id.etxt_fromdate);
		fromDateEtxt.requestFocus();
		toDateEtxt = (EditText) findViewById(R.id.etxt_todate);
		btnview = (Button) findViewById(R.id.btnview);
		btnview.setOnClickListener(this);

		btnChart = (Button) findViewById(R.id.btnchart);
		btnChart.setOnClickListener(this);

		list = (ListView) findViewById(R.id.listView1);
		// Both fields start at today's date, which is also the date the picker dialogs open on, so
		// a report can run without picking anything.
		fromDateEtxt.setText(dateFormatter.format(new Date()));
		toDateEtxt.setText(dateFormatter.format(new Date()));

	}

	private void setDateTimeField() {
	     
		// The date fields share the activity's onClick, which opens the matching picker dialog.
		fromDateEtxt.setOnClickListener(this);
		toDateEtxt.setOnClickListener(this);
		Calendar newCalendar = Calendar.getInstance();
		// Each listener rewrites only its own field's text, and ReportTask later reads that text
		// back.
		fromDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
 
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar's, so monthOfYear passes straight
				// through; the formatter prints them one-based, e.g. monthOfYear 0 becomes "01".
				newDate.set(year, monthOfYear, dayOfMonth);
				fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		toDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields, so a click on any other view
		// does nothing.
		if (v == fromDateEtxt) {
			fromDatePickerDialog.show();
		} else if (v == toDateEtxt) {
			toDatePickerDialog.show();
		} else if (v == btnview) {
			// Only the device's active network is checked; if the device is connected but the
			// server cannot be reached, the task still runs and ends in "No data found".
			access = IsNetworkAvailable();
			if (access) {
				// Only checks that both fields have text; the format itself is checked when
				// ReportTask parses it.
				if (fromDateEtxt.getText().length()!=0 && toDateEtxt.getText().length()!=0) {
					// Rows, adapter and chart series are cleared first, since onPostExecute
					// appends to oslist, xList and yList rather than replacing them.
					oslist.clear();
					list.setAdapter(null);
					xList.clear();
					yList.clear();
					ReportTask report = new ReportTask();
					report.execute();
				} else {
					Toast.makeText(this, "Please Select Valid Date", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Intent internet = new Intent(this, NoInternetConnection.class);
				internet.putExtra("islogin", true);
				startActivity(internet);
			}

		} 
		else if (v == btnChart) {
			// The chart uses whatever xList and yList hold from the last finished report; nothing
			// is fetched again here.
			access = IsNetworkAvailable();
			if (access) { 
					BarChart bar = new BarChart();
					Intent barIntent = bar.getIntent(HotelRoomOccupancy.this,
							xList, yList, title, ytitle, yUnit);
					startActivity(barIntent);
			} else {
				Intent internet = new Intent(this, NoInternetConnection.class);
				internet.putExtra("islogin", true);
				startActivity(internet);
			}
		}
	}

	/**
	 * Runs one report request. onPreExecute shows a blocking progress dialog, doInBackground
	 * returns the parsed records or null, and onPostExecute dismisses the dialog and fills the
	 * views. A null result stands for an unreadable date, a non-200 reply or an exception.
	 */
	class ReportTask extends AsyncTask<String, String, List<HotelData>> {
		public void onPreExecute() {
			pd = new ProgressDialog(HotelRoomOccupancy.this);
			pd.setMessage("Loading....");
			// Not cancelable, so view and chart cannot be pressed again until onPostExecute
			// dismisses it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected List<HotelData> doInBackground(String... params) {

			String oldformat = "dd-MM-yyyy";
			String newformat = "yyyy-MM-dd";
			// Fixed ids, sent unchanged as attributes of the request element.
			String typeId="1765";
			String CheckInMenuItemId="2772";
			String CheckOutMenuItemId="2774";
			String from = fromDateEtxt.getText().toString();
			String to = toDateEtxt.getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat(oldformat, Locale.US);
			Date d = null;
			Date d1 = null;
			try {
				d = sdf.parse(from);
				d1 = sdf.parse(to);
			} catch (ParseException e) {

				e.printStackTrace();
				// An unreadable date gives no report, shown as "No data found".
				return null;
			}
			// The same three date values are written year first, so day-month-year field text
			// reaches the service as year-month-day.
			sdf.applyPattern(newformat);
			String fromdate = sdf.format(d);
			String todate = sdf.format(d1);
			// The range and the fixed ids travel as attributes of a single ReportData element,
			// which is passed as one query parameter.
			String inputxele = "<ReportData FromDate='" + fromdate
					+ "' ToDate='" + todate + "' TypeId='"+typeId+"' CheckInMenuItemId='"+CheckInMenuItemId+"' CheckOutMenuItemId='"+CheckOutMenuItemId+"' />";
			String spname = SpName.USP_MA_Hotel.toString();
			String transtype = TransType.GetRoomOccupancyReportData.toString();
			String url = "http://" + IpConstants.IpAddress+":"+IpConstants.PortNo
					+ "/MobileServices.svc/GetAllReportsMethod?";
			// Each value is URL-encoded, so the quotes, spaces, angle brackets and equals signs in
			// inputxele arrive as percent escapes and do not split the query string.
			String parameters = "spName=" + URLEncoder.encode(spname)
					+ "&inputxele=" + URLEncoder.encode(inputxele)
					+ "&transType=" + URLEncoder.encode(transtype);
			
			String ur=url+parameters;
			List<HotelData>  resultdata = null;
			try {
				URL url1 = new URL(ur);
				HttpURLConnection httpconnection = (HttpURLConnection) url1
						.openConnection();
				httpconnection.setRequestMethod("GET");
				int code = httpconnection.getResponseCode();
				// Any other status leaves resultdata null, which shows as "No data found"; a 200
				// reply with no Data elements gives an empty list and no message.
				if (code == HttpURLConnection.HTTP_OK) {
					InputStream instream = httpconnection.getInputStream();
					xmlFactoryObject = XmlPullParserFactory.newInstance();
					XmlPullParser myparser = xmlFactoryObject.newPullParser();
					// With namespaces off, getAttributeValue(null, name) in the parser matches
					// attributes by their plain names.
					myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
					// A null encoding lets the parser take the encoding from the XML declaration
					// or use its default.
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
			// The dialog is dismissed before the result is checked, so it closes on failure as
			// well.
			if (pd != null) {
				pd.dismiss();
				if (result != null) {
					for (HotelData colldata : result) {
						// Appended in row order, so each chart bar lines up with its list row.
						xList.add(colldata.RoomNo);
						yList.add(colldata.Rent);
						HashMap<String, String> map = new HashMap<String, String>();
						// Each value carries its own label, so a missing attribute shows as, for
						// example, "RoomNo:null".
						map.put("RoomNo", "RoomNo:" + colldata.RoomNo);
						
						map.put("NoOfDays", "NoOfDays:" + colldata.NoofDays);
						map.put("OccupancyCount", "OccupancyCount:" + colldata.OccupancyCount);
						map.put("Rent", "Rent:" + colldata.Rent);
						oslist.add(map);
						// The adapter is rebuilt over the whole oslist after each record, and the
						// last one built covers every row.
						list = (ListView) findViewById(R.id.listView1);
						ListAdapter adapter = new SimpleAdapter(HotelRoomOccupancy.this, oslist,
								R.layout.hotellistoccupancy, new String[] { "RoomNo","NoOfDays","OccupancyCount",
										"Rent" }, new int[] {
										R.id.row1, R.id.row2,
										R.id.row3, R.id.row4 });
						list.setAdapter(adapter);
					}
				} else {
					Toast.makeText(HotelRoomOccupancy.this, "No data found", Toast.LENGTH_LONG)
							.show();
				}

			}
		}

	}

	// Each "Data" element is read from its attributes when its start tag is reached.
	public List<HotelData> parseXMLAndStoreIt(XmlPullParser myParser) {
		int event;
		// Records are collected in document order. Any exception stops the loop and returns the
		// records read so far, so a bad reply gives a shorter list, not null.
		List<HotelData> parselist = new ArrayList<HotelData>();
		try {
			event = myParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName is null for text and document events, so it is only dereferenced in the
				// START_TAG branch.
				String name = myParser.getName();
				switch (event) {

				case XmlPullParser.END_TAG:
					break;

				case XmlPullParser.TEXT:
					myParser.getText();
					break;

				case XmlPullParser.START_TAG:
					if (name.equals("Data")) {
						_data = new HotelData();
						_data.RoomNo = myParser.getAttributeValue(null,
								"RoomNo");
						_data.NoofDays = myParser.getAttributeValue(null,
								"NoofDays");
						_data.OccupancyCount = myParser.getAttributeValue(null,
								"OccupancyCount");
						// A missing Rent attribute or non-numeric text makes parseDouble throw,
						// which ends parsing at this record without adding it.
						_data.Rent = Double.parseDouble(myParser.getAttributeValue(null,
								"Rent"));
						parselist.add(_data);
					}
					break;
				}
				event = myParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return parselist;

	}
	private boolean IsNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// False both when there is no active network and when the active one is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
