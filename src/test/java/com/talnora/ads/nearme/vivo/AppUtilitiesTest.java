/*
 * Exercises small helpers of the ad library under Robolectric: sample-size and scale arithmetic
 * for images, sizing and bitmap delivery through a view wrapper, a string cache, a logger with a
 * debug switch, and app name and icon lookups. Two more tests pin where a helper stops at a hidden
 * string. The tests share no fields, but the logger test turns its static debug switch back off so
 * later tests start from the default.
 */
package com.talnora.ads.nearme.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AppUtilitiesTest {

    /**
     * Writes straight into the wrapped view; the casts mean it works only when that view is an
     * ImageView.
     */
    static class ImageAware extends ViewImageAware {
        ImageAware(View view) {
            super(view);
        }

        @Override
        protected void doSetImageBitmap(Bitmap bitmap, View view) {
            ((ImageView) view).setImageBitmap(bitmap);
        }

        @Override
        protected void doSetImageDrawable(Drawable drawable, View view) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    @Test
    public void imageSizing() {
        // These expectations pin the ratios 800/100 = 8 and 600/100 = 6: fit-inside without the
        // power-of-two flag gives the larger ratio, 8, crop gives the smaller, 6, and fit-inside
        // with the flag gives 4.
        assertEquals(4, ImageSizeUtils.computeSampleSize(new ImageSize(800, 600), new ImageSize(100, 100), ViewScaleType.FIT_INSIDE, true));
        assertEquals(8, ImageSizeUtils.computeSampleSize(new ImageSize(800, 600), new ImageSize(100, 100), ViewScaleType.FIT_INSIDE, false));
        assertEquals(6, ImageSizeUtils.computeSampleSize(new ImageSize(800, 600), new ImageSize(100, 100), ViewScaleType.CROP, false));
        // 100/800 = 0.125, compared with zero tolerance, so the result must be exact.
        assertEquals(0.125f, ImageSizeUtils.computeScaleFactor(new ImageSize(800, 600), new ImageSize(100, 100), ViewScaleType.FIT_INSIDE, false), 0f);
        // An 80 by 60 image is already smaller than the 100 by 100 target, so the factor stays at
        // 1 and the image is not enlarged.
        assertEquals(1f, ImageSizeUtils.computeScaleFactor(new ImageSize(80, 60), new ImageSize(100, 100), ViewScaleType.FIT_INSIDE, false), 0f);
        assertEquals(2, ImageSizeUtils.computeMaxRatio(new ImageSize(4000, 10)));

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The width is a fixed 120 but the height is WRAP_CONTENT, so only the height has to come
        // from the fallback size.
        view.setLayoutParams(new ViewGroup.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageAware aware = new ImageAware(view);
        // Expected result: width 120 from the layout params and height 200 from the fallback,
        // which shows the dimensions are resolved one at a time.
        ImageSize size = ImageSizeUtils.resolveSize(aware, new ImageSize(300, 200));
        assertEquals(120, size.width);
        assertEquals(200, size.height);

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Runs on the test's main thread, so the bitmap reaches the view and the drawable is set.
        new BitmapDeliverer().handle(bitmap, aware);
        assertNotNull(view.getDrawable());
        // Starts as true, so the assertion below passes only if setImageBitmap, called from a
        // worker thread, returned false.
        AtomicBoolean offMain = new AtomicBoolean(true);
        Thread worker = new Thread(() -> offMain.set(aware.setImageBitmap(bitmap)));
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure instead of letting the test go on with an
            // unset flag.
            throw new AssertionError(e);
        }
        assertFalse(offMain.get());
    }

    @Test
    public void stringCacheKeepsValuesFromOneMillisecond() throws Exception {
        StringCache.put("k", "v");
        // The 2 ms sleep makes the entry older than one millisecond before it is read back.
        Thread.sleep(2);
        assertEquals("v", StringCache.get("k"));
        // A missing key and a null key both give the empty string, never null.
        assertEquals("", StringCache.get("missing"));
        assertEquals("", StringCache.get(null));
    }

    @Test
    public void loggerWritesDebugOnlyWhenSwitchedOn() {
        // Clears earlier output so that indexes 0 and 1 below refer only to this test's lines.
        ShadowLog.clear();
        Logger.debug("hidden %d", 1);
        assertTrue(ShadowLog.getLogsForTag(LogTag.TAG).isEmpty());
        Logger.setDebug(true);
        Logger.debug("shown %d", 2);
        Logger.error(new IllegalStateException("boom"));
        // Switched off again before the assertions run, so a failed assertion cannot leave debug
        // logging on for other tests.
        Logger.setDebug(false);
        assertEquals("shown 2", ShadowLog.getLogsForTag(LogTag.TAG).get(0).msg);
        // The throwable's format string is hidden, so the message stops at it.
        ShadowLog.LogItem error = ShadowLog.getLogsForTag(LogTag.TAG).get(1);
        assertEquals(Log.ERROR, error.type);
        assertEquals("QgkcQzNRS1EY", error.msg);
    }

    @Test
    public void appInfo() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Vivo Ads", AppInfoUtils.getAppName(app));
        // The app's own package has an icon, while an unknown package gives null instead of an
        // exception.
        assertNotNull(AppInfoUtils.getAppIconByPackage(app.getPackageName(), app));
        assertNull(AppInfoUtils.getAppIconByPackage("no.such.app", app));
        assertNotNull(AppInfoUtils.getApplicationIcon(app));
    }

    @Test
    public void appContextFinderStopsAtItsHiddenClassName() {
        // The lookup ends at the hidden class name and returns null.
        assertNull(AppContextFinder.find());
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void fileNameComparatorStopsAtItsHiddenSeparator() {
        // Any two names reach the hidden separator, so a single compare is enough to throw.
        new FileNameComparator().compare("b.png", "a.png");
    }
}
