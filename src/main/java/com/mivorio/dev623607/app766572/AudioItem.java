/*
 * A Parcelable with no state: writing puts nothing in the parcel, and CREATOR builds a fresh item
 * without reading from it, so both sides stay in step.
 */
package com.mivorio.dev623607.app766572;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service's broadcasts carry; it holds no fields of its own.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
