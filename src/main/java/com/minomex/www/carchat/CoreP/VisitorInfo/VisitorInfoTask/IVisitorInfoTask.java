/*
 * Contract for blocking a visitor, with the outcome delivered to the given IBlockVisitor.
 */
package com.minomex.www.carchat.CoreP.VisitorInfo.VisitorInfoTask;

import com.minomex.www.carchat.CoreP.VisitorInfo.IBlockVisitor;

public interface IVisitorInfoTask {
    void blockVisitor(IBlockVisitor iBlockVisitor, String visitorId);
}
