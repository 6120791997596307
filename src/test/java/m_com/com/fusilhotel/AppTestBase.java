/*
 * Gives each test class one ReportServer on a free loopback port, read back through port(). Before
 * every test, IpConstants is pointed at that port and AsyncTasks run inline. That lets tests
 * overwrite those static fields freely. The helpers drive the UI synchronously: click drains the
 * main looper after the click, so requests, results, toasts and started activities all exist when
 * it returns. configureServer, endTagProxy and goOffline reroute or cut the app's requests.
 */
package m_com.com.fusilhotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import myapplication.com.m_fusilsolutions.com.ipportlib.IpConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import reportservice.ReportServer;

/** Starts the report service stand-in on 127.0.0.1 and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and created once per test class, so all tests of a subclass share one server and its
     * data.
     */
    static ReportServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 makes the server take a free port; the data path is resolved against the working
        // directory of the test run.
        server = new ReportServer(0, Paths.get("stubs/server/reportservice/hotel.data"));
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the last test of each subclass.
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Reset before every test because tests, the server dialog and the app itself overwrite
        // these static fields, which outlive a test.
        IpConstants.IpAddress = "127.0.0.1";
        IpConstants.PortNo = String.valueOf(server.port());
        IpConstants.Mode = 0;
        // The app's AsyncTasks run in the caller's thread; their results still post to the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's screens open NoInternetConnection instead of sending a
        // request, as LoginTest and MenuTest check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Clicks v and runs what the click posted. */
    static void click(View v) {
        v.performClick();
        // Idling runs what the click posted, AsyncTask results included. Without it, the toast or
        // started activity the caller asserts on would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters 127.0.0.1 and port in the login screen's server dialog and saves them. */
    static void configureServer(Activity loginScreen, String port) {
        click(loginScreen.findViewById(R.id.btnconfig));
        // The dialog's view holds the IP field at index 0 and the port field at index 1, the order
        // IpPortGSProcess adds them.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("127.0.0.1");
        ((EditText) fields.getChildAt(1)).setText(port);
        // Save writes the trimmed texts into IpConstants.IpAddress and PortNo.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Passes each request on to the service and writes each row of its reply with an end tag. */
    static HttpServer endTagProxy() throws IOException {
        // Loopback with port 0 gives the proxy a free port, read through getAddress().getPort(); a
        // backlog of 0 leaves the system default.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] reply;
            // Forwards the path and query as a GET to the server's port and reads the whole reply
            // before rewriting it.
            try (InputStream in = new URL("http://127.0.0.1:" + server.port() + exchange.getRequestURI()).openStream()) {
                // Every self-closing element gets an end tag named Data, whatever its own name;
                // for example, <Data a="1"/> becomes <Data a="1"></Data>.
                reply = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("/>", "></Data>")
                        .getBytes(StandardCharsets.UTF_8);
            }
            // The length sent is that of the rewritten bytes, which is longer than the service's
            // reply.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        proxy.start();
        return proxy;
    }

    static Intent nextStarted(Activity activity) {
        // Pops from the activity's queue of started intents, so each call returns the next intent
        // or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
