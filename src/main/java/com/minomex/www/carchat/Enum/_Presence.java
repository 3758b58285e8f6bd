package com.minomex.www.carchat.Enum;

public class _Presence {
    /**
     * Invalid is 0, matching an unset int; Mobileonline (7) is a separate value from Online (2).
     */
    public final static int Invalid = (int) 0;
    public final static int Offline = (int) 1;
    public final static int Online = (int) 2;
    public final static int Idle = (int) 3;
    public final static int Busy = (int) 4;
    public final static int NotReceiving = (int) 5;
    public final static int Disabled = (int) 6;
    public final static int Mobileonline = (int) 7;
}
