/*
 * Holds one other operator's chat as a flat row model, copying identifiers, names, status and
 * conference mode from a chat data object so the list adapter can read plain public fields.
 */
package com.minomex.www.carchat.Adapters.AdapterModel;

import com.minomex.www.carchat.Models.Chat.OthersChatData;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;

public class OthersChatItems {

    public String chatId, ownerName, visitorName, subscriberId, subscriberName;
    public _ChatStatus chatStatus;
    public _ConferenceMode conferenceMode;

    public OthersChatItems(){

    }

    /**
     * Copies each field one by one, so chat must not be null.
     */
    public OthersChatItems(OthersChatData chat){
        this.chatId = chat.chatId;
        this.ownerName = chat.ownerName;
        this.visitorName = chat.visitorName;
        this.subscriberId = chat.subscriberId;
        this.subscriberName = chat.subscriberName;
        this.chatStatus = chat.chatStatus;
        this.conferenceMode = chat.conferenceMode;
    }

}
