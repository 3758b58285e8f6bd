package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Means if the Chat is from any Operator or from Visitor to another Operator
 */
public enum _ChatRoutingType {
    /**
     * ChatText defaults to OperatorToVisitor, so renaming or removing that constant breaks its
     * default.
     */
    @SerializedName("0") None(0),
    @SerializedName("1") OperatorToVisitor(1),
    @SerializedName("2") OperatorToOperator(2);

    private int value;

    _ChatRoutingType(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
