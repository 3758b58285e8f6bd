/*
 * Asks the server to block a visitor by IP, sending the auth token held by CWApplication, and
 * reports the outcome asynchronously through IBlockVisitor.
 */
package com.minomex.www.carchat.CoreP.VisitorInfo.VisitorInfoTask;

import com.minomex.www.carchat.CoreP.VisitorInfo.IBlockVisitor;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Utils.StatusCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockVisitorTask implements IVisitorInfoTask {

    @Override
    public void blockVisitor(final IBlockVisitor iBlockVisitor, String visitorIP) {

        // getAuthToken may reload the token from user storage when none is cached in memory.
        Call<CC24WebResponse> request = RestServices.blockVisitor(CWApplication.getInstance().getAuthToken(), visitorIP);

        request.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {

                // Only an HTTP 200 with a non-null body leads to a success message; any other
                // status or a transport error calls the fail callback.
                if (response.code() == StatusCode.HTTP_OK) {
                    CC24WebResponse cc24WebResponse = response.body();
                    if (cc24WebResponse != null) {
                        // Within a 200, the application-level StatusCode in the body picks the
                        // message: OK means newly blocked, and anything else still goes to the
                        // success callback as already blocked.
                        if (cc24WebResponse.StatusCode == StatusCode.OK) {
                            iBlockVisitor.onBlockVisitorSuccess("Visitor successfully blocked.");
                        } else {
                            iBlockVisitor.onBlockVisitorSuccess("Visitor already blocked");
                        }
                    }

                } else {
                    iBlockVisitor.onBlockVisitorFail("Unable to block visitor");
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                iBlockVisitor.onBlockVisitorFail("Unable to block visitor");
            }
        });

    }
}
