/*
 * Text labels for the three sender kinds, kept as strings rather than integer codes.
 */
package com.minomex.www.carchat.Enum;

public class _SenderType {
    public static String SYSTEM = "System";
    public static String OPERATOR = "Operator";
    public static String VISITOR = "Visitor";
}
