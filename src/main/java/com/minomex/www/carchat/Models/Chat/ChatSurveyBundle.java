package com.minomex.www.carchat.Models.Chat;

import java.util.List;

/**
 * ChatMessages is null until assigned, so iterating it needs a check first.
 */
public class ChatSurveyBundle {
    public Survey PreChatSurvey;
    public List<ChatText> ChatMessages;
}
