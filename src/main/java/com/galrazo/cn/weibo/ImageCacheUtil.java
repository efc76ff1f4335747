/*
 * Chooses and creates the folder for cached images. It uses external storage when that is mounted,
 * otherwise the app's internal cache directory, and both use the same
 * ICR/RadioStation/ImageCacheData/download subpath.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片缓存工具类，主要包括：获取图片缓存文件夹，获取SD卡是否存在。
 * 
 */
public class ImageCacheUtil {

	/**
	 * 判断外部存储卡是否存在
	 * 
	 * @return true表示存在
	 */
	public static boolean isExternalStorageMounted() {
		// Compares against MEDIA_MOUNTED only, so read-only external storage counts as not
		// mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取图片缓存文件夹。
	 * 
	 * @param context
	 *            the application context
	 * @return the string
	 */
	public static String getImageCacheDir(Context context) {
		String u;
		if (isExternalStorageMounted()) {
			u = Environment.getExternalStorageDirectory() + File.separator
					+ "ICR/RadioStation/ImageCacheData/download";
		} else {
			u = context.getCacheDir().getAbsolutePath() + File.separator
					+ "ICR/" + "RadioStation/" + "ImageCacheData/"
					+ "download";
		}
		File folder = new File(u);
		// mkdirs also creates missing parent folders. The path is returned whether or not creation
		// succeeds.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return u;
	}
}
