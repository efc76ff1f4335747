package com.galrazo.cn.gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.galrazo.cn.tipoff.app.TipOffMainActivity;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.SplashScreenStart;

/**
 * The device's side of the media screens for a run: a media store (a content provider at the
 * "media" authority that keeps the image, video and audio rows that the run adds, as the phone's
 * media scanner would), picture files put on the card, the program's start up to the tip-off
 * screen, and the hand-over of intents and results between screens as Android does it.
 */
public final class MediaRun {

	private MediaRun() {
	}

	public static class Provider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// An in-memory database, so its rows last only as long as this provider.
			db = SQLiteDatabase.create(null);
			for (String table : new String[] { "images", "video", "audio" }) {
				db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
						+ " title TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER,"
						+ " datetaken INTEGER, date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT, duration INTEGER)");
			}
			return true;
		}

		private static String table(Uri uri) {
			// Worked example: ".../external/images/media" has "images" at segment 1, which names
			// the table.
			return uri.getPathSegments().get(1);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Paths with other sub-collections than media, such as thumbnails, get no cursor.
			if (uri.getPathSegments().size() > 2 && !"media".equals(uri.getPathSegments().get(2))) {
				return null;
			}
			return db.query(table(uri), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A copy, so the caller's values are not changed.
			ContentValues row = new ContentValues(values);
			String path = row.getAsString(MediaStore.MediaColumns.DATA);
			if (path != null && !row.containsKey("bucket_id")) {
				File folder = new File(path).getParentFile();
				// Pictures group by folder: the id is the hash of the lowercased folder path, and
				// the display name is e.g. "Camera" for DCIM/Camera.
				row.put("bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
				row.put("bucket_display_name", folder.getName());
			}
			if (!row.containsKey("date_added")) {
				// In seconds, like the media store's date_added.
				row.put("date_added", System.currentTimeMillis() / 1000);
			}
			// insertOrThrow throws instead of returning -1. The returned URI ends with the new row
			// id.
			return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, row));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** The phone's media store. */
	public static void install() {
		// Registered at MediaStore.AUTHORITY, so media store URIs reach it. It must come before
		// addPicture, whose insert goes through the resolver.
		Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
	}

	/** A JPEG picture of the given size in a folder of the card, registered in the media store. */
	public static File addPicture(String folder, String name, int width, int height) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// A red gradient across and a green one down. With width 64, x = 63 gives
				// 63×255/64 = 250 red.
				image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
			}
		}
		ImageIO.write(image, "jpg", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		// Read after the write, so the size is the file's final length.
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	/** An AMR voice clip of the given length in a folder of the card, registered in the media store. */
	public static File addVoiceClip(String folder, String name, int seconds) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		byte[] pcm = new byte[320];
		byte[] amr = new byte[32];
		// 50 frames of 20 ms per second: 5 seconds gives 250 frames. Changing pcm[1] each time
		// makes the frames differ.
		for (int frame = 0; frame < seconds * 50; frame++) {
			pcm[1] = (byte) frame;
			out.write(amr, 0, com.dormetro.sr.AudioPlayer.audioEncodePCMToAMRNB(pcm, amr));
		}
		out.close();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/amr");
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// Registers the length, which playable reads at 32 bytes per frame.
		DeviceRecorder.playable(file);
		return file;
	}

	/** The program's start up to the main screen, then the tip-off screen opened from it. */
	public static TipOffMainActivity openTipOff() throws Exception {
		// Committed before the splash screen is built, as openMap does as well.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		Intent main = AppRun.nextStarted(splash, 60000);
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		station.startActivity(new Intent(station, TipOffMainActivity.class));
		Intent open = AppRun.nextStarted(station, 5000);
		// Passed through a parcel, so the screen sees only what survives the hand-over.
		return Robolectric.buildActivity(TipOffMainActivity.class, delivered(open)).setup().get();
	}

	/** The intent as another activity gets it: through a parcel, as Android hands it over. */
	public static Intent delivered(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			// Rewinds to the start, since writing left the position at the end.
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** Hands the result of a finished screen to the one that started it for that request. */
	public static void returnResult(Activity from, Activity to, int requestCode) throws Exception {
		// A screen's result counts only once it has finished.
		assertTrue(from.isFinishing());
		Intent data = shadowOf(from).getResultIntent();
		// Reflection is needed because onActivityResult is protected.
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		// No result intent stays null; one that is present is parceled like the start intent.
		result.invoke(to, requestCode, shadowOf(from).getResultCode(), data == null ? null : delivered(data));
	}
}
