/*
 * Marker interface with no members, implemented by VisitMonitorPresenter.
 */
package com.minomex.www.carchat.CoreP.VisitMonitor;

public interface IVisitMonitorPresenter {
}
