/*
 * Builds a bottom-aligned option dialog for one timeline status. Every case offers share and copy,
 * and a copy-retweet entry is added when the retweeted status has text. A logged-in user viewing
 * someone else's weibo_type 1 status also gets a report entry. The picked index goes to
 * InteractionOptionsListener.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import weibo4android.Status;

class WeiboMenuClickListener implements View.OnClickListener
{
	final InteractionWeiBo1.TimelineAdapter holder;

	private final Status status;

	WeiboMenuClickListener( InteractionWeiBo1.TimelineAdapter wtu, Status s )
	{
		holder = wtu;
		status = s;
	}

	@Override
	public void onClick( View v )
	{
		if( status == null )
			return;

		AlertDialog.Builder builder = null;
		String[] shareTo = null;
		final boolean HAS_RETWEET;
		// A retweet with null text counts as none, so the copy-retweet entry appears only when
		// there is text to copy.
		if( status.getRetweeted_status() == null
				|| status.getRetweeted_status().getText() == null )
			HAS_RETWEET = false;
		else
			HAS_RETWEET = true;
		if( !MyApp.loggedIn )
		{
			if( HAS_RETWEET )
				shareTo = new String[] { "分享", "复制微博", "复制转发微博" };
			else
				shareTo = new String[] { "分享", "复制微博" };
		}
		else if( status.getWeibo_type() == 1
				&& status.getOwner() != null
				&& MyApp.userId != null
				&& MyApp.userId.equals( status.getOwner()
						.getName() ) )
		{ // 自己的微博
			// Reached when the status is weibo_type 1 and its owner name equals MyApp.userId; a
			// null owner or userId skips this branch and lands in the report branch.
			if( HAS_RETWEET )
				shareTo = new String[] { "分享", "复制微博", "复制转发微博" };
			else
				shareTo = new String[] { "分享", "复制微博" };
		}
		else if( status.getWeibo_type() == 1 )
		{ // 他人的微博，可举报
			if( HAS_RETWEET )
				shareTo = new String[] { "分享", "复制微博", "复制转发微博",
						"举报该微博" };
			else
				shareTo = new String[] { "分享", "复制微博", "举报该微博" };
		}
		else
		{ // 其他微博
			if( HAS_RETWEET )
				shareTo = new String[] { "分享", "复制微博", "复制转发微博" };
			else
				shareTo = new String[] { "分享", "复制微博" };
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				holder.activity, R.layout.ag, shareTo );
		builder = new AlertDialog.Builder( holder.activity );
		builder.setTitle( null );
		// InteractionOptionsListener gets HAS_RETWEET so it can map the picked index to the right
		// item, as the arrays differ by it.
		builder.setAdapter( adapter,
				new InteractionOptionsListener(this, status, HAS_RETWEET) );
		AlertDialog dialog = builder.create();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity( Gravity.BOTTOM );
		dialogWindow.setWindowAnimations( R.style.q );
		dialog.show();
	}
}
