/*
 * Callback contract with a single no-argument refresh method that implementers provide.
 */
package com.minomex.www.carchat.Fragment_Activity;

public interface IFragmentListener {
    public void refresh();
}
