/*
 * Drives the consent form under three setups. With enableGDPR set, the form pauses the game and
 * holds ads back until it is accepted, after which privacy options can be opened. Without it, ads
 * start at once and no form shows. With no WebView package, ads start and no privacy options are
 * required. Each test starts with a WebView package present, and the last test removes it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import org.cocos2dx.lib.AISCommon;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;

public class ConsentTest extends AppTestBase {
    @Before
    public void deviceHasWebView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    @Test
    public void eeaUserConsentsBeforeAdsThenCanOpenPrivacyOptions() {
        AISCommon.enableGDPR = true;
        AppActivity activity = start();
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // Only PauseView so far: the game is paused while the form is up, and no banner exists
        // yet.
        assertEquals(Collections.singletonList("PauseView"), gameCalls());
        assertNull(banner(activity));

        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the work posted after the click, which resumes the game and makes the banner.
        idle();
        assertEquals(Arrays.asList("PauseView", "ResumeView"), gameCalls());
        assertNotNull(banner(activity));

        assertTrue(AppActivity.isShowRevokeConsentPrivacy());
        AppActivity.showRevokeConsentMSG();
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A different dialog shows that the privacy options form opened, rather than the consent
        // form still being the latest.
        assertNotSame(form, options);
        assertTrue(options.isShowing());
    }

    @Test
    public void outsideEeaAdsStartWithoutForm() {
        AppActivity activity = start();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(gameCalls().isEmpty());
        assertNotNull(banner(activity));
        assertFalse(AppActivity.isShowRevokeConsentPrivacy());
    }

    @Test
    public void withoutWebViewAdsStartAndNoPrivacyOptionsAreRequired() {
        ShadowWebView.setCurrentWebViewPackage(null);
        AppActivity activity = start();
        assertNotNull(banner(activity));
        assertFalse(AppActivity.isShowRevokeConsentPrivacy());
    }
}
