/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only: the listeners the app passes to the SDK; each method does
 * nothing unless the listener implements it.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	private SocializeListeners() {
	}

	/** Told how a sign-in (authorisation) on a platform went; the Bundle carries "uid". */
	public interface UMAuthListener {

		default void onStart(SHARE_MEDIA platform) {
		}

		default void onComplete(Bundle value, SHARE_MEDIA platform) {
		}

		default void onError(SocializeException e, SHARE_MEDIA platform) {
		}

		default void onCancel(SHARE_MEDIA platform) {
		}
	}

	/** Told the profile of the signed-in user; status 200 is success. */
	public interface UMDataListener {

		default void onStart() {
		}

		default void onComplete(int status, Map<String, Object> info) {
		}
	}

	/** Told how a share went; status 200 is success. */
	public interface SnsPostListener {

		default void onStart() {
		}

		default void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
		}
	}
}
