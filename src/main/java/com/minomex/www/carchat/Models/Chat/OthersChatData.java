/*
 * Compact chat record with status, owner, visitor and subscriber names and ids, plus a conference
 * mode.
 */
package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;

public class OthersChatData {
    public _ChatStatus chatStatus;
    public String ownerName;
    public String visitorName;
    public String chatId;
    /**
     * Defaults to None, so an unset mode reads as None rather than null.
     */
    public _ConferenceMode conferenceMode=_ConferenceMode.None;
    public String subscriberName;
    public String subscriberId;
}
