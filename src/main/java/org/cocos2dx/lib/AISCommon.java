/*
 * Holds process-wide ad and store switches as static fields that the activities read and write,
 * plus a per-activity helper that reports the screen size.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.ais.constants.Constants;

public class AISCommon {
    public static String ADMOB_APP_ID;
    public static String MyStore = Constants.STORE;
    public static boolean enableFacebookAd = true;
    public static boolean enableGDPR = false;
    public static boolean IsInternetConnectedOrNot = false;
    public static boolean isBannerShow = true;
    public static boolean isMoreAppShow = true;
    public static String AccountName;

    private final Activity activity;

    public AISCommon(Activity activity) {
        this.activity = activity;
    }

    /** {width, height} of the display in pixels. */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The store account is the segment after "com." of the app's package name. */
    public static void identifyAccount() {
        // For a package such as com.gameicreate.app, splitting on dots gives [com, gameicreate,
        // app], and index 1 yields gameicreate.
        AccountName = Cocos2dxActivity.getContext().getPackageName().split("\\.")[1];
    }
}
