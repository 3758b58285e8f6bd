/*
 * Two-constant enum, ABC and XYZ, with no values or annotations.
 */
package com.minomex.www.carchat.Models._Enum;

public enum _Test {
    ABC,
    XYZ;
}
