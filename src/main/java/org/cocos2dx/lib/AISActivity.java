/*
 * Base activity that owns the single banner ad, and the main-screen flag and back key that the
 * game drives through static calls. The static methods reach the running instance only through
 * test1, so they need it set first. A purchase flag, which loadActivityData reads from the app's
 * own preferences, keeps the banner out: initializeAdmob makes none while it is set, and once
 * hideBannerAdds sets it, setBannerVisible forces GONE. isAisStoreInstalled asks the package
 * manager whether the companion store app is present.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import com.ais.constants.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AISActivity extends Cocos2dxActivity {
    /** The running activity, which the game's static calls act on. */
    public static AISActivity test1;
    public static boolean isMainScreen = false;
    public static boolean isMainScreenForMoreApp = false;
    public static boolean success = false;

    protected String licenseKey;
    private boolean isAdPurchased = false;
    private AdView adView;

    public void setupPlayInApp(String license) {
        licenseKey = license;
    }

    /**
     * Must run before initializeAdmob, or an earlier purchase goes unseen and a banner is still
     * made.
     */
    public void loadActivityData() {
        isAdPurchased = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("isAdPurchased", false);
    }

    /** Puts the banner over the game at the given gravity; no other ad kind is shown. */
    public void initializeAdmob(int gravity, String bannerId, String interstitialId, String rewardId,
                                String appOpenId, String appOpenStartId) {
        if (isAdPurchased || !AISCommon.isBannerShow) {
            return;
        }
        adView = new AdView(this);
        adView.setAdUnitId(bannerId);
        adView.setAdSize(AdSize.BANNER);
        addContentView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void hideBannerAdds() {
        isAdPurchased = true;
        setBannerVisible(false);
    }

    private void setBannerVisible(boolean visible) {
        // adView stays null when initializeAdmob returned early, and then show and hide calls do
        // nothing.
        if (adView != null) {
            // Showing needs both the request and no purchase, so adshow after hideBannerAdds still
            // yields GONE.
            adView.setVisibility(visible && !isAdPurchased ? View.VISIBLE : View.GONE);
        }
    }

    public static void adhide() {
        test1.runOnUiThread(() -> test1.setBannerVisible(false));
    }

    public static void adshow() {
        test1.runOnUiThread(() -> test1.setBannerVisible(true));
    }

    public static void mainScreenTrueG() {
        isMainScreen = true;
    }

    public static void mainScreenFalseG() {
        isMainScreen = false;
    }

    /** The game's back key: on the main screen it closes the app; elsewhere the game goes back itself. */
    public static void onKeyDownG() {
        if (isMainScreen) {
            test1.finish();
        }
    }

    public static boolean isAisStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(Constants.AIS_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
