/*
 * Runs the visit-monitoring lookups by enqueuing Retrofit calls built by RestServices, so each
 * method returns at once and the result arrives later on the supplied callback. Both methods share
 * one outcome rule: an HTTP 200 passes the body to onSuccess, and any other status or a transport
 * failure calls onFailed with a fixed message.
 */
package com.minomex.www.carchat.CoreP.VisitMonitor.VisitMonitorTask;

import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Utils.StatusCode;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitMonitorTask implements IVisitMonitorTask {

    @Override
    public void loadUnknownSessions(String operatorId, ArrayList<String> unknownSessionId, final IVisitMonitoringCallback iVisitMonitoringCallback) {

        Call<CC24WebResponse> request = RestServices.getRealtimeVisitors(operatorId, unknownSessionId);

        request.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                // The body is read before the status is checked, so onSuccess receives whatever
                // body Retrofit produced, possibly null.
                CC24WebResponse cc24WebResponse = response.body();
                if (response.code() == StatusCode.HTTP_OK) {
                    iVisitMonitoringCallback.onSuccess(cc24WebResponse);
                } else {
                    iVisitMonitoringCallback.onFailed("Visit unknown session load failed");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // Network and conversion errors land here; the Throwable is dropped, so the caller
                // gets the same message as for a non-200 status.
                iVisitMonitoringCallback.onFailed("Visit unknown session load failed");
            }
        });
    }


    @Override
    public void getVisitorData(String visitorIp, final IVisitMonitoringCallback iVisitMonitoringCallback) {

        // Same outcome rule as loadUnknownSessions, with the visitor IP as the only request input.
        Call<CC24WebResponse> request = RestServices.getRealtimeVisitorsData(visitorIp);

        request.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse cc24WebResponse = response.body();
                if (response.code() == StatusCode.HTTP_OK) {
                    iVisitMonitoringCallback.onSuccess(cc24WebResponse);
                } else {
                    iVisitMonitoringCallback.onFailed("Visit load failed");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                iVisitMonitoringCallback.onFailed("Visit load failed");
            }
        });
    }

    /**
     * Exactly one of these methods runs per request, never both.
     */
    public interface IVisitMonitoringCallback {
        void onFailed(String message);

        void onSuccess(CC24WebResponse cc24WebResponse);
    }
}
