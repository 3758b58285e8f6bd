/*
 * Callbacks VisitMonitorPresenter uses to show messages, warn, redraw and switch the visit refresh
 * timer.
 */
package com.minomex.www.carchat.CoreP.VisitMonitor;

public interface IVisitMonitorView {
    void showMessage(String message);
    void siteMonitorNotEnabledWarning();
    void refresh();
    void enabledVisitTimerTick();
    void disabledVisitTimerTick();
}
