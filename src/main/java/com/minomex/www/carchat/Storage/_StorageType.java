package com.minomex.www.carchat.Storage;

/**
 * The local stores StorageFactory hands out.
 */
public enum _StorageType {
    USER,
    SUBSCRIBER,
    CHAT,
    LEAD,
    FILTER
}
