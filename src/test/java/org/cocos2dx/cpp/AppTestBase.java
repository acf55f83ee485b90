/*
 * Shared Robolectric base. It resets the static flags that AppActivity, AISActivity and AISCommon
 * keep, starts the activity, and reads back what it did from the main looper, the connectivity
 * shadow, the content view and the log. Because those flags are static they outlive one activity,
 * and without the reset they would carry over from one test to the next.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Starts AppActivity as Android does; each test begins as a fresh process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void freshProcess() {
        AppActivity.MobileAdsCalledOnce = false;
        AppActivity.InAppSubSetupCall = false;
        AppActivity.isInAppRunning = false;
        AISCommon.enableGDPR = false;
        AISCommon.IsInternetConnectedOrNot = false;
        AISActivity.isMainScreen = false;
    }

    /** Launches AppActivity and lets the 500 ms of its start pass. */
    static AppActivity start() {
        // setup() drives create, start and resume; work the activity posts with a delay still
        // waits for the idleFor below.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ConnectivityManager.NetworkCallback networkCallback(Activity activity) {
        // Takes the first registered callback; StartTest checks that exactly one is registered.
        return shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next();
    }

    static AdView banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Scans only the direct children of the content frame, which is where addContentView puts
        // the banner; null means no banner was made.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                return (AdView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** What the C++ game was told, in order. */
    static List<String> gameCalls() {
        return ShadowLog.getLogsForTag("AndroidJNI").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }
}
