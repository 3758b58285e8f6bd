/*
 * Asks the chat service for the operator's open chats with the auth token. The reply body goes to
 * the listener, or a fixed error text when the call fails or no body comes back. Callbacks arrive
 * on the main thread, through the executor RetrofitAPI sets.
 */
package com.minomex.www.carchat.NetworkServices.APIContracts;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.NetworkServices.ChatAPI;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the chats the operator has open (active and waiting) and reports only through
 * IOnActiveChatLoad.
 */
public class ChatTasks {

    private Retrofit retrofit;
    private ChatAPI chatAPI;

    /**
     * Each instance creates its own ChatAPI proxy from the one shared Retrofit.
     */
    public ChatTasks() {
        retrofit = RetrofitAPI.getInstance().getRetrofit();
        chatAPI = retrofit.create(ChatAPI.class);
    }

    public void loadActiveChat(String authToken, final IOnActiveChatLoad listener) {
        Call<CC24WebResponse> call = chatAPI.getActiveChats(authToken);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // Retrofit gives no body for a non-2xx code, so an HTTP error and an empty reply
                // both become the same failure. The StatusCode inside a parsed body is not checked
                // here.
                CC24WebResponse resObj = response.body();
                if (resObj != null) {
                    listener.onSuccess(resObj);
                } else {
                    listener.onFailure("Error loading active chats");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // Network and conversion errors end here, and the Throwable's message is dropped.
                listener.onFailure("Error loading active chats");
            }
        });
    }

    public interface IOnActiveChatLoad {
        void onSuccess(CC24WebResponse response);
        void onFailure(String message);
    }
}
