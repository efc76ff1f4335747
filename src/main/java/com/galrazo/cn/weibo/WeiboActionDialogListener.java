/*
 * Acts on the item chosen in WeiboActionClickListener's menu, using the hasRetweet and canReport
 * flags fixed when that menu was built to tell what each index means. Index 0 configures the share
 * service with eight platforms, builds one content object per platform from the status text and
 * pictures, then starts the share with ShareResultListener3 for feedback. Index 1 copies the
 * status text, index 2 copies the retweet text or falls to report or delete, and index 3 reports
 * or deletes. Deleting goes through the host adapter's deleteStatus with the stored list position.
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
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;
import com.umeng.socialize.yixin.media.YiXinShareContent;

import weibo4android.Status;

class WeiboActionDialogListener implements DialogInterface.OnClickListener {
	 /**
	  * The fields mirror the menu build: parent reaches personHome through parent.host, and
	  * position is the list index handed to deleteStatus.
	  */
	 final WeiboActionClickListener parent;
	    private final Status status;
	    private  final boolean hasRetweet;
	    private final boolean canReport;
	    private final int position;

	    WeiboActionDialogListener(WeiboActionClickListener parent, Status status, boolean hasRetweet, boolean canReport, int position) {
	        this.parent = parent;
	        this.status = status;
	        this.hasRetweet = hasRetweet;
	        this.canReport = canReport;
	        this.position = position;
	    }

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	// Menu layouts by index: owner with retweet share, copy, copy retweet, delete; owner
	    	// without retweet share, copy, delete; other type 1 the same with report in place of
	    	// delete; other types stop after copy or copy retweet.
	    	switch (which) {
			case 0:{
				// image is reassigned for each platform below, so each content object gets its own
				// UMImage instance.
				UMImage image = null;
				
				// 配置需要分享的相关平台
				SocializeConfig config = SocializeConfig.b();
				// Eight platforms are listed here and each gets a matching content object further
				// down; keep the two in step when adding or removing one.
				config.a(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.YIXIN,
						SHARE_MEDIA.YIXIN_CIRCLE, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN);
	
		
				parent.host.personHome.shareService.a(config);
				
				// The Sina and Renren handlers are handed to shareService.getConfig(), while the
				// weixin, QQ, QZone and YiXin handlers call e() on themselves.
				SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(); 
				parent.host.personHome.shareService.getConfig().a(sinaSsoHandler);
				
				// 添加微信平台
				com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(
						parent.host.personHome, parent.host.personHome.fansLabelText,
						parent.host.personHome.followingLabelText);
				wxHandler.e();
		
				// Built with the same arguments as wxHandler; only this one calls d(true) before
				// e().
				com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(
						parent.host.personHome, parent.host.personHome.fansLabelText,
						parent.host.personHome.followingLabelText);
				wxCircleHandler.d(true);
				wxCircleHandler.e();
		
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
						parent.host.personHome, parent.host.personHome.repostLabel,
						parent.host.personHome.commentLabel);
				qqSsoHandler.e();
		
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
						parent.host.personHome, parent.host.personHome.repostLabel,
						parent.host.personHome.commentLabel);
				qZoneSsoHandler.e();
				
				RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(parent.host.personHome,
						parent.host.personHome.praiseLabel, parent.host.personHome.unfollowLabel, parent.host.personHome.followLabel);
				parent.host.personHome.shareService.getConfig().a(renrenSsoHandler);
		
				// 支持易信
				com.umeng.socialize.yixin.controller.UMYXHandler yixinHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
						parent.host.personHome, parent.host.personHome.moreLabel);
				yixinHandler.d(false);
				// This address string, built from MyApp.areaCode and MyApp.branchCode, appears
				// seven times in this case, so a change must be made in each.
				yixinHandler.f("http://weibo.radio-share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode+ "&mark=" + MyApp.branchCode);
				yixinHandler.e();
				// The second YiXin handler calls b(true) where the first calls d(false) and f with
				// the address.
				com.umeng.socialize.yixin.controller.UMYXHandler yixinCircleHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
						parent.host.personHome, parent.host.personHome.moreLabel);
				yixinCircleHandler.b(true);
				yixinCircleHandler.e();
				
				// Each content object below takes the status text twice and, only when
				// getThumbnail_pic is non-null, an image made from it plus the original picture
				// URL; without a thumbnail only the text and, where set, the address are shared.
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.e(status.getText());
				weixinContent.b(status
								.getText());
				if (status.getThumbnail_pic() != null) {
					image = new UMImage(
							parent.host.personHome, status
									.getThumbnail_pic());
					weixinContent.a(image);
					weixinContent.c(status.getOriginal_pic());
				}
				parent.host.personHome.shareService.a(weixinContent);
		
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.e(status.getText());
				circleMedia.b(status.getText());
				if (status.getThumbnail_pic() != null) {
					image = new UMImage(
							parent.host.personHome, status
									.getThumbnail_pic());
					circleMedia.a(image);
					circleMedia.c(status.getOriginal_pic());
				}
				parent.host.personHome.shareService.a(circleMedia);
		
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.e(status.getText());
				qqShareContent.b(status.getText());
				qqShareContent.c("http://weibo.radio-share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode+ "&mark=" + MyApp.branchCode);
				if (status.getThumbnail_pic() != null) {
					image = new UMImage(
							parent.host.personHome, status
									.getThumbnail_pic());
					qqShareContent.a(image);
					qqShareContent.c(status.getOriginal_pic());
				}
				parent.host.personHome.shareService.a(qqShareContent);
		
				QZoneShareContent qzoneShareContent = new QZoneShareContent();
				qzoneShareContent.e(status.getText());
				qzoneShareContent.c(
						"http://weibo.radio-share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode+ "&mark=" + MyApp.branchCode);
				qzoneShareContent.b(status.getText());
				if (status.getThumbnail_pic() != null) {
					image = new UMImage(
							parent.host.personHome, status
									.getThumbnail_pic());
					qzoneShareContent.a(image);
					qzoneShareContent.c(status.getOriginal_pic());
				}
				parent.host.personHome.shareService.a(qzoneShareContent);
		
				YiXinShareContent yixinShareContent = new YiXinShareContent();
				yixinShareContent.b(status.getText());
				yixinShareContent.c("http://weibo.radio-share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode + "&mark=" + MyApp.branchCode);
				yixinShareContent.e(status.getText());
				if (status.getThumbnail_pic() != null) {
					image = new UMImage(
							parent.host.personHome, status
									.getThumbnail_pic());
					yixinShareContent.a((UMediaObject) image);
					yixinShareContent.c(status.getOriginal_pic());
				}
				parent.host.personHome.shareService.a(yixinShareContent);
		
				YiXinCircleShareContent yixinCircleShareContent = new YiXinCircleShareContent();
				yixinCircleShareContent.b(status.getText());
				yixinCircleShareContent.e(status.getText());
				yixinCircleShareContent.c("http://weibo.radio-share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode + "&mark=" + MyApp.branchCode);
				if (status.getThumbnail_pic() != null) {
					image = new UMImage(
							parent.host.personHome, status
									.getThumbnail_pic());
					yixinCircleShareContent.a((UMediaObject) image);
					yixinCircleShareContent.c(status.getOriginal_pic());
				}
				parent.host.personHome.shareService.a(yixinCircleShareContent);
				
				RenrenShareContent renrenShareContent = new RenrenShareContent();
				renrenShareContent.e(status.getText());
				renrenShareContent.d("http://weibo.radio-share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode + "&mark=" + MyApp.branchCode);
				if (status.getThumbnail_pic() != null) {
					image = new UMImage(
							parent.host.personHome, status
									.getThumbnail_pic());
					renrenShareContent.a(image);
					renrenShareContent.d(status.getOriginal_pic());
				}
				parent.host.personHome.shareService.a(renrenShareContent);
					
				
				// Sina alone builds its image from getBmiddle_pic, yet attaches one only when
				// getThumbnail_pic is non-null like the others.
				SinaShareContent sinaShareContent = new SinaShareContent();
				
				sinaShareContent.c("http://weibo.radio-share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode+ "&mark=" + MyApp.branchCode);
				if (status.getThumbnail_pic() != null) {
					image = new UMImage(
							parent.host.personHome, status
									.getBmiddle_pic());
					sinaShareContent.a(image);
					sinaShareContent.c(status.getOriginal_pic());
				}
				sinaShareContent.b(status.getText());
				
				sinaShareContent.e(status.getText());
				parent.host.personHome.shareService.a(sinaShareContent);
		
				// Runs last, after every platform's content has been set, with
				// ShareResultListener3 reporting start and result as toasts.
				parent.host.personHome.shareService.a(
						parent.host.personHome, new ShareResultListener3(this));
				
				break;
			}
			// Copies the main status text whichever label index 1 carries ("复制微博" or "复制微博内容").
			case 1:{
					ClipboardManager cmb = (ClipboardManager) parent.host.personHome
			                    .getSystemService(Context.CLIPBOARD_SERVICE);
				String text = status.getText();
                cmb.setText(text);
                Toast.makeText(parent.host.personHome, "微博复制成功", Toast.LENGTH_SHORT).show();
                if (dialog != null)
                	dialog.dismiss();
				break;
			}
			case 2:{
				// With a retweet, index 2 is always "copy retweet", reading text already checked
				// non-null when the menu was built.
				if (hasRetweet) {
					ClipboardManager cmb = (ClipboardManager) parent.host.personHome
		                    .getSystemService(Context.CLIPBOARD_SERVICE);
					String text = status.getRetweeted_status().getText();
	                cmb.setText(text);
	                Toast.makeText(parent.host.personHome, "转发复制成功", Toast.LENGTH_SHORT).show();
	                if (dialog != null)
	                	dialog.dismiss();
				} else {
					// Without a retweet, index 2 is the last item: report for a non-owned type 1
					// status, delete for an owned one.
					if (canReport) {
						// canReport is only set for type 1, so this check holds whenever it runs.
						if (status.getWeibo_type() == 1) {
							
							Intent intent = new Intent(parent.host.personHome, WeiBoInform.class);
	    				    intent.putExtra("id", status.getId());
	    				    // The "name" extra is skipped when the owner is missing; id, weiboType
	    				    // and text are always sent.
	    				    if (status.getOwner() != null)
	    				    	intent.putExtra("name", status.getOwner().getScreenName());
	    				    intent.putExtra("weiboType", status.getWeibo_type());
	    				    intent.putExtra("text", status.getText());
	    				    parent.host.personHome.startActivity(intent);
						}
					} else {
						// The open dialog is passed to deleteStatus instead of being dismissed
						// here.
						parent.host.deleteStatus(this.position, status.getWeibo_type(), status.getId(), dialog);
					}
				}
				break;
			}
			// Index 3 exists only in four-item menus, which all carry a retweet, so here it is
			// report or delete.
			case 3: {
				if (canReport) {
					if (status.getWeibo_type() == 1) {
						// issue inform weibo
						Intent intent = new Intent(parent.host.personHome, WeiBoInform.class);
	    				    intent.putExtra("id", status.getId());
	    				    if (status.getOwner() != null)
	    				    	intent.putExtra("name", status.getOwner().getScreenName());
	    				    intent.putExtra("weiboType", status.getWeibo_type());
	    				    intent.putExtra("text", status.getText());
	    				    parent.host.personHome.startActivity(intent);
					}
				} else {
					parent.host.deleteStatus(this.position, status.getWeibo_type(), status.getId(), dialog);
				}
				break;
			}
			// Larger indexes cannot come from the menus built in WeiboActionClickListener; they
			// are ignored.
			default:
			break;
			}
	    }

}
