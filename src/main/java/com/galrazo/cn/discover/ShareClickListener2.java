/*
 * Builds the whole share setup on each click. It registers eight share platforms on a
 * SocializeConfig, attaches a handler object for each platform, then fills one content object per
 * platform from host.playItem and hands each one to host.shareService. The final call starts
 * sharing with a ShareResultListener2 that reports the outcome. Because everything is rebuilt on
 * every click, the next click picks up a changed play item.
 */
package com.galrazo.cn.discover;

import android.view.View;

import com.galrazo.radio.MyApp;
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

class ShareClickListener2 implements View.OnClickListener{

	/**
	 * The activity whose playItem, labels and shareService every click reads; ShareResultListener2
	 * also reaches it through this field to show its toasts.
	 */
	final MoreTraffic host;

	ShareClickListener2(MoreTraffic host){
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// 配置新浪、微信、易信、QQ、空间、人人等分享平台
		com.umeng.socialize.bean.SocializeConfig config = com.umeng.socialize.bean.SocializeConfig.b();
		// The eight platforms listed here pair one-to-one with the eight content objects built
		// further down.
		config.a(com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
				com.umeng.socialize.bean.SHARE_MEDIA.YIXIN,com.umeng.socialize.bean.SHARE_MEDIA.YIXIN_CIRCLE,
				com.umeng.socialize.bean.SHARE_MEDIA.QQ,com.umeng.socialize.bean.SHARE_MEDIA.QZONE,com.umeng.socialize.bean.SHARE_MEDIA.RENREN);
		host.shareService.a(config);
		com.umeng.socialize.sso.SinaSsoHandler ssoHandler = new com.umeng.socialize.sso.SinaSsoHandler();
		host.shareService.getConfig().a(ssoHandler);
		// 添加微信平台
		new com.umeng.socialize.weixin.a.a_2(host,host.labelPublisher,host.labelTime).e();
		com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(host,host.labelPublisher,host.labelTime);
		wxHandler.d(true);
		wxHandler.e();
		new com.umeng.socialize.sso.UMQQSsoHandler(host,host.labelSource, host.labelDuration).e();
		new com.umeng.socialize.sso.QZoneSsoHandler(host,host.labelSource, host.labelDuration).e();
		com.umeng.socialize.sso.RenrenSsoHandler renrenSsoHandler = new com.umeng.socialize.sso.RenrenSsoHandler(host,host.labelPlay, host.labelDownload,host.labelShare);
		host.shareService.getConfig().a(renrenSsoHandler);
		//添加易信平台
		com.umeng.socialize.yixin.controller.UMYXHandler yixinSsoHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(host,host.labelNotice);
		yixinSsoHandler.d(false);
		// Only this first YiXin handler receives the download-page link built from MyApp.areaCode
		// and MyApp.branchCode; the circle handler built next gets b(true) instead.
		yixinSsoHandler.f("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
		yixinSsoHandler.e();
		com.umeng.socialize.yixin.controller.UMYXHandler yixinCircleHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(host,host.labelNotice);
		yixinCircleHandler.b(true);
		yixinCircleHandler.e();
		
		//设置微信好友的分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.e(host.playItem.getTitle());
		weixinContent.b(host.playItem.getTitle());
		if(host.playItem.getImageUrl()!=null&&(!host.playItem.getImageUrl().equals(""))){
			weixinContent.a(new UMImage(host,host.playItem.getImageUrl()));//设置分享图片
			weixinContent.c(host.playItem.getImageUrl());
		}
		host.shareService.a(weixinContent);
		//设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.e(host.playItem.getTitle());
		circleMedia.b(host.playItem.getTitle());
		if(host.playItem.getImageUrl()!=null&&(!host.playItem.getImageUrl().equals(""))){
			circleMedia.a(new UMImage(host,host.playItem.getImageUrl()));//设置分享图片
			circleMedia.c(host.playItem.getImageUrl());
		}
		host.shareService.a(circleMedia);
		// QQ分享内容设置
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.e(host.playItem.getTitle());
		qqShareContent.b(host.playItem.getTitle());
		// c first receives the download-page link and, when an image exists, is called again with
		// the image URL. So with an image, the last value passed to c is the image URL rather than
		// the link. The same order repeats for QZone, YiXin, YiXin circle and Sina, and with d for
		// Renren.
		qqShareContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
		if(host.playItem.getImageUrl()!=null&&(!host.playItem.getImageUrl().equals(""))){
			qqShareContent.a(new UMImage(host,host.playItem.getImageUrl()));//设置分享图片
			qqShareContent.c(host.playItem.getImageUrl());
		}
		host.shareService.a(qqShareContent);
		//Qzone分享内容设置
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.e(host.playItem.getTitle());
		qzone.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
		qzone.b(host.playItem.getTitle());
		if(host.playItem.getImageUrl()!=null&&(!host.playItem.getImageUrl().equals(""))){
			qzone.a(new UMImage(host,host.playItem.getImageUrl()));//设置分享图片
			qzone.c(host.playItem.getImageUrl());
		}
		host.shareService.a(qzone);
		// 易信分享内容设置
		YiXinShareContent yixinContent = new YiXinShareContent();
		yixinContent.b(host.playItem.getTitle());
		yixinContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
		yixinContent.e(host.playItem.getTitle());
		if(host.playItem.getImageUrl()!=null&&(!host.playItem.getImageUrl().equals(""))){
			yixinContent.a((UMediaObject) new UMImage(host,host.playItem.getImageUrl()));//设置分享图片
			yixinContent.c(host.playItem.getImageUrl());
		}
		host.shareService.a(yixinContent);
		// 易信朋友圈分享内容设置
		YiXinCircleShareContent yixinCircleContent = new YiXinCircleShareContent();
		yixinCircleContent.b(host.playItem.getTitle());
		yixinCircleContent.e(host.playItem.getTitle());
		yixinCircleContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
		if(host.playItem.getImageUrl()!=null&&(!host.playItem.getImageUrl().equals(""))){
			yixinCircleContent.a((UMediaObject) new UMImage(host,host.playItem.getImageUrl()));//设置分享图片
			yixinCircleContent.c(host.playItem.getImageUrl());
		}
		host.shareService.a(yixinCircleContent);
		// 人人分享内容设置
		RenrenShareContent renrenContent = new RenrenShareContent();
		renrenContent.e(host.playItem.getTitle());
		// Renren content gets a single title setter and passes both the link and the image URL
		// through d rather than c.
		renrenContent.d("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
		if(host.playItem.getImageUrl()!=null&&(!host.playItem.getImageUrl().equals(""))){
			renrenContent.a(new UMImage(host,host.playItem.getImageUrl()));//设置分享图片
			renrenContent.d(host.playItem.getImageUrl());
		}
		host.shareService.a(renrenContent);
		//新浪微博分享内容
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
		if(host.playItem.getImageUrl()!=null&&(!host.playItem.getImageUrl().equals(""))){
			sinaShareContent.a(new UMImage(host,host.playItem.getImageUrl()));//设置分享图片
			sinaShareContent.c(host.playItem.getImageUrl());
		}
		sinaShareContent.b(host.playItem.getTitle());
		sinaShareContent.e(host.playItem.getTitle());
		host.shareService.a(sinaShareContent);

		// Called last, after all eight content objects are on the service; the listener wraps this
		// click listener so it can reach host for its toasts.
		host.shareService.a(host, new ShareResultListener2(this));
	}

}
