/*
 * Empty class with no fields or methods and no behaviour.
 */
package com.minomex.www.carchat.CoreP.VisitorInfo.VisitorInfoTask;

public class VisitorInfoTask {
}
