/*
 * Lets the main screen start its loads, sign the operator out, and attach or detach its chat and
 * visit views.
 */
package com.minomex.www.carchat.UI.Main;

public interface IMainPresenter {
    void initView();
    void logout();
    void registerChatView(IChatView view);
    void registerVisitView(IVisitView view);
    void unregisterChatView();
    void unregisterVisitView();
}
