/*
 * Constant pattern strings, such as the one DateDeserializer's constructor takes.
 */
package com.minomex.www.carchat.Gson;

/**
 * Date/time patterns for SimpleDateFormat.
 */
public class TimeFormatUtil {
    public static final String F1 = "yyyy-MMM-dd HH:mm:ss";
    public static final String F2 = "yyyy-MM-dd'T'HH:mm:ssz";
    public static final String F3 = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String F4 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String F5 = "yyyy-MM-dd' 'HH:mm:ss";
    /**
     * F6 matches a literal Z character, unlike F3, which parses Z as a zone offset.
     */
    public static final String F6 = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String F7 = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String F8 = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ";
}
