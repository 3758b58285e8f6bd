/*
 * Gathers lead details for one chat and sends them to the lead endpoints. The constructor fixes
 * the chat ID, gets the chat and lead storage managers and the auth token, and loads the ongoing
 * chat data once. getLeadInfo then scans the stored chat messages for the visitor's email
 * addresses and phone numbers. It keeps every match in fields that validateLeadInfo later sends.
 * validateLeadInfo and submitLead serialize their input with Gson, enqueue a Retrofit call and
 * report the outcome to the given listener from the callback.
 */
package com.minomex.www.carchat.CoreP.Lead.Task;

import com.minomex.www.carchat.CoreP.Lead.ILeadValidator;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Enum._RestCallbackName;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.LeadMap;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.NetworkServices.ResponseListener;
import com.minomex.www.carchat.Parser.EmailParser;
import com.minomex.www.carchat.Parser.PhoneNumberParser;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.Lead.LeadStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Task implements ITask {


    /**
     * Key for every storage lookup and set once in the constructor.
     */
    private String chatID;
    private ChatStorageHelper chatStorageHelper;
    private LeadStorage leadStorage;
    /**
     * Every address found by the last getEmailID scan; it stays null until getLeadInfo has run.
     */
    private ArrayList<String> emailIDs;
    /**
     * Every number found by the last getPhoneNum scan; it stays null until getLeadInfo has run.
     */
    private ArrayList<String> phoneNums;
    private String authToken;
    /**
     * Loaded once in the constructor and not refreshed afterwards. When it is null, the visitor
     * name, subscriber list and default subscriber getters return empty results.
     */
    private OnGoingChatData onGoingChatData;


    public Task(String chatID){
        this.chatID=chatID;
         chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(
                 _StorageType.CHAT);
         leadStorage = (LeadStorage) StorageFactory.getStorageManager(
                 _StorageType.LEAD);
        authToken = CWApplication.getInstance().getAuthToken();

        // The cache lookup runs first, and getOngoingChatDataFromDB is called only when it returns
        // null.
        onGoingChatData = getOngoingChatDataFromCache();
        if (onGoingChatData==null){
            onGoingChatData = getOngoingChatDataFromDB();
        }
    }

    @Override
    public OnGoingChatData getOngoingChatDataFromCache(){
        return chatStorageHelper.getOngoingChatData(chatID);
    }

    @Override
    public OnGoingChatData getOngoingChatDataFromDB(){
        return chatStorageHelper.getOngoingChatData(chatID);
    }
    @Override
    public boolean isLeadSubmitted(){
        // A stored lead for this chat counts as submitted; with no stored lead the result is
        // false.
        return leadStorage.getLeadInfo(chatID)!=null;
    }

    @Override
    public LeadInfo_V2 getLeadInfoDB(){
        return leadStorage.getLeadInfo(chatID);
    }

    @Override
    public LeadInfo_V2 getLeadInfo(){
        // Each call rebuilds emailIDs and phoneNums, because getEmailID and getPhoneNum reset them
        // before scanning.
        LeadInfo_V2 info = new LeadInfo_V2();
        info.EmailId = getEmailID();
        info.PhoneNumber = getPhoneNum();
        info.VisitorName = getVisitorName();
        return info;
    }

    /**Collects all EmailIDs from the visitor's messages into emailIDs
     * @return the first EmailID found, or an empty string*/
    private String getEmailID() {
        // Reset on each call so that addresses from an earlier scan are not counted twice.
        emailIDs=new ArrayList<>();
        List<ChatMessageData> messageDataList = chatStorageHelper.
                getChatMessages(chatID);

        for(ChatMessageData messageData : messageDataList){
            // Only visitor messages that have text are scanned; other senders and entries with the
            // "Composing" typing status are skipped.
            if (messageData.msgSenderType== _ChatMessageSender.Visitor &&
                    messageData.text!=null && !isComposingMessage(messageData)){{
                String emailId = EmailParser.extractEmailID(messageData.text);
                // An empty result means the message holds no address; at most one address is kept
                // per message.
                if(emailId.length()>0){
                    emailIDs.add(emailId);
                }
            }
            }
        }
        // Example: if the second and fifth visitor messages hold addresses, both are kept and the
        // one from the second message is returned.
        if(emailIDs.size()>0){
            return emailIDs.get(0);
        }else {
            return "";
        }
    }

    /**Collects all Phone numbers from the visitor's messages into phoneNums
     * @return the first Phone number found, or an empty string*/
    private String getPhoneNum() {
        phoneNums=new ArrayList<>();
        List<ChatMessageData> messageDataList = chatStorageHelper.
                getChatMessages(chatID);
        List<String> phoneNumberFromMessage;

        for(ChatMessageData messageData : messageDataList){
            if (messageData.msgSenderType== _ChatMessageSender.Visitor &&
                    messageData.text!=null && !isComposingMessage(messageData)){{
                phoneNumberFromMessage = PhoneNumberParser
                        .getPhoneNumberFromMessage(messageData.text);
                // One message can add several numbers. Example: two numbers in one message and one
                // in a later message leave three entries, and the first number of the earlier
                // message is returned.
                if(phoneNumberFromMessage.size()>0){
                    phoneNums.addAll(phoneNumberFromMessage);
                }
            }
            }
        }
        if(phoneNums.size()>0){
            return phoneNums.get(0);
        }else {
            return "";
        }
    }

    /**
     * Get VisitorName from OnGoingChatData
     * @return  Visitor Name
     */
    private String getVisitorName() {
        if (onGoingChatData==null){
            return "";
        }
        return onGoingChatData.startChatResponse.visitorName;
    }

    /**
     * @return true if the message carries the "Composing" typing status
     */
    private boolean isComposingMessage(ChatMessageData messageData){
        // A null typingStatus counts as not composing, and the match is exact and case-sensitive.
        return (messageData.typingStatus!=null
                &&messageData.typingStatus.equals("Composing"));
    }

    /**
     *
     * @return subscriber names from the lead mapping of OnGoingChatData
     */
    @Override
    public ArrayList<String> getSubscriberData() {
        if (onGoingChatData==null){
            return new ArrayList<>();
        }
        LeadMap[] leadMaps=onGoingChatData.startChatResponse.leadMapping;
        ArrayList<String> subscriberDatas=new
                ArrayList<>();

        // One name per LeadMap, in the order of the mapping array.
        for(LeadMap leadMap:leadMaps){
            subscriberDatas.add(leadMap.subscriberName);
        }
        return subscriberDatas;
    }

    /**
     * Api call for Validate Lead Info
     */
    @Override
    public void validateLeadInfo(ILeadValidator listener, LeadInfo_V2 leadInfo) {
        // The parameter map is turned into one JSON string, which the lookup call takes as a
        // single argument.
        Map<String, String> map = getValidateLeadSearchParam(leadInfo);
        String validateLeadSearchJson = new Gson().toJson(map);
        RestServices.getPreviousLeadDetails(authToken, validateLeadSearchJson).
                enqueue(
                        new Callback<CC24WebResponse>() {
                            @Override
                            public void onResponse(Call<CC24WebResponse>call,
                                                   Response<CC24WebResponse> response) {
                                CC24WebResponse cc24WebResponse = response.body();
                                // A response without a body is reported through success. A
                                // response with a body is passed on through partialSuccess with
                                // its Data.
                                if (cc24WebResponse==null){
                                    listener.success();
                                }else {
                                    listener.partialSuccess(cc24WebResponse.Data);
                                }
                            }

                            @Override
                            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                             // Calls that fail before a response arrives end up here and are
                             // reported without detail.
                             listener.failed();
                            }
                        });
    }

    @Override
    public void submitLead(LeadInfo_V2 leadInfo, ResponseListener listener) {

        String leadJson = new Gson().toJson(leadInfo);
        // The submit endpoint takes a list of JSON strings, so the single lead is wrapped in a
        // one-element list.
        ArrayList<String> leadInfoListJson = new ArrayList<>();
        leadInfoListJson.add(leadJson);
        RestServices.submitLeadList(authToken, leadInfoListJson).enqueue(
                new Callback<CC24WebResponse>() {
                            @Override
                            public void onResponse(Call<CC24WebResponse>call, Response<CC24WebResponse> response) {
                                CC24WebResponse cc24WebResponse = response.body();
                                // An answer without a body (an HTTP error) is a failed submission.
                                if (cc24WebResponse == null) {
                                    listener.onFailure(new Gson().toJson(response.message()),
                                            _RestCallbackName.LEAD_SUBMIT);
                                    return;
                                }
                                // The body is serialized back to JSON for the listener.
                                listener.onSuccess(new Gson().toJson(cc24WebResponse),
                                        _RestCallbackName.LEAD_SUBMIT);
                            }

                            @Override
                            public void onFailure(Call<CC24WebResponse>call, Throwable t) {
                                // The throwable's message is sent as a JSON string, so a null
                                // message becomes the text null.
                                listener.onFailure(new Gson().toJson(t.getMessage()),
                                        _RestCallbackName.LEAD_SUBMIT);
                            }
                        });
        }

    public String getDefaultSubscriber() {
        if (onGoingChatData==null){
            return "";
        }
        // Unlike getSubscriberData, this returns only the subscriber named on the start-chat
        // response.
        return onGoingChatData.startChatResponse.subscriberName;
    }

    public ArrayList<String> getEmailIDs() {
        // Returns the list from the last scan itself, not a copy, and null before getLeadInfo
        // runs.
        return emailIDs;
    }

    public ArrayList<String> getPhoneNums() {
        return phoneNums;
    }

    /**
     * get params for search Param
     * @return map of request parameters for the previous lead lookup
     */
    private Map<String, String> getValidateLeadSearchParam(LeadInfo_V2 leadInfo) {
        Map<String, String> param = new HashMap<>();
        param.put("subscriberID", leadInfo.SubscriberId);
        param.put("sessionID", leadInfo.SessionId);
        // Each list is JSON-encoded on its own, so it arrives as a JSON string nested inside the
        // outer JSON built by validateLeadInfo. A list that is still null is encoded as the text
        // null.
        param.put("listEmail", new Gson().toJson(getEmailIDs()));
        param.put("listPhones", new Gson().toJson(getPhoneNums()));
        param.put("leadDept", leadInfo.Department);
        // leadType is sent as the enum's numeric value, written as text.
        param.put("leadType", String.valueOf(leadInfo.LeadType.getValue()));
        param.put("visitorPhone", leadInfo.PhoneNumber);
        return param;
    }
}
