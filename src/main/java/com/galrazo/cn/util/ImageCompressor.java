package com.galrazo.cn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a JPEG copy of a picture at a given quality before it is uploaded. The copy is a
 * temporary file (a file that is not a picture is returned as it is).
 */
public class ImageCompressor {

	public static File compress(File file, int quality) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// decodeFile returns null for a file it cannot read as an image. The original is then
		// uploaded unchanged.
		if (bitmap == null) {
			return file;
		}
		File compressed = File.createTempFile("upload", ".jpg");
		// Deletion waits for VM exit, so the copy stays readable for the whole upload.
		compressed.deleteOnExit();
		FileOutputStream out = new FileOutputStream(compressed);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
		return compressed;
	}
}
