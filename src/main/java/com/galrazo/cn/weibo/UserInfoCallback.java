/*
 * Parses the user-detail response into the person detail screen: gender text for tag "m" or "f",
 * location from the note and description from the label. A null parse result only shows a failure
 * toast.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.galrazo.cn.model.Settings2;
import com.galrazo.cn.model.UserDetailParser;

class UserInfoCallback implements HttpTask.ResultCallback {

	final PersonDetailInfo owner;

	UserInfoCallback(PersonDetailInfo owner) {
		this.owner = owner;
	}

	public void onResult(Object result) {
		Settings2 user = (Settings2) UserDetailParser
				.parseUserDetail((String) result);
		if (user != null) {
			// Any other tag, or a null one, leaves the gender view's existing text untouched.
			if (user.getTag() != null && user.getTag().equals("m")) {
				owner.genderView.setText("\u7537");
			} else if (user.getTag() != null && user.getTag().equals("f")) {
				owner.genderView.setText("\u5973");
			}
			owner.locationView.setText(user.getNote());
			owner.descriptionView.setText(user.getLabel());
		} else {
			Toast.makeText(
					owner,
					"\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
		}
	}
}
