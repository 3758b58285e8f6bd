/*
 * Wraps the chat-details REST calls. Each method enqueues a Retrofit request through RestServices
 * with the auth token captured at construction. The response handler maps the HTTP code and the
 * body's status code into a success or failure call on the supplied interface, with a user-facing
 * message. The chat-ending and translation calls also re-read OnGoingChatData from chat storage
 * inside the handler and store it back. Callers such as ChatDetailsPresenter pass themselves as
 * the callback, so results arrive asynchronously and every method here returns void.
 */
package com.minomex.www.carchat.CoreP.ChatDetails.ChatDetailsTask;

import com.minomex.www.carchat.CoreP.ChatDetails.IAutoTranslation;
import com.minomex.www.carchat.CoreP.ChatDetails.IChatDetailsCommonTask;
import com.minomex.www.carchat.CoreP.ChatDetails.IVideoChat;
import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.CoreP.VisitorInfo.IBlockVisitor;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Types.VisitorBlockParams;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatDetailsTask implements IChatDetailsTask {
    /**
     * Read once in the constructor, so every request from this instance uses the token that was
     * current when it was created.
     */
    private String authToken;
    private ChatStorageHelper chatStorage;
    private static final String TAG = "ChatDetailsTask";

    public ChatDetailsTask() {
        authToken = CWApplication.getInstance().getAuthToken();
        // The storage manager for the CHAT type is cast to ChatStorageHelper; all storage reads
        // and writes in this class go through it.
        chatStorage = (ChatStorageHelper)StorageFactory.getStorageManager(_StorageType.CHAT);
    }

    private String getAuthToken() {
        return authToken;
    }

    /**
     * Sends a request only when the chat data exists and translation is not already enabled;
     * otherwise it returns without calling either callback method.
     */
    @Override
    public void enableAutoTranslation(final String chatID, final IAutoTranslation callback) {
        final OnGoingChatData onGoingChatData = chatStorage.getOngoingChatData(chatID);
        if (onGoingChatData != null && !onGoingChatData.startChatResponse.isTranslationEnabled) {
            RestServices.setTranslationState(getAuthToken(),chatID, true).enqueue(new Callback<CC24WebResponse>() {
                @Override
                public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                    // The chat data is read again because the stored copy may have changed while
                    // the request was in flight. The flag is set true only when the body is
                    // present with status OK, otherwise false, and the data is written back either
                    // way.
                    CC24WebResponse rawResponse = response.body();
                    OnGoingChatData onGoingChatData = chatStorage.getOngoingChatData(chatID);
                    if (rawResponse != null && rawResponse.getStatusCode() == StatusCode.OK) {
                        callback.onTranslationSuccess("Automatic translation is on.");
                        onGoingChatData.startChatResponse.isTranslationEnabled = true;
                    } else {
                        callback.onTranslationFail("Unable to enable auto translation.");
                        onGoingChatData.startChatResponse.isTranslationEnabled = false;
                    }
                    chatStorage.storeOngoingChat(chatID,onGoingChatData);
                }

                @Override
                public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                    // A network failure reports failure but leaves the stored translation flag
                    // untouched.
                    callback.onTranslationFail("Unable to enable auto translation.");
                }
            });
        }


    }

    /**
     * Serialises the params with Gson into the JSON string the endpoint takes. A missing body, or
     * any status other than OK or VISITOR_ALREADY_BLOCKED, is a failure; the already-blocked
     * status counts as success with its own message.
     */
    @Override
    public void blockVisitor(final IBlockVisitor callback, VisitorBlockParams params) {
        RestServices.blockVisitor(getAuthToken(),new Gson().toJson(params).toString()).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse apiResponse = response.body();
                if (apiResponse == null) {
                    callback.onBlockVisitorFail("Error: Unable to block visitor.");
                    return;
                }
                int statusCode = apiResponse.getStatusCode();
                if(statusCode == StatusCode.OK){
                    callback.onBlockVisitorSuccess("Visitor successfully blocked.");
                }else if(statusCode == StatusCode.VISITOR_ALREADY_BLOCKED){
                    callback.onBlockVisitorSuccess("Visitor already blocked");
                }else {
                    callback.onBlockVisitorFail("Error: Unable to block visitor.");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onBlockVisitorFail("Error: Unable to block visitor.");
            }
        });
    }

    /**
     * Checks two layers: the HTTP code must be 200 before the body's status is read, and a non-200
     * code is shown in the failure message; for example, HTTP 500 gives "Unable to end chat." with
     * "Status code: 500" on the next line.
     */
    @Override
    public void endChat(final IChatDetailsCommonTask callback, final String chatID, boolean othersChat) {
        RestServices.endChat(getAuthToken(),chatID).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                int httpStatus = response.code();
                if(httpStatus == StatusCode.HTTP_OK) {
                    CC24WebResponse rawResponse = response.body();
                    int webStatusCode = rawResponse.getStatusCode();
                    // On OK the callback fires first and storage is updated afterwards; the stored
                    // conference mode is reset to None in both the own-chat and others-chat cases.
                    if (webStatusCode == StatusCode.OK) {
                        callback.onChatEndSuccess("Chat session has ended.");
                        chatStorage.setConferenceMode(chatID, _ConferenceMode.None.toString());
                        OnGoingChatData onGoingChatData = chatStorage.getOngoingChatData(chatID);
                        // For the operator's own chat the status is set to Ended both in the
                        // status store and in the saved chat data; for another operator's chat
                        // only the start response's conference mode is cleared.
                        if (!othersChat) {
                            chatStorage.setChatStatus(chatID, _ChatStatus.Ended);
                            if (onGoingChatData != null) {
                                onGoingChatData.chatStatus = _ChatStatus.Ended;
                                chatStorage.storeOngoingChat(chatID, onGoingChatData);
                            }
                        }
                        if (onGoingChatData != null && othersChat) {
                            onGoingChatData.startChatResponse.conferenceMode = _ConferenceMode.None;
                            chatStorage.storeOngoingChat(chatID, onGoingChatData);
                        }
                    } else if (webStatusCode == StatusCode.CHAT_ALREADY_ENDED) {
                        if (!othersChat) {
                            chatStorage.setChatStatus(chatID, _ChatStatus.Ended);
                            OnGoingChatData onGoingChatData = chatStorage.getOngoingChatData(chatID);
                            if (onGoingChatData != null) {
                                onGoingChatData.chatStatus = _ChatStatus.Ended;
                                chatStorage.storeOngoingChat(chatID, onGoingChatData);
                            }
                        }
                        callback.onChatEndSuccess("Chat already ended");
                    } else if (webStatusCode == StatusCode.OPERATOR_NOT_EXISTS_IN_THIS_CHAT) {
                        if (!othersChat) {
                            chatStorage.setChatStatus(chatID, _ChatStatus.Ended);
                            OnGoingChatData onGoingChatData = chatStorage.getOngoingChatData(chatID);
                            if (onGoingChatData != null) {
                                onGoingChatData.chatStatus = _ChatStatus.Ended;
                                chatStorage.storeOngoingChat(chatID, onGoingChatData);
                            }
                        }
                        callback.onChatEndSuccess("Operator does not exist in this chat");
                    } else if (webStatusCode == StatusCode.INVALID_CHAT_CONTEXT) {
                        if (!othersChat) {
                            chatStorage.setChatStatus(chatID, _ChatStatus.Ended);
                            OnGoingChatData onGoingChatData = chatStorage.getOngoingChatData(chatID);
                            if (onGoingChatData != null) {
                                onGoingChatData.chatStatus = _ChatStatus.Ended;
                                chatStorage.storeOngoingChat(chatID, onGoingChatData);
                            }
                        }
                        callback.onChatEndSuccess("Chat session has ended.");
                    } else {
                        // Any other body status is a failure whose message includes that status
                        // code.
                        callback.onChatEndFail("Unable to end chat.\nStatus code: " + webStatusCode);
                    }
                } else {
                    callback.onChatEndFail("Unable to end chat.\nStatus code: " + httpStatus);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onChatEndFail("Unable to end chat.");
            }
        });
    }

    /**
     * Calls the same end-chat endpoint as endChat but reports through a generic IWebCallback. Only
     * HTTP 200 with body status OK counts as success. The conference mode is cleared in storage
     * and in the saved start response before onSuccess runs, so the caller sees the updated
     * storage.
     */
    public void endConferenceChat(final String chatID, final IWebCallback webCallback) {
        RestServices.endChat(getAuthToken(),chatID).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                int httpStatus = response.code();
                if(httpStatus == StatusCode.HTTP_OK) {
                    CC24WebResponse apiResponse = response.body();
                    if(apiResponse.StatusCode == StatusCode.OK) {
                        chatStorage.setConferenceMode(chatID, _ConferenceMode.None.toString());
                        OnGoingChatData onGoingChatData = chatStorage.getOngoingChatData(chatID);
                        if(onGoingChatData != null) {
                            onGoingChatData.startChatResponse.conferenceMode = _ConferenceMode.None;
                            chatStorage.storeOngoingChat(chatID, onGoingChatData);
                        }
                        webCallback.onSuccess(apiResponse);
                    } else {
                        webCallback.onFailed("Unable to end chat.");
                    }
                } else {
                    webCallback.onFailed("Unable to end chat.");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                webCallback.onFailed("Unable to end chat.");
            }
        });
    }

    /**
     * Only the token and chat id go to the server; chatType is kept locally and handed back to the
     * success callback, which the lead-already-exists status also reaches with its own message.
     */
    @Override
    public void setChatType(final IChatDetailsCommonTask callback, String chatId, final _ChatType chatType) {
        RestServices.updateChatType(getAuthToken(),chatId).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse rawResponse = response.body();
                if(response.code()==StatusCode.HTTP_OK){
                    int webStatusCode = rawResponse.getStatusCode();
                    if (webStatusCode == StatusCode.OK) {
                        callback.onSetChatTypeSuccess("Chat type set successfully.",chatType);
                    } else if(webStatusCode == StatusCode.COULD_NOT_UPDATE_CHAT_TYPE_BCOZ_LEAD_ALREADY_EXISTS) {
                        callback.onSetChatTypeSuccess("Could not update chat type\nLead already exist.",chatType);
                    } else {
                        callback.onSetChatTypeFail("Unable to set chat type.");
                    }
                }else {
                    callback.onSetChatTypeFail("Unable to set chat type.");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onSetChatTypeFail("Unable to set chat type.");
            }
        });

    }

    /**
     * Success needs HTTP 200 and a body with Data, which is parsed as a JSON object holding the
     * VIDEO_CHAT_SESSION_ID and VIDEO_CHAT_REQUEST_ID keys; a missing key throws JSONException and
     * becomes a failure.
     */
    @Override
    public void startVideoChat(final IVideoChat callback, ArrayList<VObject> params) {
        RestServices.startOperatorToVisitorVideoChatV2(getAuthToken(),params).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {

                String sessionId = "";
                String requestId = "";
                String visitorId = "";

                if (response.code() == StatusCode.HTTP_OK) {
                    CC24WebResponse rawResponse = response.body();
                    if (rawResponse != null && rawResponse.Data != null) {
                        try {
                            JSONObject data = new JSONObject(rawResponse.Data);
                            sessionId = data.getString("VIDEO_CHAT_SESSION_ID");
                            requestId = data.getString("VIDEO_CHAT_REQUEST_ID");
                            visitorId = "";
                            // The session id fills the message parameter of the success callback,
                            // and the visitor id passed on is always an empty string.
                            callback.onVideoChatStartSuccess(sessionId, requestId, visitorId);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onVideoChatStartFail("Unable to start video chat");
                            return;
                        }
                    } else {
                        callback.onVideoChatStartFail("Unable to start video chat");
                    }
                } else {
                    callback.onVideoChatStartFail("Unable to start video chat");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onVideoChatStartFail("Unable to start video chat");
            }
        });
    }

    /**
     * Only the HTTP code decides the outcome; the response body is not read.
     */
    @Override
    public void initVideoChatFromOperator(final IVideoChat callback, ArrayList<VObject> params) {
        RestServices.initOperatorToVisitorVideoChat(getAuthToken(),params).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                if(response.code()==StatusCode.HTTP_OK){
                    callback.onVideoChatInitSuccess("Video chat start");
                }else {
                    callback.onVideoChatInitFail("Unable to initialize video chat");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onVideoChatInitFail("Unable to initialize video chat");
            }
        });
    }

    /**
     * Success needs both HTTP 200 and a non-null body whose status is OK; everything else,
     * including a network failure, gives the same failure message.
     */
    @Override
    public void endVideoChat(final IVideoChat callback, ArrayList<VObject> params) {
        RestServices.endOperatorToVisitorVideoChat(getAuthToken(),params).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                if(response.code() == StatusCode.HTTP_OK){
                    CC24WebResponse rawResponse = response.body();
                    if(rawResponse != null && rawResponse.StatusCode==StatusCode.OK){
                        callback.onVideoChatEndSuccess("Video chat ended");
                    }else {
                        callback.onVideoChatEndFail("Video chat end failed");
                    }
                }else {
                    callback.onVideoChatEndFail("Video chat end failed");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                callback.onVideoChatEndFail("Video chat end failed");
            }
        });
    }

}
