package com.minomex.www.carchat.CoreP.VisitorInfo;

import com.minomex.www.carchat.CoreP.VisitorInfo.VisitorInfoTask.BlockVisitorTask;

import java.lang.ref.WeakReference;

/**
 * Sends the block request for the visitor chosen on the block-visitor screen and reports back to
 * it; on success the screen returns to the visits.
 */
public class BlockVisitorPresenter implements IBlockVisitor {

    private WeakReference<IBlockVisitorView> view;

    public BlockVisitorPresenter(IBlockVisitorView view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * paramsJson is the JSON of the block parameters, sent as the request's one string.
     */
    public void blockVisitor(String paramsJson) {
        view.get().showLoading("Please wait...");
        new BlockVisitorTask().blockVisitor(this, paramsJson);
    }

    @Override
    public void onBlockVisitorSuccess(String message) {
        IBlockVisitorView v = view.get();
        if (v == null) return;
        v.hideLoading();
        v.showMessage(message);
        v.loadVisitScreen();
    }

    @Override
    public void onBlockVisitorFail(String message) {
        IBlockVisitorView v = view.get();
        if (v == null) return;
        v.hideLoading();
        v.showMessage(message);
    }
}
