/*
 * Runs the app end to end under Robolectric, taking the host's part. It writes a one-colour PNG
 * and a one-entry ad list, starts AdServer on them and registers it with VivoAdManager. It then
 * builds SplashActivity, grants its permission request, waits until the server has been asked for
 * the image, and advances the clock so the splash hands off to the next activity. That activity is
 * built as UnityPlayerActivity, and the run presses back twice and confirms the exit dialog. The
 * steps must run in this order, because each one reads what the previous one left on the main
 * looper.
 */
package com.talnora.ads.nearme.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.vivo.mobad.activity.SplashActivity;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.stub.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Runs the app as a phone would, doing the host's part and no more: the ad server, the launcher's start,
 * the main looper and the user's answers (the permission request, back presses). Prints each screen and each
 * ad event (the log), and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        File dir = new File("target/example");
        dir.mkdirs();
        // A 320 by 480 image with every pixel set to the same RGB value; it becomes splash.png,
        // the file the ad entry below names as its image.
        BufferedImage image = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, 0xE53935);
            }
        }
        ImageIO.write(image, "png", new File(dir, "splash.png"));
        File ads = new File(dir, "ads.json");
        // One ad entry of adType 2 whose only image URL ends in /files/splash.png, the file just
        // written; the polling loop below waits for that same path.
        Files.write(ads.toPath(), ("{\"ads\":[{\"posId\":\"\",\"adType\":2,\"id\":\"splash-1\",\"adStyle\":1,"
                + "\"material\":{\"title\":\"Splash ad\",\"imageUrls\":[\"${server}/files/splash.png\"]}}]}")
                .getBytes(StandardCharsets.UTF_8));
        AdServer server = new AdServer(ads);
        // Registered before any activity is built, so nothing in the app can start loading ads
        // before the server is in place.
        VivoAdManager.getInstance().useTestServer(server.start());

        // A null view means screen only prints the heading, here the Application class Robolectric
        // created.
        screen("application " + RuntimeEnvironment.getApplication().getClass().getName(), null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screen("splash screen", splash.getWindow().getDecorView());
        // The result is discarded, which takes it off the started-activities queue; the
        // getNextStartedActivity call after the clock advance then returns an activity started
        // later.
        shadowOf(splash).getNextStartedActivity();
        // The user allows what the splash screen asks for (0 is PERMISSION_GRANTED).
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The grant array has one entry per requested permission, so every permission in the
        // request gets an answer.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        screen("permissions allowed", null);
        // Polls at most 100 times, 50 ms apart (about 5 s), until the server's request log shows
        // the image path. Each round idles the main looper so posted work runs. If the path never
        // shows up, the loop simply ends and the run goes on.
        for (int i = 0; i < 100 && !server.requests().toString().contains("/files/splash.png"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra 300 ms and idle gives the fetched image time to reach the view before the
        // capture.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        screen("splash screen with its ad", splash.getWindow().getDecorView());

        // Moves the main looper's clock forward 5 seconds so delayed tasks posted by the splash
        // screen run before its started activity is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the intent the splash screen started, so the game activity sees the same
        // extras the app passed.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        screen("game screen", game.getWindow().getDecorView());

        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        screen("game screen after one back", game.getWindow().getDecorView());
        // The dialog read next is whichever was shown most recently, expected to follow this
        // second back press.
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        screen("exit dialog", exit.getWindow().getDecorView());
        ((AlertDialog) exit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Prints whether the game activity is finishing after the dialog's positive button was
        // clicked.
        screen("exit confirmed, game finishing: " + game.isFinishing(), null);
        server.stop();
    }

    /**
     * Numbers the saved images in call order; it starts at 0, so the first file is screen-1.png.
     */
    private int count;

    private void screen(String name, View view) throws Exception {
        System.out.println("== " + name);
        // Nothing is drawn when no view is given or the view has no width yet, since a bitmap
        // needs a non-zero size.
        if (view == null || view.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Screens go straight under target/, not into target/example with the server's files.
        File file = new File("target/screen-" + (++count) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
