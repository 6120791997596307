/*
 * Public-field row for hotel reports, covering room counts, reservation details, collection totals
 * and money amounts. The string fields start out holding their own names, and the Double fields
 * start out null.
 */
package m_com.com.fusilhotel.Model;

public class HotelData {


    /**
     * These defaults are not numeric, so PieChart fails to parse them unless they are overwritten.
     */
    public String Available="Available";
    public String Occupied="Occupied";
    public String Reserved="Reserved";
    public String Maintenance="Maintenance";
    public String Repair="Repair";



    public String CustomerName="CustomerName";
    public String MobileNo="MobileNo";
    public String Roomtype="Roomtype";
    public String NoofRooms="NoofRooms";
    public String RoomNo="RoomNo";
    public String NoofDays="NoofDays";
    public String OccupancyCount="OccupancyCount";
    public String ReservedDate="ReservedDate";

    public String Date="Date";
    public String Total="Total";
    public String Value="Value";
    public String Branch="Branch";


    /**
     * These are null until set, and unboxing an unset one to double throws NullPointerException.
     */
    public Double Refund;
    public Double Rent;
    public Double Cash;
    public Double Card;

}
