/*
 * Declares an empty class that holds no fields and no behaviour.
 */
package com.minomex.www.carchat.DAO.Chat;

public class VisitorAddress_DAO {
}
