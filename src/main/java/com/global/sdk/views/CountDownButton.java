/*
 * Turns a text view into a resend button with a 60-second lockout. Each onClick disables it and
 * starts a timer that ticks once a second and writes the seconds left; onFinish restores the saved
 * label and enables it again.
 */
package com.global.sdk.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A text button that, once onClick starts it, shows the seconds left and stays disabled until 0. */
public class CountDownButton extends TextView {
    private static final int SECONDS = 60;
    private CountDownTimer timer;
    private CharSequence label;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onClick(View v) {
        // A restart while running cancels the old timer and keeps the label saved at the first
        // start, so the countdown text is never saved as the label.
        if (timer != null) {
            timer.cancel();
        } else {
            label = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left shows 60s, 58,001 ms shows 59s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared so that the next onClick saves the label afresh.
                timer = null;
                setText(label);
                setEnabled(true);
            }
        }.start();
    }
}
