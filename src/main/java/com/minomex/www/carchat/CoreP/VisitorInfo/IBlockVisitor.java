package com.minomex.www.carchat.CoreP.VisitorInfo;

/**
 * Result of a block-visitor request.
 */
public interface IBlockVisitor {
    void onBlockVisitorSuccess(String message);

    void onBlockVisitorFail(String message);
}
