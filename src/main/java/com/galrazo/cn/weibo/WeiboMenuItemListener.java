/*
 * Carries out the entry picked in the status action menu. Entry 0 configures the Umeng share
 * service for a fixed set of platforms, fills one share content object per platform from
 * host.status, and ends by handing ShareResultListener4 to the share service. Entry 1 copies the
 * status text, and entry 2 calls loadPreviousPage for the current tab. Entries 3 and 4 stand for
 * different actions depending on the retweeted and reportable flags the menu was built with, so
 * these flags must match the list WeiboActionMenuListener showed.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.umeng.socialize.bean.SHARE_MEDIA;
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

class WeiboMenuItemListener implements DialogInterface.OnClickListener {
	
	final WeiboActionMenuListener menu;

	WeiboMenuItemListener(WeiboActionMenuListener menu, boolean retweeted, boolean reportable) {
		this.menu = menu;
		this.retweeted = retweeted;
		this.reportable = reportable;
	}

	/**
	 * Both flags are fixed when the menu is built, and they let entries 3 and 4 tell copy-retweet,
	 * report and delete apart.
	 */
	private final boolean retweeted;
	private final boolean reportable;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// The setup runs in this order: choose the platforms on a config and pass it to
			// host.shareService, set up one handler per platform, set each platform's content from
			// host.status, and hand over ShareResultListener4 last.
			SocializeConfig config = SocializeConfig.b();
			config.a(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
					SHARE_MEDIA.YIXIN, SHARE_MEDIA.YIXIN_CIRCLE,SHARE_MEDIA.QQ,  SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN);
			menu.host.shareService.a(config);
			menu.host.shareService.getConfig().a(new com.umeng.socialize.sso.SinaSsoHandler());
			// wxHandler and wxCircleHandler are built alike from the host and two label strings;
			// only the second gets the extra d(true) call before e().
			com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(menu.host,  menu.host.labelReply,
					menu.host.labelCopy);

			 wxHandler.e();

			// 添加微信朋友圈
			com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(menu.host,  menu.host.labelReply,
					menu.host.labelCopy);
			wxCircleHandler.d(true);
			wxCircleHandler.e();
			new com.umeng.socialize.sso.UMQQSsoHandler(menu.host,  menu.host.labelRepost,
					menu.host.labelReport).e();
			new com.umeng.socialize.sso.QZoneSsoHandler(menu.host,  menu.host.labelRepost,
					menu.host.labelReport).e();
			// Unlike the other handlers, renrenSsoHandler is also passed to the share service's
			// config, not only given e().
			com.umeng.socialize.sso.RenrenSsoHandler renrenSsoHandler = new com.umeng.socialize.sso.RenrenSsoHandler(
					menu.host,  menu.host.labelDelete,
					menu.host.labelView,
					menu.host.labelForward);
			menu.host.shareService.getConfig().a(renrenSsoHandler);
			com.umeng.socialize.yixin.controller.UMYXHandler yxHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
					 menu.host,  menu.host.labelFailed);

			yxHandler.d(false);
			// The download link carries MyApp.areaCode and MyApp.branchCode as query values, and a
			// null code appears in it as the text "null". The same link is built again for several
			// content objects below.
			yxHandler
					.f("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);

			yxHandler.e();

			// 添加易信朋友圈
			com.umeng.socialize.yixin.controller.UMYXHandler yxCircleHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
					 menu.host,  menu.host.labelFailed);
			yxCircleHandler.b(true);
			yxCircleHandler.e();

			// Each content object takes the status text, and it takes an image only when
			// getThumbnail_pic is non-null, so a status without a thumbnail is shared as text
			// alone.
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.e(menu.host.status.getText());
			weixinContent.b(menu.host.status.getText());
			if (menu.host.status.getThumbnail_pic() != null) 
			{
				weixinContent.a(new UMImage( menu.host,
						 menu.host.status.getThumbnail_pic()));
				// The original picture is set only inside the thumbnail check, so a status with an
				// original picture but no thumbnail sends neither.
				weixinContent.c(menu.host.status.getOriginal_pic());
			}
			 menu.host.shareService.a(weixinContent);

			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.e(menu.host.status.getText());
			circleMedia.b(menu.host.status.getText());
			if (menu.host.status.getThumbnail_pic() != null) 
			{
				circleMedia.a(new UMImage( menu.host,
						 menu.host.status.getThumbnail_pic()));
				circleMedia.c(menu.host.status.getOriginal_pic());
			}
			 menu.host.shareService
					.a(circleMedia);

			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.e(menu.host.status.getText());
			qqShareContent.b(menu.host.status.getText());
			qqShareContent
					.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if (menu.host.status.getThumbnail_pic() != null) 
			{
				qqShareContent.a(new UMImage( menu.host,
						 menu.host.status.getThumbnail_pic()));
				qqShareContent.c(menu.host.status.getOriginal_pic());
			}
			 menu.host.shareService.a(qqShareContent);
			// 设置QQ空间分享内容
			QZoneShareContent qzone = new QZoneShareContent();

			qzone.e(menu.host.status.getText());

			qzone.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
					+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			qzone.b(menu.host.status.getText());
			if (menu.host.status.getThumbnail_pic() != null) 
			{
				qzone.a(new UMImage( menu.host,
						 menu.host.status.getThumbnail_pic()));
				qzone.c(menu.host.status.getOriginal_pic());
			}
			 menu.host.shareService.a(qzone);
			// 设置易信好友内容
			YiXinShareContent yixinContent = new YiXinShareContent();

			yixinContent.b(menu.host.status.getText());
			yixinContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
					+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			yixinContent.e(menu.host.status.getText());
			if (menu.host.status.getThumbnail_pic() != null) 
			{
				yixinContent.a((UMediaObject) new UMImage( menu.host,
						 menu.host.status.getThumbnail_pic()));
				yixinContent.c(menu.host.status.getOriginal_pic());
			}
			 menu.host.shareService.a(yixinContent);

			// 设置易信朋友圈内容
			YiXinCircleShareContent yixincircleShareContent = new YiXinCircleShareContent();
			yixincircleShareContent.b(menu.host.status.getText());
			yixincircleShareContent.e(menu.host.status.getText());
			yixincircleShareContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
					+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if (menu.host.status.getThumbnail_pic() != null) 
			{
				yixincircleShareContent.a((UMediaObject) new UMImage( menu.host,
						 menu.host.status.getThumbnail_pic()));
				yixincircleShareContent.c(menu.host.status.getOriginal_pic());
			}
			 menu.host.shareService
					.a(yixincircleShareContent);

			// 设置人人网的内容
			RenrenShareContent renrenShareContent = new RenrenShareContent();

			renrenShareContent.e(menu.host.status.getText());
			renrenShareContent.d("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
					+ MyApp.areaCode + "&mark=" + MyApp.branchCode);
			if (menu.host.status.getThumbnail_pic() != null) 
			{
				renrenShareContent.a(new UMImage( menu.host,
						 menu.host.status.getThumbnail_pic()));
				renrenShareContent.d(menu.host.status.getOriginal_pic());
			}

			 menu.host.shareService
					.a(renrenShareContent);

			// 新浪微博

			SinaShareContent sinaContent = new SinaShareContent();
			sinaContent
					.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid="
							+ MyApp.areaCode + "&mark=" + MyApp.branchCode);

			if (menu.host.status.getThumbnail_pic() != null) 
			{
				// Unlike the other platforms, this image is built from getBmiddle_pic; the
				// thumbnail serves only as the condition.
				sinaContent.a(new UMImage( menu.host,
						 menu.host.status.getBmiddle_pic()));
				sinaContent.c(menu.host.status.getOriginal_pic());
			}
			sinaContent.b(menu.host.status.getText());
			sinaContent.e(menu.host.status.getText());
			 menu.host.shareService.a(sinaContent);
			 // This is handed over after all content is set; ShareResultListener4 reaches the
			 // activity through this listener's menu field.
			 menu.host.shareService
					.a(menu.host, new ShareResultListener4(
							this));

			break;
		case 1:
			// Copies the status's own text; the text of its retweet is copied only by the
			// copy-retweet entry.
			String text = menu.host.status.getText();
			ClipboardManager clipboardManager = (ClipboardManager) menu.host
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(text);
			Toast.makeText(menu.host, "微博复制成功", Toast.LENGTH_SHORT).show();
			if (dialog != null) {
				dialog.dismiss();
			}

			break;
		case 2:
			// Every menu variant has its refresh entry at this third position, and the current tab
			// index is passed along with it.
			menu.host.loadPreviousPage(menu.host.currentTab);
			break;
		case 3:
			// Worked case: for a retweeted status the menu is share, copy, refresh, copy retweet,
			// then delete or report, so position 3 is copy retweet. Without a retweet that entry
			// is missing, and position 3 becomes report or delete, as reportable decides.
			if (retweeted) {
				String transpond = menu.host.status.getRetweeted_status()
						.getText();
				ClipboardManager transpondClipboardManager = (ClipboardManager) menu.host
						.getSystemService(Context.CLIPBOARD_SERVICE);
				transpondClipboardManager.setText(transpond);
				Toast.makeText(menu.host, "转发复制成功", Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismiss();
				}
			} else {
				// Not reportable here means the owner menu, whose fourth entry is delete; a
				// non-owner menu with no report entry has only three entries and never reaches
				// position 3.
				if (reportable) {
					// This repeats the type check that set reportable, since only type-1 statuses
					// get a report entry.
					if (menu.host.status.getWeibo_type() == 1) {
						Intent intent = new Intent(menu.host, WeiBoInform.class);
						intent.putExtra("id", menu.host.status.getId());
						// The name extra is left out when the owner is null, so the report screen
						// may receive no name.
						if (menu.host.status.getOwner() != null) {
							intent.putExtra("name", menu.host.status.getOwner()
									.getTitle());
						}
						intent.putExtra("weiboType",
								menu.host.status.getWeibo_type());
						intent.putExtra("text", menu.host.status.getText());
						menu.host.startActivity(intent);
					}
				} else {
					// deleteStatus receives the dialog as well, together with the status's type
					// and id.
					menu.host.deleteStatus(menu.host.status
							.getWeibo_type(), menu.host.status.getId(), dialog);
				}
			}
			break;
		case 4:
			// Position 4 exists only in retweeted menus: it is report for another user's type-1
			// status and delete for the owner.
			if (reportable) {
				if (menu.host.status.getWeibo_type() == 1) {
					Intent intent = new Intent(menu.host, WeiBoInform.class);
					intent.putExtra("id", menu.host.status.getId());
					if (menu.host.status.getOwner() != null) {
						intent.putExtra("name", menu.host.status.getOwner()
								.getTitle());
					}
					intent.putExtra("weiboType",
							menu.host.status.getWeibo_type());
					intent.putExtra("text", menu.host.status.getText());
					menu.host.startActivity(intent);
				}
			} else {
				menu.host.deleteStatus(menu.host.status
						.getWeibo_type(), menu.host.status.getId(), dialog);
			}
			break;
		}
	}
}
