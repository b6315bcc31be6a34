/*
 * Reports whether a string is null, blank after trimming, or exactly the text "null" after
 * trimming.
 */
package com.telrorio.actiStock.Class;

public class Helper {
    public static boolean isNullOrEmpty(String str) {
        if (str == null) return true;
        str = str.trim();
        if (str.isEmpty()) return true;
        if (str.equals("null")) return true;
        return false;
    }
}
