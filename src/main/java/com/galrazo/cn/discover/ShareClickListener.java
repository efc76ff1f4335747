/*
 * Builds the social share setup for the prize shown in a WinnerDialog. It first requires a prize
 * name, an image URL and a nonzero prize id. It then lists eight platforms in a SocializeConfig
 * and creates a handler for each. Next it fills one share content object per platform from the
 * same text, image and link, passing each to dialog.shareService. Finally it hands shareService
 * the dialog together with a ShareResultListener that reports the outcome.
 */
package com.galrazo.cn.discover;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.R;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;
import com.umeng.socialize.yixin.media.YiXinShareContent;

class ShareClickListener implements View.OnClickListener
{
	final WinnerDialog dialog;
	ShareClickListener(WinnerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view)
	{
		String title = dialog.winnerInfo.getPrizeName();
		// desc is the share text. It says in Chinese that the user just won this prize in the app
		// named by R.string.appName and invites others to try. The prize name also serves as the
		// title.
		String desc = "我刚刚在" + dialog.getResources().getString(R.string.appName) + "客户端摇中了" + dialog.winnerInfo.getPrizeName() + "，你也赶快来摇吧~";
		String pic_url = dialog.winnerInfo.getImageUrl();
		int prizeId = dialog.winnerInfo.getPrizeId();
		// If the title or image URL is null or empty, or the prize id is 0, sharing stops with a
		// toast. This means every content object below gets a non-empty title, image URL and link.
		if (title == null || pic_url == null || title.equals("") || pic_url.equals("") || prizeId == 0)
		{
			Toast.makeText(dialog, "奖品信息不完整，无法分享", Toast.LENGTH_SHORT).show();
		}
		else
		{
			SocializeConfig config = SocializeConfig.b();
			// The eight platforms listed here are Sina, WeiXin, WeiXin circle, YiXin, YiXin
			// circle, QQ, QZone and Renren; each gets its own handler and its own content object
			// below.
			config.a( SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.YIXIN, SHARE_MEDIA.YIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN);

			dialog.shareService.a(config);

			dialog.shareService.getConfig().a(new SinaSsoHandler());

			// 添加微信平台
			com.umeng.socialize.weixin.a.a_2 _wxhandler = new com.umeng.socialize.weixin.a.a_2(dialog, dialog.prizeTitle, dialog.prizeDate);
			// This handler and the circle handler below take the same dialog.prizeTitle and
			// dialog.prizeDate arguments; only the circle one also gets d(true).
			_wxhandler.e();
			// 支持微信朋友圈
			com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(dialog, dialog.prizeTitle, dialog.prizeDate);
			wxCircleHandler.d(true);
			wxCircleHandler.e();

			// The QQ and QZone handlers take the same dialog.prizeLocation and dialog.prizeCode
			// values. The Renren handler takes prizeStatus, prizeValidity and prizeNote.
			new com.umeng.socialize.sso.UMQQSsoHandler(dialog, dialog.prizeLocation, dialog.prizeCode).e();

			new QZoneSsoHandler(dialog, dialog.prizeLocation, dialog.prizeCode).e();

			com.umeng.socialize.sso.RenrenSsoHandler renrenSsoHandler = new com.umeng.socialize.sso.RenrenSsoHandler(dialog, dialog.prizeStatus,
					dialog.prizeValidity, dialog.prizeNote);
			// The Sina and Renren handlers are passed to the share config, whereas e is called on
			// the other handlers.
			dialog.shareService.getConfig().a(renrenSsoHandler);

			// 添加易信
			com.umeng.socialize.yixin.controller.UMYXHandler yinXinHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(dialog, dialog.prizeSource);
			yinXinHandler.d(false);
			// Only this YiXin handler gets the prize link, built as AppConfig.shareUrl followed by
			// the prize id; for id 42 that is shareUrl plus "42".
			yinXinHandler.f(AppConfig.shareUrl + prizeId);
			yinXinHandler.e();

			// 添加易信朋友圈
			com.umeng.socialize.yixin.controller.UMYXHandler yxCircleHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(dialog, dialog.prizeSource);
			yxCircleHandler.b(true);
			yxCircleHandler.e();

			// Each content object below is filled from desc, the image at pic_url and the prize
			// link, and all but Renren also get the title. Each is then passed to shareService.
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.e(desc);
			weixinContent.b(title);
			if (pic_url != null)
				weixinContent.a(new UMImage(dialog, pic_url));
			else
				weixinContent.a(new UMImage(dialog, R.drawable.defaultShareImage));
			weixinContent.c(AppConfig.shareUrl + prizeId);
			dialog.shareService.a(weixinContent);

			// 设置朋友圈分享的内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.e(desc);
			circleMedia.b(title);
			if (pic_url != null)
				circleMedia.a(new UMImage(dialog, pic_url));
			else
				circleMedia.a(new UMImage(dialog, R.drawable.defaultShareImage));
			circleMedia.c(AppConfig.shareUrl + prizeId);
			dialog.shareService.a(circleMedia);

			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.e(desc);
			qqShareContent.b(title);
			qqShareContent.c(AppConfig.shareUrl + prizeId);
			if (pic_url != null)
				qqShareContent.a(new UMImage(dialog, pic_url));
			else
				qqShareContent.a(new UMImage(dialog, R.drawable.defaultShareImage));
			qqShareContent.c(AppConfig.shareUrl + prizeId);
			dialog.shareService.a(qqShareContent);

			// 添加QZone平台
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.e(desc);
			qzone.c(AppConfig.shareUrl + prizeId);
			qzone.b(title);
			if (pic_url != null)
				qzone.a(new UMImage(dialog, pic_url));
			else
				qzone.a(new UMImage(dialog, R.drawable.defaultShareImage));
			qzone.c(AppConfig.shareUrl + prizeId);
			dialog.shareService.a(qzone);
			
			// 添加易信
			YiXinShareContent yixinContent = new YiXinShareContent();
			yixinContent.b(title);
			yixinContent.c(AppConfig.shareUrl + prizeId);
			yixinContent.e(desc);
			if (pic_url != null)
				yixinContent.a((UMediaObject) new UMImage(dialog, pic_url));
			else
				yixinContent.a(new UMImage(dialog, R.drawable.defaultShareImage));
			yixinContent.c(AppConfig.shareUrl + prizeId);
			dialog.shareService.a(yixinContent);
			
			// 支持易信朋友圈
			YiXinCircleShareContent yixinCircleContent = new YiXinCircleShareContent();
			yixinCircleContent.b(title);
			yixinCircleContent.e(desc);
			yixinCircleContent.c(AppConfig.shareUrl + prizeId);
			if (pic_url != null)
				yixinCircleContent.a((UMediaObject) new UMImage(dialog, pic_url));
			else
				yixinCircleContent.a(new UMImage(dialog, R.drawable.defaultShareImage));
			yixinCircleContent.c(AppConfig.shareUrl + prizeId);
			dialog.shareService.a(yixinCircleContent);
			
			RenrenShareContent renren = new RenrenShareContent();
			// For Renren, and for Sina further down, the link is also appended to the text after a
			// space: desc + " " + shareUrl + prizeId.
			renren.e(desc + " " + AppConfig.shareUrl + prizeId);
			renren.d(AppConfig.shareUrl + prizeId);
			if (pic_url != null)
				renren.a(new UMImage(dialog, pic_url));
			else
				renren.a(new UMImage(dialog, R.drawable.defaultShareImage));
			renren.d(AppConfig.shareUrl + prizeId);
			dialog.shareService.a(renren);
			
			//新浪微博
			SinaShareContent sinaShareContent = new SinaShareContent();
			sinaShareContent.c(AppConfig.shareUrl + prizeId);
			if (pic_url != null)
				sinaShareContent.a(new UMImage(dialog, pic_url));
			else
				sinaShareContent.a(new UMImage(dialog, R.drawable.defaultShareImage));
			sinaShareContent.c(AppConfig.shareUrl + prizeId);
			sinaShareContent.b(title);
			sinaShareContent.e(desc + " " + AppConfig.shareUrl + prizeId);
			dialog.shareService.a(sinaShareContent);
			
			// The ShareResultListener keeps this listener, and through it the dialog, so it can
			// show share progress and results.
			dialog.shareService.a(dialog, new ShareResultListener(this));
		}
	}
}
