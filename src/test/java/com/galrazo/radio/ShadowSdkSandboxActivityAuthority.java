package com.galrazo.radio;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the sections that the main screen embeds (LocalActivityManager): the
 * launch asks whether the intent is one of the SDK sandbox, which Robolectric's package manager
 * cannot answer; no intent of this app is.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	/**
	 * Answers false for every intent, so each embedded section launches as an ordinary activity
	 * without the package manager query Robolectric cannot answer.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
