/*
 * Parses the user-detail response and fills the person home header: a gender icon, the
 * description, the nickname, and the following and fans counts. The counts are stored on the host
 * and shown in a formatted form. A null parse result only shows a failure toast and leaves the
 * header unchanged.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.Settings2;
import com.galrazo.cn.model.UserDetailParser;

class PersonHomeInfoCallback implements HttpTask.ResultCallback {

	final PersonHome host;

	PersonHomeInfoCallback(PersonHome host) {
		this.host = host;
	}
	public void onResult(Object result) {
		Settings2 user = (Settings2) UserDetailParser
				.parseUserDetail((String) result);
		if (user != null) {
			// Tag "m" or "f" picks a gender icon; any other tag, or none, hides the banner image.
			if (user.getTag() != null && user.getTag().equals("m")) {
				host.bannerImage.setImageResource(R.drawable.genderMale);
				host.bannerImage.setVisibility(View.VISIBLE);
			} else if (user.getTag() != null && user.getTag().equals("f")) {
				host.bannerImage.setImageResource(R.drawable.genderFemale);
				host.bannerImage.setVisibility(View.VISIBLE);
			} else {
				host.bannerImage.setVisibility(View.GONE);
			}
			String label = user.getLabel();
			// A null or empty label leaves the previous description text in place; otherwise the
			// label is shown after a fixed prefix.
			if (label != null && !label.equals("")) {
				host.descriptionText.setText("简介：" + label);
			}
			host.nicknameText.setText(user.getTitle());
			// The counts come from getHeight and getDuration. They are kept on the host, where the
			// attention and fans listeners read them for their extras.
			host.followingCount = user.getHeight();
			host.fansCount = user.getDuration();
			host.fansCountView
					.setText(CommonUtils.formatLongCount(host.fansCount));
			host.followingCountView.setText(CommonUtils
					.formatLongCount(host.followingCount));
		} else {
			Toast.makeText(host, "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
		}
	}
}
