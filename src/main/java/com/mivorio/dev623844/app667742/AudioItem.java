/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR builds a fresh empty
 * instance, so every parceled copy is the same.
 */
package com.mivorio.dev623844.app667742;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public final AudioItem createFromParcel(Parcel parcel) {
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	/**
	 * Private, so new instances come only from CREATOR.
	 */
	private AudioItem() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
	}
}
