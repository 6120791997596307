/*
 * Holds one shared, mutable static string that is read and written without synchronization.
 */
package m_com.com.fusilhotel.Constants;

public class Constant {

    public static String staticIP="192.168.1.211:54123";

}
