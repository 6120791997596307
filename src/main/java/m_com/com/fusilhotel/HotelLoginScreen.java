/*
 * Login activity that sets the server address, sizes chart text for the screen and, on each button
 * press, checks connectivity and matches the device id against a registration list from the server
 * before it sends the typed credentials. Server address and port live in the shared IpConstants
 * fields. They are seeded here from an intent extra or from Constant.staticIP, and both requests
 * read them again. A matching registration row starts the LoginDetails task, which sends an HTTP
 * GET, reads the UserExists flag and opens HotelMainScreen when the flag reports success.
 */
package m_com.com.fusilhotel;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import m_com.com.fusilhotel.Constants.Constant;
import m_com.com.fusilhotel.Constants.SpName;
import m_com.com.fusilhotel.Constants.TransType;
import m_com.com.fusilhotel.Model.RegInfoData;
import m_com.com.fusiljarlibrary.GetResultsFromDataBase;

import myapplication.com.m_fusilsolutions.com.ipportlib.IpConstants;
import myapplication.com.m_fusilsolutions.com.ipportlib.IpPortGSProcess;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HotelLoginScreen extends Activity implements View.OnClickListener{
    Button btnlogin = null;
    EditText etuser = null;
    EditText etpwd = null;
    ProgressDialog pd;
    public XmlPullParserFactory xmlFactoryObject;
    private int PHONE_STATE=0;
    XmlPullParser myparser;

    /**
     * Chart text sizes that onCreate picks from the screen size bucket; being static, they keep
     * their last values across instances.
     */
    public static int labelTextSize, axisTextSize, LegendSize, chartValueSize;

    /**
     * Registration rows from the last lookup; onClick replaces it with a new list before each
     * fetch, so rows from earlier presses are never matched again.
     */
    List<RegInfoData> clientRegInfoList=new ArrayList<RegInfoData>();
    /**
     * Set when a row's MachineId equals the device id; cleared before LoginDetails starts, so the
     * next press must match again.
     */
    boolean validimei=false;
    RegInfoData validReginfoData=new RegInfoData();
    boolean access = false;
    String imei="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelloginscreen);
        // A missing Mode extra yields 0, which leaves the current IpConstants.Mode untouched.
        int Mode = getIntent().getIntExtra("Mode", 0);
        if(Mode > 0)
            IpConstants.Mode = Mode;
        if(IpConstants.IpAddress.isEmpty())
        {
            // No address configured through the dialog: the app's own one applies.
            String[] address = Constant.staticIP.split(":");
            // Constant.staticIP must hold host:port; without a colon address[1] is out of bounds
            // and onCreate throws.
            IpConstants.IpAddress = address[0];
            IpConstants.PortNo = address[1];
        }
        btnlogin = (Button)findViewById(R.id.btnlogin);
        etuser = (EditText)findViewById(R.id.editusr);
        etpwd = (EditText)findViewById(R.id.editpwd);
        etuser.setEnabled(true);

        btnlogin.setOnClickListener(this);

        // Masking keeps only the size bucket bits, e.g. a normal-size phone gives
        // SCREENLAYOUT_SIZE_NORMAL and the sizes 21, 22, 26 and 20.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                labelTextSize = 18;
                axisTextSize = 20;
                chartValueSize = 25;
                LegendSize = 19;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                labelTextSize = 21;
                axisTextSize = 22;
                chartValueSize = 26;
                LegendSize = 20;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                labelTextSize = 22;
                axisTextSize = 23;
                chartValueSize = 27;
                LegendSize = 21;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                labelTextSize = 24;
                axisTextSize = 25;
                chartValueSize = 29;
                LegendSize = 22;
                break;
            // An undefined bucket leaves the static sizes at their previous values, which are 0 on
            // first launch.
            default:
                break;
        }
        // From API 23 READ_PHONE_STATE must be requested at run time; older versions grant it at
        // install.
        if (Build.VERSION.SDK_INT > 22)
        {
            CheckPermission();
        }else
        {
            PHONE_STATE=1;

        }

    }
    private void CheckPermission() {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                // Request code 2 is the value that onRequestPermissionsResult matches on.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        2);
            } else {

               PHONE_STATE=1;

            }
        }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2: {

                // An empty result array means the request was interrupted; the device id is read
                // only after a grant.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PHONE_STATE=1;
                    GetIMEINoOfCurrentDevice();
                }
            }
        }
    }

    private void GetIMEINoOfCurrentDevice()
    {
        TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The permission is checked again because getDeviceId requires it at the moment of the
        // call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = mngr.getDeviceId();
        }
    }
    @Override
    public void onClick(View v) {
        access = IsNetworkAvailable();
        if(access)
        {
            String inputxele="<RegData />";
            TelephonyManager manager = (TelephonyManager) this.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Without the phone-state permission a press does nothing at all.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = manager.getDeviceId();
                if(imei!=null) {
                    // An all-zero device id is compared as "0" in the matching loop below.
                    if (imei.equals("000000000000000")) {
                        imei = "0";
                    }

                    try {
                        clientRegInfoList=new ArrayList<RegInfoData>();
                        // get() waits for the lookup to finish, so clientRegInfoList is filled
                        // before the matching loop reads it; a null parser leaves the list empty.
                        myparser = new GetResultsFromDataBase()
                                .execute(SpName.USP_MA_Helper.toString(), inputxele,
                                        TransType.GetRegInfoData.toString(), IpConstants.IpAddress + ":" + IpConstants.PortNo)
                                .get();
                        if (myparser != null) {
                            parseXMLAndStoreIt(myparser);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                    if (clientRegInfoList != null) {
                        // The first entry whose MachineId equals the device id wins and is kept in
                        // validReginfoData.
                        for (RegInfoData data : clientRegInfoList) {
                            if (data != null) {
                                if (data.MachineId.equals(imei)) {
                                    validimei = true;
                                    validReginfoData=data;
                                    break;
                                }

                            }

                        }
                    }
                    if(validimei)
                    {
                        validimei=false;
                        LoginDetails runner=new LoginDetails();
                        runner.execute();

                    }else
                    {
                       // InValid Or Inactive
                        Toast.makeText(this,"InValid Lincense Or License DeActivated",Toast.LENGTH_LONG).show();
                    }

                }else
                {
                    // When the device id is null, the registration match is skipped and login
                    // starts directly.
                    validimei=false;
                    LoginDetails runner=new LoginDetails();
                    runner.execute();
                }

            }

        }
        else
        {
            Intent internet = new Intent(HotelLoginScreen.this, NoInternetConnection.class);
            // This screen passes false for islogin, while the screens shown after login pass true.
            internet.putExtra("islogin", false);
            startActivity(internet);
        }
    }

    /**
     * Walks the pull events and adds one RegInfoData per closing ClientRegData tag, taking
     * MachineId, SystemName and Active from its attributes. Entries are appended to
     * clientRegInfoList, and that same list is returned. Any exception, such as parseInt failing
     * on a non-numeric Active, stops the walk but keeps the entries already added.
     */
    public List<RegInfoData> parseXMLAndStoreIt(XmlPullParser myParser) {
        int event;
        try {
            event = myParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; only the END_TAG case dereferences it.
                String name = myParser.getName();
                switch (event){
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        myParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if(name.equals("ClientRegData")){
                            RegInfoData data = new RegInfoData();
                            data. MachineId = myParser.getAttributeValue("", "MachineId");
                            data.SystemName = myParser.getAttributeValue("", "SystemName");
                            data.Active = Integer.parseInt(myParser.getAttributeValue("", "Active"));

                            clientRegInfoList.add(data);
                        }
                        break;

                }
                event = myParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  clientRegInfoList;
    }

    /**
     * Opens the address and port setup only when Mode is 2 or above; 0 or 1 does nothing. The
     * single & evaluates both comparisons, which gives the same result as && here.
     */
    public void IpPortConfigProcess(View v) {
        if(IpConstants.Mode > 0 & IpConstants.Mode!= 1)
        {
            IpPortGSProcess gsProcess = new IpPortGSProcess(HotelLoginScreen.this, IpConstants.Mode);
            gsProcess.ProcessConfig();
        }
    }



    /**
     * Returns true only when an active network exists and is connected; with no active network it
     * returns false.
     */
    private boolean IsNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Escapes characters that would break out of a quoted XML attribute value
    private static String escapeXml(String value) {
        // & is replaced first, so the ampersands brought in by the later entities are not escaped
        // a second time; e.g. O'Neil becomes O&apos;Neil.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Sends the typed credentials as a GET request off the UI thread and acts on the UserExists
     * flag in the reply; pd belongs to the outer activity and covers the wait.
     */
    class LoginDetails extends AsyncTask<String,String,String> {
        @Override
        public void onPreExecute()
        {
            // The dialog cannot be cancelled, so it stays over the screen until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(HotelLoginScreen.this);
            pd.setMessage("Please wait....");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String username=etuser.getText().toString();
            String password=etpwd.getText().toString();
            // Values are escaped before they go into single-quoted attributes, and the whole
            // element is then URL-encoded with the other parameters, so a quote in a password
            // stays part of its value.
            String inputxele="<LoginData UserName='"+escapeXml(username)+"' UserPassword='"+escapeXml(password)+"' />";
            String sp=SpName.USP_MA_Helper.toString();
            String tt=TransType.GetMobileLogin.toString();
            String url="http://"+IpConstants.IpAddress+ ":" +IpConstants.PortNo+ "/MobileServices.svc/GetAllReportsMethod?";
            String Parameters = "spName=" + URLEncoder.encode(sp)
                    + "&inputxele=" + URLEncoder.encode(inputxele)
                    + "&transType=" + URLEncoder.encode(tt);
            String ur = url + Parameters;
            HttpURLConnection httpconnection = null;
            String resultdata=null;
            InputStream instream=null;
            try {
                URL urll = new URL(ur);
                httpconnection = (HttpURLConnection) urll.openConnection();
                httpconnection.setRequestMethod("GET");
                int code = httpconnection.getResponseCode();
                // Any status other than 200 leaves resultdata null, which onPostExecute treats as
                // invalid credentials.
                if (code == HttpURLConnection.HTTP_OK) {
                    instream = httpconnection.getInputStream();
                    xmlFactoryObject = XmlPullParserFactory.newInstance();
                    XmlPullParser myparser = xmlFactoryObject.newPullParser();
                    myparser.setFeature(	XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    myparser.setInput(instream, null);
                    // This call resolves to the inner class's String-returning parseXMLAndStoreIt,
                    // which shadows the outer method of the same name that returns a list.
                    resultdata=parseXMLAndStoreIt(myparser);

                }
                httpconnection.disconnect();

            }
            catch (Exception e)
            {
                // A network or parse exception also yields null and so the same
                // invalid-credentials toast.
                e.printStackTrace();
                resultdata=null;
            }
            return resultdata;
        }


        /**
         * Returns the UserExists attribute of the last Data start tag, or null when no Data tag is
         * reached.
         */
        public String parseXMLAndStoreIt(XmlPullParser myParser) {
            int event;
            String value=null;
            try {
                event = myParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    String name=myParser.getName();
                    switch (event){
                        case XmlPullParser.END_TAG:
                            break;
                        case XmlPullParser.TEXT:
                            myParser.getText();
                            break;
                        case XmlPullParser.START_TAG:
                            if(name.equals("Data")){
                                value=myParser.getAttributeValue(null, "UserExists");
                            }
                            break;
                    }
                    event = myParser.next();
                }
            }catch(Exception e)
            {e.printStackTrace();}

            return value;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(pd!=null) {
                // Any result containing the character 1 counts as success, so "1" opens the main
                // screen while "0" or null shows the error toast.
                if(result != null && result.contains("1"))
                {
                    pd.dismiss();
                    //User Exists
                    Intent i = new Intent(HotelLoginScreen.this, HotelMainScreen.class);
                    startActivity(i);
                    // The password is cleared, so returning to this screen shows an empty field.
                    etpwd.setText("");
                }
                else
                {
                    pd.dismiss();
                    Toast.makeText(HotelLoginScreen.this, "Please enter valid Credentials", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
