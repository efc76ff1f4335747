package com.galrazo.cn.gallery.data;

import java.io.Serializable;

/**
 * One album (a MediaStore bucket, or a folder of audio files): its media type (1 image, 3 video,
 * 5 audio), name, bucket id and name, how many files it holds, and its cover file (MediaStore id
 * and path). Travels to the pickers as a Serializable extra ("imgFolder", "audioFolder").
 */
public class AlbumEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public int type;
	public int count;
	public String name;
	public String coverPath;
	public String coverId;
	public String bucketId;
	public String bucketName;

	/**
	 * An album under a known key: ActivityHelper.defaultAlbumKey marks the default album, which
	 * is looked up by its name.
	 */
	public AlbumEntry(int type, String name, String key) {
		this.type = type;
		this.name = name;
		// The key goes into bucketId, and the name is stored as bucketName as well.
		this.bucketId = key;
		this.bucketName = name;
	}

	/** An album without a bucket id: all files of the type. */
	public AlbumEntry(int type, String name) {
		// A null key leaves bucketId null, which marks the album as covering all files of its
		// type.
		this(type, name, null);
	}
}
