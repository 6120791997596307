/* Stand-in for the maker's ipportlib, which can't be had here: where the app sends its requests. */
package myapplication.com.m_fusilsolutions.com.ipportlib;

public class IpConstants {
    /** Host and port of the report service; empty until the app or the dialog sets them. */
    public static String IpAddress = "";
    public static String PortNo = "";
    /** Above 1, the login screen's config control opens IpPortGSProcess's dialog. */
    public static int Mode = 0;
}
