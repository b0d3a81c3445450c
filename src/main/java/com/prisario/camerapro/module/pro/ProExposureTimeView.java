/*
 * Shutter-speed panel that offers only those entries of CameraManager.EXPOSURE_TIME_VALUES lying
 * within the camera's supported exposure range. The seek bar is looked up and filled in bindView
 * rather than at inflation, so bindView must precede changeViewScaleX and reset. A position inside
 * the list sends its value in seconds to ProModule and shows its name. Any other position means
 * auto and sends null. If the camera reports no range, the bar gets neither data nor listener.
 */
package com.prisario.camerapro.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Range;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camerapro.views.DoubleLineTextView;
import com.prisario.camerapro.views.ProExposureTimeSeekBar;
import com.prisario.camerapro.views.ProSeekBar;
import com.lb.library.ViewUtil;

import app.camera.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;

public class ProExposureTimeView extends FrameLayout {
    private DoubleLineTextView mExposureBtn;
    private ProExposureTimeSeekBar mExposureTimeSeekBar;
    /**
     * Read at construction, so CameraManager must already hold the camera info when this view
     * is inflated.
     */
    private final CameraParams camera2Info = CameraManager.getInstance().getCameraParams();
    private ProModule mProModule;

    public ProExposureTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, final ProModule proModule) {
        mProModule = proModule;
        mExposureBtn = (DoubleLineTextView) view;
        mExposureTimeSeekBar = (ProExposureTimeSeekBar) findViewById(R.id.exposure_time_select_view);
        Range<Long> range = camera2Info.getExposureTimeRange();
        if (range != null) {
            Long max = range.getUpper();
            Long min = range.getLower();
            // Maps each kept name to its parsed seconds so the listener needs no reparsing. names
            // keeps the order of EXPOSURE_TIME_VALUES, which is the bar's index order.
            final HashMap<String, Float> values = new HashMap<>();
            // Range is in nanoseconds, the values in seconds
            float maxValue = max / 1000000000f;
            // A range of 100000 to 1000000000 ns gives 0.0001 to 1.0 s. An entry parsed as 2.0 s
            // is then dropped.
            float minValue = min / 1000000000f;
            final ArrayList<String> names = new ArrayList<>();
            for (String name : CameraManager.EXPOSURE_TIME_VALUES) {
                float value = DialogFactory.parseExposureTime(name);
                // Both bounds are inclusive, so an entry exactly at the camera's limit stays.
                if (value <= maxValue && value >= minValue) {
                    values.put(name, value);
                    names.add(name);
                }
            }
            mExposureTimeSeekBar.setData(names);
            mExposureTimeSeekBar.setSelectListener(new ProSeekBar.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    Float value;
                    // Negative or past-the-end positions fall through to auto, with a null time
                    // and the "AUTO" label.
                    if (position >= 0 && position < names.size()) {
                        String name = names.get(position);
                        value = values.get(name);
                        mExposureBtn.setValueText(name);
                    } else {
                        value = null;
                        mExposureBtn.setValueText("AUTO");
                    }
                    // Uses the captured parameter, the same object stored in mProModule.
                    proModule.setExposureTime(value);
                }
            });
        }
    }

    public void changeViewScaleX() {
        mExposureTimeSeekBar.setScaleX(ViewUtil.isLayoutRtl(this)?-1f:1f);
        mExposureTimeSeekBar.setPaintScaleX(ViewUtil.isLayoutRtl(this)?-1:1);
        mExposureTimeSeekBar.invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (changedView == this){
            mExposureBtn.setTextColor(visibility == VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    /**
     * Clears manual exposure on the module as well as the label and bar. Needs bindView first, or
     * mExposureTimeSeekBar is still null.
     */
    public void reset() {
        mExposureBtn.setValueText("AUTO");
        mProModule.clearExposureTime();
        mExposureTimeSeekBar.reset();
    }
}
