/*
 * Declares the three roles on the profile screen: the view the presenter reports to, a callback
 * that returns a URL string, and the server calls that make up the presenter's picture and status
 * chains.
 */
package com.minomex.www.carchat.UI.Profile;

import com.minomex.www.carchat.CoreP.IWebCallback;

import okhttp3.MultipartBody;

public interface ProfileContract {

    interface IProfileView {
        void showLoadingProgress(String message);

        void hideProgress();

        void showMessage(String message);

        void refreshImage(String url);

        void dismissSheet();
    }

    public interface IProfileToServerCallback {
        void onSuccess(String url);

        void onFailed(String msg);
    }

    interface IProfileTask {
        void uploadToServer(MultipartBody.Part part, IWebCallback callback);

        /**
         * Unlike the IWebCallback methods, this callback hands back the resulting URL string
         * itself.
         */
        void profileToServer(String url, String oprNo, IProfileToServerCallback callback);

        void updateProfileName(String token, String fileName, IWebCallback callback);

        void changeOperatorStatus(String token, int statusCode, IWebCallback callback);

    }
}
