package com.minomex.www.carchat.Enum;

/**
 * Names the REST call a ResponseListener answer belongs to.
 */
public enum _RestCallbackName {
    LEAD_SUBMIT
}
