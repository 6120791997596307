/*
 * Opens the manifest's launcher activity under Robolectric and prints a screen by walking its
 * content view depth-first. Without the port property it prints only that first screen. With it,
 * the same launch intent gets a Mode extra so that the login screen's config button opens the
 * server dialog. AppTestBase's static helpers then fill that dialog and click login. Any toast and
 * the next started activity are printed afterwards.
 */
package m_com.com.fusilhotel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric from the manifest's launcher intent and prints its login screen.
 * With -Dport it sets the server address to 127.0.0.1:port through the config dialog (Mode 2),
 * logs in with -Duser and -Dpassword (and -Dimei as the device's IMEI) and prints what follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The intent carries the launcher activity's component, which start reads to find the
        // class; it is null if the manifest declares no launcher activity, and start would then
        // fail.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String port = System.getProperty("port");
        if (port == null) {
            print(start(launcher));
            return;
        }
        // Granted before the login screen is created, because the screen requests this permission
        // during setup when it is missing (LoginTest checks that).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing imei property sets a null device ID.
        shadowOf(telephony).setDeviceId(System.getProperty("imei"));
        // AppTestBase's @Before sets the same executor, but this class does not extend it, so it
        // is set here to make the login request finish inside the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // LoginTest shows that Mode 1 opens no dialog on config; Mode 2 opens the dialog that
        // configureServer fills.
        Activity screen = start(launcher.putExtra("Mode", 2));
        AppTestBase.configureServer(screen, port);
        ((EditText) screen.findViewById(R.id.editusr)).setText(System.getProperty("user", ""));
        ((EditText) screen.findViewById(R.id.editpwd)).setText(System.getProperty("password", ""));
        // Printed before the click so the filled-in fields show.
        print(screen);
        System.out.println("-- Login clicked");
        AppTestBase.click(screen.findViewById(R.id.btnlogin));
        // getTextOfLatestToast is null when no toast has been shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Pops the first activity the login screen started, such as the main screen after a
        // successful login, or null.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            print(start(next));
        }
    }

    /** The activity the intent names, created and shown. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Class.forName loads the component's class; asSubclass throws ClassCastException for a
        // non-Activity. setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Starting at android.R.id.content leaves the decor's title and bars out of the listing.
     */
    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * A TextView, EditText and Button included, prints its text plus its hint in brackets. Any
     * other view prints only if it has a content description. A group's children are then visited
     * in index order.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getClass().getSimpleName() + ": (" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
