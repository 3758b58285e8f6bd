package com.minomex.www.carchat.Models.Visitor;

/**
 * One realtime visitor update: a visit (new or changed) and/or a change of the visitor's state.
 * Either part may be null.
 */
public class RealtimeVisitorData {
    public RealtimeVisitorVisitData realtimeVisitData;
    public VisitorState visitorState;

    /**
     * A visitor's new chat status (e.g. "In Chat", "PageExit") or name.
     */
    public static class VisitorState {
        public String sessionId;
        public String chatStatus;
        public String name;
    }
}
