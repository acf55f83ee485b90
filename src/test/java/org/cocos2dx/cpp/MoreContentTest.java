/*
 * Tests the download of extra game content and the more-apps dialog. Each test gets a loopback
 * HTTP server on a free port. It serves one fixed file under /live/ and one under /local/, and
 * AppActivity's two base URLs point at it; any other path gets 404 with no body. The download
 * helper starts the app, reports the network as available, asks for a file, and polls until the
 * app logs either its last step or a cancel.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ais.constants.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MoreContentTest extends AppTestBase {
    private static final byte[] LIVE = "live bikes".getBytes(StandardCharsets.UTF_8);
    private static final byte[] LOCAL = "local bikes".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void serveMoreContent() throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        files.put("/live/bikes.dat", LIVE);
        files.put("/local/bikes.dat", LOCAL);
        // Port 0 asks the system for any free port, which is read back below to build the base
        // URL; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 tells the server that no body follows, which is what the 404 needs.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        AppActivity.MoreLiveURL = base + "/live/";
        AppActivity.MoreLocalURL = base + "/local/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the app online and downloads, waiting until the download has ended. */
    private static AppActivity download(String name) throws InterruptedException {
        AppActivity activity = start();
        // Without onAvailable the app counts as offline and only shows a toast, as
        // offlineDownloadAsksForConnection checks.
        networkCallback(activity).onAvailable(null);
        AppActivity.downloadMoreFilesFromURL(name, 0);
        // At most 400 rounds of 25 ms, about 10 s. Each round idles the main looper so that work
        // the download posts to it can run.
        for (int i = 0; i < 400 && !logged("More Download Step7", "More Download Step7")
                && !logged("More Download CANCELED", "CANCELED"); i++) {
            Thread.sleep(25);
            idle();
        }
        return activity;
    }

    @Test
    public void downloadWritesServedFileAndTellsTheGame() throws Exception {
        AppActivity activity = download("bikes.dat");
        File file = new File(activity.getFilesDir(), "bikes.dat");
        assertArrayEquals(LIVE, Files.readAllBytes(file.toPath()));
        // The game hears a single call, carrying the absolute path of the written file.
        assertEquals(Collections.singletonList("getMorePath " + file.getAbsolutePath()), gameCalls());
    }

    @Test
    public void downloadComesFromLocalUrlWhenOurStoreIsInstalled() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = Constants.AIS_STORE_PACKAGE;
        // With the store package installed, isAisStoreInstalled is true, and the same name is
        // fetched from the /local/ base instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        AppActivity activity = download("bikes.dat");
        assertArrayEquals(LOCAL, Files.readAllBytes(new File(activity.getFilesDir(), "bikes.dat").toPath()));
    }

    @Test
    public void missingFileIsNotWrittenNorTold() throws Exception {
        AppActivity activity = download("absent.dat");
        assertFalse(new File(activity.getFilesDir(), "absent.dat").exists());
        assertTrue(gameCalls().isEmpty());
    }

    @Test
    public void offlineDownloadAsksForConnection() {
        start();
        AppActivity.downloadMoreFilesFromURL("bikes.dat", 0);
        assertEquals("Please check your internet connection to download content from cloud server.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsDialogOpensTheAccountsAppsInTheStore() {
        AppActivity activity = start();
        // The F call also shows a dialog; the test goes on with the one the T call opens.
        AppActivity.MoreAppBTNOnClickListenerF();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        AppActivity.MoreAppBTNOnClickListenerT();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The account is gameicreate, the second segment of the test app's package name.
        assertEquals("market://search?q=pub:gameicreate", intent.getDataString());
    }
}
