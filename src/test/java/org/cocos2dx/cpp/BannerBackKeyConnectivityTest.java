/*
 * Checks three runtime paths of the started app. Connectivity is reported both by the registered
 * network callback and by the active network. The banner's visibility follows adhide and adshow
 * until a purchase. The back key finishes the activity only while the main-screen flag is set.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BannerBackKeyConnectivityTest extends AppTestBase {
    @Test
    public void networkCallbackAndActiveNetworkTellConnectivity() {
        AppActivity activity = start();
        ConnectivityManager.NetworkCallback callback = networkCallback(activity);
        callback.onAvailable(null);
        assertTrue(AppActivity.isInternetConnected());
        callback.onLost(null);
        assertFalse(AppActivity.isInternetConnected());

        // isNetworkAvailable reads the active network, not the callback, so it is still true after
        // onLost until the shadow's active network is cleared.
        assertTrue(activity.isNetworkAvailable());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.isNetworkAvailable());
    }

    @Test
    public void bannerHidesAndShowsUntilAdsAreBought() {
        AppActivity activity = start();
        AdView banner = banner(activity);
        AppActivity.adhide();
        assertEquals(View.GONE, banner.getVisibility());
        AppActivity.adshow();
        assertEquals(View.VISIBLE, banner.getVisibility());

        activity.hideBannerAdds();
        assertEquals(View.GONE, banner.getVisibility());
        // Once ads are bought, adshow can no longer bring the banner back.
        AppActivity.adshow();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void noBannerIsMadeOnceAdsAreBought() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("isAdPurchased", true).commit();
        assertNull(banner(start()));
    }

    @Test
    public void backKeyClosesTheAppOnlyFromTheMainScreen() {
        AppActivity activity = start();
        AppActivity.mainScreenFalse();
        // Calling getInstance is the back-key path this test drives; with the flag false, the
        // activity must stay open.
        AppActivity.getInstance();
        assertFalse(activity.isFinishing());
        AppActivity.mainScreenTrue();
        AppActivity.getInstance();
        assertTrue(activity.isFinishing());
    }
}
