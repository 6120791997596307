/*
 * Shows hotel collection totals per date over a chosen range, with two date fields set through
 * picker dialogs, a view button that loads the report and a chart button that plots it. Clicking
 * view checks connectivity, clears the result lists and runs ReportTask. The task rewrites both
 * dates as yyyy-MM-dd, embeds them in an XML element sent as a GET query with the date-wise
 * transaction type, and reads the XML reply through parseXMLAndStoreIt. onPostExecute then fills
 * oslist for the ListView, and xList and yList (dates and cash amounts) for the chart. The chart
 * shows what the last finished report loaded, and is empty before any report.
 */
package m_com.com.fusilhotel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.net.URLConnection;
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

public class HotelCollectionSummary extends Activity implements OnClickListener {

	public EditText fromDateEtxt = null;
	public EditText toDateEtxt = null;
	public Button btnview=null;
	public Button btnChart=null;
	public DatePickerDialog fromDatePickerDialog;
	public DatePickerDialog toDatePickerDialog;
    public SimpleDateFormat dateFormatter;
    public ListView list = null;
    ProgressDialog pd=null;
    public HotelData _data=new HotelData();
    /**
     * Row maps keyed Date, Cash, Card and Refund, bound to the four row views; cleared before each
     * report because results are only appended.
     */
    ArrayList<HashMap<String, String>> oslist =new ArrayList<HashMap<String, String>>();
    public XmlPullParserFactory xmlFactoryObject;
	/**
	 * Chart data kept in step: xList at index i is the date of row i and yList at i its cash
	 * amount, so both lists are always cleared and filled together.
	 */
	List<String> xList=new ArrayList<String>();
    List<Double>yList=new ArrayList<Double>();
    String ytitle="Amount In Rupees";
    String yUnit="Amount";
    String title="Date Wise Collection Summary";
    boolean access=false;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelcollectionsummary);
		
		// The pickers write this pattern and doInBackground parses it; if the two drift apart,
		// every report fails to parse and shows "No data found".
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);		
		findViewsById();
		setDateTimeField();		
	}
 
	 private void findViewsById() {
			fromDateEtxt = (EditText) findViewById(R.id.etxt_fromdate);
			fromDateEtxt.requestFocus();
			toDateEtxt=(EditText) findViewById(R.id.etxt_todate);
			btnview=(Button)findViewById(R.id.btnview);
			btnview.setOnClickListener(this);
			btnChart=(Button)findViewById(R.id.btnchart);
			btnChart.setOnClickListener(this);	
			list=(ListView)findViewById(R.id.listView1);
			// Both fields start at today, so viewing at once reports one day.
			fromDateEtxt.setText(dateFormatter.format(new Date()));
			toDateEtxt.setText(dateFormatter.format(new Date()));
		}
	
	private void setDateTimeField() {
		
	 	 fromDateEtxt.setOnClickListener(this);
	 	 toDateEtxt.setOnClickListener(this); 
	 	 
	 	 // Both dialogs open at the date when the activity was created, whatever date the field
	 	 // now shows.
	 	 Calendar newCalendar = Calendar.getInstance();
	 	 fromDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {

	 		 @Override
	 		 public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	 	
	 			 Calendar newDate = Calendar.getInstance();
	 			 // Calendar months are zero-based like monthOfYear, so no adjustment is needed;
	 			 // the current time of day stays set but is dropped by the date-only format.
	 			 newDate.set(year, monthOfYear, dayOfMonth);
	 			 fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
	 		 }

	 	 },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	 	 
	 	 toDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {

	 		 @Override
	 		 public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	 	
	 			 Calendar newDate = Calendar.getInstance();
	 			 newDate.set(year, monthOfYear, dayOfMonth);
	 			 toDateEtxt.setText(dateFormatter.format(newDate.getTime()));		 			 
	 		 }

	 	 },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	 }
	@Override
	public void onClick(View v) {
		if(v == fromDateEtxt) {
		 fromDatePickerDialog.show();
	}	
		
	else if(v==toDateEtxt){
		toDatePickerDialog.show();
	}
	else if(v==btnview){
		
		// Connectivity is rechecked on each click; without it NoInternetConnection opens and the
		// task never starts.
		access=IsNetworkAvailable();
		if (access) {
			
		
		// Only emptiness is checked here; the content itself is not.
		if (fromDateEtxt.getText().length()==0 || toDateEtxt.getText().length()==0) {
			Toast.makeText(HotelCollectionSummary.this, "Please Select Valid Date", Toast.LENGTH_LONG).show();
		} 
		else {
			// Previous rows, adapter and chart data are cleared first because the task's results
			// are appended, not assigned.
			oslist.clear();
			list.setAdapter(null);
			xList.clear();
			yList.clear();
			ReportTask report = new ReportTask();
			report.execute();
		
		}
		}
		else
		{
			Intent internet=new Intent(HotelCollectionSummary.this,NoInternetConnection.class);
			internet.putExtra("islogin",true);
			startActivity(internet);
		}
                
	}
	else if (v==btnChart) {
		
		access=IsNetworkAvailable();
		if (access) {
			
		
		// Uses the lists as they stand, so pressing chart before any report finishes gives an
		// empty chart.
		BarChart bar=new BarChart();
	
	
		Intent barIntent=bar.getIntent(HotelCollectionSummary.this,xList,yList,title,ytitle,yUnit);
		startActivity(barIntent);
		}
		else
		{
			Intent internet=new Intent(HotelCollectionSummary.this,NoInternetConnection.class);
			internet.putExtra("islogin",true);
			startActivity(internet);
		}
	}
    }	
	
	 /**
	  * Steps through parser events to the end of the document, building a HotelData from the Date,
	  * Cash, Card and Refund attributes of each start tag named Data. If an amount is missing or
	  * not a number, parseDouble throws, the catch ends the loop, and the rows gathered so far are
	  * returned; the list can be short but is never null.
	  */
	 public List<HotelData> parseXMLAndStoreIt(XmlPullParser myParser) {

			int event;
			List<HotelData> parselist=new ArrayList<HotelData>();
			try {
				event = myParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					// getName is null on TEXT events and is only dereferenced in the START_TAG case.
					String name = myParser.getName();
					switch (event) {
					case XmlPullParser.END_TAG:

						break;
					case XmlPullParser.TEXT:
						myParser.getText();
						break;
					case XmlPullParser.START_TAG:
						if (name.equals("Data")) {
							// A fresh object per row keeps the earlier entries of parselist from
							// being overwritten through the shared _data field.
							_data=new HotelData(); 
							_data.Date=myParser.getAttributeValue(null, "Date");
							_data.Cash=Double.parseDouble(myParser.getAttributeValue(null,"Cash"));
							_data.Card=Double.parseDouble(myParser.getAttributeValue(null,"Card"));
							_data.Refund=Double.parseDouble(myParser.getAttributeValue(null,"Refund"));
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

	 
	    /**
	     * Keeps the request off the UI thread: onPreExecute shows a progress dialog that cannot be
	     * cancelled, doInBackground yields parsed rows or null, and onPostExecute dismisses the
	     * dialog and fills the list and chart data.
	     */
	    class ReportTask extends AsyncTask<String,String,List<HotelData>>{
	   @Override
	   public void onPreExecute() {
	    	pd= new ProgressDialog(HotelCollectionSummary.this);
    		 pd.setMessage("Loading....");         
    	        pd.setCancelable(false);         
    	        pd.show();    	   	
	    }
		@Override
		protected List<HotelData> doInBackground(String... params) {
			String oldformat="dd-MM-yyyy";
			String newformat="yyyy-MM-dd";
			// Fixed ids passed unchanged as attributes of the request element.
			String checkin="2772";
			String checkout="2774";
			String reciepts="2784";
			String reservation="2778";
			String from=fromDateEtxt.getText().toString();
			String to=toDateEtxt.getText().toString();
			Date d = null;
			Date d1 = null;
			SimpleDateFormat sdf=new SimpleDateFormat(oldformat, Locale.US);
			try
			{
				d = sdf.parse(from);
				d1 = sdf.parse(to);
		      }
		      catch (ParseException e)
		      {
		    	  e.printStackTrace();
		    	  // An unreadable date gives no report, shown as "No data found".
		    	  return null;
		      }
	      // The formatter switches to the server's pattern, so each parsed day-month-year date is
	      // written out year first.
	      sdf.applyPattern(newformat);
	      String fromdate = sdf.format(d);
	      String todate = sdf.format(d1);
			// The payload is a single self-closing element; its date values come from format and
			// contain only digits and dashes.
			String inputxele = "<ReportData FromDate='"+fromdate+"' ToDate='"+todate+"' CheckInMenuItemId='"+checkin+"' CheckOutMenuItemId='"+checkout+"' ReceiptsMenuItemId='"+reciepts+"' ReservationMenuItemId='"+reservation+"' />";
			String spname = SpName.USP_MA_Hotel.toString();
			String transtype =  TransType.GetCollectionDateWiseData.toString();
			String url = "http://" + IpConstants.IpAddress + ":" + IpConstants.PortNo + "/MobileServices.svc/GetAllReportsMethod?";
			// Each parameter is URL-encoded separately so the XML's quotes, spaces and angle
			// brackets survive in the query; the one-argument encode uses the platform default
			// charset.
			String parameters = "spName=" + URLEncoder.encode(spname) + "&" + "inputxele="+ URLEncoder.encode(inputxele) + "&" + "transType="+ URLEncoder.encode(transtype);
			String ur = url + parameters;

			List<HotelData> resultdata =null;
			   try{	
				       URLConnection connection = new URL(ur).openConnection();
				       HttpURLConnection httpconnection=(HttpURLConnection) connection;
				       
				       httpconnection.setRequestMethod("GET");

				       final int code=httpconnection.getResponseCode();
				        // Any status other than 200 skips parsing and leaves resultdata null,
				        // shown to the user as no data.
				        if (code == HttpURLConnection.HTTP_OK)
					    {	
					        InputStream instream = httpconnection.getInputStream();				           
							xmlFactoryObject = XmlPullParserFactory.newInstance();
							XmlPullParser myparser = xmlFactoryObject.newPullParser();							   
							myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
							// Passing null as the encoding makes the parser detect it from the
							// input.
							myparser.setInput(instream, null);
							resultdata = parseXMLAndStoreIt(myparser);
					    }			   
				       httpconnection.disconnect();
			   }		   
				        catch (Exception e) {
				        	// Connection, status or parser-creation failures return null instead
				        	// of an empty list.
				        	e.printStackTrace();
				        	resultdata=null;
				        }
			
			return resultdata;
		}
		@Override
        protected void onPostExecute(List<HotelData> result) {
            // This is executed on UI thread.
            super.onPostExecute(result);
            // pd is assigned in onPreExecute, so it is set for any task that ran; results are
            // published only inside this check.
            if (pd!=null) {
        		pd.dismiss();
        		// A non-null but empty list shows no rows and no toast.
        		if (result!=null) {
        			for (HotelData colldata : result) {
        				xList.add(colldata.Date);
        				yList.add(colldata.Cash);
        				HashMap<String, String> map = new HashMap<String, String>();
        				map.put("Date", "Date:" + colldata.Date);
        				map.put("Cash", "Cash:" + colldata.Cash);
        				map.put("Card", "Card:" + colldata.Card);
        				map.put("Refund", "Refund:" + colldata.Refund);        				
        				oslist.add(map);
        				// Each pass rebuilds the adapter over the whole of oslist, so the one set
        				// after the final row lists every date.
        				list = (ListView) findViewById(R.id.listView1);
        				ListAdapter adapter = new SimpleAdapter(HotelCollectionSummary.this,
        						oslist, R.layout.hotellistcollection, new String[] { "Date","Cash" ,"Card","Refund"},
        						new int[] { R.id.row1,R.id.row2,R.id.row3,R.id.row4 });
        				list.setAdapter(adapter);

        			}
        		}

        		else
        		{
        			Toast.makeText(HotelCollectionSummary.this, "No data found", Toast.LENGTH_LONG).show();
        		}
        	}
         }
		
	    }
	  
	  
	    /**
	     * True only when there is an active network that reports itself connected; a null
	     * NetworkInfo means no network is active.
	     */
	    private boolean IsNetworkAvailable()  
	    {  
	        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
	           NetworkInfo info=cm.getActiveNetworkInfo();
	   		if(info != null )
    	   	       	{
    	   		if(info.isConnected())
    	   		{
    	   			return true;
    	   		}
    	   	}
    	       	return false;
	    }  
	    
}
