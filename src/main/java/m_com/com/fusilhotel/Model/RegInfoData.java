/*
 * Mutable record of a machine id, a system name and an int Active value, which defaults to 0.
 */
package m_com.com.fusilhotel.Model;

public class RegInfoData {

    public String MachineId = "";
    public String SystemName = "";
    public int Active = 0;
}
