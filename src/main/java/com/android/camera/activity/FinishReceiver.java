/*
 * Ends the camera activity on any broadcast this receiver gets; the intent is never inspected, so
 * any filtering comes only from how it is registered.
 */
package com.android.camera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.library.AndroidUtil;

class FinishReceiver extends BroadcastReceiver {
    final CameraActivity activity;

    FinishReceiver(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidUtil.end(this.activity);
    }
}
