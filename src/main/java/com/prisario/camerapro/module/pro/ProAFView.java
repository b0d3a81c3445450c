/*
 * Manual-focus panel that turns a seek bar position into a focus distance on ProModule and shows
 * the choice on the bound button. The seek bar is found in onFinishInflate, but its listener and
 * onVisibilityChanged use the button and module that bindView stores, so bindView must run before
 * either fires. Position 0 means auto focus (a null distance). Any other position is divided by 50
 * and inverted before it reaches the module.
 */
package com.prisario.camerapro.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camerapro.views.DoubleLineTextView;
import com.prisario.camerapro.views.ProAFSeekBar;
import com.prisario.camerapro.views.ProSeekBar;
import com.lb.library.ViewUtil;

import media.hd.photo.selfie.camera.R;

public class ProAFView extends FrameLayout {
    private DoubleLineTextView btnAF;
    private ProModule mProModule;
    private ProAFSeekBar proAFSeekBar;

    public ProAFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, ProModule proModule) {
        btnAF = (DoubleLineTextView) view;
        mProModule = proModule;
    }

    /**
     * Mirrors the bar horizontally in right-to-left layouts so it runs from the reading start.
     * Invalidating makes it redraw at once.
     */
    public void changeViewScaleX() {
        proAFSeekBar.setScaleX(ViewUtil.isLayoutRtl(this) ? -1f : 1f);
        proAFSeekBar.invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        proAFSeekBar = (ProAFSeekBar) findViewById(R.id.af_select_view);
        proAFSeekBar.setSelectListener(new ProSeekBar.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if (position == 0) {
                    mProModule.setFocusDistance(null);
                    btnAF.setValueText("AUTO");
                } else {
                    // The label shows percent while the module gets 1 - percent. Position 25 gives
                    // 0.5 for both; position 10 shows "0.20" and sends 0.8.
                    float percent = position/50f;
                    mProModule.setFocusDistance(1 - percent);
                    // Format without a Locale uses the device default, so the decimal separator
                    // follows the device setting.
                    btnAF.setValueText(String.format("%.2f",percent));
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // onVisibilityChanged also fires for ancestors. The check limits recolouring to this
        // panel's own show and hide, which highlights the button while the panel is open.
        if (changedView == this){
            btnAF.setTextColor(visibility == VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void reset() {
        btnAF.setValueText("AUTO");
        proAFSeekBar.reset();
    }
}
