/*
 * Screen operations called on the chat list: adding and removing the paging footer, showing and
 * hiding a loading message, toasts, refreshing, and opening a chat by its ID, with or without a
 * subscriber ID.
 */
package com.minomex.www.carchat.CoreP.Chat;

import android.view.View;

/**
 * The chat list screen as ChatPresenter drives it.
 */
public interface IChatViewFragment {
    void addFooterView();

    void removeFooterView();

    void addFooterViewForcely();

    void removeFooterViewForcely();

    void stopLoadingAgain();

    void refreshChatScreen();

    void showLoading(String message);

    void hideLoading();

    void loadChatMessages(String chatID);

    void showToastMessage(String message);

    void navigateToChatScreen(String chatID, View v);

    void navigateToChatScreen(String chatID, String subscriberID, View v);
}
