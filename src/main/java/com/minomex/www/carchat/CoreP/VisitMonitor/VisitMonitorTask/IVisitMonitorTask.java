/*
 * Declares the two asynchronous visit-monitoring lookups. Both report through VisitMonitorTask's
 * nested callback rather than a return value.
 */
package com.minomex.www.carchat.CoreP.VisitMonitor.VisitMonitorTask;

import java.util.ArrayList;

public interface IVisitMonitorTask {

    void loadUnknownSessions(String operatorId, ArrayList<String> unknownSessionId, VisitMonitorTask.IVisitMonitoringCallback iVisitMonitoringCallback);

    void getVisitorData(String visitorIp, VisitMonitorTask.IVisitMonitoringCallback iVisitMonitoringCallback);
}
