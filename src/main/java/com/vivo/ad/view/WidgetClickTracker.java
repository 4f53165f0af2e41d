/*
 * Remembers where the last touch went down and up on one view, and passes those positions to the
 * ad listener when the view fires its click. One tracker serves as both touch and click listener
 * of the view, so onTouch always runs before the onClick that the same gesture triggers.
 */
package com.vivo.ad.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the touch positions of an ad widget and hands them to its ADWidgetClickListener on a click.
 */
class WidgetClickTracker implements View.OnTouchListener, View.OnClickListener {
    private final ADWidgetClickListener listener;
    /**
     * Raw screen coordinates, kept from the latest gesture and overwritten by the next one.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    private WidgetClickTracker(ADWidgetClickListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a new tracker per view, so positions from different widgets never mix.
     */
    static void attach(View view, ADWidgetClickListener listener) {
        WidgetClickTracker tracker = new WidgetClickTracker(listener);
        view.setOnTouchListener(tracker);
        view.setOnClickListener(tracker);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and up are recorded. Move events do not change the positions.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
        // Returning false lets the view handle the event too, so it still detects the click and
        // calls onClick. Returning true would swallow the gesture.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // For example, a tap that went down at 120,840 and came up at 125,842 reports exactly
            // those four numbers. The fast-click flag is always false here.
            listener.onADWidgetClick(v, downX, downY, upX, upY, false);
        }
    }
}
