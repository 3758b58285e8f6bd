/*
 * One survey column: its name, its prompt and an array of answer values.
 */
package com.minomex.www.carchat.Models.Chat;

public class SurveyFieldValue {
    public String ColumnName;
    public String ColumnPropmt;
    public String[] Values;
}
