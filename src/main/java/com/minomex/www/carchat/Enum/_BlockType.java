/*
 * Integer codes for visitor blocking options, numbered 0 through 7 with 0 as none. Because these
 * are plain int constants rather than an enum, the compiler does not limit values to this set.
 */
package com.minomex.www.carchat.Enum;

public class _BlockType {
    public final static int none = 0;
    public final static int permanentBlock = 1;
    public final static int temporaryBlock = 2;
    public final static int suspendCurrentSession = 3;
    public final static int renewVisitor = 4;
    public final static int blockForever = 5;
    public final static int blockDurationDays = 6;
    public final static int blockDateTime = 7;
}
