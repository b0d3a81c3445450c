package com.prisario.camerapro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which settings changed, handed from a settings screen or popup to the camera screen and its
 * module. One flag per change, named as the modules and CameraActivity read it.
 */
public class SettingChangedValues implements Parcelable {
    public boolean autoLevelChanged;
    public boolean blurChanged;
    public boolean coverCollageChanged;
    public boolean faceDetectChanged;
    /** The filter chain changed (noise reduction on or off). */
    public boolean filterChanged;
    public boolean floatingShutterChanged;
    public boolean gridLineChanged;
    public boolean hdrChanged;
    public boolean languageChanged;
    public boolean moduleChanged;
    /** A change none of the other flags covers (e.g. a reset of all settings). */
    public boolean otherChanged;
    /** The stored photo size changed: the module applies it to the camera. */
    public boolean photoSizeChanged;
    public boolean pictureModeChanged;
    /** The save folder changed, so the latest-picture thumbnail is loaded again. */
    public boolean reloadThumbnail;
    public boolean resetPictureModeChanged;
    /** The preview ratio or the video size changed: the module lays its preview out again. */
    public boolean resolutionChanged;
    public boolean reviewPictureChanged;
    public boolean shortVideoRatioChanged;
    /** The hold-shutter function (zoom or burst) changed. */
    public boolean shutterZoomChanged;
    public boolean straightenChanged;
    public boolean timeBurstChanged;
    public boolean timeLapseChanged;
    public boolean timerChanged;
    public boolean vibrationChanged;
    public boolean videoSizeChanged;
    public boolean vignetteChanged;

    public SettingChangedValues() {
    }

    protected SettingChangedValues(Parcel in) {
        boolean[] f = new boolean[FIELD_COUNT];
        in.readBooleanArray(f);
        int i = 0;
        autoLevelChanged = f[i++];
        blurChanged = f[i++];
        coverCollageChanged = f[i++];
        faceDetectChanged = f[i++];
        filterChanged = f[i++];
        floatingShutterChanged = f[i++];
        gridLineChanged = f[i++];
        hdrChanged = f[i++];
        languageChanged = f[i++];
        moduleChanged = f[i++];
        otherChanged = f[i++];
        photoSizeChanged = f[i++];
        pictureModeChanged = f[i++];
        reloadThumbnail = f[i++];
        resetPictureModeChanged = f[i++];
        resolutionChanged = f[i++];
        reviewPictureChanged = f[i++];
        shortVideoRatioChanged = f[i++];
        shutterZoomChanged = f[i++];
        straightenChanged = f[i++];
        timeBurstChanged = f[i++];
        timeLapseChanged = f[i++];
        timerChanged = f[i++];
        vibrationChanged = f[i++];
        videoSizeChanged = f[i++];
        vignetteChanged = f[i];
    }

    private static final int FIELD_COUNT = 26;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{autoLevelChanged, blurChanged, coverCollageChanged, faceDetectChanged,
                filterChanged, floatingShutterChanged, gridLineChanged, hdrChanged, languageChanged, moduleChanged,
                otherChanged, photoSizeChanged, pictureModeChanged, reloadThumbnail, resetPictureModeChanged,
                resolutionChanged, reviewPictureChanged, shortVideoRatioChanged, shutterZoomChanged, straightenChanged,
                timeBurstChanged, timeLapseChanged, timerChanged, vibrationChanged, videoSizeChanged, vignetteChanged});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SettingChangedValues> CREATOR = new Creator<SettingChangedValues>() {
        @Override
        public SettingChangedValues createFromParcel(Parcel in) {
            return new SettingChangedValues(in);
        }

        @Override
        public SettingChangedValues[] newArray(int size) {
            return new SettingChangedValues[size];
        }
    };
}
