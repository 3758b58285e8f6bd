package com.minomex.www.carchat;

/**
 * Interface for all element view
 */

public interface BaseView<T> {
    /**
     * Binds the presenter of type T that drives this view.
     */
    void setPresenter(T p);
}
