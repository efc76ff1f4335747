/*
 * Shows an optional server prompt on the registration screen: a non-null reply is parsed into a
 * Bundle, and any activity_prompt entry is revealed in the hidden hint view.
 */
package com.galrazo.cn.weibologin;

import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.model.ThemeBundleParser;
import com.galrazo.cn.weibo.HttpTask;

class RegistPromptCallback implements HttpTask.HttpCallback {

	final WeiBoRegist outer;

	RegistPromptCallback(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onResult(Object result) {
		String responseText = (String) result;
		if (responseText != null) {
			Bundle regiestPrompt = ThemeBundleParser.parseThemeBundle(responseText);
			if (regiestPrompt != null
					&& regiestPrompt.containsKey("activity_prompt")) {
				String value = regiestPrompt.getString("activity_prompt");
				outer.hiddenHintView.setText(value);
				outer.hiddenHintView.setVisibility(View.VISIBLE);
				// A non-empty theme is appended to the title, so theme "X" gives 注册(X); otherwise
				// the title stays unchanged.
				String theme = regiestPrompt.getString("theme");
				if (theme != null && !theme.equals("")) {
					outer.titleView.setText("注册(" + theme
							+ ")");
				}
			}
		}
	}
}
