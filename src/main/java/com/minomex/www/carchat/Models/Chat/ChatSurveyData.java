package com.minomex.www.carchat.Models.Chat;

/**
 * One pre-chat survey answer: the question key and the visitor's values.
 */
public class ChatSurveyData {
    public String key;
    public String[] values;
}
