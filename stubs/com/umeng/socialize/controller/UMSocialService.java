/*
 * Stands in for the umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the calls in this project only: the share and sign-in service (from
 * UMServiceFactory.getUMSocialService). It sends nothing anywhere. Opening the share board reports
 * to the app's listener a share to the board's first platform with status 200, the code the app's
 * listeners take for success. A sign-in reports to the app's listener a "uid", and the profile
 * request a profile (uid, and the screen name or, for WeChat, nickname and unionid), made from the
 * platform's name and an id this install keeps, so signing in again on one install gives the same
 * user; or, where the run names the account (signInAs), that account's uid and profile. Results arrive on the main looper, after the call has returned, as the app expects of the
 * SDK.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;
import com.umeng.socialize.yixin.media.YiXinShareContent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UMSocialService {

	private static final String TAG = "UMengStandIn";

	/** Success, as the app's listeners check it. */
	private static final int OK = 200;

	private static String memoryInstallId;

	private final String descriptor;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Map<SHARE_MEDIA, UMediaObject> contents =
			new EnumMap<SHARE_MEDIA, UMediaObject>(SHARE_MEDIA.class);

	private SocializeConfig config = SocializeConfig.b();

	private boolean boardShowing;

	private Runnable pendingShare;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/** Uses this configuration (platforms of the share board, handlers). */
	public synchronized void a(SocializeConfig config) {
		this.config = config != null ? config : SocializeConfig.b();
	}

	/** The configuration. */
	public synchronized SocializeConfig getConfig() {
		return config;
	}

	/** Sets what to share to the platform that this content is for. */
	public synchronized void a(UMediaObject content) {
		SHARE_MEDIA platform = platformOf(content);
		if (platform != null) {
			contents.put(platform, content);
		}
	}

	/**
	 * Opens the share board. The stand-in shares at once to the board's first platform (the first
	 * one with content if the board has none): it tells the listener onStart now and, on the main
	 * looper, onComplete with status 200, unless the board is closed (a()) before.
	 */
	public void a(Context context, final SnsPostListener listener) {
		final SHARE_MEDIA platform;
		final Runnable share;
		synchronized (this) {
			a();
			platform = boardPlatform();
			boardShowing = true;
			share = new Runnable() {
				@Override
				public void run() {
					UMediaObject content;
					synchronized (UMSocialService.this) {
						if (pendingShare != this) {
							return;
						}
						pendingShare = null;
						boardShowing = false;
						content = contents.get(platform);
					}
					Log.i(TAG, descriptor + ": shared to " + platform + " (nothing sent): " + content);
					if (listener != null) {
						listener.onComplete(platform, OK, new SocializeEntity());
					}
				}
			};
			pendingShare = share;
		}
		if (listener != null) {
			listener.onStart();
		}
		mainHandler.post(share);
	}

	/** Whether the share board is open. */
	public synchronized boolean b() {
		return boardShowing;
	}

	/** Closes the share board; a share not yet reported is dropped. */
	public synchronized void a() {
		if (pendingShare != null) {
			mainHandler.removeCallbacks(pendingShare);
			pendingShare = null;
		}
		boardShowing = false;
	}

	/**
	 * Signs in on the platform: tells the listener onStart now and, on the main looper, onComplete
	 * with a Bundle holding "uid".
	 */
	public void a(Context context, final SHARE_MEDIA media, final UMAuthListener listener) {
		final Bundle value = new Bundle();
		value.putString("uid", uid(context, media));
		listener.onStart(media);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, descriptor + ": signed in on " + media + " (nothing sent)");
				listener.onComplete(value, media);
			}
		});
	}

	/**
	 * Asks for the signed-in user's profile on the platform: tells the listener onStart now and,
	 * on the main looper, onComplete with status 200 and the profile.
	 */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
		final Map<String, Object> info = new HashMap<String, Object>();
		String uid = uid(context, platform);
		String name = platform.name().toLowerCase(Locale.US) + "_" + installId(context).substring(0, 6);
		info.put("uid", uid);
		Map<String, Object> named = namedProfile(context, platform);
		if (named != null) {
			info.putAll(named);
		} else if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			info.put("nickname", name);
			info.put("unionid", uid);
		} else {
			info.put("screen_name", name);
		}
		listener.onStart();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(OK, info);
			}
		});
	}

	private SHARE_MEDIA boardPlatform() {
		SHARE_MEDIA first = config.firstPlatform();
		if (first != null) {
			return first;
		}
		for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			if (contents.containsKey(platform)) {
				return platform;
			}
		}
		return SHARE_MEDIA.values()[0];
	}

	private static SHARE_MEDIA platformOf(UMediaObject content) {
		if (content instanceof SinaShareContent) {
			return SHARE_MEDIA.SINA;
		} else if (content instanceof WeiXinShareContent) {
			return SHARE_MEDIA.WEIXIN;
		} else if (content instanceof CircleShareContent) {
			return SHARE_MEDIA.WEIXIN_CIRCLE;
		} else if (content instanceof YiXinShareContent) {
			return SHARE_MEDIA.YIXIN;
		} else if (content instanceof YiXinCircleShareContent) {
			return SHARE_MEDIA.YIXIN_CIRCLE;
		} else if (content instanceof QQShareContent) {
			return SHARE_MEDIA.QQ;
		} else if (content instanceof QZoneShareContent) {
			return SHARE_MEDIA.QZONE;
		} else if (content instanceof RenrenShareContent) {
			return SHARE_MEDIA.RENREN;
		}
		return null;
	}

	/**
	 * Names the account that signing in on the platform gives on this install, as a run chooses it:
	 * its uid, and the profile fields that the profile request reports beside the uid (the keys the
	 * app reads, e.g. screen_name, gender, location, profile_image_url; for WeChat nickname, sex,
	 * headimgurl, unionid).
	 */
	public static void signInAs(Context context, SHARE_MEDIA platform, String uid, Map<String, Object> profile) {
		names(context).edit().putString("uid_" + platform.name(), uid)
				.putString("profile_" + platform.name(), new JSONObject(profile).toString()).commit();
	}

	private static SharedPreferences names(Context context) {
		return context.getApplicationContext().getSharedPreferences("standin_umeng", Context.MODE_PRIVATE);
	}

	/** The profile fields of the account that the run named on the platform, or null. */
	private static Map<String, Object> namedProfile(Context context, SHARE_MEDIA platform) {
		String saved = context == null ? null : names(context).getString("profile_" + platform.name(), null);
		if (saved == null) {
			return null;
		}
		Map<String, Object> profile = new HashMap<String, Object>();
		try {
			JSONObject fields = new JSONObject(saved);
			for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
				String key = keys.next();
				profile.put(key, fields.get(key));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return profile;
	}

	/** The user id on a platform: the one the run named, or the platform's name and this install's id. */
	private static String uid(Context context, SHARE_MEDIA platform) {
		String named = context == null ? null : names(context).getString("uid_" + platform.name(), null);
		if (named != null) {
			return named;
		}
		return platform.name().toLowerCase(Locale.US) + "_" + installId(context).substring(0, 16);
	}

	/** An id made once per install and kept in the app's preferences. */
	private static synchronized String installId(Context context) {
		if (context == null) {
			if (memoryInstallId == null) {
				memoryInstallId = newId();
			}
			return memoryInstallId;
		}
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences("standin_umeng", Context.MODE_PRIVATE);
		String id = prefs.getString("install_id", null);
		if (id == null) {
			id = newId();
			prefs.edit().putString("install_id", id).commit();
		}
		return id;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
