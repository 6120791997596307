/*
 * Checks the report screens against the data ReportServer serves. view fills the dates and clicks
 * View. rows renders each adapter row to text. chart clicks Chart and renders the opened
 * GraphicalActivity to its text. The expected rows and chart texts follow the server's data file,
 * so changing that file changes these tests. Tests that send to a proxy, a closed port or a 404
 * server set IpConstants.PortNo and restore it inside their loop, because @Before resets it only
 * once per test.
 */
package m_com.com.fusilhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import m_com.com.fusilhotel.Helpers.PieChart;
import m_com.com.fusilhotel.Model.HotelData;

import myapplication.com.m_fusilsolutions.com.ipportlib.IpConstants;

import org.achartengine.GraphicalActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportsTest extends AppTestBase {
    /**
     * The screens with from and to date fields; HotelRoomStatus has none, and concat adds it where
     * a test covers it.
     */
    static final List<Class<? extends Activity>> DATED = Arrays.asList(HotelCollectionDetailed.class,
            HotelCollectionSummary.class, HotelRoomOccupancy.class, HotelRoomReservation.class,
            HotelRoomRevenue.class);

    /** Sets the date fields where the screen has them and clicks View. */
    static void view(Activity screen, String from, String to) {
        // Only the from field is looked up, so a screen with no from field gets no dates;
        // HotelRoomStatus is called with null dates.
        if (screen.findViewById(R.id.etxt_fromdate) != null) {
            ((EditText) screen.findViewById(R.id.etxt_fromdate)).setText(from);
            ((EditText) screen.findViewById(R.id.etxt_todate)).setText(to);
        }
        // The request runs inline in the click, so the list is filled when view returns.
        click(screen.findViewById(R.id.btnview));
    }

    /** Each list row as the texts of its row layout, joined by spaces. */
    static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listView1);
        // A null adapter, as on a screen where View never succeeded, ends the loop at once and
        // gives an empty list.
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row. Each child is cast to
            // TextView, so a row holding any other view throws ClassCastException. Children
            // "RoomType:Suite", "NoofRooms:1" and "Rent:5000.0" join to "RoomType:Suite
            // NoofRooms:1 Rent:5000.0".
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                text.append(c > 0 ? " " : "").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** Clicks Chart and returns what the chart screen shows. */
    static String chart(Activity screen) {
        click(screen.findViewById(R.id.btnchart));
        // The intent started by Chart carries the chart's data and is passed whole to a new chart
        // screen.
        return shown(nextStarted(screen));
    }

    /** What the chart screen that intent opens shows. */
    static String shown(Intent intent) {
        // buildActivity takes the intent as given.
        Activity chart = Robolectric.buildActivity(GraphicalActivity.class, intent).setup().get();
        // The casts expect the chart screen's content to be a ScrollView whose first child is a
        // TextView; any other layout throws ClassCastException.
        ScrollView content = (ScrollView) ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void branchWiseCollectionListsAndChartsTheRange() {
        Activity screen = Robolectric.setupActivity(HotelCollectionDetailed.class);
        // A second View on the same screen with a narrower range must replace the first range's
        // rows, not add to them.
        view(screen, "01-12-2026", "05-12-2026");
        assertEquals(Arrays.asList("Branch:Chennai Cash:6200.0 Card:3300.0 Refund:200.0",
                "Branch:Madurai Cash:4000.0 Card:500.0 Refund:100.0"), rows(screen));
        view(screen, "03-12-2026", "05-12-2026");
        assertEquals(Arrays.asList("Branch:Chennai Cash:1200.0 Card:800.0 Refund:0.0",
                "Branch:Madurai Cash:2500.0 Card:0.0 Refund:0.0"), rows(screen));
        // The chart shows each row's Cash value; for example, Chennai shows 1200.0 for the
        // narrower range.
        assertEquals("Branch Wise Collection Details\nChennai: 1200.0\nMadurai: 2500.0", chart(screen));
    }

    @Test
    public void dateWiseCollectionListsAndChartsTheRange() {
        Activity screen = Robolectric.setupActivity(HotelCollectionSummary.class);
        view(screen, "01-12-2026", "03-12-2026");
        // The wider range gives three rows; the narrower one below shows that rows outside the
        // range drop out.
        assertEquals(3, rows(screen).size());
        view(screen, "01-12-2026", "02-12-2026");
        assertEquals(Arrays.asList("Date:01-12-2026 Cash:3500.0 Card:1500.0 Refund:100.0",
                "Date:02-12-2026 Cash:3000.0 Card:1500.0 Refund:200.0"), rows(screen));
        // Again one Cash value per row, keyed by date.
        assertEquals("Date Wise Collection Summary\n01-12-2026: 3500.0\n02-12-2026: 3000.0", chart(screen));
    }

    @Test
    public void roomOccupancyListsAndChartsTheRange() {
        Activity screen = Robolectric.setupActivity(HotelRoomOccupancy.class);
        view(screen, "01-12-2026", "07-12-2026");
        // Five rooms in the wider range against four below.
        assertEquals(5, rows(screen).size());
        view(screen, "01-12-2026", "05-12-2026");
        assertEquals(Arrays.asList("RoomNo:101 NoOfDays:3 OccupancyCount:2 Rent:4500.0",
                "RoomNo:102 NoOfDays:3 OccupancyCount:1 Rent:4500.0",
                "RoomNo:201 NoOfDays:1 OccupancyCount:1 Rent:2500.0",
                "RoomNo:202 NoOfDays:3 OccupancyCount:1 Rent:7500.0"), rows(screen));
        // The chart shows each room number's Rent value.
        assertEquals("Room Occupancy Report\n101: 4500.0\n102: 4500.0\n201: 2500.0\n202: 7500.0",
                chart(screen));
    }

    @Test
    public void roomReservationsListTheRange() {
        Activity screen = Robolectric.setupActivity(HotelRoomReservation.class);
        view(screen, "01-12-2026", "07-12-2026");
        // Three reservations in the wider range, two in the narrower one.
        assertEquals(3, rows(screen).size());
        view(screen, "01-12-2026", "05-12-2026");
        assertEquals(Arrays.asList(
                "CustomerName:Ravi Kumar MobileNo:9840012345 RoomType:Deluxe ReservedDate:02-12-2026",
                "CustomerName:Anita Rao MobileNo:9840054321 RoomType:Standard ReservedDate:04-12-2026"),
                rows(screen));
    }

    @Test
    public void roomRevenueListsAndChartsTheRange() {
        Activity screen = Robolectric.setupActivity(HotelRoomRevenue.class);
        view(screen, "06-12-2026", "07-12-2026");
        // The later days hold only the Suite row.
        assertEquals(Arrays.asList("RoomType:Suite NoofRooms:1 Rent:5000.0"), rows(screen));
        view(screen, "01-12-2026", "05-12-2026");
        assertEquals(Arrays.asList("RoomType:Deluxe NoofRooms:2 Rent:10000.0",
                "RoomType:Standard NoofRooms:2 Rent:9000.0"), rows(screen));
        // The chart shows each room type's Rent value.
        assertEquals("Room Revenue Report\nDeluxe: 10000.0\nStandard: 9000.0", chart(screen));
    }

    @Test
    public void roomStatusListsAndChartsTheCounts() {
        Activity screen = Robolectric.setupActivity(HotelRoomStatus.class);
        // Viewed twice with no dates; the rows checked come from the second View, so it must
        // replace the first View's row, not add to it.
        view(screen, null, null);
        view(screen, null, null);
        assertEquals(Arrays.asList("Available:3 Occupied:2 Reserved:1 Maintenance:1 Repair:1"), rows(screen));
        // Counts are shown as doubles; for example, the Available count "3" becomes 3.0.
        assertEquals("Room Status Report\nAvailable: 3.0\nOccupied: 2.0\nReserved: 1.0\nMaintenance: 1.0\nRepair: 1.0",
                chart(screen));
    }

    @Test
    public void roomStatusPieNamesTheCountsOfEachRowInTurn() {
        // Builds rows directly and calls PieChart.getIntent with no screen or server involved.
        HotelData row = new HotelData();
        row.Available = "3";
        row.Occupied = "2";
        // Chained assignment gives all three fields the same "1".
        row.Reserved = row.Maintenance = row.Repair = "1";
        HotelData other = new HotelData();
        other.Available = other.Occupied = other.Reserved = other.Maintenance = other.Repair = "0";
        PieChart pie = new PieChart();
        Context context = RuntimeEnvironment.getApplication();
        // With two rows, the chart names all five counts of the first row, then all five of the
        // second, in the same order.
        assertEquals("Room Status Report\nAvailable: 3.0\nOccupied: 2.0\nReserved: 1.0\nMaintenance: 1.0\nRepair: 1.0"
                + "\nAvailable: 0.0\nOccupied: 0.0\nReserved: 0.0\nMaintenance: 0.0\nRepair: 0.0",
                shown(pie.getIntent(context, Arrays.asList(row, other), "Room Status Report")));
        // A single row of zeros still gives one entry for each of the five counts.
        assertEquals("Room Status Report\nAvailable: 0.0\nOccupied: 0.0\nReserved: 0.0\nMaintenance: 0.0\nRepair: 0.0",
                shown(pie.getIntent(context, Arrays.asList(other), "Room Status Report")));
    }

    @Test
    public void rowsWrittenWithEndTagsAreRead() throws IOException {
        HttpServer proxy = endTagProxy();
        // Each screen reads the range from the server directly, then again through the proxy, and
        // the two row lists must match.
        for (Class<? extends Activity> type : concat(DATED, HotelRoomStatus.class)) {
            Activity screen = Robolectric.setupActivity(type);
            view(screen, "01-12-2026", "05-12-2026");
            List<String> rows = rows(screen);
            // Switched only after the direct View; the next line restores the server port so the
            // next screen starts direct again.
            IpConstants.PortNo = String.valueOf(proxy.getAddress().getPort());
            view(screen, "01-12-2026", "05-12-2026");
            // The class name is the assertion message, naming the screen that failed.
            assertEquals(type.getSimpleName(), rows, rows(screen));
            IpConstants.PortNo = String.valueOf(server.port());
        }
        proxy.stop(0);
    }

    @Test
    public void viewThatFailsLeavesNoRowsInTheList() throws IOException {
        int closed;
        // Binding port 0 on loopback picks a free port; closing the socket at once leaves a port
        // where nothing listens, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        for (Class<? extends Activity> type : concat(DATED, HotelRoomStatus.class)) {
            Activity screen = Robolectric.setupActivity(type);
            // A successful View first fills the list, so a count of 0 afterwards shows the failed
            // View cleared it.
            view(screen, "01-12-2026", "05-12-2026");
            IpConstants.PortNo = String.valueOf(closed);
            view(screen, "01-12-2026", "05-12-2026");
            // ListView.getCount is also 0 when the adapter is null.
            assertEquals(type.getSimpleName(), 0, ((ListView) screen.findViewById(R.id.listView1)).getCount());
            IpConstants.PortNo = String.valueOf(server.port());
        }
    }

    @Test
    public void datesStartAtTodayAndPickersSetThem() {
        for (Class<? extends Activity> type : DATED) {
            Activity screen = Robolectric.setupActivity(type);
            EditText from = screen.findViewById(R.id.etxt_fromdate);
            EditText to = screen.findViewById(R.id.etxt_todate);
            // Formatted in the same dd-MM-yyyy form the fields show; only the from field is
            // compared with today.
            String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            assertEquals(today, from.getText().toString());
            for (EditText field : new EditText[]{from, to}) {
                click(field);
                // Clicking a date field shows a DatePickerDialog, and the latest dialog is the one
                // that click opened.
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // The month is zero-based, so 11 is December; the from field gets day 1 and the to
                // field day 5.
                picker.updateDate(2026, 11, field == from ? 1 : 5);
                // The positive button runs the date-set listener, which writes the date into the
                // field as dd-MM-yyyy.
                click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
            }
            assertEquals("01-12-2026", from.getText().toString());
            assertEquals("05-12-2026", to.getText().toString());
        }
    }

    @Test
    public void emptyDateIsRefused() {
        for (Class<? extends Activity> type : DATED) {
            for (String[] range : new String[][]{{"", "05-12-2026"}, {"01-12-2026", ""}}) {
                // Reset on each pass so the toast read comes from this View and not from an
                // earlier pass.
                ShadowToast.reset();
                Activity screen = Robolectric.setupActivity(type);
                // An empty from date or an empty to date alone is enough for the refusal.
                view(screen, range[0], range[1]);
                assertEquals(type.getSimpleName(), "Please Select Valid Date", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void unreadableDateShowsNoDataFound() {
        for (Class<? extends Activity> type : DATED) {
            ShadowToast.reset();
            Activity screen = Robolectric.setupActivity(type);
            // A non-empty date in another form is not refused as empty; it ends with the same
            // toast as a failed request.
            view(screen, "1/12/2026", "05-12-2026");
            assertEquals(type.getSimpleName(), "No data found", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void failedRequestShowsNoDataFound() throws IOException {
        // A server that answers 404 to every request, then a port where nothing listens.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.start();
        IpConstants.PortNo = String.valueOf(failing.getAddress().getPort());
        // Pass 0 asks the running 404 server. stop(0) then closes its port, so pass 1 gets a
        // refused connection on the same port and must give the same toast and empty list.
        for (int attempt = 0; attempt < 2; attempt++) {
            for (Class<? extends Activity> type : concat(DATED, HotelRoomStatus.class)) {
                ShadowToast.reset();
                Activity screen = Robolectric.setupActivity(type);
                view(screen, "01-12-2026", "05-12-2026");
                assertEquals(type.getSimpleName(), "No data found", ShadowToast.getTextOfLatestToast());
                // Each screen is new, so an empty list means neither failure added rows.
                assertTrue(rows(screen).isEmpty());
            }
            failing.stop(0);
        }
    }

    @Test
    public void offlineViewAndChartOpenTheOfflineScreenAsLoggedIn() {
        goOffline();
        for (Class<? extends Activity> type : concat(DATED, HotelRoomStatus.class)) {
            Activity screen = Robolectric.setupActivity(type);
            // Tries both View and Chart on each screen.
            for (int button : new int[]{R.id.btnview, R.id.btnchart}) {
                View control = screen.findViewById(button);
                // A screen without that button is skipped for it.
                if (control == null) {
                    continue;
                }
                click(control);
                // Offline, each click opens NoInternetConnection as logged in, without sending a
                // request.
                Intent offline = nextStarted(screen);
                assertEquals(NoInternetConnection.class.getName(), offline.getComponent().getClassName());
                assertTrue(offline.getBooleanExtra("islogin", false));
            }
        }
    }

    /**
     * Copies the list before adding, so DATED itself stays unchanged; the fixed-size Arrays.asList
     * list would reject add.
     */
    static List<Class<? extends Activity>> concat(List<Class<? extends Activity>> list, Class<? extends Activity> type) {
        List<Class<? extends Activity>> all = new ArrayList<>(list);
        all.add(type);
        return all;
    }
}
