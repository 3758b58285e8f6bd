/*
 * View callbacks the filter presenter drives: search progress, the result screen, messages, and a
 * summary bar built from <b> labels and <br/> separators.
 */
package com.minomex.www.carchat.CoreP.Filter;

public interface IChatFilterView {
    void showSearchProgressBar(String message);
    void hideSearchProgressBar();
    void loadResultScreen();
    void showMessage(String message);

    void setFilterData(String filter);
    void showFilterBar();
    void hideFilterBar();
}
