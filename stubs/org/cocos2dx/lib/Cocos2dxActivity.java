// Stand-in for the cocos2d-x engine's activity (the host the C++ game runs in): only what this app calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public class Cocos2dxActivity extends Activity {
    public static Cocos2dxActivity me;
    private boolean enableVirtualButton = true;

    public static Context getContext() {
        return me;
    }

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only records the instance and may hide navigation, while the engine's onCreate also
        // loads the native game and its GL view.
        super.onCreate(savedInstanceState);
        me = this;
        if (!enableVirtualButton) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void setKeepScreenOn(boolean value) {
        runOnUiThread(() -> {
            if (value) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
