/*
 * Holds one chat row: either a date separator, with time as its label, or a message with its
 * display time, sender flag and millisecond longTime.
 */
package com.minomex.www.carchat.UI.OperatorToOperator;

public class ChatMessageDisplayData {

    public String senderName;
    public String senderImageUrl;
    public String receiverName;
    public String receiverImageUrl;
    public String text;
    public String time;
    public boolean isOwnSender;
    public boolean isTimeText;
    public long longTime;
}
