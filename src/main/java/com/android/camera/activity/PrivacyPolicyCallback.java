/*
 * Maps the privacy prompt's answer: disagreeing ends the splash activity, and agreeing calls
 * openMainActivityWithAds.
 */
package com.android.camera.activity;

import com.prisario.privacy.PrivacyCallback;
import com.lb.library.AndroidUtil;

class PrivacyPolicyCallback implements PrivacyCallback {
    final SplashActivity activity;

    PrivacyPolicyCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onDisagree() {
        AndroidUtil.end(this.activity);
    }

    @Override
    public void onAgree() {
        this.activity.openMainActivityWithAds();
    }
}
