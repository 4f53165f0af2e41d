/*
 * Opens VivoUnionSDK's exit dialog on a Robolectric activity twice, pressing the positive button
 * the first time and the negative one the second. It checks that the callback hears confirm and
 * then cancel, each once.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKExitTest {

    @Test
    public void exitDialogConfirmsOrCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        VivoExitCallback callback = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }
        };
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            VivoUnionSDK.exit(activity, callback);
            // Each pass opens a new dialog, so the latest dialog is always the one this
            // iteration's exit call opened.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            // AlertDialog delivers button clicks through a message on the main looper, so idling
            // it makes the callback run before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[confirm, cancel]", answers.toString());
    }
}
