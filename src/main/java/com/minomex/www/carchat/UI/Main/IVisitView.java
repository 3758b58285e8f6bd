package com.minomex.www.carchat.UI.Main;

/**
 * The Visits tab as MainPresenter sees it: refresh() rebuilds its list.
 */
public interface IVisitView {
    void loadData();
}
