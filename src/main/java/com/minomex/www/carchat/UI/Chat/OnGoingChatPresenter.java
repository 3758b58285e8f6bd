/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.minomex.www.carchat.UI.Chat;

public class OnGoingChatPresenter {
}
