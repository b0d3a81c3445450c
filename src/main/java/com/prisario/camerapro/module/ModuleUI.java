package com.prisario.camerapro.module;

import com.prisario.camerapro.entity.SettingChangedValues;

import filter.CameraFilter;
import layout.ViewLayoutInfo;

/**
 * Operations a camera mode's UI exposes for zoom, preview, capture, recording, settings changes,
 * lifecycle, orientation and rotation.
 */
public interface ModuleUI {

    void setZoom(float scale);

    void startPreview();

    void stopPreview();

    void close();

    void resetCamera();

    CameraFilter getPhotoParamsProvider();

    void takePicture();

    ViewLayoutInfo getVideoParamsProvider();

    void startRecording();

    void stopRecording();

    void onSettingChanged(SettingChangedValues changedValues);

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    void onOrientationChanged(int orientation);

    void updateUi();

    void updateLevelSpirit(float pitch, float roll);

    void showFocus();

    void uiRotate(int angle, boolean animate);

    void runOnUiReady(Runnable runnable);
}
