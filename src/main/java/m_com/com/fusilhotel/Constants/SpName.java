/*
 * Declares two enum constants with no fields or methods of their own.
 */
package m_com.com.fusilhotel.Constants;

public enum SpName {
    USP_MA_Hotel,
    USP_MA_Helper;

}
