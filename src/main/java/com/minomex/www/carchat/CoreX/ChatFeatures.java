/*
 * Empty class; it declares no fields or methods.
 */
package com.minomex.www.carchat.CoreX;

public class ChatFeatures {
}
