/*
 * Acts on the index tapped in the menu that WeiBoMoreClickListener builds; the meaning of each
 * index depends on which items that menu listed. Index 0 sets up the share service with eight
 * platforms, their handlers and per-platform content taken from the Status, then starts the share
 * with ShareResultListener2. Index 1 copies the post text. Indexes 2 and 3 copy the retweeted
 * text, open the report screen or ask the adapter to delete, chosen by hasRetweet and canReport.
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
import com.umeng.socialize.yixin.controller.UMYXHandler;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;
import com.umeng.socialize.yixin.media.YiXinShareContent;

import weibo4android.Status;

class WeiBoMenuClickListener implements DialogInterface.OnClickListener{
	private final Status status;
	/**
	 * True only when the status has a retweeted status whose text is non-null, as checked when the
	 * menu was built.
	 */
	private final boolean hasRetweet;
	/**
	 * True only for weibo_type 1 posts not owned by the current user; it decides whether the last
	 * menu item reports or deletes.
	 */
	private final boolean canReport;
	private final int position;
	final WeiBoMoreClickListener owner;
	WeiBoMenuClickListener(WeiBoMoreClickListener ownerArg,
			Status statusArg, boolean hasRetweetArg,
			boolean canReportArg, int positionArg) {
		owner = ownerArg;
		status = statusArg;
		hasRetweet = hasRetweetArg;
		canReport = canReportArg;
		position = positionArg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Example: an own type-1 post without a retweet lists share, copy, delete, so tapping
		// delete arrives as which 2 with both flags false and falls to deleteWeibo. With a retweet
		// the list has four items and delete arrives as which 3.
		switch (which) {
			case 0:
			{
	//设置显示的平台类型
			SocializeConfig config = SocializeConfig.b();
			// The eight platforms listed are Sina, WeChat and its circle, Yixin and its circle,
			// QQ, Qzone and Renren; each gets its own content object further down.
			config.a(
					SHARE_MEDIA.SINA,
					SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE,
					SHARE_MEDIA.YIXIN,
					SHARE_MEDIA.YIXIN_CIRCLE,
					SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE,
					SHARE_MEDIA.RENREN);
			owner.owner.activity.shareService.a(config);
			owner.owner.activity.shareService.getConfig().a(new SinaSsoHandler());
			// Every handler is constructed with the parent activity as context, plus string fields
			// read from the list activity.
			new com.umeng.socialize.weixin.a.a_2(owner.owner.activity.getParent(), owner.owner.activity.loadingText, owner.owner.activity.refreshingText).e();
			
			com.umeng.socialize.weixin.a.a_2 wxHandler=new com.umeng.socialize.weixin.a.a_2(owner.owner.activity.getParent(), owner.owner.activity.loadingText, owner.owner.activity.refreshingText);
			wxHandler.d(true);
			wxHandler.e();
			
		new UMQQSsoHandler(owner.owner.activity.getParent(), owner.owner.activity.emptyText, owner.owner.activity.errorText).e();
			
		new QZoneSsoHandler(owner.owner.activity.getParent(), owner.owner.activity.emptyText, owner.owner.activity.errorText).e();
			
		RenrenSsoHandler renrenHandler = new RenrenSsoHandler(owner.owner.activity.getParent(), owner.owner.activity.followingLabel, owner.owner.activity.allLabel, owner.owner.activity.retryLabel);	
		owner.owner.activity.shareService.getConfig().a(renrenHandler);
			
			
		UMYXHandler yxHandler = new UMYXHandler(owner.owner.activity.getParent(), owner.owner.activity.countLabel);
	yxHandler.d(false);
	// The download page address embeds MyApp.areaCode and MyApp.branchCode as they are at tap
	// time. The same address is built again for QQ, Qzone, both Yixin contents, Renren and Sina.
	yxHandler.f("http://weibo.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
	yxHandler.e();

		UMYXHandler yxCircleHandler = new UMYXHandler(owner.owner.activity.getParent(), owner.owner.activity.countLabel);
		yxCircleHandler.b(true);
		yxCircleHandler.e();
	
	
	
	// Each content object gets the status text through two setters. Only when a thumbnail address
	// exists does it also get an image built from that thumbnail plus the original picture
	// address, so a text-only post is shared without an image.
	WeiXinShareContent weixinContent = new WeiXinShareContent();
	weixinContent.e(status.getText());
	weixinContent.b(status.getText());
	if(status.getThumbnail_pic()!=null)
	{
		weixinContent.a(new UMImage(owner.owner.activity.getParent(), status.getThumbnail_pic()));
		weixinContent.c(status.getOriginal_pic());
	}
	owner.owner.activity.shareService.a(weixinContent);
	
	CircleShareContent circleMedia = new CircleShareContent();
	circleMedia.e(status.getText());
	circleMedia.b(status.getText());
	if(status.getThumbnail_pic()!=null)
	{
		circleMedia.a(new UMImage(owner.owner.activity.getParent(), status.getThumbnail_pic()));
		circleMedia.c(status.getOriginal_pic());
	}
	owner.owner.activity.shareService.a(circleMedia);	
	
	QQShareContent qqShareContent = new QQShareContent();
	qqShareContent.e(status.getText());
	qqShareContent.b(status.getText());
	qqShareContent.c("http://weibo.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
	if(status.getThumbnail_pic()!=null)
	{
		qqShareContent.a(new UMImage(owner.owner.activity.getParent(), status.getThumbnail_pic()));
		// When the post has a thumbnail, the same setter used above for the download address is
		// called again here with the original picture address.
		qqShareContent.c(status.getOriginal_pic());
	}
	owner.owner.activity.shareService.a(qqShareContent);
	
	QZoneShareContent qzone = new QZoneShareContent();
	qzone.e(status.getText());
	qzone.c("http://weibo.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
	qzone.b( status.getText());
	if(status.getThumbnail_pic()!=null)
	{
		qzone.a(new UMImage(owner.owner.activity.getParent(), status.getThumbnail_pic()));
		qzone.c(status.getOriginal_pic());
	}

	owner.owner.activity.shareService.a(qzone);
	
	
	YiXinShareContent yixinShareContent=new YiXinShareContent();
	yixinShareContent.b(status.getText());
	yixinShareContent.c("http://weibo.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
	yixinShareContent.e(status.getText());
	if(status.getThumbnail_pic()!=null)
	{
		yixinShareContent.a((UMediaObject) new UMImage(owner.owner.activity.getParent(), status.getThumbnail_pic()));
		yixinShareContent.c(status.getOriginal_pic());
	}
	
	owner.owner.activity.shareService.a(yixinShareContent);	
	
	YiXinCircleShareContent yixinCircleShareContent=new YiXinCircleShareContent();
	yixinCircleShareContent.b(status.getText());
	yixinCircleShareContent.e(status.getText());
	yixinCircleShareContent.c("http://weibo.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
	
	if(status.getThumbnail_pic()!=null)
	{
		yixinCircleShareContent.a((UMediaObject) new UMImage(owner.owner.activity.getParent(), status.getThumbnail_pic()));
		yixinCircleShareContent.c(status.getOriginal_pic());
	}
	owner.owner.activity.shareService.a(yixinCircleShareContent);
	
	RenrenShareContent renrenMedia = new RenrenShareContent();
	renrenMedia.e(status.getText());
	renrenMedia.d("http://weibo.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
	if(status.getThumbnail_pic()!=null)
	{
		renrenMedia.a(new UMImage(owner.owner.activity.getParent(), status.getThumbnail_pic()));
		renrenMedia.d(status.getOriginal_pic());
	}
	owner.owner.activity.shareService.a(renrenMedia);
	
	SinaShareContent sinaContent = new SinaShareContent();
	sinaContent.c("http://weibo.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="+MyApp.areaCode+"&mark="+MyApp.branchCode);
	if(status.getThumbnail_pic()!=null)
	{
		// Sina differs from the others: the null check is on the thumbnail address, but the image
		// is built from the bmiddle picture.
		sinaContent.a(new UMImage(owner.owner.activity.getParent(), status.getBmiddle_pic()));
		sinaContent.c(status.getOriginal_pic());
	}
	sinaContent.b(status.getText());
	sinaContent.e(status.getText());
	owner.owner.activity.shareService.a(sinaContent);
	      
			// The share is started only after every content object is attached;
			// ShareResultListener2 reports its progress and result.
			owner.owner.activity.shareService.a(owner.owner.activity.getParent(),
	       new ShareResultListener2(this));

			break;
		}
		case 1: {
			// 复制微博
			String weiboText = status.getText();
			// This is the android.text ClipboardManager, whose setText replaces the clipboard
			// contents with the given plain text.
			ClipboardManager cmb = (ClipboardManager) owner.owner.activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(weiboText);

			Toast.makeText(owner.owner.activity, "微博复制成功", Toast.LENGTH_SHORT)
					.show();
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
		case 2: {
			// When hasRetweet is true, the retweeted status and its text were found non-null as
			// the menu was built, so they are read here without checks.
			if (hasRetweet) {
				// 复制转发微博
				String weiboText = status.getRetweeted_status().getText();
				ClipboardManager cmb = (ClipboardManager) owner.owner.activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(weiboText);
				
				Toast.makeText(owner.owner.activity, "转发复制成功",
						Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismiss();
				}
			} else if (canReport) {
				// 微博举报

				if (status.getWeibo_type() == 1) {

					Intent intent = new Intent(owner.owner.activity,
							WeiBoInform.class);
					intent.putExtra("id", status.getId());
					if (status.getOwner() != null) {
						intent.putExtra("name", status.getOwner().getTitle());
					}
					intent.putExtra("weiboType", status.getWeibo_type());
					intent.putExtra("text", status.getText());
					owner.owner.activity.startActivity(intent);
				}
			} else {
				// 删除微博
				owner.owner.deleteWeibo(position, status.getWeibo_type(),
						status.getId(), dialog);
			}
			break;
		}
		case 3: {
			// Only four-item menus reach index 3, and those always contain a retweet: the last
			// item reports another user's post or deletes one's own.
			if (canReport) {
				// 微博举报

				if (status.getWeibo_type() == 1) {

					Intent intent = new Intent(owner.owner.activity,
							WeiBoInform.class);
					intent.putExtra("id", status.getId());
					if (status.getOwner() != null) {
						intent.putExtra("name", status.getOwner().getTitle());
					}
					intent.putExtra("weiboType", status.getWeibo_type());
					intent.putExtra("text", status.getText());
					owner.owner.activity.startActivity(intent);
				}
			} else {
				// 删除微博
				owner.owner.deleteWeibo(position, status.getWeibo_type(),
						status.getId(), dialog);
			}
			break;
		}
		// Any other index does nothing.
		default:break;

	}
	
	}
	
}
