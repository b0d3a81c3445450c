/*
 * Shows a black, screen-on, full-screen message built in code, and closes without a transition
 * animation on the first touch or key press, since every user interaction calls finish.
 */
package com.prisario.camerapro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import media.hd.photo.selfie.camera.R;

public class SleepActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        // No layout resource; bindView builds the view and passes it to setContentView.
        return 0;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        TextView textView = new TextView(this);
        textView.setText(R.string.sleep_tip_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.BLACK);
        textView.setKeepScreenOn(true);
        textView.setTextSize(18);
        setContentView(textView);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
