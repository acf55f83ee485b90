// Stand-in for the cocos2d-x engine's user-default store (Cocos2dxHelper): kept in the running activity's SharedPreferences.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    private static SharedPreferences store() {
        return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    public static void setBoolForKey(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    /**
     * A key stored with another type throws here; cocos2d-x converts it instead.
     */
    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value) {
        store().edit().putInt(key, value).apply();
    }
}
