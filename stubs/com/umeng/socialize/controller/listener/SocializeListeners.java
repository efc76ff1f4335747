/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only: the listeners the app passes to the SDK. The callers implement
 * them under two names, readable (onStart, onComplete, ...) and obfuscated (a, b); each interface
 * declares both, and the readable one, which the stand-in calls, hands on to the obfuscated one by
 * default, so a listener gets the call under whichever name it implements.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.a.a_2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	private SocializeListeners() {
	}

	private static p obfuscated(SHARE_MEDIA platform) {
		return platform == null ? null : p.valueOf(platform.name());
	}

	/** Told how a sign-in (authorisation) on a platform went; the Bundle carries "uid". */
	public interface UMAuthListener {

		default void onStart(SHARE_MEDIA platform) {
			a(obfuscated(platform));
		}

		default void a(p platform) {
		}

		default void onComplete(Bundle value, SHARE_MEDIA platform) {
			a(value, obfuscated(platform));
		}

		default void a(Bundle value, p platform) {
		}

		default void onError(SocializeException e, SHARE_MEDIA platform) {
			onError((a_2) e, platform);
		}

		default void onError(a_2 e, SHARE_MEDIA platform) {
			a(e, obfuscated(platform));
		}

		default void a(a_2 e, p platform) {
		}

		default void onCancel(SHARE_MEDIA platform) {
			b(obfuscated(platform));
		}

		default void b(p platform) {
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
