/*
 * Main menu activity with four image buttons, each of which opens one section: room status, room
 * reservation, the collection menu or the MIS menu. Each press first checks for an active
 * connection. Without one it opens NoInternetConnection with islogin set to true instead of the
 * section.
 */
package m_com.com.fusilhotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class HotelMainScreen extends Activity implements View.OnClickListener {
    boolean access = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelmainscreen);
        ImageButton status = (ImageButton) findViewById(R.id.btnstatus);
        ImageButton reservation = (ImageButton) findViewById(R.id.btnreservation);
        ImageButton collection = (ImageButton) findViewById(R.id.btncoll);
        ImageButton mis = (ImageButton) findViewById(R.id.btnmis);
        status.setOnClickListener(this);
        reservation.setOnClickListener(this);
        collection.setOnClickListener(this);
        mis.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Connectivity is checked on every press rather than once at start, so a connection lost
        // later still routes to the no-internet screen.
        access = IsNetworkAvailable();
        if(access)
        {
            // Buttons are told apart by view id; any other id falls through the switch and nothing
            // opens.
            switch (v.getId())
            {
                case R.id.btnstatus:
                    Intent intstatus = new Intent(HotelMainScreen.this,HotelRoomStatus.class);
                    startActivity(intstatus);
                    break;
                case R.id.btnreservation:
                    Intent intreservation = new Intent(HotelMainScreen.this,HotelRoomReservation.class);
                    startActivity(intreservation);
                    break;
                case R.id.btncoll:
                    Intent coll = new Intent(HotelMainScreen.this,HotelCollectionMenu.class);
                    startActivity(coll);
                    break;
                case R.id.btnmis:
                    Intent intmis = new Intent(HotelMainScreen.this,HotelMisMenu.class);
                    startActivity(intmis);
                    break;
            }
        }
        else{
            Intent internet = new Intent(HotelMainScreen.this, NoInternetConnection.class);
            // True here, whereas HotelLoginScreen passes false for the same extra.
            internet.putExtra("islogin", true);
            startActivity(internet);
        }

    }

    /**
     * Returns true only when an active network exists and is connected.
     */
    private boolean IsNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
