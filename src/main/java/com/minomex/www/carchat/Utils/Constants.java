/*
 * Holds shared string constants: a log tag, start dates for the canned, knowledge base and
 * subscriber data downloads, and texts reporting whether those loads succeeded. It also holds
 * texts for each state of the server connection and short keys such as data, error, refresh, start
 * and end. The class is final and has only static final fields, so callers read its values
 * directly.
 */
package com.minomex.www.carchat.Utils;

public final class Constants {

    public static final String TAG = "Carchat Operator Console";

    /**
     * All three download start dates hold the same text, but each is its own constant, so changing
     * one leaves the other two as they are.
     */
    public static final String CANNED_DOWNLOAD_START_DATE = "01-01-2010";
    public static final String KB_DOWNLOAD_START_DATE = "01-01-2010";
    public static final String SUBSCRIBER_DATA_DOWNLOAD_START_DATE = "01-01-2010";

    public static final String CANNEDLOADED="Canned data loaded";
    public static final String CANNEDLOAD_FAILED="Canned load failed";
    public static final String KBDOWNLOADED="Knowledge base data loaded";
    public static final String KBLOAD_FAILED="Knowledge base data load failed";
    public static final String SUBSCRIBER_DATA_LOADED="Subscriber data loaded";
    public static final String SUBSCRIBER_DATA_LOAD_FAILED="Subscriber data load failed";

    public static final String DATA="data";
    public static final String ERROR="error";
    public static final String REFRESH="refresh";


    public static final String TAKE_OVER="TAKE_OVER";

    /**
     * Each connection event has its own text, so a caller picks the text that matches the event it
     * received.
     */
    public static final String SIGNALR_CONNECTION_CLOSED="Server Connection closed";
    public static final String SIGNALR_RECONNECTED="Reconnected to server";
    public static final String SIGNALR_RECONNECTING="Reconnecting to server...";
    public static final String SIGNALR_CONNECTED="Connected to server";
    public static final String SIGNALR_CONNECTION_SLOW="Server Connection slow";

    public static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";

    public static final String START="start";
    public static final String END="end";

    //for server response
    public static final String RESPONSE_DATA = "DATA";
    public static final String RESPONSE_STATUS_CODE = "STATUSCODE";
}
