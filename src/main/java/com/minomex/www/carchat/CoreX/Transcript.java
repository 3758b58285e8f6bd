/*
 * Builds a plain-text transcript of one chat from data stored on the device. The constructor loads
 * the chat's messages and its ongoing-chat record from `ChatStorageHelper`. `getChatTranscript`
 * then joins three sections, each under a banner line: visitor details, pre-chat survey answers,
 * then the message log. Message times are shifted by the subscriber's time-zone offset before they
 * are formatted. The message list and the survey data are read from storage again when the
 * transcript is built. The visitor section uses the record loaded at construction.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.ChatSurveyData;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Visitor.Address;
import com.minomex.www.carchat.Models.Visitor.Visitor;
import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Transcript {
    private String chatID;
    private ArrayList<ChatMessageData> chatMessages;
    private ChatStorageHelper chatStorageHelper;
    private OnGoingChatData onGoingChatData;
    /**
     * Passed to `AppUtils.getSubscriberTime` for each message time, and also printed unchanged in
     * the visitor section.
     */
    private double timeZoneOffset;

    public Transcript(String chatID, double timeZoneOffset, ChatStorageHelper chatStorageHelper) {
        this.chatID = chatID;
        this.chatStorageHelper = chatStorageHelper;
        // `getChatMessageTexts` replaces this list when the transcript is built, so messages
        // stored after construction still appear.
        this.chatMessages = chatStorageHelper.getChatMessages(chatID);
        // `getVisitorInfo` reads `visitorData` from this record, so stored ongoing-chat data must
        // exist for `chatID`.
        this.onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        this.timeZoneOffset = timeZoneOffset;
    }

    public String getChatTranscript() {
        String visitorInfo = getVisitorInfo();
        String preChatInfo = getPreChatInfo();
        String chatTexts = getChatMessageTexts();

        return visitorInfo + preChatInfo + chatTexts;
    }

    private String getVisitorInfo() {
        String info = "";
        String infoHeader = getLineSeparator("Visitor Information");

        infoHeader += "\n";

        Visitor visitor = onGoingChatData.visitorData;

        // When there is no visitor data, the section is just the banner and this message.
        if (visitor == null)
            return infoHeader + "No visitor information available.";

        String name = "Visitor Name: " + visitor.name;
        String location = "Visitor Location: " + getVisitorLocation(visitor.address);
        // Reads `visitor.address` here and in `getVisitorLocation`, so the address must be
        // present.
        String ip = "IP: " + visitor.address.ip;

        // With visit data, the section adds subscriber name, site, time zone, current page and
        // referrer. Without it, only name, location and IP are printed.
        if (visitor.visit != null)
        {
            String currentPage = "Current Page: " + visitor.visit.siteName;
            String referrer = "Referrer: " + visitor.visit.referringUrl;
            String subscriberName = "Subscriber Name: " + onGoingChatData.startChatResponse.subscriberName;
            String siteName = "Site Name: " + visitor.visit.siteName;
            String subscriberTimeZone = "Subscriber Time Zone: " + timeZoneOffset;
            info = infoHeader + "\n" + name + "\n" + subscriberName + "\n" + siteName + "\n" + location + "\n" + subscriberTimeZone + "\n" + ip + "\n" + currentPage + "\n" + referrer + "\n";
        }
        else
        {
            info = infoHeader + "\n" + name + "\n" + location + "\n" + ip + "\n";
        }

        return info;
    }

    /**
     * Joins the non-empty parts: a comma before the state, a space before the country. For
     * example, "Springfield", "IL", "USA" gives "Springfield, IL USA". Only "IL" and "USA" gives
     * "IL USA". All three empty gives "".
     */
    private String getVisitorLocation(Address address) {
        String location = "";
        String city = address.city;
        String state = address.state;
        String country = address.country;

        boolean hasCity = false;
        boolean hasState = false;
        // `isEmpty` is called on each part, so city, state and country must be non-null.
        if (!city.isEmpty())
        {
            location = city;
            hasCity = true;
        }

        if (!state.isEmpty())
        {
            if (hasCity)
            {
                location += ", " + state;
            }
            else
            {
                location = state;
            }
            hasState = true;
        }

        if (!country.isEmpty())
        {
            if (hasState || hasCity)
            {
                location += " " + country;
            }
            else
            {
                location = country;
            }
        }

        return location;
    }

    private String getPreChatInfo() {

        String info = "";
        String infoHeader = getLineSeparator("Pre-Chat Information");

        infoHeader += "\n";

        String preChatDataStr = getPreChatDataStr();
        // The trailing newline separates the last survey line from the transcript banner.
        info = infoHeader + preChatDataStr + "\n";
        return info;
    }

    private String getChatMessageTexts() {
        String messages = "";
        String chatTranscriptHeader = getLineSeparator("Chat Transcript");

        // Read again here so that messages stored after this object was created are included.
        chatMessages = chatStorageHelper.getChatMessages(chatID);

        for (ChatMessageData chatMessage : chatMessages) {
            // Skips typing indicators whose status is "Composing", and plain-text messages with
            // empty text. Empty messages of other types are kept. `text` must be non-null for the
            // `equals` call.
            if (((chatMessage.typingStatus != null) && (chatMessage.typingStatus.equals("Composing")))
                || (chatMessage.text.equals("") && chatMessage.chatMsgType == _ChatMessageType.PlainText))
                continue;
            String time = getFormattedTime(chatMessage.time.getTime());
            String text = "";

            // Each kept line reads "Sender [HH:mm:ss]: text". Visitor and operator names come from
            // the start-chat response. Messages whose sender is none of the three types are left
            // out.
            if (chatMessage.msgSenderType == _ChatMessageSender.System) {
                text = "System";
                messages += text +  " [" + time + "]" + ": " + chatMessage.text + "\n";
            } else if (chatMessage.msgSenderType == _ChatMessageSender.Visitor) {
                text = onGoingChatData.startChatResponse.visitorName;
                messages += text +  " [" + time + "]" + ": " + chatMessage.text + "\n";
            } else if (chatMessage.msgSenderType == _ChatMessageSender.Operator) {
                text = onGoingChatData.startChatResponse.operatorDisplayName;
                messages += text +  " [" + time + "]" + ": " + chatMessage.text + "\n";
            }
        }

        return chatTranscriptHeader + "\n" + messages;
    }

    private String getLineSeparator(String text) {

        return "=================================== " + text + " ===================================";
    }

    /**
     * Turns epoch milliseconds into a `Date`, shifts it by the offset, then formats it as 24-hour
     * time. `SimpleDateFormat` renders it in the device's default time zone.
     */
    private String getFormattedTime(long milliSeconds) {
        Date unformattedTime = new Date(milliSeconds);
        Date subscriberTime = AppUtils.getSubscriberTime(unformattedTime, timeZoneOffset);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(subscriberTime.getTime());
    }

    private String getPreChatDataStr() {
        String preChatData = "";
        // This local copy hides the field and is read fresh from storage. It is null-checked here,
        // so a missing record gives an empty survey section.
        OnGoingChatData onGoingChatData = chatStorageHelper.getOngoingChatData(chatID);

        if (onGoingChatData != null)
        {
            ChatSurveyData[] chatSurveyDataArray = onGoingChatData.startChatResponse.chatSurvey;
            if(chatSurveyDataArray != null){
                for (ChatSurveyData chatSurveyData : chatSurveyDataArray) {
                    // Only the first value of each survey entry is printed, and entries with no
                    // values are skipped. For example, key "Department" with values {"Sales",
                    // "Service"} gives "Department: Sales".
                    if (chatSurveyData.values.length > 0) {
                        preChatData += chatSurveyData.key + ": " + chatSurveyData.values[0] + "\n";
                    }
                }
            }

        }

        return preChatData;
    }

}
