/*
 * One survey's type, sort order, template, time and prompt, with answers keyed by string.
 */
package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._SurveyType;

import java.util.Date;
import java.util.HashMap;

public class SurveyData {
    public _SurveyType SurveyType;
    public int SortOrder;
    public String TemplateId;
    public Date SurveyTime;
    public String ColumnPrompt;
    /**
     * Starts empty, so it is never null on construction.
     */
    public HashMap<String, SurveyFieldValue> fieldData = new HashMap<>();
}
