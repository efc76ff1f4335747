/*
 * Handles the three-item menu for a text message at the long-click listener's position. Index 2
 * asks the user to confirm deletion, and index 1 copies the text to the clipboard. Index 0
 * configures the shared controller mController with share platforms, their handlers and content
 * for each platform, then calls mController.a with the activity and a ShareStatusToastListener.
 * Every content object is filled from the same message's text and, when present, its image URL.
 * Most of them also carry a link built from MyApp.areaCode and MyApp.branchCode.
 */
package com.galrazo.cn.weixin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.umeng.socialize.bean.SocializeConfig;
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

class MessageOptionsListener implements DialogInterface.OnClickListener {

	final ChatMainWeixin.MessageAdapter.TextLongClickListener outer;

	MessageOptionsListener(ChatMainWeixin.MessageAdapter.TextLongClickListener textLongClickListener) {
		outer = textLongClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The delete path gives this listener to both buttons, so the confirm listener can read
		// messageId from the text long-click listener.
		if (which == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(outer.outer.outer);
			builder.setTitle("删除信息");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.confirm,
					new OptionsDeleteConfirmListener(this));
			builder.setNegativeButton(R.string.cancel,
					new OptionsDeleteCancelListener(this));
			builder.show();
		}else if(which == 1){
			// The message text is read at the long-click listener's position. It is copied through
			// the android.text ClipboardManager, which is why the system service is cast to that
			// type before setText.
			String copiedText = outer.outer.outer.messages.get(outer.position).getText().toString();
            ClipboardManager manager =  (ClipboardManager) outer.outer.outer.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(copiedText); 
            Toast.makeText(outer.outer.outer, "信息复制成功", Toast.LENGTH_SHORT).show();
            // The menu is dismissed after copying, and the null check allows for a call without a
            // dialog.
            if(dialog != null)
            	dialog.dismiss();
		}else if(which == 0){
			// 设置分享平台
			SocializeConfig config = SocializeConfig.b();
			// All eight SHARE_MEDIA values go to config.a in this order. The config is then handed
			// to mController before any handler is attached to mController.getConfig().
			config.a(com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,
					com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.YIXIN,
					com.umeng.socialize.bean.SHARE_MEDIA.YIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.QQ,
					com.umeng.socialize.bean.SHARE_MEDIA.QZONE, com.umeng.socialize.bean.SHARE_MEDIA.RENREN);
			outer.outer.outer.mController.a(config);
			// The SinaSsoHandler is attached to the controller's config before the other handlers
			// and before any share content is set.
			outer.outer.outer.mController.getConfig().a(new com.umeng.socialize.sso.SinaSsoHandler());

			// 添加微信平台
			com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(
					outer.outer.outer, outer.outer.outer.emptyText,
					outer.outer.outer.resendText);
			// The WEIXIN and WEIXIN_CIRCLE handlers are built alike from the activity's emptyText
			// and resendText. The circle handler differs only by the d(true) call made before its
			// e().
			wxHandler.e();
			// 支持微信朋友圈
			com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(
					outer.outer.outer, outer.outer.outer.emptyText,
					outer.outer.outer.resendText);
			wxCircleHandler.d(true);
			wxCircleHandler.e();
			// The QQ and QZONE handlers both take okText and cancelText. Each is finished with e()
			// at once and no reference is kept.
			new com.umeng.socialize.sso.UMQQSsoHandler(outer.outer.outer,
					outer.outer.outer.okText, outer.outer.outer.cancelText).e();

			new com.umeng.socialize.sso.QZoneSsoHandler(
					outer.outer.outer, outer.outer.outer.okText,
					outer.outer.outer.cancelText).e();

			// The RENREN handler takes three strings (copyText, deleteText, recordText). It is
			// attached to the config through a() instead of being finished with e().
			com.umeng.socialize.sso.RenrenSsoHandler renrenSsoHandler = new com.umeng.socialize.sso.RenrenSsoHandler(
					outer.outer.outer, outer.outer.outer.copyText,
					outer.outer.outer.deleteText, outer.outer.outer.recordText);
			outer.outer.outer.mController.getConfig().a(renrenSsoHandler);

			// Both UMYXHandler objects are built from shareText. The first gets d(false) and the
			// share link through f(), and the second gets b(true) instead, before each calls e().
			com.umeng.socialize.yixin.controller.UMYXHandler yixinSsoHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
					outer.outer.outer, outer.outer.outer.shareText);
			yixinSsoHandler.d(false);
			yixinSsoHandler.f("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
					+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			yixinSsoHandler.e();

			// 添加易信朋友圈平台
			com.umeng.socialize.yixin.controller.UMYXHandler yixinFHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
					outer.outer.outer, outer.outer.outer.shareText);
			yixinFHandler.b(true);
			yixinFHandler.e();

			// 设置微信分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			// Each content object below reads messages.get(outer.position) again. An image is
			// added only when imageUrl is non-null, both as a UMImage and through c() with the
			// same URL.
			weixinContent.e(outer.outer.outer.messages.get(outer.position).getText());
			weixinContent.b(outer.outer.outer.messages.get(outer.position).getText());
			if(outer.outer.outer.messages.get(outer.position).getImageUrl() != null){
				weixinContent.a(new UMImage(
						outer.outer.outer, outer.outer.outer.messages.get(outer.position).getImageUrl()));// 设置分享图片
				weixinContent.c(outer.outer.outer.messages.get(outer.position).getImageUrl());
			}
			outer.outer.outer.mController.a(weixinContent);

			// 设置朋友圈分享内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.e(outer.outer.outer.messages.get(outer.position).getText());
			circleMedia.b(outer.outer.outer.messages.get(outer.position).getText());
			if(outer.outer.outer.messages.get(outer.position).getImageUrl() != null){
				circleMedia.a(new UMImage(
						outer.outer.outer, outer.outer.outer.messages.get(outer.position).getImageUrl()));// 设置分享图片
				circleMedia.c(outer.outer.outer.messages.get(outer.position).getImageUrl());
			}
			outer.outer.outer.mController.a(circleMedia);

			// 设置手机QQ分享内容
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.e(outer.outer.outer.messages.get(outer.position).getText());
			qqShareContent.b(outer.outer.outer.messages.get(outer.position).getText());
			// For QQ the share link goes through c() first. When an image exists, c() is called a
			// second time with the image URL.
			qqShareContent
					.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if(outer.outer.outer.messages.get(outer.position).getImageUrl() != null){
				qqShareContent.a(new UMImage(
						outer.outer.outer, outer.outer.outer.messages.get(outer.position).getImageUrl()));
				qqShareContent.c(outer.outer.outer.messages.get(outer.position).getImageUrl());
			}
			outer.outer.outer.mController.a(qqShareContent);

			// 设置QQ空间分享内容
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.e(outer.outer.outer.messages.get(outer.position).getText());
			// QZone follows the same order as QQ: text through e(), the link through c(), then
			// text through b(), with the image c() call last.
			qzone.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
					+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			qzone.b(outer.outer.outer.messages.get(outer.position).getText());
			if(outer.outer.outer.messages.get(outer.position).getImageUrl() != null){
				qzone.a(new UMImage(
						outer.outer.outer, outer.outer.outer.messages.get(outer.position).getImageUrl()));
				qzone.c(outer.outer.outer.messages.get(outer.position).getImageUrl());
			}
			outer.outer.outer.mController.a(qzone);

			// 设置易信分享内容
			YiXinShareContent yixinContent = new YiXinShareContent();
			yixinContent.b(outer.outer.outer.messages.get(outer.position).getText());
			// Both YiXin contents call b() and e() with the message text and c() with the link.
			// The UMImage is cast to UMediaObject when passed to a().
			yixinContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
					+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			yixinContent.e(outer.outer.outer.messages.get(outer.position).getText());
			if(outer.outer.outer.messages.get(outer.position).getImageUrl() != null){
				yixinContent.a((UMediaObject) new UMImage(
						outer.outer.outer, outer.outer.outer.messages.get(outer.position).getImageUrl()));
				yixinContent.c(outer.outer.outer.messages.get(outer.position).getImageUrl());
			}
			outer.outer.outer.mController.a(yixinContent);

			// 设置易信朋友圈的内容
			YiXinCircleShareContent yixinCircleContent = new YiXinCircleShareContent();
			yixinCircleContent.b(outer.outer.outer.messages.get(outer.position).getText());
			yixinCircleContent.e(outer.outer.outer.messages.get(outer.position).getText());
			yixinCircleContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
					+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if(outer.outer.outer.messages.get(outer.position).getImageUrl() != null){
				yixinCircleContent.a((UMediaObject) new UMImage(
						outer.outer.outer, outer.outer.outer.messages.get(outer.position).getImageUrl()));
				yixinCircleContent.c(outer.outer.outer.messages.get(outer.position).getImageUrl());
			}
			outer.outer.outer.mController.a(yixinCircleContent);

			// 设置人人分享内容
			RenrenShareContent renrenShareContent = new RenrenShareContent();
			renrenShareContent.e(outer.outer.outer.messages.get(outer.position).getText());
			// Renren takes the link through d() rather than c(). When an image exists, d() is
			// called again with the image URL.
			renrenShareContent
					.d("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if(outer.outer.outer.messages.get(outer.position).getImageUrl() != null){
				renrenShareContent.a(new UMImage(
						outer.outer.outer, outer.outer.outer.messages.get(outer.position).getImageUrl()));
				renrenShareContent.d(outer.outer.outer.messages.get(outer.position).getImageUrl());
			}
			outer.outer.outer.mController.a(renrenShareContent);
			// Sina content sets the link and any image first and the text last, through b() and
			// e(). It is then passed to the controller like the others.
			final SinaShareContent sinaShareContent = new SinaShareContent();
			sinaShareContent
					.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if(outer.outer.outer.messages.get(outer.position).getImageUrl() != null){
				sinaShareContent.a(new UMImage(
						outer.outer.outer, outer.outer.outer.messages.get(outer.position).getImageUrl()));
				sinaShareContent.c(outer.outer.outer.messages.get(outer.position).getImageUrl());
			}
			sinaShareContent.b(outer.outer.outer.messages.get(outer.position).getText());
			sinaShareContent.e(outer.outer.outer.messages.get(outer.position).getText());
			outer.outer.outer.mController.a(sinaShareContent);
			
			// Runs only after all eight content objects are passed to the controller. Its listener
			// is built on this object.
			outer.outer.outer.mController.a(outer.outer.outer, new ShareStatusToastListener(this));

        }
	}
}
