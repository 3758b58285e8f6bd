/*
 * Fetches an organization's knowledge base data through Retrofit without blocking and hands the
 * result to an IOnLoadKnowledgeData listener. Each call enqueues one request, and Retrofit
 * delivers exactly one onResponse or onFailure for it, which this code turns into one listener
 * call.
 */
package com.minomex.www.carchat.NetworkServices.APIContracts;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.NetworkServices.UserServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoadKnowledgeBase {

    /**
     * Fixed date sent as the last-updated argument of every knowledge-base request.
     */
    private static final String LAST_UPDATED = "01-01-2010";
    private Retrofit retrofit;
    private UserServices userServices;

    public LoadKnowledgeBase() {
        retrofit = RetrofitAPI.getInstance().getRetrofit();
        userServices = retrofit.create(UserServices.class);
    }

    public void loadKnowledgeBase(String authToken, String organizationId, final IOnLoadKnowledgeData knowledgeData){
        Call<CC24WebResponse> call = userServices.getAllKBData(authToken, organizationId, LAST_UPDATED);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse resObj = response.body();
                // Success needs both a parsed body and a non-null Data; HTTP error replies give a
                // null body and fall through to onFailure.
                if(resObj != null && resObj.Data != null) {
                    knowledgeData.onSuccess(resObj);
                }else{
                    knowledgeData.onFailure("Error loading knowledge base data");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // Network errors use the same message as a missing body, so the listener cannot
                // tell the two cases apart.
                knowledgeData.onFailure("Error loading knowledge base data");
            }
        });
    }

    public interface IOnLoadKnowledgeData{
        void onFailure(String message);
        void onSuccess(CC24WebResponse webResponse);
    }

}
