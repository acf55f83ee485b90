/*
 * Checks what one launch of AppActivity leaves behind, in two phases. Right after setup, the
 * config keys are stored with only the app-open-on-start key false, the screen is kept on, the
 * AdMob app id is set, and no banner exists yet. Once the 500 ms delay passes, the store, the
 * account and the Facebook switch are set. A bottom banner with the banner unit id, one network
 * callback and a ready billing client are also in place.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gameicreate.mergebikewellofdeathclickandidletycoon.R;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.AISCommon;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class StartTest extends AppTestBase {
    @Test
    public void startStoresConfigThenShowsBannerAndConnectsBilling() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The manifest's launcher entry must be AppActivity, or Android would start some other
        // class.
        assertEquals(AppActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Map<String, Boolean> config = new HashMap<>();
        for (String key : new String[]{"isAppOpenFromConfig", "isBannerShowFromConfig", "isIntertialShowFromConfig",
                "isMoreAppShowFromConfig", "IsOpenAdNeedToDisplay", "IsAppOpenAdShowing", "isAppOpenAdDisplay"}) {
            config.put(key, true);
        }
        config.put("isAppOpenOnStartFromConfig", false);
        // getAll compares the whole file, so an extra or a missing key also fails.
        assertEquals(config, activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getAll());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // No banner before the delay: ads are set up only once the 500 ms below have passed.
        assertNull(banner(activity));
        assertEquals(activity.getString(R.string.admob_App_id), AISCommon.ADMOB_APP_ID);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1", AISCommon.MyStore);
        assertEquals("gameicreate", AISCommon.AccountName);
        assertFalse(AISCommon.enableFacebookAd);
        AdView banner = banner(activity);
        assertEquals(activity.getString(R.string.admob_id), banner.getAdUnitId());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("Ad", banner.getText().toString());
        // Exactly one callback, so a second registration would show up here.
        assertEquals(1, shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
        assertTrue(logged("Billing", "Billing Setup Done"));
        assertTrue(logged("Subscription", "BillingClient is ready : "));
    }
}
