/*
 * Photo record passed between screens as a Parcelable. Equality and hashing use only path, so two
 * entries for the same file with a different id or text count as one in lists and sets.
 */
package com.github.quarevan.selectimages.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每个图片实体类
 */
public class Photo extends Bean implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            Photo bean = new Photo();
            // Read order must match writeToParcel, which writes id, then text, then path.
            bean.id = source.readString();
            bean.text = source.readString();
            bean.path = source.readString();
            return bean;
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Photo bean = (Photo) o;
        // Requires path to be set; id and text are ignored.
        return path.equals(bean.path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(path);
    }
}
