/*
 * Shows a web page inside the app and offers a share menu for it. onCreate goes to the splash
 * screen when MyApp's station data is missing; otherwise it calls initViews, which must run first
 * because it assigns every view field and the share credentials, then loads the "url" extra,
 * adding the username for voting pages, and attaches listener classes to the header.
 * showSharePopup places an ActionDialog from the screen and popup sizes, shareContent registers
 * SSO handlers and one content object per target on shareService, and onActivityResult passes SSO
 * results back to those handlers. updateNavButtons keeps the back and forward icons in step with
 * the WebView history.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMSocialService;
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

/**
 * 网页浏览及分享界面
 */
public class WebViewActivity extends Activity
{

    /**
     * Assigned in initViews, so updateNavButtons, onKeyDown and PageWebViewClient work only after
     * onCreate has taken its else branch.
     */
    WebView webView;

    ProgressBar progressBar;

    private ImageView menuButton;

    private ImageView closeButton;

    private LinearLayout backLayout;

    private ImageView backButton, forwardButton, refreshButton, homeButton;

    /**
     * shareContent takes this view's current text as the share text and casts it to String.
     */
    TextView titleView;

    private LinearLayout topLayout;

    private LinearLayout shareLayout;

    /**
     * The "url" extra exactly as received, without the username that onCreate may append for
     * loading; it is the link shareContent shares and is null when the extra is absent.
     */
    String pageUrl;

    // 当网页url地址中包含如下字段时表示该页面为投票网页.
    private String idParamKey = "op=baseinfomgr_voting&amp;id";

    // 投票网页标识字段(&amp; 已还原为 &).
    String votingUrlSuffix = "op=baseinfomgr_voting&id";

    // 以下友盟社交相关数据
    final UMSocialService shareService = com.umeng.socialize.controller.UMServiceFactory
            .getUMSocialService("com.umeng.share");

    /**
     * The nine credential fields start as empty strings and get their values from string resources
     * in initViews; shareContent hands them to its SSO handlers.
     */
    String weixinAppId = "";

    String weixinAppSecret = "";

    String qqAppId = "";

    String qqAppKey = "";

    String renrenAppId = "";

    String renrenAppKey = "";

    String renrenSecret = "";

    String yixinAppId = "";

    String yixinAppSecret = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When either of MyApp's station lists is null the activity builds no views: it starts
        // SplashScreenStart with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
        // existing SplashScreenStart in the task, and finishes itself.
        if (MyApp.userStations == null || MyApp.stationViews == null)
        {
            Intent intent = new Intent(WebViewActivity.this,
                    SplashScreenStart.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            this.finish();
        }
        else
        {
            // Request no title bar

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The content view is set only after requestWindowFeature, because Android rejects
            // feature requests once content has been added.
            setContentView(R.layout.web_view_activity);

            // 初始化UI控件
            initViews();

            // 获取传递过来的关键Url
            pageUrl = getIntent().getStringExtra("url");

            // 启用Javascript
            webView.getSettings().setJavaScriptEnabled(true);

            // 网页自适应手机尺寸
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.setWebChromeClient(new ProgressChromeClient(this));

            // 若用户已登录,访问投票网页时追加用户名参数
            String finalPageUrl = appendUsername(pageUrl, this.idParamKey);
            // Example: with MyApp.userId "u1", a pageUrl ending in
            // "op=baseinfomgr_voting&amp;id=5" loads as
            // "...op=baseinfomgr_voting&id=5&username=u1", while pageUrl keeps the original text.
            webView.loadUrl(finalPageUrl);

            webView.setWebViewClient(new UrlOverrideClient(this, this));

            // 退出
            backLayout.setOnClickListener(new FinishClickListener5(this));

            // 返回键监听
            menuButton.setOnClickListener(new BackClickListener(this));

            shareLayout.setOnClickListener(new RefreshClickListener(this));

        }
    }

    /**
     * 初始化界面控件并读取各分享平台的配置
     */
    public void initViews()
    {
        // Field names differ from ids here: menuButton is R.id.back_button and backLayout is
        // R.id.web_exit_layout, which onCreate wires to BackClickListener and
        // FinishClickListener5.
        topLayout = (LinearLayout) findViewById(R.id.web_top_layout);
        shareLayout = (LinearLayout) findViewById(R.id.web_share_layout);
        menuButton = (ImageView) findViewById(R.id.back_button);
        closeButton = (ImageView) findViewById(R.id.web_close_button);
        backLayout = (LinearLayout) findViewById(R.id.web_exit_layout);
        backButton = (ImageView) findViewById(R.id.web_back_button);
        forwardButton = (ImageView) findViewById(R.id.web_forward_button);
        refreshButton = (ImageView) findViewById(R.id.web_refresh_button);
        homeButton = (ImageView) findViewById(R.id.web_home_button);
        titleView = (TextView) findViewById(R.id.web_title);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        // Read here rather than in field initializers, because getResources() is not usable before
        // the activity is attached to its context.
        weixinAppId = getResources().getString(R.string.weixin_app_id);
        weixinAppSecret = getResources().getString(R.string.weixin_app_secret);
        qqAppId = getResources().getString(R.string.qq_app_id);
        qqAppKey = getResources().getString(R.string.qq_app_key);
        renrenAppId = getResources().getString(R.string.renren_app_id);
        renrenAppKey = getResources().getString(R.string.renren_app_key);
        renrenSecret = getResources().getString(R.string.renren_secret);
        yixinAppId = getResources().getString(R.string.yixin_app_id);
        yixinAppSecret = getResources().getString(R.string.yixin_app_secret);

        // updateNavButtons needs webView, assigned above; a WebView with no history reports
        // neither back nor forward, so both buttons start disabled.
        updateNavButtons();
    }

    /**
     * Only URLs containing keyParam are changed: "&amp;" entities are turned into "&", then the
     * username is appended. Null url or no logged-in user returns the input unchanged.
     */
    private String appendUsername(String url, String keyParam)
    {
        if (MyApp.userId != null && url != null)
        {
            if (url.contains(keyParam))
            {
                // idParamKey itself contains "&amp;", so the match is made on the escaped form,
                // and replace then unescapes every "&amp;" in the url, not only the key's.
                url = url.replace("&amp;", "&");
                url = url + "&username=" + MyApp.userId;
            }
        }

        return url;
    }

    /**
     * Same as appendUsername but without unescaping "&amp;", so it suits URLs that are already
     * plain.
     */
    final String buildUsernameUrl(String url, String keyParam)
    {
        // Example: with keyParam votingUrlSuffix and userId "u1", "...op=baseinfomgr_voting&id=7"
        // becomes "...op=baseinfomgr_voting&id=7&username=u1"; a url holding only "&amp;id" does
        // not contain that key and comes back unchanged.
        if (MyApp.userId != null && url != null)
        {
            if (url.contains(keyParam))
            {
                url = url + "&username=" + MyApp.userId;
            }
        }

        return url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back walks the WebView's history first and closes the activity only when no earlier page
        // remains.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                finish();
            }

            // Returning true consumes the key, so Activity's default back handling does not also
            // run after goBack.
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Enable the forward and back buttons when appropriate.
     */
    public void updateNavButtons()
    {
        // Back
        if (webView.canGoBack())
        {
            // Each button is made unclickable as well as given its disabled icon, so a tap does
            // nothing when there is no history in that direction.
            backButton.setClickable(true);
            backButton.setImageResource(R.drawable.web_back_enabled);
        }
        else
        {
            backButton.setClickable(false);
            backButton.setImageResource(R.drawable.web_back_disabled);
        }
        // Forward
        if (webView.canGoForward())
        {
            forwardButton.setClickable(true);
            forwardButton.setImageResource(R.drawable.web_forward_enabled);
        }
        else
        {
            forwardButton.setClickable(false);
            forwardButton.setImageResource(R.drawable.web_forward_disabled);
        }
    }

    /**
     * Shows an ActionDialog, moves its window by an offset computed from the screen size and the
     * popup background's size, then attaches one listener per button and a cancel listener; a
     * touch outside the dialog cancels it.
     */
    final void showSharePopup()
    {

        // Both stay 0 when the dialog has no layout or the background does not decode, so the
        // offset then comes from the screen size and the two margins alone.
        int imageWidth = 0;
        int imageHeight = 0;
        ActionDialog myDialog = new ActionDialog(this,
                R.style.share_dialog);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();

        LinearLayout dialogLayout = myDialog.getLayout();
        if (dialogLayout != null)
        {
            // The popup background is decoded only to read its size in pixels, which the offset
            // math uses as the popup's size.
            Bitmap bitmap = BitmapFactory.decodeResource(
                    dialogLayout.getResources(), R.drawable.share_popup_background);
            if (bitmap != null)
            {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
            }
        }

        // 根据分辨率调整控件显示位置.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();

        Window dialogWindow = myDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        if (screenHeight != 0 && screenWidth != 0)
        {
            // deltaX and deltaY come from DensityUtil.dipToPx for 5.0 and 61.0; the example below
            // takes them as 10 and 122.
            int deltaX = DensityUtil.dipToPx(this, 5.0F);
            int deltaY = DensityUtil.dipToPx(this, 61.0F);

            // Example: a 720x1280 screen, a 300x400 background, deltaX 10 and deltaY 122 give lp.x
            // = 360 - 150 - 10 = 200 and lp.y = -(640 - 400 - 122) = -118.
            lp.x = ((screenWidth / 2) - (imageWidth / 2) - deltaX); // 新位置X坐标
            lp.y = -((screenHeight / 2) - imageHeight - deltaY); // 新位置Y坐标
        }
        else
        {
            // With a zero screen dimension the offsets fall back to 1 and 1 instead of being
            // computed.
            lp.x = 1; // 新位置X坐标
            lp.y = 1; // 新位置Y坐标
        }

        dialogWindow.setAttributes(lp);

        myDialog.getButton1().setOnClickListener(
                new FirstButtonClickListener(this, myDialog));

        myDialog.getButton2().setOnClickListener(
                new MenuDismissListener(this, myDialog));

        myDialog.getButton3().setOnClickListener(
                new ReloadClickListener(this, myDialog));

        myDialog.getButton4().setOnClickListener(
                new CopyLinkClickListener(this, myDialog));

        myDialog.setOnCancelListener(new DialogCancelListener2(this));
    }

    final void shareContent()
    {
        // The current title text is the share text for all eight targets.
        String shareText = (String) titleView
                .getText();

        com.umeng.socialize.bean.SocializeConfig socializeConfig = com.umeng.socialize.bean.SocializeConfig
                .b();
        // Eight targets are enabled here, and each of them gets its own content object further
        // down.
        socializeConfig.a(com.umeng.socialize.bean.SHARE_MEDIA.SINA,
                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,
                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                com.umeng.socialize.bean.SHARE_MEDIA.YIXIN,
                com.umeng.socialize.bean.SHARE_MEDIA.YIXIN_CIRCLE,
                com.umeng.socialize.bean.SHARE_MEDIA.QQ,
                com.umeng.socialize.bean.SHARE_MEDIA.QZONE,
                com.umeng.socialize.bean.SHARE_MEDIA.RENREN
        );

        shareService.a(socializeConfig);

        shareService.getConfig().a(
                new com.umeng.socialize.sso.SinaSsoHandler());

        // The two handlers built from the WeChat credentials differ only in that the second also
        // gets d(true).
        com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(this,
                weixinAppId, weixinAppSecret);
        wxHandler.e();

        com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(this,
                weixinAppId, weixinAppSecret);
        wxCircleHandler.d(true);
        wxCircleHandler.e();

        // Both QQ handlers use qqAppId and qqAppKey; qqQzoneHandler is the UMQQSsoHandler and
        // qqHandler the QZoneSsoHandler.
        com.umeng.socialize.sso.UMQQSsoHandler qqQzoneHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this,
                qqAppId, qqAppKey);
        qqQzoneHandler.e();

        com.umeng.socialize.sso.QZoneSsoHandler qqHandler = new com.umeng.socialize.sso.QZoneSsoHandler(this,
                qqAppId, qqAppKey);
        qqHandler.e();

        // 添加人人网SSO授权功能
        com.umeng.socialize.sso.RenrenSsoHandler renrenSsoHandler = new com.umeng.socialize.sso.RenrenSsoHandler(
                this, renrenAppId, renrenAppKey, renrenSecret);
        // Besides the Sina handler, the Renren handler is the only one passed to getConfig().a; on
        // the WeChat, QQ and Yixin handlers only their own methods are called.
        shareService.getConfig().a(renrenSsoHandler);

        com.umeng.socialize.yixin.controller.UMYXHandler yixinHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
                this, yixinAppId);
        yixinHandler.d(false);
        // The link is built from MyApp.areaCode and MyApp.branchCode, so with areaCode "10" and
        // branchCode "3" its query ends "radioid=10&mark=3"; the same link is built again for most
        // of the contents below.
        yixinHandler
                .f("http://share.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="
                        + MyApp.areaCode + "&mark=" + MyApp.branchCode);
        yixinHandler.e();

        com.umeng.socialize.yixin.controller.UMYXHandler yixinCircleHandler = new com.umeng.socialize.yixin.controller.UMYXHandler(
                this, yixinAppId);
        yixinCircleHandler.b(true);
        yixinCircleHandler.e();

        // 微信点对点分享.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.e(shareText);
        weixinContent.b(shareText);
        if (this.pageUrl != null)
        {
            // The WeChat image is pageUrl plus "/favicon.ico", so a pageUrl of ".../news/page"
            // gives ".../news/page/favicon.ico", while the other targets use bundled drawables.
            UMImage uM = new UMImage(this, this.pageUrl + "/favicon.ico");
            weixinContent.a(uM);
            weixinContent.c(this.pageUrl);
        }

        shareService.a(weixinContent);

        // 微信朋友圈分享
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.e(shareText);
        circleMedia.b(shareText);
        if (this.pageUrl != null)
        {
            UMImage uM = new UMImage(this,
                    R.drawable.share_circle_image);
            circleMedia.a(uM);
            circleMedia.c(this.pageUrl);
        }

        shareService.a(circleMedia);

        // QQ分享

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.e(shareText);
        qqShareContent.b(shareText);
        // For QQ, c and a are each called twice when pageUrl is non-null, first with the download
        // link and share_image, then with pageUrl and another share_image.
        qqShareContent
                .c("http://share.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="
                        + MyApp.areaCode + "&mark=" + MyApp.branchCode);
        UMImage qimage = new UMImage(this,
                R.drawable.share_image);
        qqShareContent.a(qimage);
        if (this.pageUrl != null)
        {
            UMImage uM = new UMImage(this,
                    R.drawable.share_image);
            qqShareContent.a(uM);
            qqShareContent.c(this.pageUrl);
        }

        shareService.a(qqShareContent);

        // QQ空间分享
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.e(shareText);
        qzone.c("http://share.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="
                + MyApp.areaCode + "&mark=" + MyApp.branchCode);
        qzone.b(shareText);
        if (this.pageUrl != null)
        {
            UMImage uM = new UMImage(this,
                    R.drawable.share_image);
            qzone.a(uM);
            qzone.c(this.pageUrl);
        }
        shareService.a(qzone);

        // 易信分享
        YiXinShareContent yixinContent = new YiXinShareContent();
        yixinContent.b(shareText);
        yixinContent
                .c("http://share.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="
                        + MyApp.areaCode + "&mark=" + MyApp.branchCode);
        yixinContent.e(shareText);
        if (this.pageUrl != null)
        {
            UMImage uM = new UMImage(this,
                    R.drawable.share_image);
            yixinContent.a((UMediaObject) uM);
            yixinContent.c(this.pageUrl);
        }

        shareService.a(yixinContent);

        // 易信朋友圈分享
        YiXinCircleShareContent yixinCircleContent = new YiXinCircleShareContent();
        yixinCircleContent.b(shareText);
        yixinCircleContent.e(shareText);
        yixinCircleContent
                .c("http://share.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="
                        + MyApp.areaCode + "&mark=" + MyApp.branchCode);

        if (this.pageUrl != null)
        {
            UMImage uM = new UMImage(this,
                    R.drawable.share_image);
            yixinCircleContent.a((UMediaObject) uM);
            yixinCircleContent.c(this.pageUrl);
        }

        shareService.a(yixinCircleContent);

        // 人人网分享内容

        RenrenShareContent renrenContent = new RenrenShareContent();

        // The Renren and Sina texts join the title and pageUrl with a space outside the null
        // check, unlike the other contents, which use the title alone.
        renrenContent.e(shareText + " " + this.pageUrl);
        renrenContent
                .d("http://share.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="
                        + MyApp.areaCode + "&mark=" + MyApp.branchCode);
        UMImage renrenImage = new UMImage(this,
                R.drawable.share_image);
        renrenContent.a(renrenImage);

        if (this.pageUrl != null)
        {
            UMImage uM = new UMImage(this, R.drawable.share_image);
            renrenContent.a(uM);
            renrenContent.d(this.pageUrl);
        }

        shareService.a(renrenContent);

        // 新浪微博分享

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent
                .c("http://share.radio.example/template/admin.php?op=sharePage_downloadurl&radioid="
                        + MyApp.areaCode + "&mark=" + MyApp.branchCode);
        UMImage sinaImage = new UMImage(this,
                R.drawable.share_image);
        sinaContent.a(sinaImage);

        if (this.pageUrl != null)
        {
            sinaContent.c(this.pageUrl);
            UMImage uM = new UMImage(this,
                    R.drawable.share_image);
            sinaContent.a(uM);
        }

        // For Sina, b and e both get the title-plus-pageUrl text, set after the pageUrl block.
        sinaContent.b(shareText + " " + this.pageUrl);
        sinaContent.e(shareText + " " + this.pageUrl);
        shareService.a(sinaContent);

        // This last call runs after all eight contents and the SSO handlers above have been given
        // to shareService, passing this activity and a ShareListener.
        shareService.a(this, new ShareListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO sign-in returns through onActivityResult; the handler that shareService's config
        // holds for requestCode receives the result, and a code with no handler gives null and is
        // ignored.
        com.umeng.socialize.sso.UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null)
        {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);

        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // StatService.onPause and onResume bracket the time this activity is in the foreground, so
        // each is called from the matching lifecycle method after super.
        StatService.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        StatService.onResume(this);
    }

    // 用作网页打开方式,作用将网页用自身activity打开
    class PageWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the url into this activity's webView and returning true keeps link taps
            // inside the activity rather than passing them to another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // 页面加载中,切换刷新按钮图标
            refreshButton.setImageResource(R.drawable.web_loading);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // 加载完成,恢复刷新按钮图标并更新前进后退按钮
            refreshButton.setImageResource(R.drawable.web_refresh);
            // Finishing a page changes the history, so the back and forward buttons are recomputed
            // here, and the refresh icon set to web_loading in onPageStarted is restored just
            // above.
            updateNavButtons();

            super.onPageFinished(view, url);
        }
    }

}
