/*
 * Runnable that plays the message-received sound through AppUtils each time it runs, suited to
 * posting on a Handler.
 */
package com.minomex.www.carchat;

import com.minomex.www.carchat.Models._Enum._Sounds;
import com.minomex.www.carchat.Utils.AppUtils;

class MessageReceivedSoundRunnable implements Runnable {
    final MainActivity mainActivity;
    MessageReceivedSoundRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    public void run() {
        AppUtils.playSound(_Sounds.message_received);
    }
}
