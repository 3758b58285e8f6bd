/*
 * Empty interface with no members, so implementing it adds no obligations.
 */
package com.minomex.www.carchat.CoreP.VisitorInfo;

public interface IVisitorInfoView {
}
