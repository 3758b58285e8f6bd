package com.minomex.www.carchat.CoreP.Chat;

/**
 * Result of joining another operator's chat (monitor, whisper or take over).
 */
public interface IConferenceConnectCallback {
    void onConferenceSuccess(String chatId, String message);

    void onConferenceFailed(String message);
}
