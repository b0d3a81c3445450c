package com.prisario.camerapro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a picture is straightened by auto level: the device rotation in degrees and the part of the
 * picture's width and height (0..1) that stays after the rotated picture is cropped.
 */
public class AutoLevelClipData implements Parcelable {
    public int rotation;
    public float widthScale;
    public float heightScale;

    public AutoLevelClipData(int rotation, float widthScale, float heightScale) {
        this.rotation = rotation;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    protected AutoLevelClipData(Parcel in) {
        rotation = in.readInt();
        widthScale = in.readFloat();
        heightScale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rotation);
        dest.writeFloat(widthScale);
        dest.writeFloat(heightScale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AutoLevelClipData> CREATOR = new Creator<AutoLevelClipData>() {
        @Override
        public AutoLevelClipData createFromParcel(Parcel in) {
            return new AutoLevelClipData(in);
        }

        @Override
        public AutoLevelClipData[] newArray(int size) {
            return new AutoLevelClipData[size];
        }
    };
}
