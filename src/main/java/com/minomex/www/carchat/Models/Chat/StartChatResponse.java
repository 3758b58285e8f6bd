/*
 * Bundles the state of a chat being opened. It holds ids, start time, owner and visitor details,
 * language and translation settings, and participation and conference modes, plus message,
 * participant, lead-mapping and survey collections.
 */
package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._ChatParticipation;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._TranslationLanguage;

import java.util.Date;
import java.util.List;

public class StartChatResponse {
    public String chatId;
    public String ip;
    public String sessionId;
    public Date chatStartTime;
    public String chatOwner;
    public String visitorName;
    public String chatStarterUrl;
    public String subscriberId;
    public String subscriberName;
    public String visitorLocation;
    public String operatorDisplayName;
    public String visitorLanguage;
    public String operatorLanguage;
    /**
     * Site language is an enum, while visitorLanguage and operatorLanguage above are plain
     * strings.
     */
    public _TranslationLanguage siteSpecificLanguage;
    public boolean isTranslationEnabled;
    public _ChatParticipation participationMode;
    public _ConferenceMode conferenceMode;
    public String systemMessageSenderName;
    public ChatMessageData[] chatMessages;
    public ChatParticipant[] participants;
    public LeadMap[] leadMapping;
    public ChatSurveyData[] chatSurvey;
    /**
     * Prior messages come as a List of ChatMessageData, unlike the chatMessages array above;
     * either stays null when not filled.
     */
    public List<ChatMessageData> PrevChatTexts;
}
