/*
 * Integer codes for canned response kinds: 0 none, 1 text, 2 push page.
 */
package com.minomex.www.carchat.Enum;

public class _CannedResponseType {
    public final static int None = 0;
    public final static int Text = 1;
    public final static int PushPage = 2;
}
