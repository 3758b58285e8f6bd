/*
 * Callback pair through which a translation request reports its outcome as a displayable message.
 */
package com.minomex.www.carchat.CoreP.ChatDetails;

public interface IAutoTranslation {
    void onTranslationSuccess(String successMessage);
    void onTranslationFail(String errorMessage);
}
