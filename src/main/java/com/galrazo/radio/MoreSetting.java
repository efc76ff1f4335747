package com.galrazo.radio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.galrazo.cn.weibologin.EmailValidator;

/**
 * The "more" section of the main screen: rows that open my weibo home page, my collection, my
 * subscriptions, my gifts, greetings to friends, the settings and the feedback; the listeners ask
 * for a login first where the row needs one.
 */
public class MoreSetting extends Activity {
	/** The Sina login helper of the home-page row, made on its first use. */
	EmailValidator weiboLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_setting);
		// Each row id must exist in more_setting; otherwise findViewById returns null and this
		// line throws.
		findViewById(R.id.more_weibo_home_row).setOnClickListener(new WeiboHomeClickListener(this));
		findViewById(R.id.more_collection_row).setOnClickListener(new CollectionClickListener(this));
		findViewById(R.id.more_subscribe_row).setOnClickListener(new SubscribeClickListener(this));
		findViewById(R.id.more_gift_row).setOnClickListener(new GiftClickListener(this));
		findViewById(R.id.more_say_hello_row).setOnClickListener(new SayHelloClickListener(this));
		findViewById(R.id.more_setting_row).setOnClickListener(new RadioStationClickListener(this));
		findViewById(R.id.more_feedback_row).setOnClickListener(new FeedbackClickListener(this));
	}
}
