/*
 * Gives the game the more-apps switch and opens a dialog whose positive button starts a market
 * search for the publisher held in AISCommon.AccountName.
 */
package com.gameimax.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;

public class AISNewDialog2 {
    public static boolean getMoreStatus() {
        return AISCommon.isMoreAppShow;
    }

    /** Offers the store's list of our account's apps. */
    public static void showMoreAd() {
        AISActivity activity = AISActivity.test1;
        // Dialogs have to be built and shown on the UI thread, so the whole builder chain runs
        // inside runOnUiThread; with AccountName unset, the query reads pub:null.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("More Games")
                .setPositiveButton("More Games", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:" + AISCommon.AccountName))))
                .setNegativeButton("Cancel", null)
                .show());
    }
}
