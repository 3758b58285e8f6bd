/*
 * Session id, token, request id and chat id for a video chat, with a flag for whether it is
 * running.
 */
package com.minomex.www.carchat.Models;

public class VideoChatInfo {
    public String sessionID;
    public String token;
    public String requestID;
    public String chatID;
    public boolean isVideoChatRunning;

    public VideoChatInfo(){
        isVideoChatRunning = false;
    }

    /**
     * Leaves chatID null and isVideoChatRunning at its default false.
     */
    public VideoChatInfo(String SessionID, String token, String requestID){
        this.sessionID = SessionID;
        this.token = token;
        this.requestID = requestID;
    }
}
