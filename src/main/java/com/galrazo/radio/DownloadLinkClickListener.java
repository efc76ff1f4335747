/*
 * Opens the ad URL held by MyApp through an ACTION_VIEW intent started from the splash activity,
 * and does nothing when that URL is null or empty.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DownloadLinkClickListener implements android.view.View.OnClickListener {

	DownloadLinkClickListener(SplashScreenStart splash) {
		this.splash = splash;
	}

	public void onClick(View v) {
		if (MyApp.getAdUrl() != null
				&& !MyApp.getAdUrl().equals("")) {
			Intent intent = new Intent();
			intent.setData(Uri.parse(MyApp.getAdUrl()));
			intent.setAction("android.intent.action.VIEW");
			splash.startActivity(intent);
		}
	}

	final SplashScreenStart splash;
}
