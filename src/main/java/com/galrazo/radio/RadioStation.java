package com.galrazo.radio;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

/**
 * The main screen: a bar of tabs for the app's sections (the radio, the weibo, discover and more),
 * each an embedded activity shown above the bar, so that a section's getParent() is this screen.
 */
public class RadioStation extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	private FrameLayout sectionContent;
	RadioGroup sectionTabs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_station);
		sectionContent = (FrameLayout) findViewById(R.id.section_content);
		sectionTabs = (RadioGroup) findViewById(R.id.section_tabs);
		sectionTabs.setOnCheckedChangeListener(this);
		// The listener is attached first, so this check already loads the radio section.
		sectionTabs.check(R.id.tab_radio);
		// the notification of the station playing (RadioService) comes back to that station's player
		if (getIntent().hasExtra("val_first")) {
			// This gives -1 if val_first is present but not an int.
			startActivity(new Intent(this, RadioPlay.class).putExtra("channel", getIntent().getIntExtra("val_first", -1)));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Intent section = sectionIntent(checkedId);
		// The old section is removed even when the tab has no section, which leaves the area
		// empty.
		sectionContent.removeAllViews();
		if (section != null) {
			section.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The tab id is the key of the local activity, so each tab keeps its own embedded
			// activity.
			View view = getLocalActivityManager()
					.startActivity(String.valueOf(checkedId), section).getDecorView();
			sectionContent.addView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/** The section behind a tab, or null while that section is not part of the app. */
	private Intent sectionIntent(int tabId) {
		if (tabId == R.id.tab_radio) {
			return new Intent(this, NewRadioMain.class);
		}
		if (tabId == R.id.tab_weibo) {
			return new Intent(this, WeiBoMain.class);
		}
		if (tabId == R.id.tab_found) {
			return new Intent(this, FoundMain.class);
		}
		if (tabId == R.id.tab_friend) {
			return new Intent(this, FriendMain.class);
		}
		if (tabId == R.id.tab_more) {
			return new Intent(this, MoreSetting.class);
		}
		return null;
	}
}
