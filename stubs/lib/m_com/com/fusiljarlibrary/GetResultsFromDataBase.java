/* Stand-in for the maker's fusiljarlibrary, which can't be had here: asks the report service with
 * the same GET the app's screens make. */
package m_com.com.fusiljarlibrary;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Takes spName, inputxele, transType and "host:port"; gives a parser over the reply, or null when
 * the request fails or is not answered with 200.
 */
public class GetResultsFromDataBase extends AsyncTask<String, Void, XmlPullParser> {
    @Override
    protected XmlPullParser doInBackground(String... params) {
        try {
            String url = "http://" + params[3] + "/MobileServices.svc/GetAllReportsMethod?spName="
                    + URLEncoder.encode(params[0], "UTF-8")
                    + "&inputxele=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&transType=" + URLEncoder.encode(params[2], "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(connection.getInputStream(), null);
            return parser;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
