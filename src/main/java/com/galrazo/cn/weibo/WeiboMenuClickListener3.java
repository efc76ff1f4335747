/*
 * Acts on a choice from a status's popup menu by item index: 0 shares, 1 copies the status text,
 * and 2 and 3 depend on the two flags. Item 2 copies the retweeted text when isRetweet is set;
 * otherwise it reports when informMode is set and deletes when it is not. Item 3 reports or
 * deletes by informMode alone, so on a non-retweet row items 2 and 3 behave the same. Sharing
 * works on the share service of the MentionMeWeiBo activity held by menuShowListener.holder,
 * building all handlers and content objects anew on each click.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;
import com.umeng.socialize.yixin.media.YiXinShareContent;

import weibo4android.Status;

class WeiboMenuClickListener3 implements
		android.content.DialogInterface.OnClickListener {
	final MenuPopupClickListener menuShowListener;
	private final Status status;
	/**
	 * When set, item 2 copies the retweeted text, and report or delete moves to item 3 only.
	 */
	private final boolean isRetweet;
	/**
	 * Chooses reporting over deleting for items 2 and 3.
	 */
	private final boolean informMode;
	/**
	 * Row position handed to the holder's deleteWeibo.
	 */
	private final int position;

	WeiboMenuClickListener3(MenuPopupClickListener menuShowListener,
			Status status, boolean isRetweet, boolean informMode, int position) {
		this.menuShowListener = menuShowListener;
		this.status = status;
		this.isRetweet = isRetweet;
		this.informMode = informMode;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Starts activities and supplies the clipboard service; its getParent() is the context
		// given to the share handlers, images and toasts.
		MentionMeWeiBo outer = menuShowListener.holder.activity;
		switch (which) {
		// 分享
		case 0:
			// 设置分享平台
			final com.umeng.socialize.bean.SocializeConfig config = com.umeng.socialize.bean.SocializeConfig
					.b();
			// Eight platforms are listed, and one content object is built for each of them below.
			config.a(SHARE_MEDIA.SINA,
					SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE,
					SHARE_MEDIA.YIXIN,
					SHARE_MEDIA.YIXIN_CIRCLE,
					SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE,
					SHARE_MEDIA.RENREN);
			outer.shareService.a(config);

			/** 是否开启Sso授权 **/
			outer.shareService.getConfig().a(new com.umeng.socialize.sso.SinaSsoHandler());
			/** 添加微信平台授权 **/
			com.umeng.socialize.weixin.a.a_2 weixinModel = new com.umeng.socialize.weixin.a.a_2(
					outer.getParent(), outer.mentionTitle,
					outer.mentionSubtitle);
			// Built from the activity's parent and the mentionTitle and mentionSubtitle strings.
			weixinModel.e();
			/** 添加微信朋友圈平台授权 **/
			com.umeng.socialize.weixin.a.a_2 wxCircleModel = new com.umeng.socialize.weixin.a.a_2(
					outer.getParent(), outer.mentionTitle,
					outer.mentionSubtitle);
			// The second handler gets the same arguments as the first; this d(true) call is the
			// only difference between them.
			wxCircleModel.d(true);
			wxCircleModel.e();

			/** 添加QZONE平台授权 **/
			com.umeng.socialize.sso.UMQQSsoHandler qzone = new com.umeng.socialize.sso.UMQQSsoHandler(
					outer.getParent(), outer.emptyHint, outer.loadFailedHint);
			// The variable qzone holds the UMQQSsoHandler and qq below holds the QZoneSsoHandler;
			// both take the activity's parent and the emptyHint and loadFailedHint strings.
			qzone.e();

			/** 添加QQ平台授权 **/
			com.umeng.socialize.sso.QZoneSsoHandler qq = new com.umeng.socialize.sso.QZoneSsoHandler(
					outer.getParent(), outer.emptyHint, outer.loadFailedHint);
			qq.e();

			/** 添加人人平台授权 **/
			com.umeng.socialize.sso.RenrenSsoHandler renren = new com.umeng.socialize.sso.RenrenSsoHandler(
					outer.getParent(), outer.noNetworkHint,
					outer.retryHint, outer.updateHint);
			// Unlike the other handlers, the Renren handler is passed to the share service's
			// config instead of having e() called on it.
			outer.shareService.getConfig().a(renren);

			/** 添加易信平台授权 **/
			com.umeng.socialize.yixin.controller.UMYXHandler yxHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
					outer.getParent(), outer.stateHint);
			yxHandler.d(false);
			// The same share-page address, built from MyApp.areaCode and MyApp.branchCode, is also
			// passed to six content objects below: QQ, QZone, both Yixin ones, Renren and Sina.
			yxHandler
					.f("http://weibo.share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			yxHandler.e();

			/** 添加易信朋友圈平台授权 **/
			com.umeng.socialize.yixin.controller.UMYXHandler yxCircleHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
					outer.getParent(), outer.stateHint);
			// This handler gets no address and uses b(true), where the first Yixin handler uses
			// d(false).
			yxCircleHandler.b(true);
			yxCircleHandler.e();

			// 设置微信平台分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			// Every content object gets the status text through both e and b, except Renren, which
			// gets e only.
			weixinContent.e(status.getText());
			weixinContent.b(status.getText());
			// Without a thumbnail, no image is attached and the original-picture address is not
			// passed either, even if the status has one.
			if (status.getThumbnail_pic() != null) {
				weixinContent.a(new UMImage(outer.getParent(), status
						.getThumbnail_pic()));
				weixinContent.c(status.getOriginal_pic());
			}

			outer.shareService.a(weixinContent);

			// 微信朋友圈平台设置分享图片
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.e(status.getText());
			circleMedia.b(status.getText());
			if (status.getThumbnail_pic() != null) {
				circleMedia.a(new UMImage(outer.getParent(), status
						.getThumbnail_pic()));
				circleMedia.c(status.getOriginal_pic());
			}
			outer.shareService.a(circleMedia);

			// 设置QQ平台分享内容
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.e(status.getText());
			qqShareContent
					.b(status.getText());
			qqShareContent
					.c("http://weibo.share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if (status.getThumbnail_pic() != null) {
				qqShareContent.a(new UMImage(outer.getParent(), status
						.getThumbnail_pic()));
				// When a thumbnail exists, c is called twice: first with the share-page address
				// above, then with the original-picture address. The QZone, Yixin and Sina objects
				// follow the same order, and Renren does the same with d.
				qqShareContent.c(status.getOriginal_pic());
			}
			outer.shareService.a(qqShareContent);

			// 设置QZone平台分享内容
			QZoneShareContent qzoneShareContent = new QZoneShareContent();
			qzoneShareContent.e(status.getText());
			qzoneShareContent
					.c("http://weibo.share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			qzoneShareContent
					.b(status.getText());
			if (status.getThumbnail_pic() != null) {
				qzoneShareContent.a(new UMImage(outer.getParent(),
						status.getThumbnail_pic()));
				qzoneShareContent.c(status.getOriginal_pic());
			}
			outer.shareService.a(qzoneShareContent);

			// 设置易信好友平台分享内容
			YiXinShareContent yixinContent = new YiXinShareContent();
			yixinContent
					.b(status.getText());
			yixinContent
					.c("http://weibo.share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);			
			yixinContent
					.e(status.getText());
			if (status.getThumbnail_pic() != null) {
				// The explicit UMediaObject cast appears only on the two Yixin content objects.
				yixinContent.a((UMediaObject) new UMImage(outer
						.getParent(), status.getThumbnail_pic()));
				yixinContent.c(status.getOriginal_pic());
			}
			outer.shareService.a(yixinContent);

			// 设置易信朋友圈平台分享内容
			YiXinCircleShareContent yixinCcontent = new YiXinCircleShareContent();
			yixinCcontent
					.b(status.getText());
			yixinCcontent
					.e(status.getText());
			yixinCcontent
					.c("http://weibo.share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if (status.getThumbnail_pic() != null) {
				yixinCcontent.a((UMediaObject) new UMImage(outer
						.getParent(), status.getThumbnail_pic()));
				yixinCcontent.c(status.getOriginal_pic());
			}
			outer.shareService.a(yixinCcontent);

			// 设置人人平台分享内容
			RenrenShareContent renrenMedia = new RenrenShareContent();
			renrenMedia.e(status.getText());
			renrenMedia
					.d("http://weibo.share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if (status.getThumbnail_pic() != null) {
				renrenMedia.a(new UMImage(outer.getParent(), status
						.getThumbnail_pic()));
				renrenMedia.d(status.getOriginal_pic());
			}
			outer.shareService.a(renrenMedia);

			// 设置新浪平台分享内容
			SinaShareContent sinaContent = new SinaShareContent();
			sinaContent
					.c("http://weibo.share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			// Sina checks the thumbnail but attaches the medium picture from getBmiddle_pic, so a
			// status with no thumbnail gets no image here.
			if (status.getThumbnail_pic() != null) {
				sinaContent.a(new UMImage(outer.getParent(), status
						.getBmiddle_pic()));
				sinaContent.c(status.getOriginal_pic());
			}
			sinaContent.b(status.getText());
			sinaContent.e(status
					.getText());
			outer.shareService.a(sinaContent);
			// Called last, after every content object is set; the ShareCallbackListener reaches
			// its toast context back through this listener's menuShowListener.
			outer.shareService.a(outer.getParent(),
					new ShareCallbackListener(this));

			// Unlike the copy items, the share branch does not dismiss the dialog.
			break;
		// 复制
		case 1:
			// The text is copied as is; a null dialog is tolerated when dismissing below.
			String copywriting1 = status.getText();
			ClipboardManager copy1 = (ClipboardManager) outer
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copy1.setText(copywriting1);
			Toast.makeText(outer, "微博复制成功", Toast.LENGTH_SHORT)
					.show();
			if (dialog != null)
				dialog.dismiss();
			break;
		// 复制转发、举报或删除
		case 2:
			// isRetweet is checked first, so on a retweet row item 2 always copies.
			if (isRetweet) {
				// 复制
				String copywriting2 = status.getRetweeted_status().getText();
				ClipboardManager copy2 = (ClipboardManager) outer
						.getSystemService(Context.CLIPBOARD_SERVICE);
				copy2.setText(copywriting2);
				Toast.makeText(outer, "转发复制成功",
						Toast.LENGTH_SHORT).show();
				if (dialog != null)
					dialog.dismiss();
			} else if (informMode) {
				// 举报
				if (status.getWeibo_type() == 1) {
					Intent intent = new Intent(outer,
							WeiBoInform.class);
					intent.putExtra("id", status.getId());
					// A status without an owner is reported without the name extra.
					if (status.getOwner() != null) {
						intent.putExtra("name", status.getOwner().getName());
					}
					intent.putExtra("weiboType", status.getWeibo_type());
					intent.putExtra("text", status.getText());
					outer.startActivity(intent);
				}
			} else {
				// 删除
				menuShowListener.holder.deleteWeibo(position,
								status.getWeibo_type(), status.getId(),
								dialog);
			}
			// Deleting hands position, type, id and the dialog to the holder's deleteWeibo; the
			// dialog is not dismissed here.
			break;
		// 举报或删除
		case 3:
			// Repeats item 2's report and delete code without the isRetweet check, so a change to
			// one should be mirrored in the other.
			if (informMode) {
				// 举报
				if (status.getWeibo_type() == 1) {
					Intent intent = new Intent(outer,
							WeiBoInform.class);
					intent.putExtra("id", status.getId());
					if (status.getOwner() != null) {
						intent.putExtra("name", status.getOwner().getName());
					}
					intent.putExtra("weiboType", status.getWeibo_type());
					intent.putExtra("text", status.getText());
					outer.startActivity(intent);
				}
			} else {
				// 删除
				menuShowListener.holder.deleteWeibo(position,
								status.getWeibo_type(), status.getId(),
								dialog);
			}
			break;
		}
	}
}
