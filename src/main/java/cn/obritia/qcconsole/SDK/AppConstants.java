/*
 * Shared constants: the app's bundle identifier and two timestamp patterns ending in a literal Z,
 * with and without milliseconds.
 */
package cn.obritia.qcconsole.SDK;

public class AppConstants {
    public static String bundleId = "cn.obritia.QCConsole";
    public static String dateFormatMillis = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static String dateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
}
