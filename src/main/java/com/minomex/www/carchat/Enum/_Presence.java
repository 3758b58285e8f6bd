/*
 * Integer codes for presence states, numbered 0 through 7. 0 is Invalid, and each other value
 * names a distinct availability state.
 */
package com.minomex.www.carchat.Enum;

public class _Presence {
    public final static int Invalid = 0;
    public final static int Offline = 1;
    public final static int Online = 2;
    public final static int Idle = 3;
    public final static int Busy = 4;
    public final static int NotReceiving = 5;
    public final static int Disabled = 6;
    public final static int Mobileonline = 7;
}
