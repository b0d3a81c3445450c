package com.prisario.camerapro.module;

import com.prisario.camerapro.entity.SettingChangedValues;

import filter.CameraFilter;
import layout.ViewLayoutInfo;

/**
 * Operations a camera mode exposes to CameraActivity: lifecycle, shutter, zoom, filter and layout
 * of the preview, settings changes, orientation and rotation. The names are those CameraActivity
 * calls.
 */
public interface ModuleUI {

    /** Shutter drag: zoom to this ratio (1 = no zoom). */
    void onSlideZoom(float scale);

    /** Shutter drag ended: the controls hidden at its start come back. */
    void onShutterDragEnd();

    /** Shutter drag started: the controls around the shutter hide. */
    void onShutterDragStart();

    void close();

    /** After the activity paused: the camera pauses. */
    void onPostPause();

    /** The filter applied to a saved picture. */
    CameraFilter getFilter();

    /** The volume key acts as a shutter. */
    void onVolumeKeyClick();

    /** Where the preview sits on screen (for the review screen and saving). */
    ViewLayoutInfo getCaptureInfo();

    /** Idle time is over: the sleep screen opens. */
    void enterSleepMode();

    /** After the activity resumed: shutter mode and voice control. */
    void onPostResume();

    void onSettingChanged(SettingChangedValues changedValues);

    /** The camera switch: the other camera opens. */
    void switchCamera();

    void onPause();

    /** Before the activity resumes: the camera opens. */
    void onPreResume();

    boolean onBackPressed();

    void onOrientationChanged(int orientation);

    /** Any touch on the screen: tips are dismissed. */
    void onTouchDown();

    void onLevelChanged(float pitch, float roll);

    void onShutterClick();

    void uiRotate(int angle, boolean animate);

    /** Snapshot of the preview shown blurred, then runnable, before the module closes. */
    void prepareClose(Runnable runnable);
}
