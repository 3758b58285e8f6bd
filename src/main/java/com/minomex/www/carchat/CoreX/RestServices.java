/*
 * Sends the app's server requests through one static facade. Almost every method passes its
 * arguments to a matching Retrofit service interface and returns the `Call` without running it.
 * The caller decides whether to execute or enqueue it, and handles the `CC24WebResponse` result.
 * The static fields build one Retrofit instance from `RetrofitAPI` when the class is first loaded,
 * and create one proxy per service interface from it. Every request therefore shares the same base
 * configuration. No method here runs a request or keeps state between calls.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.MobileSearchParam;
import com.minomex.www.carchat.Models.Chat.OperatorMessageParam;
import com.minomex.www.carchat.Models.MobileLogin;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.NetworkServices.ChatAPI;
import com.minomex.www.carchat.NetworkServices.LoginAPI;
import com.minomex.www.carchat.NetworkServices.ProfileUploader;
import com.minomex.www.carchat.NetworkServices.RestClient;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.NetworkServices.UserServices;
import com.minomex.www.carchat.NetworkServices.VisitorAPI;
import com.minomex.www.carchat.UI.ChatSearch.ChatSearchParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Holds only static members, so callers never create an instance.
 */
public class RestServices {
    /**
     * Static initializers run in textual order, so this field must stay above the `create` calls
     * below; otherwise they would run on a null reference.
     */
    private static Retrofit retrofit = RetrofitAPI.getInstance().getRetrofit();
    /**
     * `Retrofit.create` returns a proxy that implements the interface. Each proxy method builds a
     * new `Call`, so one proxy per interface is reused for every request.
     */
    private static RestClient restClient = retrofit.create(RestClient.class);
    private static ChatAPI chatAPI = retrofit.create(ChatAPI.class);
    private static LoginAPI loginClient = retrofit.create(LoginAPI.class);
    private static UserServices userServicesAPI = retrofit.create(UserServices.class);
    private static VisitorAPI visitorAPI = retrofit.create(VisitorAPI.class);
    private static ProfileUploader profileUploader = retrofit.create(ProfileUploader.class);

    public static Call<CC24WebResponse> downloadCannedData(String accessToken, String operatorId) {
        // The third argument is a fixed string, the same on every call, so the caller cannot
        // choose that value.
        return restClient.getCannedData(accessToken, operatorId, "01-01-2010");
    }

    public static Call<CC24WebResponse> login(MobileLogin loginData) {
        return loginClient.loginCall(loginData);
    }

    public static Call<CC24WebResponse> getSubscriberData(String accessToken, String subscriberID, String userID) {
        return userServicesAPI.getSubscriberData(accessToken, subscriberID, userID);
    }

    public static Call<CC24WebResponse> startChat(String accessToken, String reqID) {
        // The interface takes the request id before the access token, the reverse of this method's
        // own parameter order. A new empty map is sent as the extra argument on each call.
        return chatAPI.startChat(reqID, accessToken, new HashMap<>());
    }
    public static Call<CC24WebResponse> endChat(String accessToken, String reqID) {
        // Uses the same argument order and empty map as `startChat`.
        return chatAPI.endChat(reqID, accessToken, new HashMap<>());
    }

    public static Call<CC24WebResponse> downloadKBData(String accessToken, String operatorId) {
        // Passes the same fixed third argument as `downloadCannedData`.
        return restClient.getAllKBData(accessToken, operatorId, "01-01-2010");
    }

    public static Call<CC24WebResponse> downloadKBInfo(String accessToken, String operatorId, String kbInfoId) {
        // Fetches a single knowledge-base entry by id, whereas `downloadKBData` requests all of
        // them.
        return restClient.getKBByID(accessToken, operatorId, kbInfoId);
    }

    public static Call<CC24WebResponse> blockVisitor(String accessToken, String blockData) {
        // Wraps the single `blockData` string in a one-element array, because the interface method
        // takes an array.
        return chatAPI.blockVisitor(accessToken, new String[]{blockData});
    }

    public static Call<CC24WebResponse> getHistoricalChatData(String accessToken, String sessionID, String subscriberID) {
        return chatAPI.getHistoricalChat(accessToken, sessionID, subscriberID);
    }

    public static Call<CC24WebResponse> getMinimalChatData(String accessToken, String sessionID, int operatorID) {
        // Identifies the chat by session id and a numeric operator id. The `_V2` and `_V3`
        // variants below instead take a list of JSON strings.
        return chatAPI.getMinimalChatData(accessToken, sessionID, operatorID);
    }

    public static Call<CC24WebResponse> setTranslationState(String accessToken, String sessionID, boolean state) {
        return chatAPI.setTranslationState(accessToken, sessionID, state);
    }

    public static Call<CC24WebResponse> changeLanguage(String accessToken, String sessionID, int subscriberID, int targetLanguageID) {
        return chatAPI.changeLanguage(accessToken, sessionID, subscriberID, targetLanguageID);
    }

    public static Call<CC24WebResponse> submitLead(String accessToken, String leadData) {
        return chatAPI.submitLead(accessToken, leadData);
    }
    public static Call<CC24WebResponse> submitLeadList(String accessToken, ArrayList<String> leadData) {
        // Sends a list of lead strings in one call, while `submitLead` sends one string.
        return chatAPI.submitLeadList(accessToken, leadData);
    }
    public static Call<CC24WebResponse> getPreviousLeadDetails(String accessToken, String leadData) {
        return chatAPI.getPreviousLead(accessToken, leadData);
    }

    public static Call<CC24WebResponse> updateChatType(String accessToken, String chatType) {
        return chatAPI.updateChatType(accessToken, chatType);
    }
    public static Call<CC24WebResponse> getActiveChats(String accessToken) {
        return chatAPI.getActiveChats(accessToken);
    }

    public static Call<CC24WebResponse> getRealtimeVisitorsData(String accessToken) {
        // Fetches visitor data for the access token alone; `getRealtimeVisitors` narrows it to
        // given session ids.
        return visitorAPI.getRealtimeVisitorsData(accessToken);

    }

    public static Call<CC24WebResponse> getRealtimeVisitors(String accessToken, ArrayList<String> sessionIDs) {
        // The session id list often comes from the unknown-session list that `VisitController`
        // keeps.
        return visitorAPI.getRealtimeVisitors(accessToken, sessionIDs);
    }

    public static Call<CC24WebResponse> changeOperatorStatus(String accessToken, int operatorID) {
        // Turns the int id into its decimal string before sending, e.g. 42 becomes "42".
        return userServicesAPI.changeOperatorStatus(accessToken, String.valueOf(operatorID));

    }

    public static Call<CC24WebResponse> setTypingStatus(String accessToken, ArrayList<String> data) {
        return chatAPI.setTypingStatus(accessToken, data);

    }

    public static Call<CC24WebResponse> storeOnlineScheduleInfo(int operatorId, String accessToken, ArrayList<String> vObjectsJson) {
        // Takes `operatorId` before the access token, matching the order of the interface method.
        return userServicesAPI.storeOnlineScheduleInfo(operatorId, accessToken, vObjectsJson);

    }

    public static Call<CC24WebResponse> searchOnlineScheduleInfo(String accessToken, ArrayList<String> vObjectsJson) {
        return userServicesAPI.searchOnlineScheduleInfo(accessToken, vObjectsJson);

    }

    public static Call<CC24WebResponse> getMinimalChatData_V2(String accessToken, ArrayList<String> vObjectsJson) {
        // Forwards to the interface method of the same name, taking a list of JSON strings in
        // place of separate session and operator arguments.
        return chatAPI.getMinimalChatData_V2(accessToken, vObjectsJson);

    }

    public static Call<CC24WebResponse> getMinimalChatData_V3(String accessToken, ArrayList<String> vObjectsJson) {
        // Same shape as `_V2`, forwarded to the `_V3` endpoint.
        return chatAPI.getMinimalChatData_V3(accessToken, vObjectsJson);

    }

    public static Call<CC24WebResponse> uploadProfileImageName(String accessToken, String imageName) {
        return profileUploader.uploadProfileImageName(accessToken, imageName);

    }

    public static Call<CC24WebResponse> uploadProfileImageNameV2(String accessToken, List<String> imageName) {
        // Takes a `List` of names, where the first version takes one string.
        return profileUploader.uploadProfileImageNameV2(accessToken, imageName);

    }
    public static Call<CC24WebResponse> uploadProfileUrl(ArrayList<String> image) {
        return null;
    }

    public static Call<CC24WebResponse> startOperatorToVisitorVideoChat(String accessToken, ArrayList<VObject> data) {
        // The `V2` variant below takes the same arguments and forwards to its own endpoint.
        return chatAPI.startOperatorToVisitorVideoChat(accessToken, data);
    }
    public static Call<CC24WebResponse> startOperatorToVisitorVideoChatV2(String accessToken, ArrayList<VObject> data) {
        return chatAPI.startOperatorToVisitorVideoChatV2(accessToken, data);
    }

    public static Call<CC24WebResponse> initOperatorToVisitorVideoChat(String accessToken, ArrayList<VObject> data) {
        // Sends `VObject` lists as the request data, like the other video-chat calls around it.
        return chatAPI.initOperatorToVisitorVideoChat(accessToken, data);
    }


    public static Call<CC24WebResponse> endOperatorToVisitorVideoChat(String accessToken, ArrayList<VObject> data) {
        return chatAPI.endOperatorToVisitorVideoChat(accessToken, data);
    }


    public static Call<CC24WebResponse> getChatSearchData(String accessToken, MobileSearchParam data) {
        // Sends a typed search parameter object rather than a list of strings.
        return chatAPI.getChatSearchData(accessToken, data);
    }

    public static Call<CC24WebResponse> getAllOperators(String accessToken, String data) {
        return userServicesAPI.getAllOperators(accessToken, data);
    }

    public static Call<CC24WebResponse> getOthersChat(String accessToken) {
        return chatAPI.getOthersChat(accessToken);
    }

    public static Call<CC24WebResponse> conference(String accessToken, ArrayList<VObject> data) {
        // Passes the `VObject` list straight to the conference endpoint.
        return chatAPI.conference(accessToken, data);
    }

    public static Call<CC24WebResponse> inviteProactiveSMSChat(String accessToken, ArrayList<String> data) {
        return chatAPI.inviteProactiveSMSChat(accessToken, data);
    }
    public static Call<CC24WebResponse> chatSearchRequest(String accessToken, ArrayList<VObject> data) {
        // This overload and the next are chosen by the static type of `data`. A call that passes a
        // literal null for `data` matches both and will not compile.
        return chatAPI.chatSearchRequest(accessToken, data);
    }
    public static Call<CC24WebResponse> chatSearchRequest(String accessToken, ChatSearchParam data) {
        // Takes a typed `ChatSearchParam` in place of a `VObject` list.
        return chatAPI.chatSearchRequest(accessToken,data);
    }
    public static Call<CC24WebResponse> getOpratorsList(String accessToken, String data) {
        // Forwards to `getOperatorsList`; the method name here is spelled differently from the
        // interface method.
        return userServicesAPI.getOperatorsList(accessToken,data);
    }
    public static Call<CC24WebResponse> reconnectFBSMS(String accessToken, ArrayList<String> data) {
        return chatAPI.reconnectFBSMS(accessToken, data);
    }
    public static Call<CC24WebResponse> getAllOperatorMessages(String accessToken, OperatorMessageParam operatorMessageParam) {
        // Forwards to the interface method `getAllOperatorChatMessages`, which has a longer name.
        return chatAPI.getAllOperatorChatMessages(accessToken, operatorMessageParam);
    }
}
