package com.minomex.www.carchat.CoreP.Lead;

/**
 * Result of the server's check of a lead before it is submitted (Task.validateLeadInfo): success
 * when the reply has no body, partialSuccess with the reply's Data, failed when the call fails.
 */
public interface ILeadValidator {
    void success();
    void partialSuccess(String data);
    void failed();
}
