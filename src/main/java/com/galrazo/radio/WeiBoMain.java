package com.galrazo.radio;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrazo.cn.weibo.CommentMeWeiBo;
import com.galrazo.cn.weibo.MentionMeWeiBo;
import com.galrazo.cn.weibo.MyWeiBo;

/**
 * The weibo section: tabs for my weibo (the posts of me and those I follow, or only mine, picked in
 * a popup), the mentions of me and the comments to me, each an embedded activity shown below the
 * tabs, so that its getParent() is this screen; and the button that opens the publish screen.
 */
public class WeiBoMain extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	private FrameLayout tabContent;
	RadioGroup weiboTabs;
	TextView myWeiboTabText;
	ImageView tipImage;
	private PopupDialog showDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_main);
		tabContent = (FrameLayout) findViewById(R.id.weibo_tab_content);
		weiboTabs = (RadioGroup) findViewById(R.id.weibo_tabs);
		myWeiboTabText = (TextView) findViewById(R.id.tab_my_weibo);
		tipImage = (ImageView) findViewById(R.id.weibo_show_tip);
		findViewById(R.id.weibo_publish).setOnClickListener(new PublishClickListener(this));
		findViewById(R.id.weibo_show_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSelectDialog(view);
			}
		});
		weiboTabs.setOnCheckedChangeListener(this);
		// The listener is attached first, so this check already loads the my-weibo tab.
		weiboTabs.check(R.id.tab_my_weibo);
	}

	/** The popup that switches my weibo between my home (mine and followed) and my own posts. */
	void showSelectDialog(View anchor) {
		// The dialog is made once and reused, so its listeners are attached only once.
		if (showDialog == null) {
			// When embedded in RadioStation, the dialog is built on the parent's context, because
			// a dialog needs a top-level activity's window.
			showDialog = new PopupDialog(getParent() != null ? getParent() : this, R.layout.weibo_show_select);
			showDialog.findViewById(R.id.select_my_home).setOnClickListener(new MyHomeClickListener(this, showDialog));
			showDialog.findViewById(R.id.select_my_weibo).setOnClickListener(new MyWeiboClickListener(this, showDialog));
			// setCanceledOnTouchOutside(true) means a touch outside also cancels, and that comes
			// here as well as the back key.
			showDialog.setOnCancelListener(new DialogCancelListener2(this));
		}
		tipImage.setBackgroundResource(R.drawable.tipSelected);
		showDialog.showBelow(anchor);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including the default tab, shows my weibo.
		Class<?> tab = checkedId == R.id.tab_mention_me ? MentionMeWeiBo.class
				: checkedId == R.id.tab_comment_me ? CommentMeWeiBo.class : MyWeiBo.class;
		Intent intent = new Intent(this, tab);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabContent.removeAllViews();
		View view = getLocalActivityManager().startActivity(String.valueOf(checkedId), intent).getDecorView();
		tabContent.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
