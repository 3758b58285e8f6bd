/*
 * Callback pair for a visitor data load: a failure message, or the list of realtime visitor
 * records.
 */
package com.minomex.www.carchat.CoreP.VisitMonitor;

import com.minomex.www.carchat.Models.Visitor.RealtimeVisitorData;

import java.util.ArrayList;

public interface IVisitDataLoad {
    void onVisitDataLoadFail(String errorMsg);
    void onVisitDataLoadSuccess(ArrayList<RealtimeVisitorData> visitorData);
}
