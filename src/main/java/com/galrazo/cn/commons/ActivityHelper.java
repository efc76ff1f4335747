package com.galrazo.cn.commons;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galrazo.cn.gallery.data.AlbumEntry;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads albums and media files from MediaStore for the gallery pickers. showType 0 means images,
 * 2 videos and 1 audio ("媒体库"). Images and videos are grouped by MediaStore bucket; audio files,
 * which have no bucket, by the folder they are in (its path is the bucket id). Lists are newest
 * first; a missing provider gives empty lists.
 */
public class ActivityHelper {

	/** Bucket id of the default album, which is looked up by its name instead. */
	public static final String defaultAlbumKey = "defaultAlbum";

	private final ContentResolver resolver;

	public ActivityHelper(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/** The albums holding media of showType, each with its file count and newest file as cover. */
	public ArrayList<AlbumEntry> queryAlbums(int showType) {
		// Insertion order combined with DATE_ADDED DESC puts the album of the newest file first
		// and makes that file its cover.
		Map<String, AlbumEntry> albums = new LinkedHashMap<String, AlbumEntry>();
		if (showType == 1) {
			Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA }, null, null,
					MediaStore.Audio.Media.DATE_ADDED + " DESC");
			if (c != null) {
				try {
					while (c.moveToNext()) {
						String path = c.getString(1);
						// A row without a path can be neither grouped nor opened, so it is
						// skipped.
						if (path == null) {
							continue;
						}
						File folder = new File(path).getParentFile();
						// A path with no parent folder goes under the key "" with an empty album
						// name.
						String key = folder != null ? folder.getPath() : "";
						AlbumEntry album = albums.get(key);
						if (album == null) {
							album = new AlbumEntry(5, folder != null ? folder.getName() : "", key);
							album.coverId = String.valueOf(c.getLong(0));
							album.coverPath = path;
							albums.put(key, album);
						}
						// The count includes the cover file, so a new album holds 1 after its
						// first row.
						album.count++;
					}
				} finally {
					c.close();
				}
			}
		} else {
			boolean video = showType == 2;
			Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Cursor c = query(uri, new String[] { MediaStore.MediaColumns._ID,
					MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_ID,
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME }, null, null,
					MediaStore.MediaColumns.DATE_ADDED + " DESC");
			if (c != null) {
				try {
					while (c.moveToNext()) {
						String bucketId = c.getString(2);
						// Rows with a null bucket id all fall into one album under the null key,
						// which LinkedHashMap allows.
						AlbumEntry album = albums.get(bucketId);
						if (album == null) {
							album = new AlbumEntry(video ? 3 : 1, c.getString(3), bucketId);
							album.coverId = String.valueOf(c.getLong(0));
							album.coverPath = c.getString(1);
							albums.put(bucketId, album);
						}
						album.count++;
					}
				} finally {
					c.close();
				}
			}
		}
		return new ArrayList<AlbumEntry>(albums.values());
	}

	/**
	 * The images (showType 0) or videos (showType 2) of one bucket. A null bucket id gives all of
	 * them; defaultAlbumKey gives the bucket called bucketName.
	 */
	public ArrayList<MediaEntity> queryMedia(int showType, String bucketId, String bucketName) {
		Uri uri = showType == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String selection = null;
		String[] args = null;
		// Checked before the bucket id, because this key is not a real bucket id and would match
		// no BUCKET_ID.
		if (defaultAlbumKey.equals(bucketId)) {
			selection = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?";
			args = new String[] { bucketName };
		} else if (bucketId != null) {
			selection = MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
			args = new String[] { bucketId };
		}
		ArrayList<MediaEntity> media = new ArrayList<MediaEntity>();
		Cursor c = query(uri, new String[] { MediaStore.MediaColumns._ID,
				MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE }, selection, args,
				MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (c != null) {
			try {
				while (c.moveToNext()) {
					media.add(toEntity(c));
				}
			} finally {
				c.close();
			}
		}
		return media;
	}

	/**
	 * The audio files of one folder (bucketId is the folder path). A null bucket id gives all
	 * audio files; defaultAlbumKey gives those in folders called bucketName.
	 */
	public ArrayList<MediaEntity> queryMedia(String bucketId, String bucketName) {
		ArrayList<MediaEntity> media = new ArrayList<MediaEntity>();
		// Folders are not a column here, so every audio row is read and then filtered by its
		// parent folder in the loop.
		Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.TITLE }, null, null,
				MediaStore.Audio.Media.DATE_ADDED + " DESC");
		if (c != null) {
			try {
				while (c.moveToNext()) {
					String path = c.getString(1);
					if (path == null) {
						continue;
					}
					File folder = new File(path).getParentFile();
					if (defaultAlbumKey.equals(bucketId)) {
						// Matching by name includes every folder of that name, wherever it is.
						if (folder == null || !folder.getName().equals(bucketName)) {
							continue;
						}
					} else if (bucketId != null) {
						if (folder == null || !folder.getPath().equals(bucketId)) {
							continue;
						}
					}
					media.add(toEntity(c));
				}
			} finally {
				c.close();
			}
		}
		return media;
	}

	private static MediaEntity toEntity(Cursor c) {
		// Relies on the projection order 0 id, 1 path, 2 title; both queryMedia methods pass their
		// columns in this order.
		MediaEntity entity = new MediaEntity(c.getString(1));
		entity.id = String.valueOf(c.getLong(0));
		entity.title = c.getString(2);
		return entity;
	}

	private Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		try {
			// Any failure, such as a missing provider or missing storage permission, gives null,
			// which the callers treat as an empty list.
			return resolver.query(uri, projection, selection, args, order);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
