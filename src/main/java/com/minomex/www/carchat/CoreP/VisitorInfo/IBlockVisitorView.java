package com.minomex.www.carchat.CoreP.VisitorInfo;

/**
 * The block-visitor screen as BlockVisitorPresenter drives it.
 */
public interface IBlockVisitorView {
    void showLoading(String message);

    void showMessage(String message);

    void hideLoading();

    void loadVisitScreen();
}
