/*
 * Declares eight plain enum constants, each carrying only its name and ordinal.
 */
package m_com.com.fusilhotel.Constants;

public enum TransType {
    GetCollectionBranchWiseData,
    GetCollectionDateWiseData,
    GetMobileLogin,
    GetRoomOccupancyReportData,
    GetRoomReservationReportData,
    GetRoomRevenueReportData,
    GetRoomStatusReportData,
    GetRegInfoData;

}
