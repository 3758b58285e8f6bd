/*
 * Stand-in for the Fabric SDK (io.fabric.sdk.android), which is not served on Maven Central here.
 * Fabric's crash-reporting service is not rebuilt, so this stand-in does nothing.
 * Kit: a part that Fabric starts (here only Crashlytics).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
