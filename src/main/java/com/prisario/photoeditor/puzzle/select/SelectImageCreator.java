/*
 * Rebuilds SelectImage objects from a parcel by delegating to the SelectImage(Parcel) constructor,
 * and makes typed arrays of the requested size for the Parcelable framework.
 */
package com.prisario.photoeditor.puzzle.select;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SelectImage.CREATOR: reads what SelectImage.writeToParcel writes.
 */
class SelectImageCreator implements Parcelable.Creator<SelectImage> {

    @Override
    public SelectImage createFromParcel(Parcel in) {
        return new SelectImage(in);
    }

    @Override
    public SelectImage[] newArray(int size) {
        return new SelectImage[size];
    }
}
