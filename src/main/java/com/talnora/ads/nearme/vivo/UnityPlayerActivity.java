/*
 * Connects the singleton VivoAdController to this activity. On creation the activity gives the
 * controller itself and a full-width, bottom-aligned banner container laid over the content, then
 * posts its refresh and load tasks to the controller's handler. Destroy removes both tasks if they
 * are still pending. Back is routed to an ExitRunnable, and the default back handling is never
 * called.
 */
package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the game engine's player activity (the engine is not rebuilt): a plain game screen
 * that joins {@link VivoAdController} to itself, as the host's player activity does.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VivoAdController controller = VivoAdController.getInstance();
        controller.activity = this;
        controller.bannerContainer = new LinearLayout(this);
        controller.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addContentView(controller.bannerContainer, controller.layoutParams);
        controller.handler.post(controller.refreshTask);
        controller.handler.post(controller.loadTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VivoAdController controller = VivoAdController.getInstance();
        // Only pending posts are removed; the controller still holds this activity and its banner
        // container afterwards.
        controller.handler.removeCallbacks(controller.refreshTask);
        controller.handler.removeCallbacks(controller.loadTask);
    }

    @Override
    public void onBackPressed() {
        VivoAdController controller = VivoAdController.getInstance();
        controller.handler.post(new ExitRunnable(controller, this));
    }
}
