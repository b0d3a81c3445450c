/*
 * Shows a panel of scene-mode buttons for the manual mode and reports the chosen mode to
 * ProModule. onFinishInflate gives each button a sixth of the screen width and looks up sixteen
 * buttons. It then attaches click listeners to the buttons whose mode the current camera reports
 * and hides every child without a listener. bindView must run before any click or visibility
 * change, because onClick and onVisibilityChanged use the label view and module it stores. A click
 * selects that button, updates the label with text or an icon, shows a toast and passes the
 * CameraCharacteristics value on to ProModule.setSceneMode. reset returns the UI to the auto
 * state.
 */
package com.prisario.camerapro.module.pro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.camerapro.App;
import com.prisario.camerapro.views.DoubleLineTextView;
import com.prisario.camerapro.views.ToastUtil;
import com.prisario.camerapro.views.rotate.RotateImageView;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;

public class ProSceneModeView extends FrameLayout implements View.OnClickListener {
    /**
     * Scroll container that reset makes visible again.
     */
    private View mScrollView;
    private RotateImageView mSceneAutoBtn;
    private RotateImageView mSceneActionBtn;
    private RotateImageView mScenePortraitBtn;
    private RotateImageView mSceneLandscapeBtn;
    private RotateImageView mSceneNightBtn;
    private RotateImageView mSceneNightPortraitBtn;
    private RotateImageView mSceneTheatreBtn;
    private RotateImageView mSceneBeachBtn;
    private RotateImageView mSceneSnowBtn;
    private RotateImageView mSceneSunsetBtn;
    private RotateImageView mSceneSteadyPhotoBtn;
    private RotateImageView mSceneFireworksBtn;
    private RotateImageView mSceneSportsBtn;
    private RotateImageView mScenePartyBtn;
    private RotateImageView mSceneCandlelightBtn;
    private RotateImageView mSceneBarcodeBtn;

    /**
     * Control label showing the current scene, set in bindView and updated by onClick, reset and
     * onVisibilityChanged.
     */
    private DoubleLineTextView btnSceneMode;
    private ProModule mModule;

    public ProSceneModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // True if any of the given modes is one of the scene modes offered by this view.
    public static boolean isSupportSceneMode(int[] numArr) {
        for (int i : numArr) {
            switch (i) {
                case CameraCharacteristics.CONTROL_SCENE_MODE_ACTION:
                case CameraCharacteristics.CONTROL_SCENE_MODE_PORTRAIT:
                case CameraCharacteristics.CONTROL_SCENE_MODE_LANDSCAPE:
                case CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT:
                case CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT_PORTRAIT:
                case CameraCharacteristics.CONTROL_SCENE_MODE_THEATRE:
                case CameraCharacteristics.CONTROL_SCENE_MODE_BEACH:
                case CameraCharacteristics.CONTROL_SCENE_MODE_SNOW:
                case CameraCharacteristics.CONTROL_SCENE_MODE_SUNSET:
                case CameraCharacteristics.CONTROL_SCENE_MODE_STEADYPHOTO:
                case CameraCharacteristics.CONTROL_SCENE_MODE_FIREWORKS:
                case CameraCharacteristics.CONTROL_SCENE_MODE_SPORTS:
                case CameraCharacteristics.CONTROL_SCENE_MODE_PARTY:
                case CameraCharacteristics.CONTROL_SCENE_MODE_CANDLELIGHT:
                case CameraCharacteristics.CONTROL_SCENE_MODE_BARCODE:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    public void bindView(View ctrlView, ProModule module) {
        btnSceneMode = (DoubleLineTextView) ctrlView;
        this.mModule = module;
    }

    /**
     * All sixteen buttons are unselected, so onClick can then select just the one that was
     * pressed.
     */
    public void clearBtnColor() {
        mSceneAutoBtn.setSelected(false);
        mSceneActionBtn.setSelected(false);
        mScenePortraitBtn.setSelected(false);
        mSceneCandlelightBtn.setSelected(false);
        mScenePartyBtn.setSelected(false);
        mSceneSportsBtn.setSelected(false);
        mSceneFireworksBtn.setSelected(false);
        mSceneSteadyPhotoBtn.setSelected(false);
        mSceneSunsetBtn.setSelected(false);
        mSceneSnowBtn.setSelected(false);
        mSceneBeachBtn.setSelected(false);
        mSceneTheatreBtn.setSelected(false);
        mSceneNightPortraitBtn.setSelected(false);
        mSceneNightBtn.setSelected(false);
        mSceneLandscapeBtn.setSelected(false);
        mSceneBarcodeBtn.setSelected(false);
    }

    @Override
    public void onClick(View btn) {
        int id = btn.getId();
        int i;
        clearBtnColor();
        btn.setSelected(true);
        // DISABLED is the value for the auto button and for any unrecognized id.
        int value = CameraCharacteristics.CONTROL_SCENE_MODE_DISABLED;
        if (id == R.id.scene_auto_btn) {
            // Auto is the one choice shown as text; every other mode shows its icon on the label.
            btnSceneMode.setValueText("AUTO");
            i = R.string.pref_camera_scenemode_entry_auto;
        } else if (id == R.id.scene_action_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_ACTION;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_action_selector);
            i = R.string.pref_camera_scenemode_entry_action;
        } else if (id == R.id.scene_beach_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_BEACH;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_beach_selector);
            i = R.string.pref_camera_scenemode_entry_beach;
        } else if (id == R.id.scene_candlelight_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_CANDLELIGHT;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_candlelight_selector);
            i = R.string.pref_camera_scenemode_entry_candlelight;
        } else if (id == R.id.scene_fireworks_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_FIREWORKS;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_fireworks_selector);
            i = R.string.pref_camera_scenemode_entry_fireworks;
        } else if (id == R.id.scene_landscape_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_LANDSCAPE;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_landscape_selector);
            i = R.string.pref_camera_scenemode_landscape;
        } else if (id == R.id.scene_night_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_night_selector);
            i = R.string.pref_camera_scenemode_entry_night;
        } else if (id == R.id.scene_night_portrait_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT_PORTRAIT;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_night_portrait_selector);
            i = R.string.pref_camera_scenemode_entry_night_portrait;
        } else if (id == R.id.scene_party_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_PARTY;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_party_selector);
            i = R.string.pref_camera_scenemode_entry_party;
        } else if (id == R.id.scene_portrait_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_PORTRAIT;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_portrait_selector);
            i = R.string.pref_camera_scenemode_entry_portrait;
        } else if (id == R.id.scene_snow_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_SNOW;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_snow_selector);
            i = R.string.pref_camera_scenemode_entry_snow;
        } else if (id == R.id.scene_sports_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_SPORTS;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_sport_selector);
            i = R.string.pref_camera_scenemode_entry_sports;
        } else if (id == R.id.scene_steadyphoto_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_STEADYPHOTO;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_steadyphoto_selector);
            i = R.string.pref_camera_scenemode_entry_steadyphoto;
        } else if (id == R.id.scene_sunset_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_SUNSET;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_sunset_selector);
            i = R.string.pref_camera_scenemode_entry_sunset;
        } else if (id == R.id.scene_theatre_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_THEATRE;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_theatre_selector);
            i = R.string.pref_camera_scenemode_theatre;
        } else if (id == R.id.scene_barcode_btn) {
            value = CameraCharacteristics.CONTROL_SCENE_MODE_BARCODE;
            btnSceneMode.setValueDrawable(R.drawable.vector_scene_barcode_selector);
            i = R.string.pref_camera_scenemode_bar_code;
        } else {
            i = R.string.pref_camera_scenemode_entry_auto;
        }
        // The cast requires this view's context to be an Activity.
        ToastUtil.show((Activity) getContext(), i);
        this.mModule.setSceneMode(value);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout linearLayout = findViewById(R.id.scene_mode_btn_layout);
        // Integer division, so a 1080 px wide screen gives 180 px per button, and six buttons fit
        // across.
        int n6 = App.screenWidth / 6;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childAt = linearLayout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            layoutParams.width = n6;
            childAt.setLayoutParams(layoutParams);
        }
        // The parameters come from whichever camera is open when the view inflates, and that
        // camera decides which buttons stay visible.
        CameraParams cameraParams = CameraManager.getInstance().getCameraParams();
        this.mSceneAutoBtn = findViewById(R.id.scene_auto_btn);
        this.mSceneActionBtn = findViewById(R.id.scene_action_btn);
        this.mScenePortraitBtn = findViewById(R.id.scene_portrait_btn);
        this.mSceneLandscapeBtn = findViewById(R.id.scene_landscape_btn);
        this.mSceneNightBtn = findViewById(R.id.scene_night_btn);
        this.mSceneNightPortraitBtn = findViewById(R.id.scene_night_portrait_btn);
        this.mSceneTheatreBtn = findViewById(R.id.scene_theatre_btn);
        this.mSceneBeachBtn = findViewById(R.id.scene_beach_btn);
        this.mSceneSnowBtn = findViewById(R.id.scene_snow_btn);
        this.mSceneSunsetBtn = findViewById(R.id.scene_sunset_btn);
        this.mSceneSteadyPhotoBtn = findViewById(R.id.scene_steadyphoto_btn);
        this.mSceneFireworksBtn = findViewById(R.id.scene_fireworks_btn);
        this.mSceneSportsBtn = findViewById(R.id.scene_sports_btn);
        this.mScenePartyBtn = findViewById(R.id.scene_party_btn);
        this.mSceneCandlelightBtn = findViewById(R.id.scene_candlelight_btn);
        this.mSceneBarcodeBtn = findViewById(R.id.scene_barcode_btn);


        mSceneAutoBtn.setSelected(true);
        int[] numArr = cameraParams.getSceneModes();
        // A list with a single entry wires no listeners. In that case the visibility loop below
        // hides every button, the auto button included.
        if (numArr != null && numArr.length > 1) {
            // Only buttons of supported scene modes get a click listener.
            for (int i : numArr) {
                View btnView = null;
                switch (i) {
                    case CameraCharacteristics.CONTROL_SCENE_MODE_DISABLED:
                        btnView = mSceneAutoBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_ACTION:
                        btnView = mSceneActionBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_PORTRAIT:
                        btnView = mScenePortraitBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_LANDSCAPE:
                        btnView = mSceneLandscapeBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT:
                        btnView = mSceneNightBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT_PORTRAIT:
                        btnView = mSceneNightPortraitBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_THEATRE:
                        btnView = mSceneTheatreBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_BEACH:
                        btnView = mSceneBeachBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_SNOW:
                        btnView = mSceneSnowBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_SUNSET:
                        btnView = mSceneSunsetBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_STEADYPHOTO:
                        btnView = mSceneSteadyPhotoBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_FIREWORKS:
                        btnView = mSceneFireworksBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_SPORTS:
                        btnView = mSceneSportsBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_PARTY:
                        btnView = mScenePartyBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_CANDLELIGHT:
                        btnView = mSceneCandlelightBtn;
                        break;
                    case CameraCharacteristics.CONTROL_SCENE_MODE_BARCODE:
                        btnView = mSceneBarcodeBtn;
                        break;
                }
                // Modes with no matching case leave btnView null and are skipped.
                if (btnView != null) {
                    btnView.setOnClickListener(this);
                }
            }
        }
        // Visibility is keyed on having a click listener, so any child of the layout that was not
        // wired above is hidden.
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = linearLayout.getChildAt(i);
            childAt.setVisibility(childAt.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        }
        this.mScrollView = findViewById(R.id.btn_scroll_view);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this panel's own visibility changes recolor the label, which shows the primary
        // color while the panel is visible and white otherwise. Changes on ancestor views are
        // ignored.
        if (changedView == this) {
            btnSceneMode.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    /**
     * Only the UI is reset, back to auto with the scroll area visible. Nothing is sent to
     * ProModule or the camera.
     */
    public void reset() {
        clearBtnColor();
        this.mSceneAutoBtn.setSelected(true);
        this.btnSceneMode.setValueText("AUTO");
        this.mScrollView.setVisibility(View.VISIBLE);
    }
}
