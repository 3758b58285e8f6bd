/*
 * Holds two process-wide static atomic counters, each starting at zero.
 */
package com.minomex.www.carchat.PushNotification;

import java.util.concurrent.atomic.AtomicInteger;

public class AInt {

    public static AtomicInteger Counter1 = new AtomicInteger();

    public static AtomicInteger Counter2 = new AtomicInteger();
}
