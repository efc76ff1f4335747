package com.galrazo.cn.gallery.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked media file: its MediaStore id (null when the file is not in MediaStore, e.g. a
 * fresh camera shot), its path and its title. Travels between screens as a Parcelable
 * ("dataList", "audio", "video").
 */
public class MediaEntity implements Parcelable {

	/**
	 * Android rebuilds entries from a parcel through this CREATOR, so it has to stay public and
	 * static.
	 */
	public static final Parcelable.Creator CREATOR = new MediaEntityCreator();

	public String id;
	public String path;
	public String title;

	public MediaEntity() {
	}

	public MediaEntity(String path) {
		this.path = path;
	}

	/**
	 * Fields are read in the order writeToParcel writes them: id, path, title. A change to one
	 * order needs the same change to the other.
	 */
	MediaEntity(Parcel parcel) {
		id = parcel.readString();
		path = parcel.readString();
		title = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(path);
		dest.writeString(title);
	}
}
