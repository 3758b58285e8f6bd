/*
 * Routing codes with 0 as None; the hex values 0x1 and 0x2 each occupy a separate bit.
 */
package com.minomex.www.carchat.Enum;

public class _ChatRoutingType {
    public final static int None = 0;
    public final static int OperatorToVisitor = 0x1;
    public final static int OperatorToOperator = 0x2;
}
