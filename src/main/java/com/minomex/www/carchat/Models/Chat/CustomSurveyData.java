package com.minomex.www.carchat.Models.Chat;

//it is used by custom survey
public class CustomSurveyData {
    public String Key;
    /**
     * Value is an array, so one Key can carry several answers.
     */
    public String[] Value;
}
