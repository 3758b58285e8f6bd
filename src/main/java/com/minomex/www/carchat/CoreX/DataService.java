/*
 * Runs two parallel flows, one for canned responses and one for the knowledge base. Each is an
 * asynchronous Retrofit call that, on a usable reply, hands the whole response to
 * StorageController and then posts a success constant on the default EventBus; otherwise it posts
 * a failure constant. Screens learn of the result only through those events, so a caller gets no
 * return value or callback. The subscriber storage is looked up once at construction and reused
 * for every download.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Storage.StorageController;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.Constants;
import com.minomex.www.carchat.Utils.StatusCode;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a subscriber's canned responses or knowledge base in the background, stores it and
 * tells the screens on the EventBus (Constants.CANNEDLOADED / CANNEDLOAD_FAILED, KBDOWNLOADED /
 * KBLOAD_FAILED).
 */
public class DataService {

    private SubscriberStorage subscriberStorage;

    public DataService() {
        subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
    }

    public void downloadAndStoreCanned(final String subscriberId) {
        // The token is read at each call, so a token renewed after construction is used.
        String authToken = CWApplication.getInstance().getAuthToken();
        RestServices.downloadCannedData(authToken, subscriberId).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse body = response.body();
                // A reply counts only with a body, an OK status code and non-null Data. An HTTP
                // error leaves body() null in Retrofit, so it also posts the failure event.
                if (body != null && body.StatusCode == StatusCode.OK && body.Data != null) {
                    // Storing comes before the post, so subscribers reacting to CANNEDLOADED run
                    // after the store call has returned.
                    StorageController.getInstance().storeCannedData(body, subscriberId, subscriberStorage);
                    EventBus.getDefault().post(Constants.CANNEDLOADED);
                } else {
                    EventBus.getDefault().post(Constants.CANNEDLOAD_FAILED);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                // Network errors and replies that cannot be converted end here.
                EventBus.getDefault().post(Constants.CANNEDLOAD_FAILED);
            }
        });
    }

    public void downloadAndStoreKB(final String subscriberId) {
        String authToken = CWApplication.getInstance().getAuthToken();
        RestServices.downloadKBData(authToken, subscriberId).enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse body = response.body();
                if (body != null && body.StatusCode == StatusCode.OK && body.Data != null) {
                    StorageController.getInstance().storeKBData(body, subscriberId, subscriberStorage);
                    EventBus.getDefault().post(Constants.KBDOWNLOADED);
                } else {
                    EventBus.getDefault().post(Constants.KBLOAD_FAILED);
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                EventBus.getDefault().post(Constants.KBLOAD_FAILED);
            }
        });
    }
}
