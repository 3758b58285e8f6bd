package com.minomex.www.carchat;

/**
 * Interface for all element presenter
 */

public interface BasePresenter {
    /**
     * Each presenter implements this to begin its work.
     */
    void start();
}
