/*
 * A single-method callback taking the clicked View, so a lambda can implement it.
 */
package com.global.sdk.listenner;

import android.view.View;

public interface ToastTipsClickListenner {
    void onClick(View view);
}
