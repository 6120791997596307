/*
 * Checks navigation from the three menu screens and from NoInternetConnection by clicking buttons
 * and reading each started intent with nextStarted. Online, each menu button opens its own screen.
 * With no active network, every menu button opens NoInternetConnection with islogin true. That
 * screen's refresh goes to the main or login screen by islogin when online, and starts nothing
 * while offline.
 */
package m_com.com.fusilhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends AppTestBase {

    /** Clicks each button of the menu and checks the screen it opens. */
    static void assertOpens(Class<? extends Activity> menu, Object... buttonsAndScreens) {
        Activity screen = Robolectric.setupActivity(menu);
        // Arguments alternate a button ID and the expected screen class, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last button.
        for (int i = 0; i < buttonsAndScreens.length; i += 2) {
            // All clicks happen on one screen, and each nextStarted pops just the intent that
            // click started.
            click(screen.findViewById((Integer) buttonsAndScreens[i]));
            assertEquals(((Class<?>) buttonsAndScreens[i + 1]).getName(),
                    nextStarted(screen).getComponent().getClassName());
        }
    }

    @Test
    public void mainMenuOpensItsFourScreens() {
        assertOpens(HotelMainScreen.class, R.id.btnstatus, HotelRoomStatus.class,
                R.id.btnreservation, HotelRoomReservation.class, R.id.btncoll, HotelCollectionMenu.class,
                R.id.btnmis, HotelMisMenu.class);
    }

    @Test
    public void collectionMenuOpensBothReports() {
        assertOpens(HotelCollectionMenu.class, R.id.btncolldetail, HotelCollectionDetailed.class,
                R.id.btncollsumm, HotelCollectionSummary.class);
    }

    @Test
    public void misMenuOpensBothReports() {
        assertOpens(HotelMisMenu.class, R.id.btnrevenue, HotelRoomRevenue.class,
                R.id.btnoccupancy, HotelRoomOccupancy.class);
    }

    @Test
    public void offlineEveryMenuButtonOpensTheOfflineScreenAsLoggedIn() {
        goOffline();
        // Row m holds the buttons of menus[m]; for example, row 1 holds HotelCollectionMenu's two
        // buttons.
        int[][] buttons = {{R.id.btnstatus, R.id.btnreservation, R.id.btncoll, R.id.btnmis},
                {R.id.btncolldetail, R.id.btncollsumm}, {R.id.btnrevenue, R.id.btnoccupancy}};
        Class<?>[] menus = {HotelMainScreen.class, HotelCollectionMenu.class, HotelMisMenu.class};
        for (int m = 0; m < menus.length; m++) {
            Activity screen = Robolectric.setupActivity(menus[m].asSubclass(Activity.class));
            for (int button : buttons[m]) {
                click(screen.findViewById(button));
                Intent offline = nextStarted(screen);
                assertEquals(NoInternetConnection.class.getName(), offline.getComponent().getClassName());
                // The default is false, so a missing extra fails the check.
                assertTrue(offline.getBooleanExtra("islogin", false));
            }
        }
    }

    /**
     * The islogin extra decides where refresh goes.
     */
    static Activity offlineScreen(boolean isLogin) {
        return Robolectric.buildActivity(NoInternetConnection.class,
                new Intent(RuntimeEnvironment.getApplication(), NoInternetConnection.class)
                        .putExtra("islogin", isLogin)).setup().get();
    }

    @Test
    public void refreshOnlineReturnsToMainOrLoginScreen() {
        Activity loggedIn = offlineScreen(true);
        // The network is left online here, so refresh with islogin true opens HotelMainScreen.
        click(loggedIn.findViewById(R.id.btnrefresh));
        assertEquals(HotelMainScreen.class.getName(), nextStarted(loggedIn).getComponent().getClassName());
        Activity loggedOut = offlineScreen(false);
        click(loggedOut.findViewById(R.id.btnrefresh));
        assertEquals(HotelLoginScreen.class.getName(), nextStarted(loggedOut).getComponent().getClassName());
    }

    @Test
    public void refreshOfflineStays() {
        goOffline();
        Activity screen = offlineScreen(true);
        click(screen.findViewById(R.id.btnrefresh));
        // Still offline, refresh starts nothing and nextStarted is null.
        assertNull(nextStarted(screen));
    }
}
