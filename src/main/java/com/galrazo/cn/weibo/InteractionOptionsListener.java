/*
 * Handles the item picked in a status's option dialog, keyed by its position. Item 0 configures
 * the activity's shareService with eight platform constants and several handler objects. It then
 * fills one share-content object per platform from the status text, pictures and a download-page
 * address, and hands a ShareResultListener to the service. Item 1 copies the status text to the
 * clipboard. Item 2 copies the retweeted text when fromRetweet is set, and otherwise does exactly
 * what item 3 does: open WeiBoInform for statuses of type 1. Every branch reaches the activity
 * through host.holder.activity.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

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

import weibo4android.Status;

class InteractionOptionsListener implements DialogInterface.OnClickListener
{
    /**
     * Menu listener that created this one; its holder's activity supplies the context, the
     * shareService and the fields passed to the handler constructors below.
     */
    final WeiboMenuClickListener host;
    /**
     * Read without a null check by items 0 to 3, so a null status fails on any of those picks.
     */
    private final Status status;
    /**
     * Decides what item 2 does: true copies the retweeted status's text, false opens the detail
     * screen just as item 3 does.
     */
    private final boolean fromRetweet;

    InteractionOptionsListener(WeiboMenuClickListener outer, Status obj, boolean isRetweet)
    {
        host = outer;

        status = obj;
        fromRetweet = isRetweet;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the position of the tapped item; any value other than 0 to 3 matches no case
        // and the tap has no effect.
        switch (which)
        {
            case 0 :
            {
                //设置分享平台
                com.umeng.socialize.bean.SocializeConfig config = com.umeng.socialize.bean.SocializeConfig.b();
                // The config fetched above receives all eight platform constants in one call, and
                // is then passed to the activity's shareService on the next line.
                config.a(com.umeng.socialize.bean.SHARE_MEDIA.SINA,com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN , com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.YIXIN,com.umeng.socialize.bean.SHARE_MEDIA.YIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.QQ
                        ,com.umeng.socialize.bean.SHARE_MEDIA.QZONE , com.umeng.socialize.bean.SHARE_MEDIA.RENREN);

                host.holder.activity.shareService.a(config);

                // The Sina handler is added to the config the service returns, after the config
                // above has been passed in.
                host.holder.activity.shareService.getConfig().a(new com.umeng.socialize.sso.SinaSsoHandler());

                //添加微信平台

                com.umeng.socialize.weixin.a.a_2 circleMedia = new com.umeng.socialize.weixin.a.a_2(host.holder.activity, host.holder.activity.noDataText, host.holder.activity.noDataHint);
                circleMedia.e();

                //添加微信朋友圈平台
                com.umeng.socialize.weixin.a.a_2 circleMedia2x = new com.umeng.socialize.weixin.a.a_2(host.holder.activity, host.holder.activity.noDataText, host.holder.activity.noDataHint);
                // The second object is built from the same three activity fields as the first; it
                // differs only by the d(true) call made before e().
                circleMedia2x.d(true);
                circleMedia2x.e();

                //添加QQ SSO
                new com.umeng.socialize.sso.UMQQSsoHandler(host.holder.activity, host.holder.activity.playText, host.holder.activity.pauseText).e();
                //添加QQ空间SSO
                new com.umeng.socialize.sso.QZoneSsoHandler(host.holder.activity, host.holder.activity.playText, host.holder.activity.pauseText).e();
                //设置SSO handler
                com.umeng.socialize.sso.RenrenSsoHandler renrenHandler = new com.umeng.socialize.sso.RenrenSsoHandler(host.holder.activity, host.holder.activity.favoriteText, host.holder.activity.unfavoriteText, host.holder.activity.reserveText);
                // Unlike the QQ and QZone handlers above, which only get e(), the Renren handler
                // is also passed to the service's config.
                host.holder.activity.shareService.getConfig().a(renrenHandler);

                //设置易信分享文字内容
                com.umeng.socialize.yixin.controller.UMYXHandler yixinMedia = new com.umeng.socialize.yixin.controller.UMYXHandler(host.holder.activity, host.holder.activity.shareText);
                // The first YiXin handler gets d(false) and the download-page address; the second
                // one below gets b(true) instead and no address.
                yixinMedia.d(false);
                yixinMedia.f("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode+"&mark="+ MyApp.branchCode);
                yixinMedia.e();
                //设置易信朋友圈文字分享内容
                com.umeng.socialize.yixin.controller.UMYXHandler yixinCircleMedia1 = new com.umeng.socialize.yixin.controller.UMYXHandler(host.holder.activity, host.holder.activity.shareText);
                yixinCircleMedia1.b(true);
                yixinCircleMedia1.e();

                ///////////////////////////////////////配置完毕////////////////////////////////////////////////////////
                //设置微信好友分享内容
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                // From here on, each content object follows one pattern. Its text comes from
                // status.getText(). All but the two WeiXin objects also get the download-page
                // address. An image is added only when the status has a thumbnail, and each object
                // is then passed to shareService.
                weixinContent.e(status.getText());
                weixinContent.b(status.getText());
                // A status without a thumbnail is shared as text only; when present, the thumbnail
                // address is wrapped in a UMImage with the activity as context.
                if(status.getThumbnail_pic()  != null)
                {
                    weixinContent.a(new UMImage(host.holder.activity, status.getThumbnail_pic()));
                    weixinContent.c(status.getOriginal_pic());
                }
                host.holder.activity.shareService.a(weixinContent);
                //设置分享朋友圈内容
                CircleShareContent circleMedia1 = new CircleShareContent();
                circleMedia1.e(status.getText());
                circleMedia1.b(status.getText());
                if(status.getThumbnail_pic()  != null)
                {
                    circleMedia1.a(new UMImage(host.holder.activity, status.getThumbnail_pic()));
                    circleMedia1.c(status.getOriginal_pic());
                }
                host.holder.activity.shareService.a(circleMedia1);
                //设置QQ分享内容
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.e(status.getText());
                qqShareContent.b(status.getText());
                // The address is concatenated from MyApp.areaCode and MyApp.branchCode at click
                // time, so a change to either value shows up in the next share.
                qqShareContent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode + "&mark=" + MyApp.branchCode);
                if(status.getThumbnail_pic()  != null)
                {
                    qqShareContent.a(new UMImage(host.holder.activity, status.getThumbnail_pic()));
                    qqShareContent.c(status.getOriginal_pic());
                }
                host.holder.activity.shareService.a(qqShareContent);
                //设置QQ空间分享内容
                QZoneShareContent qzone = new QZoneShareContent();
                qzone.e(status.getText());
                qzone.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode + "&mark=" + MyApp.branchCode);
                qzone.b(status.getText());
                if(status.getThumbnail_pic()  != null)
                {
                    qzone.a(new UMImage(host.holder.activity, status.getThumbnail_pic()));
                    qzone.c(status.getOriginal_pic());
                }
                host.holder.activity.shareService.a(qzone);
                //设置易信好友的分享内容
                YiXinShareContent yixincontent = new YiXinShareContent();
                yixincontent.b(status.getText());
                yixincontent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode+"&mark="+ MyApp.branchCode);
                yixincontent.e(status.getText());
                if(status.getThumbnail_pic() != null) {
                    yixincontent.a((UMediaObject) new UMImage(host.holder.activity, status.getThumbnail_pic()));
                    yixincontent.c(status.getOriginal_pic());
                }
                host.holder.activity.shareService.a(yixincontent);
                //设置易信朋友圈的分享内容
                YiXinCircleShareContent yixincircle = new YiXinCircleShareContent();
                yixincircle.b(status.getText());
                yixincircle.e(status.getText());
                yixincircle.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode + "&mark=" + MyApp.branchCode);
                if(status.getThumbnail_pic()  != null)
                {
                    yixincircle.a((UMediaObject) new UMImage(host.holder.activity, status.getThumbnail_pic()));
                    yixincircle.c(status.getOriginal_pic());
                }
                host.holder.activity.shareService.a(yixincircle);

                //设置人人分享内容
                com.umeng.socialize.media.RenrenShareContent renrenShareContent = new com.umeng.socialize.media.RenrenShareContent();
                renrenShareContent.e(status.getText());
                // Renren content gets the address through d, where the QQ, QZone, YiXin and Sina
                // objects use c.
                renrenShareContent.d("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode + "&mark=" + MyApp.branchCode);
                if(status.getThumbnail_pic()  != null)
                {
                    renrenShareContent.a(new UMImage(host.holder.activity, status.getThumbnail_pic()));
                    renrenShareContent.d(status.getOriginal_pic());
                }
                host.holder.activity.shareService.a(renrenShareContent);

                //设置新浪微博分享内容

                SinaShareContent sinacontent  = new SinaShareContent();
                sinacontent.c("http://share.example/template/admin.php?op=sharePage_downloadurl&radioid=" + MyApp.areaCode + "&mark=" + MyApp.branchCode);

                // The check tests the thumbnail, but the image attached is the bmiddle picture.
                // Here the text is set after the pictures, unlike in the other objects.
                if(status.getThumbnail_pic() != null) {
                    sinacontent.a(new UMImage(host.holder.activity, status.getBmiddle_pic()));
                    sinacontent.c(status.getOriginal_pic());
                }
                sinacontent.b(status.getText());
                sinacontent.e(status.getText());
                host.holder.activity.shareService.a(sinacontent);

                   // All eight content objects are set on the service before this call. It passes
                   // the activity and a ShareResultListener, whose toasts announce the start and
                   // the result code.
                   host.holder.activity.shareService.a(host.holder.activity, new ShareResultListener(this));
                    break;
                }
            case 1 :
                {
                    // Copies only this status's own text; item 2 handles the retweeted status's
                    // text.
                    String weiboContent = status.getText();
                    // The android.text ClipboardManager is cast from the clipboard system service,
                    // and setText replaces whatever the clipboard held.
                    ClipboardManager cmb = (ClipboardManager)host.holder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(weiboContent);
                    Toast.makeText(host.holder.activity, "微博复制成功", Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        dialog.dismiss();
                    break;
                }
            case 2 :
                // With fromRetweet set, this item reads getRetweeted_status().getText(), so the
                // status must carry a non-null retweeted status here.
                if (fromRetweet)
                {
                    String weiboContent = status.getRetweeted_status().getText();
                    ClipboardManager cmb = (ClipboardManager)host.holder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(weiboContent);
                    Toast.makeText(host.holder.activity, "转发复制成功", Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        dialog.dismiss();
                }
                else if(status.getWeibo_type() == 1)
                {
                    // Reached only for type 1 statuses; for any other type this item does nothing.
                    // The intent carries id, type and text for WeiBoInform.
                    Intent intent = new Intent(host.holder.activity, WeiBoInform.class);
                    intent.putExtra("id", status.getId());
                    // When the status has no owner, the name extra is left out of the intent
                    // rather than set to null.
                    if (status.getOwner() != null)
                        intent.putExtra("name", status.getOwner().getScreenName());
                    intent.putExtra("weiboType", status.getWeibo_type());
                    intent.putExtra("text", status.getText());

                    host.holder.activity.startActivity(intent);
                }
                break;
            case 3:
                // Same launch as item 2 when fromRetweet is false; a status of any type other than
                // 1 leaves this tap with no action.
                if(status.getWeibo_type() == 1)
                {
                    Intent intent = new Intent(host.holder.activity, WeiBoInform.class);
                    intent.putExtra("id", status.getId());
                    if (status.getOwner() != null)
                        intent.putExtra("name", status.getOwner().getScreenName());
                    intent.putExtra("weiboType", status.getWeibo_type());
                    intent.putExtra("text", status.getText());

                    host.holder.activity.startActivity(intent);
                }
                break;
        }
    }
}
