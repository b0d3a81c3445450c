package com.prisario.privacy;

/** The user's answer to the privacy policy. */
public interface PrivacyCallback {
    void onAgree();

    void onDisagree();
}
