/*
 * White-balance panel: a scrollable row of preset icon buttons plus a manual colour-temperature
 * seek bar that takes the row's place. Every tap runs through onClick. It clears all selections,
 * marks the tapped button and maps its id to a mode number and toast text. It then updates the
 * bound button and sends mode and temperature to ProModule. Choosing manual hides the row and
 * shows the seek bar, whose moves then apply the temperature directly; the bar's back callback
 * swaps the two views back. bindView must run before any tap or visibility change, since those use
 * the stored button and module.
 */
package com.prisario.camerapro.module.pro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camerapro.App;
import com.prisario.camerapro.views.DoubleLineTextView;
import com.prisario.camerapro.views.ProColorTempSeekBar;
import com.prisario.camerapro.views.ProSeekBar;
import com.prisario.camerapro.views.ToastUtil;

import media.hd.photo.selfie.camera.R;

public class ProAwbView extends FrameLayout implements View.OnClickListener{
    private DoubleLineTextView btnAwb;
    /**
     * Nine preset buttons. At most one stays selected, because each selection is preceded by
     * clearBtnColor.
     */
    private AppCompatImageView mAwbAuto, mAwbIncandescent, mAwbFluorescent, mAwbWarmFluorescent, mAwbDaylight, mAwbCloudyDaylight, mAwbTwilight, mAwbShade, mAwbManual;
    private View mScrollView;
    private ProColorTempSeekBar awbManualSeekBar;
    private ProModule mProModule;

    public ProAwbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view, ProModule proModule) {
        btnAwb = (DoubleLineTextView) view;
        mProModule = proModule;
    }

    /**
     * Deselects all nine so the caller can select exactly one and the selector drawables show a
     * single active preset.
     */
    public void clearBtnColor() {
        mAwbAuto.setSelected(false);
        mAwbIncandescent.setSelected(false);
        mAwbFluorescent.setSelected(false);
        mAwbWarmFluorescent.setSelected(false);
        mAwbDaylight.setSelected(false);
        mAwbCloudyDaylight.setSelected(false);
        mAwbTwilight.setSelected(false);
        mAwbShade.setSelected(false);
        mAwbManual.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These defaults are what an id matching no branch sends: auto mode with no toast.
        // colorTemp stays 50 for every preset; only the manual branch computes it.
        int mode = 1, colorTemp = 50, tip = 0;
        clearBtnColor();
        v.setSelected(true);
        // Hidden first so every preset tap leaves the bar hidden; only the manual branch shows it
        // again.
        awbManualSeekBar.setVisibility(INVISIBLE);
        if (id == R.id.awb_auto) {
            mode = 1;
            tip = R.string.pref_camera_whitebalance_entry_auto;
            btnAwb.setValueText("AUTO");
        } else if (id == R.id.awb_incandescent) {
            mode = 2;
            tip = R.string.pref_camera_whitebalance_entry_incandescent;
            btnAwb.setValueDrawable(R.drawable.selector_awb_incandescent);
        } else if (id == R.id.awb_fluorescent) {
            mode = 3;
            tip = R.string.pref_camera_whitebalance_entry_fluorescent;
            btnAwb.setValueDrawable(R.drawable.selector_awb_fluorescent);
        } else if (id == R.id.awb_warm_fluorescent) {
            mode = 4;
            tip = R.string.pref_camera_whitebalance_entry_warm_fluorescent;
            btnAwb.setValueDrawable(R.drawable.selector_awb_warm_fluorescent);
        } else if (id == R.id.awb_daylight) {
            mode = 5;
            tip = R.string.pref_camera_whitebalance_entry_daylight;
            btnAwb.setValueDrawable(R.drawable.selector_awb_daylight);
        } else if (id == R.id.awb_cloudy_daylight) {
            mode = 6;
            tip = R.string.pref_camera_whitebalance_entry_cloudy;
            btnAwb.setValueDrawable(R.drawable.selector_awb_cloudy_daylight);
        } else if (id == R.id.awb_twilight) {
            mode = 7;
            tip = R.string.pref_camera_whitebalance_entry_twilight;
            btnAwb.setValueDrawable(R.drawable.selector_awb_twilight);
        } else if (id == R.id.awb_shade) {
            mode = 8;
            tip = R.string.pref_camera_whitebalance_entry_shade;
            btnAwb.setValueDrawable(R.drawable.selector_awb_shade);
        } else if (id == R.id.awb_manual) {
            // Manual sets no tip, so no toast appears. The temperature is the bar's value doubled,
            // the same scaling as the select listener: a value of 30 sends 60.
            mode = 0;
            btnAwb.setValueDrawable(R.drawable.selector_awb_manual);
            awbManualSeekBar.setVisibility(VISIBLE);
            // The row is hidden while the bar is shown. Only the bar's back callback or reset
            // brings it back.
            mScrollView.setVisibility(View.INVISIBLE);
            colorTemp = awbManualSeekBar.getValue()*2;
        }

        // Resource ids are positive, so 0 means no message was chosen.
        if (tip > 0) {
            // The cast requires the view to be inflated with an Activity context; any other
            // context throws ClassCastException here.
            ToastUtil.show((Activity) getContext(), tip);
        }
        mProModule.setWhiteBalance(mode, colorTemp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.btn_layout);
        // Each button gets one sixth of the screen width. With a 1080 px screen that is 180 px, so
        // the nine buttons span one and a half screen widths and the row scrolls.
        int margin = (App.screenWidth / 6);
        for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
            View child = buttonsLayout.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = margin;
            child.setLayoutParams(params);
        }

        mAwbAuto = (AppCompatImageView) findViewById(R.id.awb_auto);
        mAwbAuto.setOnClickListener(this);
        mAwbIncandescent = (AppCompatImageView) findViewById(R.id.awb_incandescent);
        mAwbIncandescent.setOnClickListener(this);
        mAwbFluorescent = (AppCompatImageView) findViewById(R.id.awb_fluorescent);
        mAwbFluorescent.setOnClickListener(this);
        mAwbWarmFluorescent = (AppCompatImageView) findViewById(R.id.awb_warm_fluorescent);
        mAwbWarmFluorescent.setOnClickListener(this);
        mAwbDaylight = (AppCompatImageView) findViewById(R.id.awb_daylight);
        mAwbDaylight.setOnClickListener(this);
        mAwbCloudyDaylight = (AppCompatImageView) findViewById(R.id.awb_cloudy_daylight);
        mAwbCloudyDaylight.setOnClickListener(this);
        mAwbTwilight = (AppCompatImageView) findViewById(R.id.awb_twilight);
        mAwbTwilight.setOnClickListener(this);
        mAwbShade = (AppCompatImageView) findViewById(R.id.awb_shade);
        mAwbShade.setOnClickListener(this);
        mAwbManual = (AppCompatImageView) findViewById(R.id.awb_manual);
        mAwbManual.setOnClickListener(this);
        // Auto starts selected, the same state reset restores.
        mAwbAuto.setSelected(true);

        mScrollView = findViewById(R.id.btn_scroll_view);
        awbManualSeekBar = (ProColorTempSeekBar) findViewById(R.id.awb_manual_seek_bar);
        awbManualSeekBar.setSelectListener(new ProSeekBar.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Live moves call applyColorTemperature rather than setWhiteBalance, so the mode
                // set by the manual tap stays as it is. Position 30 sends 60.
                mProModule.applyColorTemperature(position*2);
            }
        });
        awbManualSeekBar.setOnBackListener(new ProColorTempSeekBar.OnBackListener() {
            @Override
            public void onBack() {
                // Returning to the row keeps the manual button selected and the manual mode on the
                // module.
                awbManualSeekBar.setVisibility(INVISIBLE);
                mScrollView.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (changedView == this){
            btnAwb.setTextColor(visibility == VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    /**
     * Puts the panel back to its start state: auto selected and labelled, bar reset and hidden,
     * row visible again.
     */
    public void reset() {
        clearBtnColor();
        mAwbAuto.setSelected(true);
        btnAwb.setValueText("AUTO");
        awbManualSeekBar.reset();
        awbManualSeekBar.setVisibility(INVISIBLE);
        mScrollView.setVisibility(VISIBLE);
    }
}
