/*
 * Requests an organization's canned data through Retrofit without blocking and reports the outcome
 * to a listener the caller supplies. The constructor builds the UserServices proxy from the shared
 * Retrofit instance, so a request can be made right after construction. The result reaches the
 * caller later through one of the two interface methods, never as a return value.
 */
package com.minomex.www.carchat.NetworkServices.APIContracts;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.NetworkServices.UserServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoadCannedResponse {

    /**
     * Fixed date passed as the last-updated argument on every canned-data request.
     */
    private static final String LAST_UPDATED = "01-01-2010";

    private Retrofit retrofit;
    private UserServices userServices;

    public LoadCannedResponse() {
        retrofit = RetrofitAPI.getInstance().getRetrofit();
        userServices = retrofit.create(UserServices.class);
    }

    public void loadCannedResponsedData(String authToken, String organizationId,
                                        final IOnCannedResponseLoad listener){
        Call<CC24WebResponse> call = userServices.getCannedData(authToken, organizationId, LAST_UPDATED);
        call.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse resObj = response.body();
                // A non-2xx reply or an unreadable body leaves body() null and lands here as a
                // failure, as does a parsed body whose Data is null.
                if(resObj != null && resObj.Data != null) {
                    listener.onSuccess(resObj);
                }else{
                    listener.onFailure("Error loading canned data");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                listener.onFailure("Error loading canned data");
            }
        });
    }


    public interface IOnCannedResponseLoad{
        void onSuccess(CC24WebResponse response);
        void onFailure(String message);
    }
}
