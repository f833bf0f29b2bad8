// Stand-in for the string helpers of the utdid device-id library (no registry serves it).
package com.ta.utdid2.android.utils;

public class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
