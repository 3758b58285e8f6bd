/*
 * Callback pair for loading unknown-session visits: a failure message, or the list of visitor
 * records.
 */
package com.minomex.www.carchat.CoreP.VisitMonitor;

import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorData;

import java.util.ArrayList;

public interface IUnknownSessionVisitLoad {
    void onUnknownSessionVisitLoadFail(String errorMsg);
    void onUnknownSessionVisitLoadSuccess(ArrayList<RealtimeVisitorData> visitorData);
}
