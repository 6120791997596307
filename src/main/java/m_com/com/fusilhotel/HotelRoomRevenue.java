/*
 * Shows a room revenue report for a date range the user picks, and can pass the same figures to a
 * bar chart. onCreate fills both date fields with today's date in dd-MM-yyyy and builds two date
 * pickers that write back into them. onClick handles taps on the two fields, the view button and
 * the chart button. The view button clears the old results and starts ReportTask, which turns the
 * dates into yyyy-MM-dd, sends a GET request carrying an XML parameter to the report service, and
 * reads the XML reply through parseXMLAndStoreIt. onPostExecute then fills xList, yList and
 * oslist, and the chart button hands xList and yList to BarChart, so the chart shows whatever the
 * last finished report loaded. Both buttons check for an active network first and open
 * NoInternetConnection when there is none.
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

public class HotelRoomRevenue extends Activity implements View.OnClickListener
{
	/**
	 * Both date fields hold text in dateFormatter's dd-MM-yyyy pattern, and ReportTask parses them
	 * back with its own copy of that pattern, so changing one pattern means changing the other.
	 */
	public EditText fromDateEtxt = null; 
    public EditText toDateEtxt = null; 
  
    public Button btnview = null; 
    public Button btnChart = null;
    public ListView list=null;
    
    ProgressDialog pd = null;
    public DatePickerDialog fromDatePickerDialog; 
    public DatePickerDialog toDatePickerDialog; 
    /**
     * Set in onCreate before findViewsById runs, because findViewsById uses it to format today's
     * date.
     */
    public SimpleDateFormat dateFormatter;
    public XmlPullParserFactory xmlFactoryObject;
	/**
	 * Replaced with a new object for each Data element during parsing, so each list entry is a
	 * separate HotelData rather than one shared object.
	 */
	public  HotelData _data = new HotelData();
	/**
	 * One map per report row, with the keys RoomType, NoofRooms and Rent that the SimpleAdapter in
	 * onPostExecute binds to the row layout.
	 */
	ArrayList<HashMap<String, String>> oslist=new ArrayList<HashMap<String, String>>();
	
	/**
	 * xList (room types) and yList (rents) are filled together in onPostExecute, so index i in one
	 * matches index i in the other when BarChart receives them.
	 */
	List<String> xList=new ArrayList<String>();
	List<Double> yList=new ArrayList<Double>();
	String ytitle="Amount In Rupees";
	String yUnit="Amount";
	String title="Room Revenue Report";
	boolean access=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelrevenuereport);
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		// The order matters: dateFormatter must exist before findViewsById, and setDateTimeField
		// needs the views that findViewsById looks up.
		findViewsById();
		setDateTimeField(); 
		
	}

	private void findViewsById()
	{
		fromDateEtxt = (EditText) findViewById(R.id.etxt_fromdate); 
        fromDateEtxt.requestFocus();
        toDateEtxt = (EditText) findViewById(R.id.etxt_todate); 
        
        btnview = (Button) findViewById(R.id.btnview); 
        btnview.setOnClickListener( this);
        
        btnChart = (Button) findViewById(R.id.btnchart); 
        btnChart.setOnClickListener( this);
        
        list= (ListView) findViewById(R.id.listView1);
        
        // Both fields start with the same text, so an immediate View request asks for a range that
        // starts and ends today.
        String str=dateFormatter.format(new Date());
        fromDateEtxt.setText(str);
        toDateEtxt.setText(str);
        
	}  
	
	private void setDateTimeField() 
	{
        // Taps on the date fields go to onClick, which opens the matching picker.
        fromDateEtxt.setOnClickListener(this); 
        toDateEtxt.setOnClickListener(this); 

        // Both pickers open on the date when the dialogs were built, not on the date currently
        // shown in the field.
        Calendar newCalendar = Calendar.getInstance(); 
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
            { 
                Calendar newDate = Calendar.getInstance(); 
                // The picker's month is zero-based like Calendar's, so it is passed straight
                // through before being formatted as dd-MM-yyyy.
                newDate.set(year, monthOfYear, dayOfMonth);  
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime())); 
            } 
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar 
                .get(Calendar.DAY_OF_MONTH)); 

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() 
        { 

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
            { 
                Calendar newDate = Calendar.getInstance(); 
                newDate.set(year, monthOfYear, dayOfMonth); 
                toDateEtxt.setText(dateFormatter.format(newDate.getTime())); 
            } 

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar 
                .get(Calendar.DAY_OF_MONTH));    
    
	}

	@Override 
    public void onClick(View v) 
    { 
        // Views are compared by reference, so each branch matches one specific widget found in
        // findViewsById.
        if (v == fromDateEtxt) 
        {   
            fromDatePickerDialog.show(); 
           
        } 
        else if (v == toDateEtxt) 
        {

            toDatePickerDialog.show(); 
        } 
	       
	    else if(v==btnview)
	    {
	    	access=IsNetworkAvailable();
	    	if(access)
	    	{
		    	// Only empty text is rejected here; text that is present but not in dd-MM-yyyy
		    	// form reaches ReportTask and fails there.
		    	if(fromDateEtxt.getText().length()==0 || toDateEtxt.getText().length()==0)
				{
				    Toast.makeText(HotelRoomRevenue.this, "Please Select Valid Date", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Every result list is emptied before the new task runs, so rows do not build
					// up across runs; pressing Chart before the task finishes therefore passes
					// empty lists.
					oslist.clear();
					list.setAdapter(null);
					xList.clear();
					yList.clear();
					ReportTask report=new ReportTask();
					report.execute();
				}
	    	}
	    	else
			{
	    		// islogin true makes NoInternetConnection open HotelMainScreen once the connection
	    		// is back.
	    		Intent internet=new Intent(HotelRoomRevenue.this, NoInternetConnection.class);
	    		internet.putExtra("islogin", true);
				startActivity(internet);
			}
	    }
	    else if(v==btnChart)
	    {
	    	access=IsNetworkAvailable();
	    	if(access)
	    	{
	    		// BarChart gets the lists exactly as they stand at the moment of the tap.
	    		BarChart bar=new BarChart();
				Intent barIntent=bar.getIntent(HotelRoomRevenue.this,xList,yList,title,ytitle,yUnit);
				startActivity(barIntent);
	    	}
	    	else
			{
	    		Intent internet=new Intent(HotelRoomRevenue.this, NoInternetConnection.class);
	    		internet.putExtra("islogin", true);
				startActivity(internet);
			}
			
	    }
    } 
	 
	
	/**
	 * Builds one HotelData for each Data element and steps over all other events. Any
	 * exception, such as a Rent that is not a number, ends parsing and returns the rows read so
	 * far.
	 */
	public List<HotelData> parseXMLAndStoreIt(XmlPullParser myParser)
	{
		int event;
		List<HotelData> parselist = new ArrayList<HotelData>();
		try
		{
			event = myParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT)
			{
				// getName gives a value only for tag events; it is read on every event but
				// compared only in the START_TAG case.
				String name = myParser.getName();
				switch (event)
				{

				case XmlPullParser.END_TAG:

					break;
				case XmlPullParser.START_TAG:					
					if (name.equals("Data"))
					{
						_data=new HotelData();
						_data.Roomtype = myParser.getAttributeValue(null, "Roomtype");
						_data.NoofRooms = myParser.getAttributeValue(null, "NoofRooms");
						String rent=myParser.getAttributeValue(null, "Rent");
						// A missing Rent attribute gives null here, and parseDouble then throws,
						// which also ends parsing early; missing Roomtype or NoofRooms stay null
						// and show as "RoomType:null".
						_data.Rent= Double.parseDouble(rent);
						
				  	    parselist.add(_data);
					}
					break;
				case XmlPullParser.TEXT:
					// The text is read and thrown away; only attributes carry data.
					myParser.getText();
					break;
				}
				// Moves to the next event; the loop stops at END_DOCUMENT or at the first
				// exception.
				event = myParser.next();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return parselist;
	} 

	  
	 /**
	  * Runs the request off the UI thread; an AsyncTask can execute only once, so onClick creates
	  * a new one for each View press.
	  */
	 class ReportTask extends AsyncTask<String, String, List<HotelData>>
	  {
		    @Override  
		    public void onPreExecute() 
		    {
		    	// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
		    	// dismisses pd.
		    	pd=new ProgressDialog(HotelRoomRevenue.this);
			    pd.setMessage("Loading....");
			    pd.setCancelable(false);
			    pd.show(); 
	    	    }
			
		    @Override  
		    protected List<HotelData> doInBackground(String... params)
		    {
		    	
			    String oldformat = "dd-MM-yyyy";
		        String newformat = "yyyy-MM-dd";
		        
		        // TypeId and the check-in and check-out menu item ids are sent unchanged as fixed
		        // values in the request XML.
		        String typeid="1764";
		        
		        String checkin="2772";
		        String checkout="2774";
		        
		        String from = fromDateEtxt.getText().toString();
		        String to = toDateEtxt.getText().toString();
		        
		        // Parsing with dd-MM-yyyy and then formatting with yyyy-MM-dd reorders the same
		        // day as year-month-day; since SimpleDateFormat is lenient by default, an
		        // out-of-range day such as 32 rolls into the next month instead of failing.
		        SimpleDateFormat sdf = new SimpleDateFormat(oldformat, Locale.US);
		        Date d = null;
		        Date d1 = null;
		        try 
		        {
		            d = sdf.parse(from);
		            d1=sdf.parse(to);
		        } 
		        catch (ParseException e) 
		        {
		            e.printStackTrace();
		            // An unreadable date gives no report, shown as "No data found".
		            return null;
		        }
		        // The same formatter is reused for output after switching its pattern.
		        sdf.applyPattern(newformat);
		        String fromdate = sdf.format(d);
		        String todate=sdf.format(d1);
			        
		        // Attribute values are in single quotes; the reformatted dates hold only digits
		        // and hyphens, so they cannot break the quoting.
		        String inputxele= "<ReportData FromDate='"+fromdate+"' ToDate='"+todate+"' TypeId='"+typeid+"' CheckInMenuItemId='"+checkin+"' CheckOutMenuItemId='"+checkout+"' />" ;
				String spname= SpName.USP_MA_Hotel.toString();
				String transtype=TransType.GetRoomRevenueReportData.toString();
	            String url="http://"+ IpConstants.IpAddress + ":" + IpConstants.PortNo + "/MobileServices.svc/GetAllReportsMethod?";
				
	            // Each value is URL-encoded so the XML's angle brackets, quotes and spaces survive
	            // in the query string; this overload of URLEncoder.encode uses the platform
	            // default charset.
	            String parameters= "spName="+URLEncoder.encode(spname)+"&inputxele="+URLEncoder.encode(inputxele) +"&transType="+URLEncoder.encode(transtype);
	             	             
	             String ur=url+parameters;
	             List<HotelData> resultdata=null;
	             HttpURLConnection httpconnection=null;
				
				try 
				{
					URL urll=new URL(ur);
					httpconnection=(HttpURLConnection) urll.openConnection();
					httpconnection.setRequestMethod("GET");
					int code=httpconnection.getResponseCode();
					// Any status other than 200 leaves resultdata null, which onPostExecute shows
					// as "No data found".
					if(code== HttpURLConnection.HTTP_OK)
					{
						InputStream instream=httpconnection.getInputStream();
						
						  xmlFactoryObject = XmlPullParserFactory.newInstance(); 
						    XmlPullParser myparser = xmlFactoryObject.newPullParser(); 
							
							   myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false); 
	                           myparser.setInput(instream, null);	  
						// A reply with no Data elements gives an empty but non-null list, so the
						// list stays blank and no toast appears.
						resultdata = parseXMLAndStoreIt(myparser);
						
					}
					// disconnect runs only when no exception was thrown before this point.
					httpconnection.disconnect();
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// A failure while connecting, reading or creating the parser returns null
					// rather than a partial list.
					resultdata=null;
				}	
				
	    		return resultdata;
		    }
		    @Override
			protected void onPostExecute(List<HotelData> result)
			{
				super.onPostExecute(result);
				// Results are shown only when the dialog from onPreExecute exists.
				if(pd!=null)
				{
					pd.dismiss();
				
					if(result!=null)
					{
						
						
						// Each row adds to xList, yList and oslist together, which keeps the chart
						// lists and the table rows in the same order.
						for (HotelData colldata : result)
						{
							xList.add(colldata.Roomtype);
							yList.add(colldata.Rent);
							
							HashMap<String, String> map=new HashMap<String, String>();
							map.put("RoomType", "RoomType:"+colldata.Roomtype);
							map.put("NoofRooms", "NoofRooms:"+colldata.NoofRooms);
							// The double rent is turned into text, so a rent of 1500 shows as
							// "Rent:1500.0".
							map.put("Rent", "Rent:"+colldata.Rent);
							oslist.add(map);
							
							list=(ListView) findViewById(R.id.listView1);
							// The keys map in order to row1, row2 and row3 of the hotellistrevenue
							// layout; the adapter is rebuilt on each pass, so the last one set
							// holds every row.
							ListAdapter adapter=new SimpleAdapter(HotelRoomRevenue.this, oslist, R.layout.hotellistrevenue, new String[]{"RoomType","NoofRooms","Rent"} ,new int[]{R.id.row1,R.id.row2,R.id.row3});
							list.setAdapter(adapter);
							
							
						}
						
						
					}
					else
					{
						Toast.makeText(HotelRoomRevenue.this, "No data found", Toast.LENGTH_LONG).show();
						
					}
			    }
			}
	    
		}
	  
	 /**
	  * Returns true only when there is an active network and it reports connected;
	  * getActiveNetworkInfo returns null when there is no network.
	  */
	 private boolean IsNetworkAvailable() 
     {
         ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
         return activeNetwork != null && activeNetwork.isConnected();
     }
	
}
