/*
 * Handles the menu for one repost row. Entry 0 reopens WeiBoInterface on that repost with the host
 * status nested as its retweet. Entry 1 opens TranspondWeiBo with a prefilled chain of
 * "//@name:text" parts, entry 2 copies the row text, and entry 3 opens the report screen. The
 * constructor captures the repost, its list position and the status id.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import weibo4android.Status;

class RetweetMenuListener implements DialogInterface.OnClickListener {
	
	private final int position;
	private final  Status weibo;
	private final long statusId;

	RetweetMenuListener(WeiBoInterface host, Status weibo, int position, long statusId) {
		this.host = host;
		this.weibo = weibo;
		this.position = position;
		this.statusId = statusId;
	}
	
	final WeiBoInterface host;

	/**
	 * Deep-copies a Status by writing it to a byte array with Java serialization and reading it
	 * back. Every object reachable from it must therefore be Serializable, and a failure in either
	 * direction is rethrown unchecked.
	 */
	private static Status copyOf(Status status) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(status);
			out.close();
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(bytes.toByteArray()));
			return (Status) in.readObject();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Changes the captured repost object itself. Its retweeted status becomes a copy of
			// the host status, and the text gets an "@owner:" prefix.
			weibo.setRetweeted_status(copyOf(host.status));
			// The retweet is a fresh copy on each click, so the "@owner:" prefix is added only
			// once per click and host.status keeps its own text unchanged.
			weibo.getRetweeted_status().setText(
					"@"
							+ host.status.getOwner().getScreenName()
							+ ":"
							+ weibo.getRetweeted_status()
									.getText());
			Intent intent = new Intent(host,
					WeiBoInterface.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("WeiBo", weibo);
			intent.putExtra("bundle", bundle);
			intent.putExtra("position", position);
			intent.putExtra("weiboPage", 1);
			host.startActivity(intent);

			break;
		case 1:
			// 转发微博
			Intent intent4 = new Intent(host, TranspondWeiBo.class);
			intent4.putExtra("statusId", new StringBuilder(
					String.valueOf(statusId)).toString());
			intent4.putExtra("weibo_type", host.weiboType);
			intent4.putExtra("channel", host.channel);
			intent4.putExtra("ownername", host.status.getOwner().getScreenName());
			// Example: a repost by A with text "hi" gives "//@A:hi". If host.status is itself a
			// retweet, posted by B with text "ok", the result becomes "//@A:hi//@B:ok".
			String str = "//@" + weibo.getOwner().getScreenName() + ":"
					+ weibo.getText();
			if (host.status.getRetweeted_status() != null) {
				String fawenText = "//@"
						+ host.status.getOwner().getScreenName() + ":"
						+ host.status.getText();
				str += fawenText;
			}
			intent4.putExtra("weibo_text", str);
			host.startActivity(intent4);
			break;
		case 2:
			// 复制微博
			String comment = ((Status) host.repostStatuses.get(
					position)).getText();
			ClipboardManager clipboardManager = (ClipboardManager) host
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(comment);
			Toast.makeText(host, "复制成功",
					Toast.LENGTH_SHORT).show();
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case 3:
			// 举报微博
			Intent intent2 = new Intent(host,
					WeiBoInform.class);
			intent2.putExtra("id", weibo
					.getId());
			// The report screen gets the owner's title as the name, whereas entry 1 sends the
			// screen name.
			intent2.putExtra("name", weibo.getOwner()
					.getTitle());
			intent2.putExtra("weiboType",
					weibo.getWeibo_type());
			intent2.putExtra("text", weibo
					.getText());
			host.startActivity(intent2);
			break;
		}
	}
}
