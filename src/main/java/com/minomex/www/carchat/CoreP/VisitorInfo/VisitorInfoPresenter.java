/*
 * Empty class with no fields or methods; constructing it does nothing.
 */
package com.minomex.www.carchat.CoreP.VisitorInfo;

public class VisitorInfoPresenter {
}
