package com.minomex.www.carchat.Storage;

/**
 * Common type of the local stores that StorageFactory hands out.
 */
public abstract class StorageBase {
}
