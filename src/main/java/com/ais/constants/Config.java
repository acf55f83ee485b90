/*
 * Copies the banner and more-apps switches from the engine's key store into AISCommon; a key never
 * stored counts as shown.
 */
package com.ais.constants;

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Config {
    /** Loads the switches that the remote config left in the engine's store. */
    public static void init() {
        AISCommon.isBannerShow = Cocos2dxHelper.getBoolForKey("isBannerShowFromConfig", true);
        AISCommon.isMoreAppShow = Cocos2dxHelper.getBoolForKey("isMoreAppShowFromConfig", true);
    }
}
