/* Stand-in for the maker's ipportlib, which can't be had here: a dialog that takes the report
 * service's IP and port and keeps them in IpConstants. */
package myapplication.com.m_fusilsolutions.com.ipportlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

public class IpPortGSProcess {
    private final Activity activity;

    public IpPortGSProcess(Activity activity, int mode) {
        this.activity = activity;
    }

    public void ProcessConfig() {
        final EditText ip = new EditText(activity);
        ip.setHint("IP Address");
        ip.setText(IpConstants.IpAddress);
        final EditText port = new EditText(activity);
        port.setHint("Port No");
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        port.setText(IpConstants.PortNo);
        LinearLayout fields = new LinearLayout(activity);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(ip);
        fields.addView(port);
        new AlertDialog.Builder(activity)
                .setTitle("Server Settings")
                .setView(fields)
                .setPositiveButton("Save", (dialog, which) -> {
                    IpConstants.IpAddress = ip.getText().toString().trim();
                    IpConstants.PortNo = port.getText().toString().trim();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
