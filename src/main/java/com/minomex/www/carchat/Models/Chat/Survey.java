/*
 * Ties one survey id and visitor session id to its SurveyData answers.
 */
package com.minomex.www.carchat.Models.Chat;

public class Survey {
    public String SurveyId;
    public String VisitorSessionId;
    public SurveyData surveyData;
}
