/*
 * Shown when another screen finds no network. The refresh button checks connectivity again and,
 * once connected, opens HotelMainScreen if the caller passed islogin true, or HotelLoginScreen
 * otherwise.
 */
package m_com.com.fusilhotel;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class NoInternetConnection extends Activity 
{
	Button refresh = null;
	boolean access;
	boolean isLogin=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nointernetconnection);
		refresh = (Button) findViewById(R.id.btnrefresh);
		// Defaults to false when the extra is missing, so callers that leave it out are sent to
		// the login screen.
		isLogin=getIntent().getBooleanExtra("islogin", false);
		
		refresh.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) 
			{
				
				access=isNetworkAvailable();
				// With no connection the tap does nothing, and the user stays on this screen.
				if(access)
				{
					if(isLogin)
					{
						startActivity(new Intent(NoInternetConnection.this, HotelMainScreen.class));
					}
					else 
					{
						startActivity(new Intent(NoInternetConnection.this, HotelLoginScreen.class));
					}
					
					
				}

			}
		});

	}
	// check the internet availaibility
	public boolean isNetworkAvailable()
	{
		// getActiveNetworkInfo returns null when no network exists, so it is null-checked before
		// isConnected is called.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();

	}
}
