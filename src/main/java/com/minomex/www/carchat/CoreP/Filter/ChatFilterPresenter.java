/*
 * Keeps the chat search filter the user edits, turns it into a summary string for the view's
 * filter bar, and builds a MobileSearchParam from it for a network search. The filter state is one
 * ChatFilterData loaded from FilterStorage at construction. Setters change that object in place,
 * and only the two date setters redraw the bar by themselves. storeSearchData writes the object
 * back to storage. searchChatData passes this presenter to FilterNetworkTask as the callback, so
 * the reply comes back through onSuccess or onError.
 */
package com.minomex.www.carchat.CoreP.Filter;

import com.minomex.www.carchat.CoreP.RCallback;
import com.minomex.www.carchat.Models.Chat.ChatFilterData;
import com.minomex.www.carchat.Models.Chat.MinimalChatDataV2;
import com.minomex.www.carchat.Models.Chat.MobileSearchParam;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Storage.Filters.FilterStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatFilterPresenter implements RCallback.Callback<List<MinimalChatDataV2>>{
    /**
     * Held weakly so the presenter does not keep the view alive. onSuccess and onError check it
     * for null, but refreshFilterData and searchChatData call get() directly, so those two assume
     * the view still exists.
     */
    private WeakReference<IChatFilterView> view;
    private ChatFilterData chatFilterData;
    private FilterStorage filterStorage;
    private FilterNetworkTask filterNetworkTask;

    private final static String Date_Range_Filter = "<b>Date Range: </b>";
    private final static String Operator_Filter = "<b>Operator: </b>";
    private final static String Visitor_Name_Filter = "<b>Visitor Name: </b>";
    private final static String Location_Filter = "<b>Location: </b>";
    private final static String Chat_Transcript_Filter = "<b>Chat Transcript: </b>";
    private final static String Chat_Filter_Status = "<b>Chat Status: </b>";
    private final static String Lead_Status_Filter = "<b>Lead Status: </b>";


    /**
     * The same pattern parses user input and formats the stored dates for display, so a date set
     * through setStartDate reads back in the same month/day/year form.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);


    /**
     * refreshFilterData runs inside the constructor, so the view must already accept
     * hideFilterBar, showFilterBar and setFilterData calls when it builds the presenter.
     */
    public ChatFilterPresenter(IChatFilterView view){
        this.view = new WeakReference<IChatFilterView>(view);
        filterStorage = (FilterStorage)StorageFactory.getStorageManager(_StorageType.FILTER);
        chatFilterData = filterStorage.getChatFilterData();
        filterNetworkTask = new FilterNetworkTask();
        refreshFilterData();
    }

    public String getStartDate() {
        return (chatFilterData.startDate != null) ? formatter.format(chatFilterData.startDate) : "";
    }

    public String getEndDate() {
        return (chatFilterData.endDate != null) ? formatter.format(chatFilterData.endDate) : "";
    }

    /**
     * Text that fails to parse clears the start date rather than keeping the earlier one, and the
     * bar is redrawn in both cases.
     */
    public void setStartDate(String start) {
        try {
            chatFilterData.startDate = formatter.parse(start);
        } catch (ParseException e) {
            chatFilterData.startDate = null;
            e.printStackTrace();
        }
        refreshFilterData();
    }

    public void setEndDate(String end) {
        try {
            chatFilterData.endDate = formatter.parse(end);
        } catch (ParseException e) {
            chatFilterData.endDate = null;
            e.printStackTrace();
        }
        refreshFilterData();
    }

    /**
     * Only the stored copy is replaced. The chatFilterData field keeps its old values, so this
     * presenter still summarises and searches with them.
     */
    public void resetFilter() {
        filterStorage.storeChatFilterData(new ChatFilterData());
    }

    public void storeSearchData() {
        this.filterStorage.storeChatFilterData(chatFilterData);
    }

    /**
     * The text setters do not redraw the bar. Callers must call refreshFilterData themselves to
     * update the summary.
     */
    public void setVisitorName(String visitorName) {
        chatFilterData.visitorName = visitorName;
    }

    public void setVisitorLocation(String visitorLocation) {
        chatFilterData.visitorLocation = visitorLocation;
    }

    public void setTranscript(String transcript) {
        chatFilterData.chatText = transcript;
    }

    public String getVisitorName() {
        return chatFilterData.visitorName == null ? "" : chatFilterData.visitorName;
    }

    public String getVisitorLocation() {
        return chatFilterData.visitorLocation == null ? "" : chatFilterData.visitorLocation;
    }

    public String getTranscript() {
        return chatFilterData.chatText == null ? "" : chatFilterData.chatText;
    }

    /**
     * The list is kept by reference, and the summary and search code loop over it, so it must not
     * be null. Later changes the caller makes to the list also change the filter.
     */
    public void setChatStatus(ArrayList<String> chatStatus) {
        this.chatFilterData.chatStatus = chatStatus;
    }

    public ArrayList<String> getChatStatus() {
        return this.chatFilterData.chatStatus;
    }

    public void setLeadStatus(ArrayList<String> leadStatus) {
        this.chatFilterData.leadStatus = leadStatus;
    }

    public ArrayList<String> getLeadStatus() {
        return this.chatFilterData.leadStatus;
    }

    public void setOperatorData(ArrayList<String> operatorData) {
        this.chatFilterData.operators = operatorData;
    }

    public ArrayList<String> getStoredOperatorData() {
        return chatFilterData.operators;
    }

    /**
     * Each non-empty section ends in the five-character "<br/>". If only the visitor name "Ann" is
     * set, filterText is "<b>Visitor Name: </b>Ann<br/>", and the cut leaves "<b>Visitor Name:
     * </b>Ann".
     */
    public void refreshFilterData() {
        String filterText = getDateRange() + getOperators() + getOthers() + getChatStatusFilter() + getLeadStatusFilter();
        if (filterText.equals("")) {
            this.view.get().hideFilterBar();
        } else {
            // drop the trailing "<br/>"
            this.view.get().showFilterBar();
            this.view.get().setFilterData(filterText.substring(0, filterText.length() - 5));
        }
    }

    /**
     * The range appears only when both ends are set. With a single end set, the bar shows no date
     * line, but searchChatData still uses that end and fills in the other.
     */
    private String getDateRange() {
        String startDate = getStartDate();
        String endDate = getEndDate();
        if (!startDate.equals("") && !endDate.equals("")) {
            return Date_Range_Filter + startDate + " - " + endDate + "<br/>";
        }
        return "";
    }

    /**
     * Joins the names with ", " and trims the last separator. For example, ["a", "b"] builds "a,
     * b, " and shows "a, b". An empty list adds no section.
     */
    private String getOperators() {
        String operators = "";
        for (String s : getStoredOperatorData()) {
            operators += s + ", ";
        }
        if (!operators.equals("")) {
            return Operator_Filter + operators.substring(0, operators.length() - 2) + "<br/>";
        }
        return "";
    }

    private String getOthers() {
        String otherName = "";
        String visitorName = getVisitorName();
        if (!visitorName.equals("")) {
            otherName += Visitor_Name_Filter + visitorName + "<br/>";
        }
        String visitorLocation = getVisitorLocation();
        if (!visitorLocation.equals("")) {
            otherName += Location_Filter + visitorLocation + "<br/>";
        }
        String transcript = getTranscript();
        if (!transcript.equals("")) {
            otherName += Chat_Transcript_Filter + transcript + "<br/>";
        }
        return otherName.equals("") ? "" : otherName;
    }

    /**
     * Uses the same join-and-trim as getOperators, applied to the chat-status labels.
     */
    private String getChatStatusFilter() {
        String status = "";
        ArrayList<String> items = getChatStatus();
        for (String s : items) {
            status += s + ", ";
        }

        if (!status.equals("")) {
            return Chat_Filter_Status + status.substring(0, status.length() - 2) + "<br/>";
        }
        return "";
    }

    private String getLeadStatusFilter() {
        String status = "";
        ArrayList<String> items = getLeadStatus();
        for (String s : items) {
            status += s + ", ";
        }

        if (!status.equals("")) {
            return Lead_Status_Filter + status.substring(0, status.length() - 2) + "<br/>";
        }
        return "";
    }

    /**
     * The result list is not used here. The view is only told to stop the progress bar and open
     * the result screen, and an empty result opens it too.
     */
    @Override
    public void onSuccess(List<MinimalChatDataV2> result) {
        IChatFilterView v = this.view.get();
        if (v == null) {
            return;
        }
        v.hideSearchProgressBar();
        v.loadResultScreen();
    }

    /**
     * Failures only hide the progress bar. The view gets no message.
     */
    @Override
    public void onError(Throwable error) {
        IChatFilterView v = this.view.get();
        if (v != null) {
            v.hideSearchProgressBar();
        }
    }

    /**
     * A missing start or end date falls back to the AppUtils default year start or end. Each date
     * is sent as its epoch milliseconds inside a fixed wrapper, so getTime() of 1000 becomes
     * "/Date(1000-0400)/".
     */
    public void searchChatData() {
        this.view.get().showSearchProgressBar("Searching...");
        MobileSearchParam searchParam = new MobileSearchParam();
        if (chatFilterData.startDate == null) {
            searchParam.startDate = "/Date(" + AppUtils.getDefaultStartYearDate().getTime() + "-0400)/";
        } else {
            searchParam.startDate = "/Date(" + chatFilterData.startDate.getTime() + "-0400)/";
        }

        if (chatFilterData.endDate == null) {
            searchParam.endDate = "/Date(" + AppUtils.getDefaultEndYearDate().getTime() + "-0400)/";
        } else {
            searchParam.endDate = "/Date(" + chatFilterData.endDate.getTime() + "-0400)/";
        }

        searchParam.chatText = chatFilterData.chatText;
        searchParam.Location = chatFilterData.visitorLocation;
        searchParam.visitorName = chatFilterData.visitorName;

        // The filter keeps display labels, but the request needs the enum integer values, so both
        // lists are converted here.
        searchParam.chatStatus = getEnumChatStatus();
        searchParam.leadStatus = getEnumLeadStatus();

        searchParam.operatorUserName = getOperatorUserName();

        this.filterNetworkTask.getSearchChatData(this, searchParam);
    }

    /**
     * Labels with no match are dropped without notice. For example, ["Ringing chat", "Other"]
     * yields only the ReadyToChat value, and an empty list yields an empty list.
     */
    private List<Integer> getEnumChatStatus() {
        List<Integer> enumChatStatus = new ArrayList<>();
        for (String item : chatFilterData.chatStatus) {
            if (item.equals("On going chat")) {
                enumChatStatus.add(_ChatStatus.InChat.getValue());
            } else if (item.equals("Ringing chat")) {
                enumChatStatus.add(_ChatStatus.ReadyToChat.getValue());
            } else if (item.equals("Ended chat")) {
                enumChatStatus.add(_ChatStatus.Ended.getValue());
            }
        }
        return enumChatStatus;
    }

    /**
     * Works like getEnumChatStatus for the four lead labels. Any other label is skipped.
     */
    private List<Integer> getEnumLeadStatus() {
        List<Integer> enumChatStatus = new ArrayList<>();

        for (String item : chatFilterData.leadStatus) {
            if (item.equals("E Lead")) {
                enumChatStatus.add(_LeadType.Elead.getValue());
            } else if (item.equals("P Lead")) {
                enumChatStatus.add(_LeadType.Plead.getValue());
            } else if (item.equals("VIP Lead")) {
                enumChatStatus.add(_LeadType.VIPlead.getValue());
            } else if (item.equals("Query")) {
                enumChatStatus.add(_LeadType.Query.getValue());
            }
        }
        return enumChatStatus;
    }

    /**
     * Copies the names into a new list so the search parameter does not share the filter's
     * operator list.
     */
    private List<String> getOperatorUserName() {
        List<String> userNames = new ArrayList<>();
        for (String item : chatFilterData.operators) {
            userNames.add(item);
        }
        return userNames;
    }
}
