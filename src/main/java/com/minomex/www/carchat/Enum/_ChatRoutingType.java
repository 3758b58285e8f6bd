package com.minomex.www.carchat.Enum;

public class _ChatRoutingType {
    /**
     * The (int) casts change nothing; 0x1 and 0x2 are simply 1 and 2.
     */
    public final static int None = (int) 0;
    public final static int OperatorToVisitor = (int) 0x1;
    public final static int OperatorToOperator = (int) 0x2;
}
