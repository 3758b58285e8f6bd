/*
 * Holds the app's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.minomex.www.carchat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.minomex.www.carchat.permission.C2D_MESSAGE";
    }
}
