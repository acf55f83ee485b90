/*
 * Runs the game's main Android activity: it gathers ad consent, starts ads, tracks connectivity
 * and sets up Play Billing, and it exposes static entry points that native game code calls through
 * one live instance. onCreate stores that instance in testActivity. After a 500 ms delay it runs
 * loadCommonData, which leads to showConsent and then, once, to furtherProcess; it also runs
 * registerNetworkCallback and SetupAppInAppSub. furtherProcess passes the license key to
 * setupPlayInApp and initializes MobileAds, while SetupAppInAppSub builds two BillingClient
 * instances, and purchase outcomes from the second are sent back as AndroidJNI.InAppPurchased
 * strings. Static flags (MobileAdsCalledOnce, InAppSubSetupCall, isInAppRunning) stop repeated
 * setup and overlapping purchase flows, and a nested AsyncTask downloads named files into app
 * storage and hands the saved path to native code.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ais.constants.Config;
import com.ais.constants.Constants;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.gameicreate.mergebikewellofdeathclickandidletycoon.R;
import com.gameimax.dialog.AISNewDialog2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results for purchases started by OpenSubscription arrive through the listener built in
 * setupSubscription, not through this class's onPurchasesUpdated.
 */
public class AppActivity extends AISActivity implements PurchasesUpdatedListener {
    /**
     * True while a product details query from OpenSubscription is outstanding, and a second
     * OpenSubscription call returns early while it is set; it is cleared when the query answers
     * and again in the purchases listener.
     */
    public static boolean isInAppRunning = false;
    /**
     * Makes furtherProcess run its body at most once per instance, since showConsent can reach it
     * from several success and error callbacks.
     */
    private boolean FutherCalledOnce = false;
    private static boolean isnetwork;
    /**
     * Broadcast receiver used below API 24; onDestroy unregisters it only when it was set.
     */
    private BroadcastReceiver receiver;
    /**
     * Default-network callback used from API 24 on; onDestroy unregisters it only when it was set.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Built in InitilizeInAppSub with this activity as its purchases listener; handlePurchase
     * sends acknowledgements through it.
     */
    private BillingClient billingClient;
    /**
     * Static client built in setupSubscription; every purchase flow and the subscription query go
     * through it, and null means setup has not run yet.
     */
    private static BillingClient billingClient_Subs;
    private Handler handler;
    private ConsentInformation consentInformation;
    private static final String ns = null;
    private static final String TAG = "Database";
    /**
     * Holds the package versionName, filled in onCreate only when the shared network flag was
     * already true at that moment.
     */
    String currentVersion;
    /**
     * Returned unchanged by CheckInstalledAppVersion; this class never assigns it after
     * initialization.
     */
    static boolean IsNewVersionAvailable = false;
    /**
     * Product details cache keyed by product id. setupSubscription creates it, so
     * OpenSubscription's callback relies on setup having run first.
     */
    private Map<String, ProductDetails> mSkuDetailsMap_subs;
    /**
     * Filled in onCreate from AISCommon's size array, with the two entries swapped when the device
     * is in landscape.
     */
    int screenHeight;
    int screenWidth;
    static String nameOfFile;
    static String MorenameOfFile;
    /**
     * Name of the file most recently given to the download task; it is both the path appended to
     * the base URL and the local file name.
     */
    String Morefilename = null;

    /**
     * Static, so ad setup in the MobileAds callback runs once per process even if a later activity
     * instance initializes MobileAds again.
     */
    public static boolean MobileAdsCalledOnce = false;

    /**
     * Current activity instance, set in onCreate; getStaticRef casts it back so static bridges can
     * reach instance methods.
     */
    public static Activity testActivity;

    /**
     * Looks up the platform's status bar dimension resource by name. An identifier of 0 means the
     * resource was not found and 0 is returned; otherwise its size in pixels is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean CheckInstalledAppVersion() {
        return IsNewVersionAvailable;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs.
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // When the activity is not the root of its task, for example when launched on top of an
        // existing instance, it stops after the parent setup, so none of the static references,
        // flags or services below are replaced.
        if (!isTaskRoot()) {
            return;
        }
        // Display cutout mode exists only from API 28; NEVER keeps window content out of the
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;

        }
        // These persisted keys are overwritten on every creation, so earlier stored values never
        // carry into a launch: the on-start app-open flag becomes false and the rest become true.
        Cocos2dxHelper.setBoolForKey("isAppOpenOnStartFromConfig", false);
        Cocos2dxHelper.setBoolForKey("isAppOpenFromConfig", true);
        Cocos2dxHelper.setBoolForKey("isBannerShowFromConfig", true);
        Cocos2dxHelper.setBoolForKey("isIntertialShowFromConfig", true);
        Cocos2dxHelper.setBoolForKey("isMoreAppShowFromConfig", true);
        Cocos2dxHelper.setBoolForKey("IsOpenAdNeedToDisplay", true);
        Cocos2dxHelper.setBoolForKey("IsAppOpenAdShowing", true);
        Cocos2dxHelper.setBoolForKey("isAppOpenAdDisplay", true);

        // test1 and testActivity both point at this instance, and later callbacks and static
        // bridges use them instead of this.
        test1 = AppActivity.this;
        testActivity = AppActivity.this;
        // Needs a fresh task object because an AsyncTask instance can be executed only once.
        downloadMoreFileFromURL = new DownloadMoreFileFromURL();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AISCommon.ADMOB_APP_ID = getString(R.string.admob_App_id);
        // In landscape, index 0 of the size array is taken as height and index 1 as width; in
        // portrait it is the reverse.
        if (test1.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenHeight = new AISCommon(test1).getScreenSizeInPixels()[0];
            screenWidth = new AISCommon(test1).getScreenSizeInPixels()[1];
        } else {
            screenHeight = new AISCommon(test1).getScreenSizeInPixels()[1];
            screenWidth = new AISCommon(test1).getScreenSizeInPixels()[0];
        }

        // The privacy URL is parsed only so a malformed value is logged; the URL object is not
        // kept.
        try {
            String url = test1.getString(R.string.privacy_url);
            URL mUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Handler is bound to the main looper, so consent, network and billing setup start 500
        // ms after onCreate returns. An exception escaping one of the three calls skips the calls
        // after it and is only logged.
        try {
            Handler h = new Handler();
            int delay = 500; //milliseconds
            h.postDelayed(new Runnable(){
                public void run(){
                    try{
                        loadCommonData();
                        registerNetworkCallback();
                        SetupAppInAppSub();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // At this point the delayed task has not yet registered the network callback, so this
        // reads whatever value AISCommon.IsInternetConnectedOrNot already held.
        if (isInternetConnected()){
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the store code, account and config, then calls showConsent even when that setup throws,
     * so consent and ad setup always begin.
     */
    protected void loadCommonData() {
        try {
            AISCommon.MyStore = Constants.STORE;
            AISCommon.identifyAccount();
            Config.init();
            // enableFacebookAd is cleared for every store code other than "2".
            if(!AISCommon.MyStore.equals("2")){
                AISCommon.enableFacebookAd = false;
            }
            setKeepScreenOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showConsent();
    }
    /**
     * Runs the billing and ad setup that consent gating protects. The flag turns repeat calls from
     * the consent callbacks into no-ops, and the license key from resources goes to setupPlayInApp
     * before MobileAds starts.
     */
    void furtherProcess(){
        if(FutherCalledOnce){
            return;
        }
        FutherCalledOnce = true;
        String license = test1.getString(R.string.base64_encoded_key);
        setupPlayInApp(license);
        try{
            // MobileAds calls the listener when initialization finishes. The static
            // MobileAdsCalledOnce guard lets loadActivityData and initializeAdmob run only on the
            // first completion in the process.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    if (!MobileAdsCalledOnce) {
                        loadActivityData();
                        // Passes bottom gravity for the banner and the five ad unit ids read from
                        // resources.
                        initializeAdmob(Gravity.BOTTOM, testActivity.getString(R.string.admob_id), testActivity.getString(R.string.intersttial_id), testActivity.getString(R.string.rewardvideo_id), testActivity.getString(R.string.appopenad_id), testActivity.getString(R.string.appopenadstart_id));
                        MobileAdsCalledOnce = true;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests up-to-date consent information and shows the form when required. Every error path
     * calls furtherProcess, while the success path calls it only when canRequestAds is true.
     */
    void showConsent() {
        try{
            // From API 26 the installed WebView provider can be queried. The consent form needs a
            // WebView, so without a provider the flow goes straight to furtherProcess.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && WebView.getCurrentWebViewPackage() == null) {
                Log.d("UMP==", "UMP Called No WebView ");
                furtherProcess();
            }
            else {
                Log.d("UMP==", "UMP Called 1.0 ");
                ConsentRequestParameters params;
                // With enableGDPR set, the request forces the EEA debug geography for the listed
                // test device so the form behaves as it would in that region.
                if(AISCommon.enableGDPR){
                    Log.d("UMP==", "UMP Called 1.1");
                    ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(testActivity)
                            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                            .addTestDeviceHashedId("AB62E147A00A96C99A437B00441279AD")
                            .build();
                    params = new ConsentRequestParameters
                            .Builder()
                            .setConsentDebugSettings(debugSettings)
                            .build();
                }else{
                    Log.d("UMP==", "UMP Called 1.2");
                    params = new ConsentRequestParameters
                            .Builder()
                            .build();
                }

                Log.d("UMP==", "UMP Called 1.3");
                consentInformation = UserMessagingPlatform.getConsentInformation(testActivity);
                // The first callback runs once the consent information is updated; the second runs
                // when that request fails.
                consentInformation.requestConsentInfoUpdate(
                        testActivity,
                        params,
                        () -> {
                            Log.d("UMP==", "UMP Called 1.4");
                            // Pauses the native view while a form exists and consent is not yet
                            // OBTAINED, so the game does not run behind the form. The matching
                            // ResumeView below runs only when the status has become OBTAINED.
                            if (consentInformation.isConsentFormAvailable() && (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.OBTAINED)) {
                                AndroidJNI.PauseView();
                            }
                            // The SDK shows the form only when it judges it required. The callback
                            // runs in both cases, with a non-null error when loading or showing
                            // failed.
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                    testActivity,
                                    loadAndShowError -> {
                                        Log.d("UMP==", "UMP Called 1.6");
                                        // Consent has been gathered.
                                        if (loadAndShowError != null) {
                                            Log.w("UMP==", String.format("%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                            Log.d("UMP==", "UMP Called 1.6.0");
                                        }
                                        Log.d("UMP==", "UMP Called 1.7");
                                        if (consentInformation.isConsentFormAvailable() && (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)) {
                                            AndroidJNI.ResumeView();
                                        }

                                        // The options menu is rebuilt when the SDK now reports
                                        // that privacy options are required.
                                        if (isPrivacyOptionsRequired()) {
                                            Log.d("UMP==", "UMP Called 1.7.0");
                                            invalidateOptionsMenu();
                                            Log.d("UMP==", "UMP Called 1.7.1");
                                        }

                                        // Ads and billing setup go ahead only when the SDK allows
                                        // ad requests; otherwise this path never calls
                                        // furtherProcess.
                                        if (consentInformation.canRequestAds()) {
                                            Log.d("UMP==", "UMP Called 1.8");
                                            furtherProcess();
                                        }
                                    });
                        },
                        requestConsentError -> {
                            Log.d("UMP==", "UMP Called 1.5");
                            // Consent gathering failed.
                            Log.w("UMP==", String.format("%s: %s",
                                    requestConsentError.getErrorCode(),
                                    requestConsentError.getMessage()));
                            // A failed consent information request still continues to
                            // furtherProcess.
                            furtherProcess();
                        });
            }
        }catch (Exception e){
            // Any exception while building or sending the request also falls through to
            // furtherProcess.
            Log.d("UMP==", "UMP Called 1.9");
            e.printStackTrace();
            furtherProcess();
        }

    }

    /**
     * Static bridge for native code that delegates to the current instance, so testActivity must
     * already have been set by onCreate.
     */
    public static boolean isShowRevokeConsentPrivacy(){
        return getStaticRef().isPrivacyOptionsRequired();
    }

    /**
     * False until showConsent has created consentInformation; after that it is true only when the
     * SDK reports the privacy options status as REQUIRED.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Static bridge that opens the privacy options form on the current instance.
     */
    public static void showRevokeConsentMSG(){
        getStaticRef().RevokeConsent();
    }
    /**
     * Posts to the UI thread because showPrivacyOptionsForm displays UI, so callers on other
     * threads can use it. A form error is only logged.
     */
    void RevokeConsent() {
        Log.d("UMP==", "UMP RevokeConsent == 1.0");
        testActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    UserMessagingPlatform.showPrivacyOptionsForm(
                            testActivity,
                            formError -> {
                                if (formError != null) {
                                    Log.d("UMP==", "UMP RevokeConsent == " + formError);
                                }
                                Log.d("UMP==", "UMP RevokeConsent == 1.1");
                            }
                    );
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d("UMP==", "UMP RevokeConsent == 1.2");
                }
            }
        });
    }
    /**
     * Keeps AISCommon.IsInternetConnectedOrNot in step with connectivity, through a default
     * network callback from API 24 on and through the connectivity broadcast below that. Any
     * exception during registration marks the device offline.
     */
    public void registerNetworkCallback() {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    test1.getSystemService(Context.CONNECTIVITY_SERVICE);
            Log.e("Check Internet", "registerNetworkCallback");
            if (cm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // onAvailable and onLost fire as the default network comes and goes. The flag
                    // is set from these two events alone, without checking the network's
                    // capabilities.
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            AISCommon.IsInternetConnectedOrNot = true;
                            Log.e("Check Internet", "Internet Available" + AISCommon.IsInternetConnectedOrNot);
                        }

                        @Override
                        public void onLost(Network network) {
                            AISCommon.IsInternetConnectedOrNot = false;
                            Log.e("Check Internet", "Internet Available" + AISCommon.IsInternetConnectedOrNot);
                        }
                    };
                    cm.registerDefaultNetworkCallback(networkCallback);
                } else {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // Receiver for the connectivity broadcast. A null intent or action is ignored,
                    // and the check runs only for CONNECTIVITY_ACTION with a non-null context.
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            Log.e("Check Internet", "registerNetworkCallback 1.0");
                            String action = null;
                            if (intent != null) {
                                action = intent.getAction();
                            }
                            if (action == null) {
                                return;
                            }
                            Log.e("Check Internet", "registerNetworkCallback 1.0.0");
                            try {
                                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                                    if (context != null) {
                                        isInternetConnectedBrodCastReceiver();
                                        Log.e("Check Internet", "registerNetworkCallback 1.1.0");
                                        Log.e("Check Internet", "registerNetworkCallback" + AISCommon.IsInternetConnectedOrNot);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    registerReceiver(receiver, intentFilter);
                }
            }
        } catch (Exception e) {
            AISCommon.IsInternetConnectedOrNot = false;
        }
    }


    /**
     * Treats an active network that reports capabilities as connected; null capabilities, as when
     * there is no active network, mark the device offline. It relies on test1 having been set.
     */
    private static void isInternetConnectedBrodCastReceiver() {
        ConnectivityManager cm = (ConnectivityManager) test1.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                AISCommon.IsInternetConnectedOrNot = true;
            } else {
                AISCommon.IsInternetConnectedOrNot = false;
            }

        }
    }

    /**
     * Returns the last value written by the network callback, the receiver or a registration
     * failure, not a fresh check; use isNetworkAvailable or NetworkAvailable for that.
     */
    public static boolean isInternetConnected() {
        return AISCommon.IsInternetConnectedOrNot;
    }

    /**
     * Thin static wrappers that let native code reach the parent's static helpers.
     */
    public static void mainScreenTrue() {
        mainScreenTrueG();
    }

    public static void mainScreenFalse() {
        mainScreenFalseG();
    }

    public static void getInstance() {
        onKeyDownG();
    }
    public static void adhide(){
        AISActivity.adhide();
    }

    public static void adshow(){
        AISActivity.adshow();
    }

    public static void showMore() {
        if (AISCommon.MyStore.equals("6")) {

        } else {

        }
    }

    public static void hideMore() {
        if (AISCommon.MyStore.equals("6")) {

        } else {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Resume", "Resume Test");
    }

    /**
     * Unregisters whichever listener registerNetworkCallback installed. Each field stays null when
     * its path never ran, for example when onCreate returned early for a non-root task.
     */
    @Override
    protected void onDestroy() {
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    public static void showLeaderboard(String idstring) {
        Log.e("show Leader board:", " ");
    }

    public static void signin() {
        Log.e("signin:", " ");
        if (!isSignedIn()) {
            startSignInIntent();
        }
    }

    public static void signout() {
        Log.e("sign out:", " ");
    }

    public static void submitScore(String idstring, int submitScore) {
        Log.e("submitScore:", " " + submitScore);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
    }

    private static void signInSilently() {
    }

    private static boolean isSignedIn() {
        return false;
    }

    private static void startSignInIntent() {
    }

    /**
     * Returns null before the first onCreate has run, and the static bridges that call instance
     * methods through it would then throw.
     */
    public static AppActivity getStaticRef() {
        return (AppActivity) testActivity;
    }

    /**
     * Static guard: the first call builds the billing clients on the current instance, and every
     * later call in the process returns at once.
     */
    public static void SetupAppInAppSub() {
        Log.d("Billing", "Billing SetupAppInAppSub Call 1.0");
        if (InAppSubSetupCall) {
            return;
        }
        InAppSubSetupCall = true;
        Log.d("Billing", "Billing SetupAppInAppSub Call 1.1");
        getStaticRef().InitilizeInAppSub();
    }

    /**
     * Builds the main billing client with this activity as its listener and starts its connection
     * asynchronously, then builds the subscription client. The two steps have separate try blocks,
     * so a failure in the first still lets setupSubscription run.
     */
    public void InitilizeInAppSub() {
        try {
            billingClient = BillingClient
                    .newBuilder(test1)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            // The setup outcome and any disconnect are only logged here.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("Billing", "Billing Setup Done");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d("Billing", "Billing Service Disconnected");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setupSubscription();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setupSubscription() {
        try {
            // Listener for purchases started through billingClient_Subs. It clears isInAppRunning
            // first, then reports the outcome to native code as a fixed string.
            PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
                isInAppRunning = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    Log.e("Subscription", "purchasesUpdatedListener purchases: OK ");
                    // For each purchase with product id p, it acknowledges the purchase, stores
                    // its quantity, sends "YES"+p and then sends "purchaseSucceed"; only the first
                    // product id of each purchase is used.
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                        Cocos2dxHelper.setIntegerForKey("InAppQuantity",purchase.getQuantity());
                        AndroidJNI.InAppPurchased("YES" + purchase.getProducts().get(0));
                        AndroidJNI.InAppPurchased("purchaseSucceed");
                        // Any product id containing "removeads" is saved under three keys in the
                        // package-named preferences (the id itself, "NO" plus the id, and
                        // isAdPurchased) before hideBannerAdds is called.
                        if (purchase.getProducts().get(0).contains("removeads")) {
                            SharedPreferences sharedPreferences = test1.getSharedPreferences(test1.getPackageName(), Context.MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean(purchase.getProducts().get(0), true).apply();
                            sharedPreferences.edit().putBoolean("NO" + purchase.getProducts().get(0), true).apply();
                            sharedPreferences.edit().putBoolean("isAdPurchased", true).apply();
                            hideBannerAdds();
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.e("Subscription", "already own Response : ");
                    AndroidJNI.InAppPurchased("alreadyPurchased");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.e("Subscription", "user cancel Response : " + billingResult.getResponseCode());
                    AndroidJNI.InAppPurchased("purchaseCancled");
                } else {
                    // Handle any other error codes.
                    AndroidJNI.InAppPurchased("purchaseFailed");
                    Log.e("Subscription", "responseCode lst Response : " + billingResult.getResponseCode());
                }
            };
            billingClient_Subs = BillingClient
                    .newBuilder(test1)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();

            // Recreated on each setup. OpenSubscription writes into it and assumes it is non-null.
            mSkuDetailsMap_subs = new HashMap<>();
            // The connection is asynchronous, so OpenSubscription can run before the client is
            // ready; the query then returns a non-OK code and purchaseFailed is sent.
            billingClient_Subs.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e("Subscription", "BillingClient is ready : ");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Queries active subscription purchases on billingClient_Subs and logs each one, returning
     * early if setup has not built the client.
     */
    private static void checkPurchase() {
        if(billingClient_Subs == null){
            return;
        }
        billingClient_Subs.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List list) {
                        if (list.size() > 0 ) {
                            for (int i = 0; i < list.size(); i++) {
                                // Builds JSON text from each purchase's toString by dropping the
                                // "Purchase. " prefix and wrapping the rest in braces, then reads
                                // purchaseTime from the nested Json object. A parse failure is
                                // logged and the loop moves on.
                                String purchaseJson = "{" + list.get(i).toString().replace("Purchase. ", "") + "}";
                                try {
                                    JSONObject obj = new JSONObject(purchaseJson);
                                    JSONObject Json = obj.getJSONObject("Json");
                                    long PurchaseDateFromTime = Json.getLong("purchaseTime");
                                } catch (JSONException e) {
                                    Log.e("Subscription", "Subscription Date 1.10");
                                    e.printStackTrace();
                                }
                                Log.e("Subscription", "Subscription QueryPurchasesResponse Detail: " +  list.get(i).toString());
                            }
                        }
                        else{
                            Log.e("Subscription", "Subscription QueryPurchasesResponse 1.2");
                        }
                    }
                }
        );
    }

    /**
     * Acknowledges only purchases in the PURCHASED state that are not yet acknowledged. Pending
     * purchases are left alone, and the acknowledgement result is not examined.
     */
    void handlePurchase(Purchase purchase) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
                    };

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
    }
    /**
     * Static entry for native code; forwards the id unchanged to the current instance.
     */
    public static void OpenSubscriptionStore(String SubID) {
        Log.e("Subscription", "Subs 0.0");
        getStaticRef().OpenSubscription(SubID);
    }
    public void OpenSubscription(String productID) {
        Log.e("Subscription", "Subs 1.0 "+productID);
        // Returns without sending any result string when the subscription client was never built
        // or a query is already in progress.
        if (billingClient_Subs == null) {
            return;
        }
        if (isInAppRunning){
            return;
        }
        // Strips a leading "Yes" or "No" marker, ignoring case: "YESabc" and "noabc" both become
        // "abc". productID needs at least three characters, because the three-character substring
        // is taken first.
        if (productID.substring(0, 3).equalsIgnoreCase("Yes")) {
            productID = productID.substring(3);
        } else if (productID.substring(0, 2).equalsIgnoreCase("No")) {
            productID = productID.substring(2);
        }
        Log.e("Subscription", "Subs 1.1 "+productID);
        // Queries exactly one product, of type INAPP, by the stripped id.
        ImmutableList immutableList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId(productID).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(immutableList).build();
        // Set just before the asynchronous query so a second call during it returns early.
        isInAppRunning = true;
        billingClient_Subs.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                Log.e("Subscription", "productDetailsList 1.0");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("Subscription", "productDetailsList 1.1");
                    if (productDetailsList != null) {
                        // Each returned product is cached and a billing flow is launched for it.
                        // An empty list launches nothing and sends no result string.
                        for (ProductDetails productDetails : productDetailsList) {
                            mSkuDetailsMap_subs.put(productDetails.getProductId(), productDetails);
                            Log.e("Subscription", "productDetailsList 1.4-- "+ productDetails.getProductId());

                            // Uses the first offer's token when the product has subscription offer
                            // details. A product without them gets params built with no offer
                            // token.
                            String offerToken = productDetails.getSubscriptionOfferDetails() != null ?
                                    productDetails.getSubscriptionOfferDetails().get(0).getOfferToken() : null;

                            ImmutableList productDetailsParamsList = offerToken == null
                                    ? ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails).build())
                                    : ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(Objects.requireNonNull(offerToken))
                                    .build());

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList).build();

                            billingClient_Subs.launchBillingFlow(test1, billingFlowParams);
                        }
                    }
                    // Cleared once the flows have been launched, before the user finishes; the
                    // purchases listener clears it again when the result arrives.
                    isInAppRunning = false;
                } else {
                    // A non-OK query result is reported to native code as purchaseFailed.
                    Log.d("Subscription", " Billing Error");
                    AndroidJNI.InAppPurchased("purchaseFailed");
                    isInAppRunning = false;
                }
            }
        });
    }
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }
    /**
     * Synchronous check through the NetworkInfo API, true only when an active network exists and
     * is both connected and available. Unlike isInternetConnected, it does not read the shared
     * flag.
     */
    public boolean isNetworkAvailable() {
        boolean isOnline = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        isOnline = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
        return isOnline;
    }
    /**
     * Static entry that switches to the UI thread, where AsyncTask.execute must be called.
     * Offline, it only shows a toast; online, it records the name and executes the shared task,
     * and if that task is running or finished the IllegalStateException is caught and logged, so
     * the request is dropped.
     */
    public static void downloadMoreFilesFromURL(String s, int i) {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInternetConnected()) {
                    me.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(me, "Please check your internet connection to download content from cloud server.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    MorenameOfFile = s;
                    try {
                        downloadMoreFileFromURL.execute(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Read and set only by SetupAppInAppSub.
     */
    static boolean InAppSubSetupCall = false;
    static String LiveURL = "https://content.example/morepage/";
    static String LocalURL = "https://content.example/morepage/";
    static String MoreLiveURL = "https://content.example/morepages/";
    static String MoreLocalURL = "https://content.example/morepages/";

    /**
     * Shared single-use task. After each completion or cancellation it is replaced with a new
     * instance so the next request can execute.
     */
    public static AppActivity.DownloadMoreFileFromURL downloadMoreFileFromURL;

    /**
     * Downloads one file by name into the app's internal files directory and, if the task is not
     * cancelled, passes the saved path to native code through AndroidJNI.getMorePath. As an inner
     * class it uses the activity's files directory and writes the activity's Morefilename field.
     */
    class DownloadMoreFileFromURL extends AsyncTask<String, String, String> {
        String saveLocation;
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("More Download Step3", "More Download Step3");
        }
        @Override
        protected String doInBackground(String... f_url) {
            Morefilename = f_url[0];
            Log.e("More Download Step4", "More Download Step4");
            Log.e("More name", Morefilename);
            int count;
            File downloadedFile = new File(AppActivity.this.getFilesDir(), "");
            downloadedFile.mkdirs();
            // Save path is the files directory plus the requested name, so a name like a.json is
            // saved as a.json inside getFilesDir().
            saveLocation = downloadedFile.getAbsolutePath() + File.separator + Morefilename;
            Log.e("More SAVE LOCATION", "PATH : " + saveLocation);
            String baseURL;
            // The request URL is the chosen More base address followed by the same name used for
            // the local file.
            if (isAisStoreInstalled(Cocos2dxActivity.me)) {
                baseURL = MoreLocalURL;
            } else {
                baseURL = MoreLiveURL;
            }
            HttpURLConnection connection = null;
            int responseCode = 0;
            OutputStream output = null;
            InputStream input = null;
            try {
                Log.e("More Download Step5", "More Download Step5");
                connection = (HttpURLConnection)
                        new URL(baseURL + Morefilename).openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                responseCode = connection.getResponseCode();
                // A non-200 response cancels the task, so onCancelled runs instead of
                // onPostExecute, nothing is written and native code never receives a path.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Log.e("HttpURLConnection", "HttpURLConnection Not OK : " + responseCode);
                    cancel(true);
                }
                else {
				/* Starting Download*/
                    Log.e("More Download Step6", "More Download Step6");

				/* Input Stream Start*/
                    input = connection.getInputStream();
                    output = new FileOutputStream(saveLocation);
                    // Copies in 10240-byte chunks and publishes a percentage of the declared
                    // length after each read; 5120 of 20480 bytes gives (5120*100)/20480 = 25.
                    byte[] data = new byte[10240];
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }

				/* Input Stream End */
                }

            }
            catch (Exception e) {e.printStackTrace();cancel(true);}
            finally {
                // Streams are closed in finally on both paths, and a failure while closing also
                // cancels the task.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e) {e.printStackTrace();cancel(true);}

                if (connection != null)
                    connection.disconnect();
            }
            // onPostExecute ignores this return value and reads saveLocation instead.
            return null;
        }
        /**
         * super.onCancelled(s) calls onCancelled(), so on cancellation both overrides run and the
         * shared task is replaced twice before the next request.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.e("More Download CANCELED", "CANCELED");
            downloadMoreFileFromURL = new AppActivity.DownloadMoreFileFromURL();
        }
        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            downloadMoreFileFromURL = new AppActivity.DownloadMoreFileFromURL();
            Log.e("More Download CANCELED", "CANCELED");
        }

        protected void onProgressUpdate(String... progress) {}
        @Override
        protected void onPostExecute(String file_url) {
            Log.e("More Download Step7", "More Download Step7");
            downloadMoreFileFromURL = new AppActivity.DownloadMoreFileFromURL();
            AndroidJNI.getMorePath(saveLocation);
            Log.e("More Download Step8", "More Download Step8    " + Morefilename);
        }
    }

    /**
     * Sets isMainScreenForMoreApp to true, then shows the dialog only when AISNewDialog2 reports
     * it is available; the F variant differs only in setting the flag to false.
     */
    public static void MoreAppBTNOnClickListenerT(){
        Log.e("MoreAppBTNkListener", "MoreAppBTNOnClickListenerT");
        isMainScreenForMoreApp = true;
        try {
            if (AISNewDialog2.getMoreStatus()) {
                AISNewDialog2.showMoreAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void MoreAppBTNOnClickListenerF(){
        Log.e("MoreAppBTNkListener", "MoreAppBTNOnClickListenerF");
        isMainScreenForMoreApp = false;
        try {
            if (AISNewDialog2.getMoreStatus()) {
                AISNewDialog2.showMoreAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks real reachability off the main thread. With a connected active network it requests a
     * probe endpoint and returns true only for a 204 reply with zero content length; with no
     * connected network it returns false without making a request.
     */
    public static class NetworkAvailable extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            Log.e("isNetworkAvailable", "doInBackgroundnetwork");
            ConnectivityManager cm = (ConnectivityManager) AppActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                try {
                    URL url = new URL("http://clients3.google.com/generate_204");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("User-Agent", "Android");
                    urlConnection.setRequestProperty("Connection", "close");
                    // A 1.5 second connect timeout keeps the probe short when the network cannot
                    // reach the endpoint.
                    urlConnection.setConnectTimeout(1500);
                    urlConnection.connect();
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT && urlConnection.getContentLength() == 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                    Log.e("isNetworkAvailable", "doInBackgroundnetworkin try: " + success);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                Log.e("isNetworkAvailable", "doInBackgroundnetwork: " + success);
                return success;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
        }
    }

}
