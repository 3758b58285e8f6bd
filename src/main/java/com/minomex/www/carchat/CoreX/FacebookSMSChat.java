/*
 * Reconnects Facebook and SMS chats through a REST call, turns the server's reply into a stored
 * ongoing chat, and reads single fields out of chat survey data. reconnectFacebookSMSChat shows a
 * loading indicator and enqueues the request. On a fully successful reply it parses the nested
 * JSON payload and lets an OnGoingChatController build and persist the chat. It then stores the
 * chat under its id through the shared ChatStorageHelper and hands the ids and the visitor
 * description to the caller's callback. The view is held through a WeakReference, so a pending
 * reply does not keep the screen reachable, and each callback checks it for null before touching
 * the UI.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.ChatSurveyData;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.UI.IBaseUIOperation;
import com.minomex.www.carchat.Utils.StatusCode;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookSMSChat {
    /**
     * Read again inside each callback; once cleared, loading and toast calls are skipped, but
     * storage and the callback still run.
     */
    private WeakReference<IBaseUIOperation> view;

    /**
     * Receives the rebuilt ongoing chat after a successful reconnect, keyed by its chat id.
     */
    private ChatStorageHelper chatStorageHelper;

    public FacebookSMSChat(IBaseUIOperation view, ChatStorageHelper chatStorageHelper) {
        this.view = new WeakReference<>(view);
        this.chatStorageHelper = chatStorageHelper;
    }

    /**
     * The callback fires only when HTTP is OK, Data is non-null, the outer StatusCode is OK and
     * the inner STATUSCODE is OK. Every other outcome ends without calling it, some with a toast
     * and a non-OK HTTP code with nothing at all.
     */
    public void reconnectFacebookSMSChat(String username, ArrayList<String> offlineChatList, final IFacebookSMSCallback callback) {
        Call<CC24WebResponse> call = RestServices.reconnectFBSMS(username,offlineChatList);
        // Shown before the request can complete; both onResponse and onFailure hide it again.
        view.get().showLoading("Reconnecting chat...");
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                IBaseUIOperation ui = view.get();
                // Loading is hidden for every HTTP code, before any status is examined.
                if (ui != null) ui.hideLoading();
                if (response.code() == StatusCode.HTTP_OK) {
                    CC24WebResponse resp = response.body();

                    if (resp.Data != null) {
                        if (resp.StatusCode == StatusCode.OK) {

                            try {

                                // Data is itself a JSON string with its own STATUSCODE and DATA
                                // fields, so a reply carries two status levels that are checked
                                // separately.
                                JSONObject jsonObject = new JSONObject(resp.Data);

                                if (jsonObject.getInt("STATUSCODE") == StatusCode.OK) {

                                    JSONObject dataObj = jsonObject.getJSONObject("DATA");

                                    OnGoingChatController onSurveyController = new OnGoingChatController();
                                    // The controller is filled from DATA before it stores and
                                    // returns the chat, so these three calls run in this order.
                                    onSurveyController.setOngoingChatData(dataObj, false);
                                    onSurveyController.performDBStorage();

                                    OnGoingChatData ocd = onSurveyController.getOnGoingChatData();

                                    chatStorageHelper.storeOngoingChat(ocd.startChatResponse.chatId, ocd);

                                    // The visitor connection's description is what the callback
                                    // receives as visitorName.
                                    callback.success(ocd.startChatResponse.chatId, ocd.startChatResponse.subscriberId, ocd.visitorConnection.getDescription());
                                }else {

                                    // Inner codes other than OK and this one end silently.
                                    if(jsonObject.getInt("STATUSCODE") == StatusCode.ANOTHER_CHAT_ALREADY_ACTIVE){

                                        if (ui != null) ui.showToastMessageShort("Another chat already active");
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed payload is only printed: loading is already hidden,
                                // no toast appears and the callback is not called.
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // Here the outer status carries the rejection; any other outer code is
                            // ignored.
                            if(resp.StatusCode == StatusCode.ANOTHER_CHAT_ALREADY_ACTIVE){
                                if (ui != null) ui.showToastMessageShort("Another chat already active");
                            }
                        }
                    }else {
                        // A reply with no Data is treated as a failed reconnect.
                        if (ui != null) ui.showToastMessageShort("Unable to reconnect");
                    }
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // Network or conversion failure: hide loading and show the same message as an
                // empty reply, if the view still exists.
                IBaseUIOperation ui = view.get();
                if (ui != null) {
                    ui.hideLoading();
                    ui.showToastMessageShort("Unable to reconnect");
                }
            }
        });
    }

    /**
     * get facebook id from chat survey data
     */
    public String getFacebookID(ChatSurveyData[] surveyData){
        // Empty string when no entry has the key. Every match overwrites id, so with two matching
        // entries the later one wins; only the first value of an entry is used.
        String id = "";
        for (ChatSurveyData chatSurveyData : surveyData){
            if (chatSurveyData.key.equals("Profile Picture")){
                id = chatSurveyData.values[0];
            }
        }
        return id;
    }

    /**
     * get phone number from chat survey data
     */
    public String getPhoneNumber(ChatSurveyData[] surveyData){
        // Same scan as getFacebookID for a different key: empty when absent, last match wins,
        // first value only.
        String phone = "";
        for (ChatSurveyData chatSurveyData : surveyData){

            if (chatSurveyData.key.equals("Phone#")){
                phone = chatSurveyData.values[0];
            }
        }
        return phone;
    }

    /**
     * Implemented by callers of reconnectFacebookSMSChat; invoked at most once per call, only on
     * full success.
     */
    public interface IFacebookSMSCallback {
        void success(String chatId, String subscriberId, String visitorName);
    }
}
