/*
 * MIS submenu activity offering revenue and occupancy screens. Each press checks connectivity and
 * then opens the chosen screen, or opens NoInternetConnection with islogin true when there is no
 * connection.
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

public class HotelMisMenu extends Activity implements View.OnClickListener {
    boolean access = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelmismenu);
        ImageButton btnrevenue = (ImageButton) findViewById(R.id.btnrevenue);
        ImageButton btnoccupancy = (ImageButton) findViewById(R.id.btnoccupancy);
        btnrevenue.setOnClickListener(this);
        btnoccupancy.setOnClickListener(this);
    }    @Override
    public void onClick(View v) {
        // Checked on every press, so losing the connection after the menu opened still leads to
        // the no-internet screen.
        access = IsNetworkAvailable();
        if(access)
        {
            // Only the two report buttons are handled; any other view id opens nothing.
            switch (v.getId()) {

                case R.id.btnrevenue:
                    Intent revenue = new Intent(HotelMisMenu.this, HotelRoomRevenue.class);
                    startActivity(revenue);
                    break;
                case R.id.btnoccupancy:
                    Intent occupancy = new Intent(HotelMisMenu.this, HotelRoomOccupancy.class);
                    startActivity(occupancy);
                    break;

            }
        }
        else{
            Intent internet = new Intent(HotelMisMenu.this, NoInternetConnection.class);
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
