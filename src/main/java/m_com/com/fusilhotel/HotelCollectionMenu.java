/*
 * Menu screen with two image buttons that open the branch-wise detailed or the date-wise summary
 * collection screen. Every click first checks connectivity; without it, NoInternetConnection opens
 * instead with islogin set to true, whichever button was pressed.
 */
package m_com.com.fusilhotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

public class HotelCollectionMenu extends Activity implements OnClickListener {
	boolean access=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelcollectionmenu);
		 
		ImageButton btncoldet=(ImageButton)findViewById(R.id.btncolldetail);
		ImageButton btncolsum=(ImageButton)findViewById(R.id.btncollsumm);
		btncoldet.setOnClickListener(this);
		btncolsum.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		 
		access=IsNetworkAvailable();
 	   	   if (access) {
 	   	 
			// Views with any other id fall through the switch and open nothing.
			switch(v.getId()){
			case R.id.btncolldetail:			
					Intent coldet=new Intent(HotelCollectionMenu.this,HotelCollectionDetailed.class);
					startActivity(coldet);
				
 		
	 	       
 	         break;
			case R.id.btncollsumm:			
					Intent colsum=new Intent(HotelCollectionMenu.this,HotelCollectionSummary.class);
					startActivity(colsum);			
 	        
 	         break;			
			}
 	   }
 	   else
 	   {
 		Intent internet=new Intent(HotelCollectionMenu.this,NoInternetConnection.class);
 		internet.putExtra("islogin",true);
 		startActivity(internet);
 	   }    
	
	}
	/**
	 * Returns true only for an active network that reports itself connected; a null NetworkInfo,
	 * meaning none is active, returns false.
	 */
	private boolean IsNetworkAvailable()  
    {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
           NetworkInfo info=cm.getActiveNetworkInfo();
   		if(info != null )
	   	       	{
	   		if(info.isConnected())
	   		{
	   			return true;
	   		}
	   	}
	       	return false;
    }  

}
