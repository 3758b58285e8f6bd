package com.minomex.www.carchat.Models.Chat;

import java.util.ArrayList;
import java.util.Date;

/**
 * The chat history filter the operator set up; the lists start empty, never null.
 */
public class ChatFilterData {
    public Date startDate;
    public Date endDate;
    public String visitorName;
    public String visitorLocation;
    public String chatText;
    public ArrayList<String> chatStatus = new ArrayList<>();
    public ArrayList<String> leadStatus = new ArrayList<>();
    public ArrayList<String> operators = new ArrayList<>();
}
