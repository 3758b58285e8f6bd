/*
 * Pairs the main screen's view, which only displays what it is told (toasts, a loading dialog, the
 * operator header, the last update time, a switch to login), with the task interface. Each task
 * method takes an auth token and answers asynchronously through an IWebCallback.
 */
package com.minomex.www.carchat.UI.Main;

import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.Models.Chat.OperatorMessageParam;

import java.util.ArrayList;

public interface MainContract {

    interface IMainView {
        void showToastMessage(String msg);
        void showLoadingMessage(String message);
        void hideLoadingDialog();
        void launchLoginScreen();
        void setOperatorProfile(String imageUrl);
        void setOperatorName(String name);
        void setOperatorStatus(String status);
        /**
         * Takes milliseconds; MainPresenter passes here the newest operator message time it has
         * stored.
         */
        void setLastUpdatedTime(long last_updated_time_milliseconds);
    }

    interface IMainTask{
        void loadOthersChatData(String authToken, IWebCallback callback);
        void loadUnknownSessionsVisit(String authToken,  ArrayList<String> sessionIDs, IWebCallback callback);

        void logoutUser(String authToken, String username, IWebCallback callback);
        void loadOperatorData(String authToken, String subscriberId, IWebCallback callback);
        void loadOperatorMessages(String authToken, OperatorMessageParam param, IWebCallback callback);
    }
}
