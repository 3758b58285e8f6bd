package com.minomex.www.carchat.UI.Main;

/**
 * The Chats tab as MainPresenter sees it: refresh() reloads its three lists.
 */
public interface IChatView {
    void loadStartChatData();

    void refreshOthersChatData();

    void refreshOperatorsData();
}
