/*
 * Integer language codes, with 0 as None and 1 as English.
 */
package com.minomex.www.carchat.Enum;

public class _TraslationLanguge {
    public final static int None = 0;
    public final static int English = 1;
}
