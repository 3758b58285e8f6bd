/*
 * Contract for screens to show toasts, show a loading indicator and hide it.
 */
package com.minomex.www.carchat.UI;

public interface IBaseUIOperation {
    void showToastMessageShort(String message);

    void showToastMessageLong(String message);

    void showLoading(String message, boolean isCancelable);

    void showLoading(String message);

    void hideLoading();
}
