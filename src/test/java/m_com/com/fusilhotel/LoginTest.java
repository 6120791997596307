/*
 * Drives HotelLoginScreen against the ReportServer. Each test opens the screen, types credentials,
 * clicks login and checks which activity was started next and which toast appeared. JUnit runs
 * AppTestBase's @Before first, so IpConstants already points at the server when phone-state
 * permission is granted here. Each test then changes one input: an end-tag proxy, a device ID, no
 * network, a denied permission, or the Mode extra that decides whether config opens the server
 * dialog.
 */
package m_com.com.fusilhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import m_com.com.fusilhotel.Constants.Constant;

import myapplication.com.m_fusilsolutions.com.ipportlib.IpConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /**
     * Set by login and by tests that build the screen themselves, so nextStarted(screen) reads the
     * latest screen's intents.
     */
    HotelLoginScreen screen;

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    HotelLoginScreen login(String user, String password) {
        // A new activity on each call; setupActivity's default intent has no Mode extra.
        screen = Robolectric.setupActivity(HotelLoginScreen.class);
        ((EditText) screen.findViewById(R.id.editusr)).setText(user);
        ((EditText) screen.findViewById(R.id.editpwd)).setText(password);
        // With AsyncTasks inline and click draining the looper, the login request and its result
        // are finished when this returns.
        click(screen.findViewById(R.id.btnlogin));
        return screen;
    }

    @Test
    public void knownUserOpensMainScreenAndClearsPassword() {
        login("admin", "admin123");
        // A successful login also empties the password field.
        assertEquals(HotelMainScreen.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("", ((EditText) screen.findViewById(R.id.editpwd)).getText().toString());
    }

    @Test
    public void replyWithEndTagIsRead() throws IOException {
        HttpServer proxy = endTagProxy();
        // Only this test sends through the proxy; the proxy still forwards to the server's own
        // port.
        IpConstants.PortNo = String.valueOf(proxy.getAddress().getPort());
        login("admin", "admin123");
        // Stopping the proxy before asserting is fine because login finished synchronously.
        proxy.stop(0);
        assertEquals(HotelMainScreen.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void wrongOrEmptyPasswordIsRefused() {
        // Each password gets a new screen, so nextStarted sees only the intents of that password's
        // login.
        for (String password : new String[]{"wrong", ""}) {
            login("admin", password);
            assertNull(nextStarted(screen));
            assertEquals("Please enter valid Credentials", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deviceWithImeiIsRefusedTheLicence() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Valid credentials still fail here: the server refuses the licence for this device ID,
        // and no activity starts.
        shadowOf(telephony).setDeviceId("356938035643809");
        login("admin", "admin123");
        assertNull(nextStarted(screen));
        assertEquals("InValid Lincense Or License DeActivated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOpensTheOfflineScreen() {
        goOffline();
        login("admin", "admin123");
        Intent offline = nextStarted(screen);
        assertEquals(NoInternetConnection.class.getName(), offline.getComponent().getClassName());
        // islogin false makes the offline screen's refresh go back to the login screen, as
        // MenuTest checks.
        assertFalse(offline.getBooleanExtra("islogin", true));
    }

    @Test
    public void asksForPhoneStateWhenNotGranted() {
        // Denying after the @Before grant makes the screen find the permission missing during
        // setup and request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        screen = Robolectric.setupActivity(HotelLoginScreen.class);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void configuredAddressIsWhereLoginGoes() {
        // Saved because creating the screen replaces IpConstants with the app's own address.
        String port = IpConstants.PortNo;
        // Cleared so the next assertion proves that creating the screen fills in the address and
        // port that join to Constant.staticIP.
        IpConstants.IpAddress = "";
        screen = Robolectric.buildActivity(HotelLoginScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelLoginScreen.class).putExtra("Mode", 2)).setup().get();
        assertEquals(Constant.staticIP, IpConstants.IpAddress + ":" + IpConstants.PortNo);
        // The dialog then overwrites them with loopback and the saved port, and login must reach
        // the server at that address.
        configureServer(screen, port);
        login("admin", "admin123");
        assertEquals(HotelMainScreen.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void modeOneOpensNoDialogAndKeepsTheAppAddress() {
        // With Mode 1, clicking config shows no dialog, so the address set on creation stays.
        IpConstants.IpAddress = "";
        screen = Robolectric.buildActivity(HotelLoginScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelLoginScreen.class).putExtra("Mode", 1)).setup().get();
        click(screen.findViewById(R.id.btnconfig));
        // getLatestAlertDialog is null when no alert dialog was shown in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Constant.staticIP, IpConstants.IpAddress + ":" + IpConstants.PortNo);
    }
}
