/*
 * Parcelable tray entry holding an image path and its index in the collage, sent to PuzzleActivity
 * in the "images" extra. writeToParcel and the Parcel constructor use the same order, position
 * then path, which a Parcel needs because it reads values back in sequence. equals and hashCode
 * use both fields, so the same path at two positions gives unequal entries.
 */
package com.prisario.photoeditor.puzzle.select;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectImage implements Parcelable {
    public int position;
    public String path;

    public static final Parcelable.Creator CREATOR = new SelectImageCreator();

    public SelectImage(String path) {
        this.path = path;
    }

    protected SelectImage(Parcel in) {
        position = in.readInt();
        path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(position);
        dest.writeString(path);
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SelectImage.class != o.getClass()) return false;

        SelectImage that = (SelectImage) o;

        if (position != that.position) return false;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        int result = position;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

}
