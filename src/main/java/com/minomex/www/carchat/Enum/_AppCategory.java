/*
 * Defines four fixed category constants as a Java enum, whose declaration order sets their ordinal
 * values.
 */
package com.minomex.www.carchat.Enum;

public enum _AppCategory {
    MINOMEX, BOATCHAT, RVCHAT, LEGALCHAT
}
