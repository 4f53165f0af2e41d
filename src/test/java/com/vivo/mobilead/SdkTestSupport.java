/*
 * Shared setup for the SDK tests. It writes an 8 by 8 PNG and an ads JSON file into a folder,
 * starts AdServer over that file and points VivoAdManager at the server's URL. Tests rewrite the
 * ads file to change the next answer, use waitFor to let asynchronous work finish, and use find to
 * check what the server received. The manager is a singleton, so the URL set by the most recent
 * instance is the one in use.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.vivo.mobad.activity.SplashActivity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.stub.AdServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Starts the ad-server stand-in over a folder with an ads file and an image, and initialises the SDK. */
public class SdkTestSupport {
    public final File adsFile;
    public final AdServer server;
    public final String url;

    public SdkTestSupport(File dir, String adsJson) throws Exception {
        // The file behind the /files/img.png URLs in the ads JSON; a new image is all black.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "img.png"));
        adsFile = new File(dir, "ads.json");
        // Written before the server starts, so the first request already finds ads.
        writeAds(adsJson);
        server = new AdServer(adsFile);
        url = server.start();
        VivoAdManager.getInstance().useTestServer(url);
    }

    public void writeAds(String json) throws Exception {
        // Overwrites the file while the server runs, so the next ad request returns the new
        // content.
        Files.write(adsFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** VivoAdManager.init on the test's application; returns where it stopped (the first init stops at the network check). */
    public static Throwable initSdk() {
        try {
            VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1");
            return null;
        } catch (RuntimeException stop) {
            return stop;
        }
    }

    /** Starts the splash screen and answers its permission request as its user would. */
    public static SplashActivity startSplash(boolean allow) {
        return answerPermissions(Robolectric.buildActivity(SplashActivity.class).setup().get(), allow);
    }

    public static SplashActivity answerPermissions(SplashActivity splash, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // One result for each requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Calls the activity's handler directly, as the system would after the dialog closes.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }

    /** Runs the main looper until the condition holds, for at most 5 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            // Checked only while the condition is false, so a condition that already holds never
            // times out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs the callbacks posted to the main looper; background threads keep running on
            // their own during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first request the server got that starts with prefix, or null. */
    public String find(String prefix) {
        // Requests are checked in the order server.requests() lists them, so repeated events match
        // the first one.
        for (String request : server.requests()) {
            if (request.startsWith(prefix)) {
                return request;
            }
        }
        return null;
    }
}
