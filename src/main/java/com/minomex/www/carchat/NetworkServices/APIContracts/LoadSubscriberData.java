/*
 * Loads subscriber data for an auth token through Retrofit without blocking and reports it to an
 * IOnLoadSubscriberData listener. Unlike the canned-response and knowledge-base loaders, it
 * accepts any parsed body as success without checking its Data field.
 */
package com.minomex.www.carchat.NetworkServices.APIContracts;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.NetworkServices.UserServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoadSubscriberData {

    private static final String LAST_UPDATED = "01-01-2010";
    /**
     * Sent unchanged as the first argument of getSubscriberData.
     */
    private static final String REQUEST_MODE = "0";

    private Retrofit retrofit;
    private UserServices userServices;

    public LoadSubscriberData() {
        retrofit = RetrofitAPI.getInstance().getRetrofit();
        userServices = retrofit.create(UserServices.class);
    }

    public void loadSubscriberData(String authToken, final IOnLoadSubscriberData subscriberData){
        // The argument order here is mode, date, then token, unlike the token-first order the
        // other loaders use.
        Call<CC24WebResponse> call = userServices.getSubscriberData(REQUEST_MODE, LAST_UPDATED, authToken);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse resObj = response.body();
                // A body whose Data is null still counts as success, so the listener has to check
                // Data itself.
                if(resObj != null){
                    subscriberData.onSuccess(resObj);
                }else{
                    subscriberData.onFailure("Error loading subscriber data");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // Transport errors and a missing body produce the same message.
                subscriberData.onFailure("Error loading subscriber data");
            }
        });

    }

    public interface IOnLoadSubscriberData{
        void onSuccess(CC24WebResponse subscriberResponse);
        void onFailure(String message);
    }
}
