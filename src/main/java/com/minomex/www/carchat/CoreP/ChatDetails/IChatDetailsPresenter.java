/*
 * Type implemented by ChatDetailsPresenter; it declares no methods of its own.
 */
package com.minomex.www.carchat.CoreP.ChatDetails;

public interface IChatDetailsPresenter {
}
