/*
 * Exposure-compensation panel whose choices are built from the camera's exposure range when the
 * layout is inflated. onFinishInflate reads min, max and step from CameraManager's CameraParams,
 * builds the list of EV values and hands it to the seek bar. The select listener converts the
 * chosen value back to an index for ProModule and shows it on the button. If max is not positive,
 * no data or listener is set. bindView must be called before a selection, since the listener uses
 * the stored button and module.
 */
package com.prisario.camerapro.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camerapro.views.DoubleLineTextView;
import com.prisario.camerapro.views.ProExposureSeekBar;
import com.prisario.camerapro.views.ProSeekBar;
import com.lb.library.ViewUtil;

import locale.LocaleUtil;

import java.util.ArrayList;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;

public class ProEVView extends FrameLayout {
    private DoubleLineTextView btnEV;
    private ProExposureSeekBar evSeekBar;
    private ProModule mProModule;

    public ProEVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, ProModule proModule) {
        btnEV = (DoubleLineTextView) view;
        mProModule = proModule;
    }

    public void changeViewScaleX() {
        // Both the view's scale and the bar's paint scale follow the layout direction.
        evSeekBar.setScaleX(ViewUtil.isLayoutRtl(this)?-1f:1f);
        evSeekBar.setPaintScaleX(ViewUtil.isLayoutRtl(this)?-1:1);
        evSeekBar.invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        evSeekBar = (ProExposureSeekBar) findViewById(R.id.ev_select_view);
        CameraParams camera2Info = CameraManager.getInstance().getCameraParams();
        int max = camera2Info.getMaxExposure();
        final float step = camera2Info.getExposureCompensationStep();
        final int min = camera2Info.getMinExposure();
        if (max > 0) {
            final ArrayList<Float> values = new ArrayList<>();
            // With min -6, max 6 and step 0.5, only even indices pass; Java's % gives -1 for odd
            // negatives, so those drop too. The list is -3.0 to 3.0 in steps of 1.0. With max 2
            // and step 0.5, all of -1.0 to 1.0 in 0.5 steps is kept.
            for (int i = min; i <= max; i++) {
                // With a wide range only every second step is offered
                if (max <= 4 || i % 2 == 0) {
                    values.add(i * step);
                }
            }
            evSeekBar.setData(values);
            evSeekBar.setSelectListener(new ProSeekBar.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    float value = values.get(position);
                    // Dividing by step turns the label back into the integer index the module
                    // takes, rounded to the nearest also below zero: 1.5 / 0.5 gives 3, -1 / 0.5 -2.
                    mProModule.setExposureCompensation(Math.round(value / step));
                    // One decimal in the app's chosen locale, so 1.0 may show as "1,0".
                    btnEV.setValueText(String.format(LocaleUtil.getLocale(), "%.1f", value));
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (changedView == this){
            btnEV.setTextColor(visibility == VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    /**
     * "0.0" matches the label for zero compensation.
     */
    public void reset() {
        evSeekBar.reset();
        btnEV.setValueText("0.0");
    }

}
