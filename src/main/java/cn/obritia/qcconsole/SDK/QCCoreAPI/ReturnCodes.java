/*
 * Holds the integer result codes passed as the first argument to the SDK's callbacks. The fields
 * are public, static and not final, so they are read at each use and any code can reassign them.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

public class ReturnCodes {
    /**
     * Delivered by the response tasks when the server reports it, and assumed for an empty body in
     * ApiRequestTask.
     */
    public static int SUCCESS = 0;
    public static int ERROR_500 = 500;
    public static int ERROR_501 = 501;
    public static int ERROR_502 = 502;
    /**
     * Sent by ErrorCallbackTask together with a null data object.
     */
    public static int ERROR_1100 = 1100;
    public static int ERROR_1101 = 1101;
    /**
     * Used by LoginResponseTask when a login response cannot be parsed or stored.
     */
    public static int ERROR_1200 = 1200;
    public static int ERROR_1300 = 1300;
    public static int ERROR_1400 = 1400;
    public static int ERROR_1500 = 1500;
    public static int ERROR_1510 = 1510;
    public static int ERROR_1520 = 1520;
    public static int ERROR_1600 = 1600;
    public static int ERROR_1610 = 1610;
    public static int ERROR_1620 = 1620;
    public static int ERROR_1630 = 1630;
    public static int ERROR_1640 = 1640;
    public static int ERROR_1650 = 1650;
    public static int ERROR_1660 = 1660;
    public static int ERROR_1661 = 1661;
    public static int ERROR_1662 = 1662;
    public static int ERROR_2000 = 2000;
    public static int ERROR_2100 = 2100;
    public static int ERROR_2110 = 2110;
    public static int ERROR_2200 = 2200;
    public static int ERROR_2300 = 2300;
    public static int ERROR_2400 = 2400;
    public static int ERROR_2500 = 2500;
    /**
     * Used by the tasks here for locally detected failures such as unparsable responses or failed
     * requests.
     */
    public static int INTERNAL_ERROR = 5000;
    public static int ERROR_10000 = 10000;
    public static int ERROR_5100 = 5100;
    public static int ERROR_5200 = 5200;
    public static int ERROR_5300 = 5300;
}
