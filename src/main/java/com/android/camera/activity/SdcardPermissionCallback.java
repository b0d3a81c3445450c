/*
 * Reports the SD card as enabled to the settings activity only when permission was granted and
 * DialogUtil.sdcardEnabled is also true; otherwise it reports it as disabled.
 */
package com.android.camera.activity;

import com.android.camera.util.DialogUtil;
import com.android.camera.util.sdcard.PermissionListener;

class SdcardPermissionCallback implements PermissionListener {
    final SettingsActivity activity;

    SdcardPermissionCallback(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onPermissionResult(boolean isEnable) {
        boolean enable = isEnable && DialogUtil.sdcardEnabled;
        this.activity.isSdcardEnable(enable);
    }
}
