/*
 * Declares the database name and a version number as public constants.
 */
package com.minomex.www.carchat.DAO;

public class DataBase {
    public static final String NAME = "CarchatDB";
    public static final int VERSION = 3;
}
