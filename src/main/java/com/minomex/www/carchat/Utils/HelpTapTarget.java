/*
 * Decides whether a first-run help prompt has already been shown, and draws such prompts around a
 * given view. Four check methods each read a flag from one private preference file under a key
 * prefixed with the app category. Each marks its flag as shown on the first read, so a caller that
 * shows a prompt only when the method returns false shows it once. Two builder methods show a
 * prompt with a title and body text. One uses a rectangular background and focus area, the other
 * the library's default shape with a fast-out-slow-in animation.
 */
package com.minomex.www.carchat.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.minomex.www.carchat.Config.AppConfig;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class HelpTapTarget {

    private SharedPreferences sharedPreferences;

    private static final String SHARED_PREF = "cc24_shared_pref";
    /**
     * Every key carries the app category as prefix, so builds with different categories keep
     * separate flags in the same file name.
     */
    private static final String MY_CHATS = AppConfig.appCategory + "_my_chats";
    private static final String OTHERS_CHAT = AppConfig.appCategory + "_others_chat";
    private static final String OPERATORS = AppConfig.appCategory + "_operators";
    private static final String PRO_ACTIVE_SMS = AppConfig.appCategory + "_pro_active_sms";

    /**
     * A key that was never written reads as false, so every prompt is shown once before its flag
     * is stored.
     */
    private static final boolean IS_TARGET_SHOWN_DEFAULT = false;

    public HelpTapTarget(Context context) {
        // MODE_PRIVATE limits the file to this app. Every instance opens the same file, so a flag
        // written by one instance is seen by later ones and survives restarts.
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored flag, or false when the key is absent. When false is read, true is
     * written back under the same key. The three methods below repeat this with their own keys.
     */
    public boolean myChatsHelpShown() {
        boolean isTargetShown = sharedPreferences.getBoolean(MY_CHATS, IS_TARGET_SHOWN_DEFAULT);
        if (!isTargetShown) {
            // The flag is set on the first read whatever the caller does next, so a second call
            // returns true even if no prompt was ever displayed.
            sharedPreferences.edit().putBoolean(MY_CHATS, true).apply();
        }
        return isTargetShown;
    }

    public boolean othersChatHelpShown() {
        boolean isTargetShown = sharedPreferences.getBoolean(OTHERS_CHAT, IS_TARGET_SHOWN_DEFAULT);
        if (!isTargetShown) {
            sharedPreferences.edit().putBoolean(OTHERS_CHAT, true).apply();
        }
        return isTargetShown;
    }

    public boolean operatorsShown() {
        boolean isTargetShown = sharedPreferences.getBoolean(OPERATORS, IS_TARGET_SHOWN_DEFAULT);
        if (!isTargetShown) {
            sharedPreferences.edit().putBoolean(OPERATORS, true).apply();
        }
        return isTargetShown;
    }

    public boolean proActiveSMSShown() {
        boolean isTargetShown = sharedPreferences.getBoolean(PRO_ACTIVE_SMS, IS_TARGET_SHOWN_DEFAULT);
        if (!isTargetShown) {
            sharedPreferences.edit().putBoolean(PRO_ACTIVE_SMS, true).apply();
        }
        return isTargetShown;
    }

    /**
     * Builds and shows the prompt in one chain. The state listener has an empty body, so dismissal
     * and other state changes cause no further action here.
     */
    public void initHelpViewRect(Activity activity, View targetView, String helpBoxTitle, String helpBoxContent) {
        new MaterialTapTargetPrompt.Builder(activity)
                .setTarget(targetView)
                .setPrimaryText(helpBoxTitle)
                .setSecondaryText(helpBoxContent)
                .setPromptBackground(new RectanglePromptBackground())
                .setPromptFocal(new RectanglePromptFocal())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

                    }
                }).show();
    }

    public void initHelpViewRound(Activity activity, View targetView, String helpBoxTitle, String helpBoxContent) {
        new MaterialTapTargetPrompt.Builder(activity)
                .setTarget(targetView)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPrimaryText(helpBoxTitle)
                .setSecondaryText(helpBoxContent)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

                    }
                }).show();
    }
}
