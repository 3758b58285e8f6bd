/*
 * Merges batches of realtime visitor updates into the shared map from `DataCacheManager`, keyed by
 * session id. It also keeps the application's list of unknown session ids in step with that map.
 * An entry may carry visit data, which inserts or replaces the map entry, plays the new-visitor
 * sound and records the session id. An entry may also carry a visitor state, which updates the
 * chat status or name of a known session, or removes it on exit. For a session not in the map, a
 * non-exit state stores the id so its data can be fetched later.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorData;
import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorVisitData;
import com.minomex.www.carchat.Models._Enum._Sounds;
import com.minomex.www.carchat.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VisitController {

    private static VisitController controller;

    /**
     * Creates the single instance on the first call and returns the same one after that.
     */
    public static VisitController getInstance() {
        if (controller == null) {
            controller = new VisitController();
        }
        return controller;
    }

    private VisitController() {
    }

    public void processData(ArrayList<RealtimeVisitorData> realtimeVisitiorsData) {
        // A null or empty batch changes nothing and plays no sound.
        if (realtimeVisitiorsData == null || realtimeVisitiorsData.size() == 0)
            return;

        // All changes below are made directly to the map returned here.
        HashMap<String, RealtimeVisitorVisitData> realtimeVisitorsData = DataCacheManager.getInstance().getRealtimeVisitorsData();

        for (RealtimeVisitorData visitorData : realtimeVisitiorsData) {

            if (visitorData.realtimeVisitData != null) {
                // Process RealtimeVisitData
                String sessionId = visitorData.realtimeVisitData.sessionId;
                // "In Chat With Others" is shown as "In Chat" only when the session is already
                // known; a new session keeps its status as received.
                if (realtimeVisitorsData.containsKey(sessionId)) {
                    String chatStatus = visitorData.realtimeVisitData.chatStatus;
                    if (chatStatus != null && chatStatus.equals("In Chat With Others")) {
                        visitorData.realtimeVisitData.chatStatus = "In Chat";
                    }
                }
                realtimeVisitorsData.put(sessionId, visitorData.realtimeVisitData);
                storeSessionID(sessionId);
                // The sound plays for every entry that has visit data, including updates to
                // sessions already in the map.
                AppUtils.playSound(_Sounds.new_visitor_entry);
            }

            if (visitorData.visitorState != null) {
                // Process VisitorState
                String sessionId = visitorData.visitorState.sessionId;
                // Status and name changes apply only to sessions already in the map.
                if (realtimeVisitorsData.containsKey(sessionId)) {
                    String chatStatus = visitorData.visitorState.chatStatus;


                    if (!AppUtils.isStringNullOrEmpty(chatStatus)) {
                        switch (chatStatus) {
                            case "SessionExit":
                            case "PageExit":
                                //Only Page exit and Session exit should remove the chat from RTV.
                                removeSessionID(sessionId);
                                realtimeVisitorsData.remove(sessionId);
                                break;
                            case "Pre Chat":
                            case "In Chat":
                            case "Chat Ended":
                                // The entry exists here because `containsKey` was checked above
                                // and nothing removed it in between.
                                realtimeVisitorsData.get(sessionId).chatStatus = chatStatus;
                                break;
                            default:
                                break;
                        }
                    }

                    String name = visitorData.visitorState.name;
                    // `containsKey` is checked again because an exit status above may have just
                    // removed the session.
                    if (!AppUtils.isStringNullOrEmpty(name) && realtimeVisitorsData.containsKey(sessionId)) {
                        realtimeVisitorsData.get(sessionId).visitorName = name;
                    }

                } else {
                    String chatStatus = visitorData.visitorState.chatStatus;
                    // A null status or an exit status records nothing. For example, "In Chat" for
                    // an unknown session stores its id.
                    if (chatStatus != null && !chatStatus.equals("SessionExit") && !chatStatus.equals("PageExit")) {
                        // The visitor is not part of real time file, but we need his session id to fetch his data using that session id.
                        storeSessionID(visitorData.visitorState.sessionId);
                    }
                }
            }
        }

    }

    public interface VisitHandler {
        void refresh();
    }

    /**
     * Saves the list back to the application only when the id was present.
     */
    private void removeSessionID(String sessionID) {
        ArrayList<String> unknownSessionIDs = CWApplication.getInstance().getUnknownSessionIDs();

        if (unknownSessionIDs.contains(sessionID)) {
            unknownSessionIDs.remove(sessionID);

            CWApplication.getInstance().storeUnknownSessionID(unknownSessionIDs);
        }
    }

    private void storeSessionID(String sessionID) {
        ArrayList<String> unknownSessionIDs = CWApplication.getInstance().getUnknownSessionIDs();

        // Prevents duplicate ids, and saves the list only when a new id was added.
        if (!unknownSessionIDs.contains(sessionID)) {
            unknownSessionIDs.add(sessionID);

            CWApplication.getInstance().storeUnknownSessionID(unknownSessionIDs);

        }
    }

}
