/*
 * Keeps one lazily created, shared list of other operators' active chats and merges it with the
 * chats kept in chat storage. getAllOthersChatData returns a new list holding the active entries
 * followed by the stored ones, and it sets each entry's conferenceMode in place, so active entries
 * are changed too. The other methods add, replace, find, remove or retag active entries by chatId.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.OthersChatData;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;

import java.util.ArrayList;

public class OthersChatDataController {

    private static OthersChatDataController instance;
    private ChatStorageHelper chatStorageHelper;
    private ArrayList<OthersChatData> activeOthersChatData ;
    private ArrayList<OthersChatData> allOthersChatData;


    private OthersChatDataController(){
        this.chatStorageHelper =(ChatStorageHelper) StorageFactory
                .getStorageManager(_StorageType.CHAT);
        this.activeOthersChatData =new ArrayList<>();
        allOthersChatData =new ArrayList<>();
    }



    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static OthersChatDataController getInstance(){
        if(instance==null) {
            instance = new OthersChatDataController();
        }

        return instance;
    }


    public ArrayList<OthersChatData> getAllOthersChatData(){
        ArrayList<OthersChatData> others=new ArrayList<>();
        others.addAll(activeOthersChatData);
        others.addAll(chatStorageHelper.getAllOthersChatData());
        for (OthersChatData ocd:others) {
            OnGoingChatData ongoingChatData=
                    chatStorageHelper.getOngoingChatData(ocd.chatId);
            // When storage has an ongoing chat with a start response, its conference mode replaces
            // the entry's value, even if it is null; null then falls back to None.
            if(ongoingChatData!=null) {
                if(ongoingChatData.startChatResponse!=null)
                ocd.conferenceMode =ongoingChatData.startChatResponse.conferenceMode;
            }
            if(ocd.conferenceMode ==null)
                ocd.conferenceMode = _ConferenceMode.None;
        }
        return others;
    }
    public ArrayList<OthersChatData> getActiveOthersChatData(){
        return this.activeOthersChatData;
    }
    /**
     * Copies the argument first, so passing the live list from getActiveOthersChatData is not
     * emptied by clear() before addAll.
     */
    public void setActiveOthersChatData(ArrayList<OthersChatData> activeOthersChatData){
        ArrayList<OthersChatData> copy = new ArrayList<>(activeOthersChatData);
        this.activeOthersChatData.clear();
        this.activeOthersChatData.addAll(copy);
    }



    /**
     * Duplicates are detected with contains, which uses OthersChatData.equals.
     */
    public void setActiveOthersChatData(OthersChatData activeOthersChatData){
        if(!this.activeOthersChatData.contains(activeOthersChatData)) {
            this.activeOthersChatData.add(activeOthersChatData);

        }
    }
    /**
     * Removes only the first entry with this chatId and returns it, or returns null when none
     * match. Returning right after remove stops the for-each loop before it moves on over the
     * changed list, which would throw ConcurrentModificationException.
     */
    public OthersChatData removeActiveChat(String chatId){
        for(OthersChatData ocd: this.activeOthersChatData){
            if(ocd.chatId.equals(chatId)){
                this.activeOthersChatData.remove(ocd);
                return ocd;
            }
        }
        return null;
    }

    /**
     * Updates every active entry with this chatId; chats kept only in storage are not changed.
     */
    public void setConferenceMode(String chatId,_ConferenceMode conferenceMode){
        for(OthersChatData ocd: this.activeOthersChatData){
            if(ocd.chatId.equals(chatId)){
               ocd.conferenceMode =conferenceMode;
            }
        }
    }

    public OthersChatData getActiveOthersChatData(String chatId){
        for(OthersChatData ocd: this.activeOthersChatData){
            if(ocd.chatId.equals(chatId)){
                return ocd;
            }
        }
        return null;
    }
}
