/*
 * Builds and shows a one-button alert dialog whose press hands the pressed button's view to the
 * caller's listener.
 */
package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.global.sdk.listenner.ToastTipsClickListenner;

public class DialogPresenter {
    /** A message with one button; the listener gets the button's view when it is pressed. */
    public static void showTipsDialog(Activity activity, String title, String msg, String button,
                                      boolean cancelable, boolean cancelOnTouchOutside,
                                      ToastTipsClickListenner listener) {
        // The click callback receives the dialog as an interface, so it is cast back to
        // AlertDialog to look up the pressed button by which.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(button, (d, which) -> listener.onClick(((AlertDialog) d).getButton(which)))
                .create();
        // Set after create because touch-outside cancelling is set on the dialog, not on the
        // builder.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
