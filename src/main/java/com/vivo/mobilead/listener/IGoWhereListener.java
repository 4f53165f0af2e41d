/*
 * Reports the dialog's close and continue presses, each with raw screen and view coordinates.
 */
package com.vivo.mobilead.listener;

/**
 * Buttons of the dialog shown over a reward video, with the last touch positions.
 */
public interface IGoWhereListener {
    void closeButton(int rawX, int rawY, int x, int y);

    void continueButton(int rawX, int rawY, int x, int y);
}
