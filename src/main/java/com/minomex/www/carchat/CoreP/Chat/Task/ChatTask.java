/*
 * Sends the chat REST requests through Retrofit's asynchronous enqueue and reports each outcome to
 * a caller-supplied callback. Start-chat, conference and history replies carry a JSON Data string.
 * OnGoingChatController parses it into an OnGoingChatData, which is then saved through
 * ChatStorageHelper. Each save follows the same steps: store the session, build and store an HTML
 * pre-chat summary, stamp the chat ID on every message, and store the message array. The auth
 * token is captured once at construction and used by every request this instance makes.
 */
package com.minomex.www.carchat.CoreP.Chat.Task;

import android.util.Log;

import com.minomex.www.carchat.CoreP.Chat.IChatHistoryData;
import com.minomex.www.carchat.CoreP.Chat.IConferenceConnectCallback;
import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.OnGoingChatController;
import com.minomex.www.carchat.CoreX.OthersChatDataController;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Gson.GsonBuilder;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.ChatSurveyData;
import com.minomex.www.carchat.Models.Chat.MinimalChatData;
import com.minomex.www.carchat.Models.Chat.MobileChatSearchParam;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatTask implements IChatTask {

    private ChatStorageHelper chatStorageHelper;
    /**
     * Read once in the constructor, so a token that changes later is not seen by an existing
     * ChatTask.
     */
    private String authToken;

    public ChatTask() {
        chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        authToken = CWApplication.getInstance().getAuthToken();
    }

    @Override
    public void searchChatHistory(final IChatHistoryData callback, MobileChatSearchParam param) {
        Gson gson = new Gson();
        String data = gson.toJson(param);
        ArrayList<String> params = new ArrayList<>();
        params.add(data);

        Call<CC24WebResponse> call = RestServices.getMinimalChatData_V3(authToken, params);

        Log.d("REST_INIT_CHAT_HISTORY", new Gson().toJson(param));
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse responseModel = response.body();
                Log.d("REST_PASS_CHAT_HISTORY", new Gson().toJson(response.body()));
                // Only the HTTP code is checked; a null body or empty Data still counts as success
                // and yields an empty list from getArrayList.
                if (response.code() == StatusCode.HTTP_OK) {
                    ArrayList<MinimalChatData> minimalChatDataArrayList = getArrayList(responseModel);
                    callback.onChatHistoryDataSuccess(minimalChatDataArrayList);
                } else {
                    callback.onChatHistoryDataFail("Please try again later");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                Log.d("REST_FAIL_CHAT_HISTORY", new Gson().toJson(t));
                callback.onChatHistoryDataFail("Please try again later");
            }
        });
    }

    /**
     * Returns an empty list when the response or its Data is null or empty. Otherwise Data is
     * parsed as a JSON array of MinimalChatData with dates in the pattern yyyy-MM-dd'T'HH:mm:ss.
     */
    private ArrayList<MinimalChatData> getArrayList(CC24WebResponse responseModel) {
        ArrayList<MinimalChatData> result = new ArrayList<>();
        if (responseModel != null && !AppUtils.isStringNullOrEmpty(responseModel.Data)) {
            Type listType = new TypeToken<ArrayList<MinimalChatData>>() {
            }.getType();
            result = GsonBuilder.getBuilder("yyyy-MM-dd'T'HH:mm:ss").fromJson(responseModel.Data, listType);
        }
        return result;
    }

    @Override
    public void connectConference(final IConferenceConnectCallback callback, final ArrayList<VObject> params) {
        Call<CC24WebResponse> call = RestServices.conference(authToken, params);
        Log.d("REST_INIT_CONFERENCE", new Gson().toJson(params));
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                if (response.code() == StatusCode.HTTP_OK) {
                    CC24WebResponse responseModel = response.body();
                    String chatID = params.get(0).Value;
                    String conferenceModeStr = params.get(1).Value;
                    // An unknown mode name makes valueOf throw. Like a JSON error, that is caught
                    // here, the session is not stored, and success is still reported below.
                    try {
                        _ConferenceMode conferenceMode = _ConferenceMode.valueOf(conferenceModeStr);

                        // TakeOver drops the chat from the other operators' active chats; every
                        // other mode is recorded against the chat instead.
                        if (_ConferenceMode.TakeOver == conferenceMode) {
                            OthersChatDataController.getInstance().removeActiveChat(chatID);
                        } else {
                            OthersChatDataController.getInstance().setConferenceMode(chatID, conferenceMode);
                        }
                        JSONObject jsonData = new JSONObject(responseModel.Data);
                        processSessionInfo(jsonData, chatID);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    callback.onConferenceSuccess(chatID, "Conference success");
                } else {
                    callback.onConferenceFailed("Conference failed");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onConferenceFailed("Conference failed");
            }
        });
    }

    /**
     * Saves the session from a conference reply; the chat ID comes from the request, not from the
     * payload.
     */
    private void processSessionInfo(JSONObject jsonData, String chatID)
            throws JSONException, ParseException {
        OnGoingChatController ongoingChatController = new OnGoingChatController();
        OnGoingChatData onGoingChatData = ongoingChatController.parseOngoingChat(jsonData, chatID);

        //store ongoing chat data
        chatStorageHelper.storeOngoingChat(chatID, onGoingChatData);

        //store prechat message
        ChatMessageData prechatMessage = new ChatMessageData();
        // Each survey entry with at least one value adds one HTML line using only its first value,
        // e.g. key Model with values [Coupe, Sedan] appends <b>Model:</b> Coupe<br/>. Entries with
        // no values are skipped.
        String message = "<br/>Pre-Chat Data<br/><br/>";
        for (ChatSurveyData chatSurveyData : onGoingChatData.startChatResponse.chatSurvey) {
            if (chatSurveyData.values.length > 0) {
                prechatMessage.surveyData.put(chatSurveyData.key, chatSurveyData.values[0]);
                message += "<b>" + chatSurveyData.key + ":</b> " + chatSurveyData.values[0] + "<br/>";
            }
        }
        chatStorageHelper.storePreChatMessage(chatID, message);

        //store chat messages array
        ChatMessageData messages[] = onGoingChatData.startChatResponse.chatMessages;
        // Messages get the chat ID before storage, since the stored array is keyed by it.
        for (ChatMessageData message1 : messages) {
            message1.chatId = chatID;
        }
        chatStorageHelper.storeChatMessageArray(onGoingChatData.startChatResponse.chatMessages, chatID);
    }

    @Override
    public void startChat(final String chatID, final IChatTaskCallback startChatResponse) {
        // On a 200 reply the outcome from processResponseMessage decides the callback; a non-200
        // reply or a network failure always calls onFailed.
        Call<CC24WebResponse> response = RestServices.startChat(authToken, chatID);
        response.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse body = response.body();
                if (response.code() == StatusCode.HTTP_OK) {
                    _StartChatOperation chatOperation = processResponseMessage(body, chatID);
                    switch (chatOperation) {
                        case ON_SUCCESS:
                            startChatResponse.onSuccess("");
                            break;
                        case ON_FAIL:
                            // Both failure outcomes remove the stored chat-start entry before
                            // reporting.
                            chatStorageHelper.deleteChatStart(chatID);
                            startChatResponse.onFailed("Unable to start chat");
                            break;
                        case OTHER_OPERATOR_RECEIVE_CHAT:
                            chatStorageHelper.deleteChatStart(chatID);
                            startChatResponse.onFailed("Other operator received chat");
                            break;
                        default:
                            break;
                    }
                } else {
                    startChatResponse.onFailed("Unable to make request");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                startChatResponse.onFailed("Unable to start chat");
            }
        });
    }

    /**
     * Outcome of a start-chat reply, chosen by processResponseMessage.
     */
    private enum _StartChatOperation {
        OTHER_OPERATOR_RECEIVE_CHAT,
        DATA_STORAGE_EXCEPTION,
        ON_SUCCESS,
        ON_FAIL
    }

    /**
     * A null response gives ON_FAIL. Status -11000 gives OTHER_OPERATOR_RECEIVE_CHAT, but any
     * non-null Data then overrides it: a parse and store that succeeds gives ON_SUCCESS, and a
     * parse error gives ON_FAIL. For example, status -11000 with null Data stays
     * OTHER_OPERATOR_RECEIVE_CHAT, while status -11000 with valid Data becomes ON_SUCCESS.
     */
    private _StartChatOperation processResponseMessage(CC24WebResponse response, String chatID) {
        _StartChatOperation result = _StartChatOperation.ON_FAIL;
        if (response == null) {
            return result;
        }

        if (response.getStatusCode() == -11000) {
            result = _StartChatOperation.OTHER_OPERATOR_RECEIVE_CHAT;
        }

        if (response.getData() != null) {
            try {
                String jsonString = response.getData();
                JSONObject jsonData = new JSONObject(jsonString);
                processSessionInfoSC(jsonData, chatID);
                result = _StartChatOperation.ON_SUCCESS;
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
                result = _StartChatOperation.ON_FAIL;
            }
        }

        return result;
    }

    /**
     * Same saving steps as processSessionInfo, plus storing the parsed chat status for the chat.
     */
    private void processSessionInfoSC(JSONObject jsonData, String chatID)
            throws JSONException, ParseException {
        OnGoingChatController ongoingChatController = new OnGoingChatController();
        OnGoingChatData onGoingChatData = ongoingChatController.parseOngoingChat(jsonData, chatID);

        //store ongoing chat data
        chatStorageHelper.storeOngoingChat(chatID, onGoingChatData);

        chatStorageHelper.setChatStatus(chatID, onGoingChatData.chatStatus);

        //store prechat message
        ChatMessageData prechatMessage = new ChatMessageData();
        String message = "<br/>Pre-Chat Data<br/><br/>";
        for (ChatSurveyData chatSurveyData : onGoingChatData.startChatResponse.chatSurvey) {
            if (chatSurveyData.values.length > 0) {
                prechatMessage.surveyData.put(chatSurveyData.key, chatSurveyData.values[0]);
                message += "<b>" + chatSurveyData.key + ":</b> " + chatSurveyData.values[0] + "<br/>";
            }
        }
        chatStorageHelper.storePreChatMessage(chatID, message);

        //store chat messages array
        ChatMessageData messages[] = onGoingChatData.startChatResponse.chatMessages;
        for (ChatMessageData message1 : messages) {
            message1.chatId = chatID;
        }
        chatStorageHelper.storeChatMessageArray(onGoingChatData.startChatResponse.chatMessages, chatID);
    }

    /**
     * Not part of IChatTask. The session payload sits one level deeper here, under the DATA key
     * inside the Data JSON.
     */
    public void loadChatHistory(final String chatID, final String subscriberID, final IChatTaskCallback responseCallback) {
        Call<CC24WebResponse> call = RestServices.getHistoricalChatData(chatID, authToken, subscriberID);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                if (response.code() == StatusCode.HTTP_OK) {
                    CC24WebResponse responseModel = response.body();
                    if (responseModel != null && responseModel.Data != null) {
                        try {
                            String jsonString = responseModel.Data;
                            JSONObject jsonData = new JSONObject(jsonString);
                            processSessionInfoHC(jsonData.getJSONObject("DATA"), chatID);
                            responseCallback.onSuccess("Loaded");
                        } catch (JSONException | ParseException e) {
                            // A missing DATA key or malformed JSON ends up here as a parse failure
                            // rather than reaching the caller as an exception.
                            responseCallback.onFailed("Data parse exception.");
                        }
                    } else {
                        responseCallback.onFailed("Unable to receive chat history");
                    }
                } else {
                    responseCallback.onFailed("Unable to receive chat history");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                responseCallback.onFailed("Unable to receive chat history");
            }
        });
    }

    private void processSessionInfoHC(JSONObject jsonData, String chatID)
            throws JSONException, ParseException {
        OnGoingChatController onGoinChatController = new OnGoingChatController();
        // Builds the session from the history payload rather than from a chat ID, as
        // parseOngoingChat does.
        OnGoingChatData onGoingChatData = onGoinChatController.parseOngoingChatWithLead(jsonData, true);

        //store ongoing chat data
        chatStorageHelper.storeOngoingChat(chatID, onGoingChatData);

        //store prechat message
        ChatMessageData prechatMessage = new ChatMessageData();
        String message = "<br/>Pre-Chat Data<br/><br/>";
        for (ChatSurveyData chatSurveyData : onGoingChatData.startChatResponse.chatSurvey) {
            if (chatSurveyData.values.length > 0) {
                prechatMessage.surveyData.put(chatSurveyData.key, chatSurveyData.values[0]);
                message += "<b>" + chatSurveyData.key + ":</b> " + chatSurveyData.values[0] + "<br/>";
            }
        }
        chatStorageHelper.storePreChatMessage(chatID, message);
        //store chat messages array
        ChatMessageData messages[] = onGoingChatData.startChatResponse.chatMessages;
        // The counter finds the last message: with 3 messages, the third has index 2, which equals
        // 3 - 1, so only its time and text are saved as the chat's latest.
        int index = 0;
        for (ChatMessageData message1 : messages) {
            message1.chatId = chatID;
            // remember time and text of the last message
            if (index++ == onGoingChatData.startChatResponse.chatMessages.length - 1) {
                // With no timestamp, no last time is stored, but the text is still stored.
                if (message1.time != null) {
                    chatStorageHelper.setLastMessageTime(chatID, message1.time.getTime());
                }
                String text = message1.text;
                // A non-empty translation is preferred over the original text as the saved
                // preview.
                if (message1.translatedText != null && !message1.translatedText.equals("")) {
                    text = message1.translatedText;
                }
                chatStorageHelper.setLastMessageText(chatID, text);
            }
        }
        chatStorageHelper.storeChatMessageArray(onGoingChatData.startChatResponse.chatMessages, chatID);
    }

    @Override
    public void enableTranslation(String chatID, final IWebCallback enabledTCallback) {
        Call<CC24WebResponse> call = RestServices.setTranslationState(
                authToken, chatID, true);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                if (response.code() == StatusCode.HTTP_OK) {
                    CC24WebResponse responseModel = response.body();
                    enabledTCallback.onSuccess(responseModel);
                } else {
                    enabledTCallback.onFailed("Unable to enable auto translation.");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                enabledTCallback.onFailed("Unable to enable auto translation.");
            }
        });
    }

    /**
     * Result callback for startChat and loadChatHistory; the message is empty on start success and
     * holds a user-facing reason on failure.
     */
    public interface IChatTaskCallback {
        void onSuccess(String message);

        void onFailed(String message);
    }
}
