package com.minomex.www.carchat.CoreP.ChatDetails;

/**
 * Results of the operator-to-visitor video chat requests (start, init, end).
 */
public interface IVideoChat {
    void onVideoChatStartSuccess(String sessionId, String requestId, String visitorId);

    void onVideoChatStartFail(String message);

    void onVideoChatInitSuccess(String message);

    void onVideoChatInitFail(String message);

    void onVideoChatEndSuccess(String message);

    void onVideoChatEndFail(String message);
}
