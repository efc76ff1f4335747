/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only; a picture to share, given by its URL or by a drawable resource
 * id. It loads nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private final String url;

	private final int resId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.url = null;
		this.resId = resId;
	}

	@Override
	public String toString() {
		return url != null ? url : "res:" + resId;
	}
}
