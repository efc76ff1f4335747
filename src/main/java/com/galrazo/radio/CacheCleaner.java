/*
 * Clears the app's local data: clearCaches deletes the image cache folder and the voice download
 * folder under external storage, removes the log file, and then empties the database through
 * DatabaseHelper. clearDatabase, which clearCaches calls last, dereferences the context, so an
 * instance that runs either method must be built with the one-argument constructor.
 */
package com.galrazo.radio;

import android.content.Context;
import android.os.Environment;

import com.galrazo.cn.database.DatabaseHelper;

import java.io.File;

/**
 * 缓存清理工具类
 */
public class CacheCleaner {
	
	Context context;

	public CacheCleaner() {
		
	}
	public CacheCleaner(Context context) {
		this.context = context;
	}
	/**
	 * 清理缓存数据
	 */
	public void clearCaches() {

		String rootDir = Environment.getExternalStorageDirectory().toString();
		String fileLogAddress = rootDir + "/ICR/" + "log.txt";

		File cacheFile = new File(rootDir + "/ICR/RadioStation/ImageCacheData/"
				+ "/");
		File downLoadFile = new File(rootDir + "/ICR/RadioStation/download/"
				+ "/");
		
		// 删除图片缓存
		deleteRecursively(cacheFile);
		
		// 删除程序运行的log记录
		deleteFile(fileLogAddress);
		
		// 删除下载的语音文件
		deleteRecursively(downLoadFile);

		// The files go first and the database rows are cleared last.
		clearDatabase();
	}
	
	public void release() {
	}

	public void clearDatabase() {
		DatabaseHelper dbHelper = new DatabaseHelper(context.getApplicationContext());
		dbHelper.clearAllData();
	}

	/**
	 * Deletes the path only when it is a regular file. A directory or a missing path is left
	 * alone, and the boolean result of delete is ignored.
	 */
	public void deleteFile(String filepath) {

		File f = new File(filepath);

		if (f.isFile()) {
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * Depth-first delete, because File.delete cannot remove a non-empty directory. Files are
	 * removed at once, and a directory has its children removed before itself. A path that is
	 * neither a file nor a directory, such as a missing one, is ignored. When listFiles returns
	 * null, the directory delete is simply attempted.
	 */
	public static void deleteRecursively(File f) {
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			File[] subFiles = f.listFiles();
			if ((subFiles == null) || (subFiles.length == 0)) {
				f.delete();
			} else {
				int size = subFiles.length;
				for (int i = 0; i < size; ++i) {
					deleteRecursively(subFiles[i]);
				}
				f.delete();
			}
		}
	}

	
}
