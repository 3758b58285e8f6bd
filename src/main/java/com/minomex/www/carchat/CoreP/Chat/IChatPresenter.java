/*
 * Empty presenter contract with no members.
 */
package com.minomex.www.carchat.CoreP.Chat;

public interface IChatPresenter {
}
