/*
 * ISO panel that keeps the entries of CameraManager.ISO_VALUES lying within the camera's ISO range
 * and lets the seek bar pick one or auto. The bar is looked up and filled in bindView from camera
 * info read when the view is constructed, so bindView must come before changeViewScaleX and reset.
 * A selection sends the ISO string, or null for auto, to ProModule and shows it on the button.
 * With no reported range, the bar gets neither data nor listener.
 */
package com.prisario.camerapro.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Range;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camerapro.views.DoubleLineTextView;
import com.prisario.camerapro.views.ProISOSeekBar;
import com.prisario.camerapro.views.ProSeekBar;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;

public class ProISOView extends FrameLayout {
    private ProISOSeekBar mISOSeekBar;
    private DoubleLineTextView mIsoBtn;
    /**
     * Read when the view is constructed, so CameraManager must already hold the camera info at
     * inflation.
     */
    private final CameraParams camera2Info = CameraManager.getInstance().getCameraParams();
    private ProModule mProModule;

    public ProISOView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, final ProModule proModule) {
        mProModule = proModule;
        mIsoBtn = (DoubleLineTextView) view;
        mISOSeekBar = (ProISOSeekBar) findViewById(R.id.iso_select_view);
        Range<Integer> range = camera2Info.getIsoRange();
        if (range != null) {
            Integer min = range.getLower();
            Integer max = range.getUpper();
            final ArrayList<String> isoValues = new ArrayList<>();
            for (String iso : CameraManager.ISO_VALUES) {
                // Every entry must parse as an int, or NumberFormatException is thrown. With a
                // range of 100 to 3200, an entry "6400" is dropped and "3200" is kept.
                int value = Integer.parseInt(iso);
                if (value <= max && value >= min) {
                    isoValues.add(iso);
                }
            }
            mISOSeekBar.setData(isoValues);
            mISOSeekBar.setSelectListener(new ProSeekBar.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    // Only a negative position means auto. Non-negative positions must lie within
                    // isoValues, since there is no upper check.
                    if (position >= 0) {
                        String iso = isoValues.get(position);
                        mIsoBtn.setValueText(iso);
                        proModule.setIso(iso);
                    } else {
                        mIsoBtn.setValueText("AUTO");
                        proModule.setIso(null);
                    }
                }
            });
        }
    }

    public void changeViewScaleX() {
        mISOSeekBar.setScaleX(ViewUtil.isLayoutRtl(this)?-1f:1f);
        mISOSeekBar.setPaintScaleX(ViewUtil.isLayoutRtl(this)?-1:1);
        mISOSeekBar.invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (changedView == this){
            mIsoBtn.setTextColor(visibility == VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    /**
     * Clears the ISO on the module along with the label and bar. Calling it before bindView leaves
     * mISOSeekBar null.
     */
    public void reset() {
        mIsoBtn.setValueText("AUTO");
        mProModule.clearIso();
        mISOSeekBar.reset();
    }
}
