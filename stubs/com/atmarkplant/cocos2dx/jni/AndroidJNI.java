// Stand-in for the C++ game behind JNI: each call the game would receive is logged under the tag AndroidJNI.
package com.atmarkplant.cocos2dx.jni;

import android.util.Log;

public class AndroidJNI {
    private static final String TAG = "AndroidJNI";

    public static void PauseView() {
        Log.i(TAG, "PauseView");
    }

    public static void ResumeView() {
        Log.i(TAG, "ResumeView");
    }

    public static void InAppPurchased(String result) {
        Log.i(TAG, "InAppPurchased " + result);
    }

    public static void getMorePath(String path) {
        Log.i(TAG, "getMorePath " + path);
    }
}
