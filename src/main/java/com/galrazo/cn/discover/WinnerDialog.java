/*
 * Prize-win screen: it takes the PrizeResult left in the static AppConfig.storage, clears that
 * slot and shows the prize name and image, finishing at once when the slot was empty. A full wake
 * lock keeps the screen on while the page is in front; it is taken in onResume and released in
 * onPause and onDestroy. Back and activity results go through the Umeng share service, and click
 * listeners on the photo, detail text and close button carry the remaining actions.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.R;
import com.galrazo.cn.model2.PrizeResult;
import com.galrazo.cn.weibo.ImageCache;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMSocialService;

public class WinnerDialog extends Activity {
    /**
     * 奖品对象
     */
    PrizeResult winnerInfo;
    /**
     * 分享管理对象
     */
    final UMSocialService shareService = com.umeng.socialize.controller.UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * Label texts, empty until onCreate loads them from string resources.
     */
    String prizeTitle = "";
    String prizeDate = "";
    String prizeLocation = "";
    String prizeCode = "";
    String prizeStatus = "";
    String prizeValidity = "";
    String prizeNote = "";
    String prizeSource = "";
    private TextView titleView;
    private ImageView photoView;
    private ImageView prizeImage;
    private TextView prizeNameView;
    private ImageCache imageLoader;
    private TextView viewDetailView;
    private ImageButton closeButton;
    private String shareTitle = "";

    private String shareSuffix = "[在 我的奖品 中查看详情]";

    /**
     * 禁止屏幕休眠
     */
    private PowerManager powerManager = null;

    private PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.winnerDialog);

        powerManager = (PowerManager) getSystemService(this.POWER_SERVICE);

        // FULL_WAKE_LOCK keeps the screen on at full brightness while held; "MyLock" is only the
        // lock's tag.
        wakeLock = this.powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "MyLock");

        // Without reference counting, one release drops the lock however many acquires came
        // before, and an extra release raises no error, which lets onPause and onDestroy both
        // release it.
        wakeLock.setReferenceCounted(false);

        // The prize arrives through the static AppConfig.storage; clearing it right after the read
        // means a later start of this screen without a fresh prize finds null and closes.
        winnerInfo = AppConfig.storage;

        AppConfig.storage = null;

        // Returning after finish() skips all view setup, so nothing below runs with a null
        // winnerInfo.
        if (winnerInfo == null) {
            finish();
            return;
        }
        // 加载视图控件.
        titleView = (TextView) this.findViewById(R.id.winnerTitle);
        photoView = (ImageView) this.findViewById(R.id.winnerPhoto);
        prizeImage = (ImageView) this.findViewById(R.id.prizeImage);
        prizeNameView = (TextView) this
                .findViewById(R.id.prizeName);
        viewDetailView = (TextView) this
                .findViewById(R.id.viewDetail);
        closeButton = (ImageButton) this
                .findViewById(R.id.closeButton);

        // 加载字符串资源
        prizeTitle = this.getResources().getString(R.string.prizeTitle);
        prizeDate = this.getResources().getString(R.string.prizeDate);
        prizeLocation = this.getResources().getString(R.string.prizeLocation);
        prizeCode = this.getResources().getString(R.string.prizeCode);
        prizeStatus = this.getResources().getString(R.string.prizeStatus);
        prizeValidity = this.getResources().getString(R.string.prizeValidity);
        prizeNote = this.getResources().getString(R.string.prizeNote);
        prizeSource = this.getResources().getString(R.string.prizeSource);
        shareTitle = this.getResources().getString(R.string.shareTitle);
        imageLoader = ImageCache.getInstance();

        // 显示奖品信息
        prizeNameView.setText(winnerInfo.prizeName);
        photoView.setOnClickListener(new CloseDialogListener(this));
        // 加载并显示奖品图片
        if (winnerInfo.getImageUrl() == null || winnerInfo.getImageUrl().equals("")) {
            // A null or empty image URL shows the default prize image without calling the loader.
            prizeImage.setImageResource(R.drawable.defaultPrizeImage);
        } else {
            Bitmap prizeBitmap = loadBitmap(1, true,
                    winnerInfo.getImageUrl(), 0, "");
            // A bitmap from the loader is shown at once; null puts the default image in its place.
            if (prizeBitmap != null) {
                prizeImage.setImageBitmap(prizeBitmap);
            } else {
                prizeImage.setImageResource(R.drawable.defaultPrizeImage);
            }

        }
        viewDetailView.setOnClickListener(new GiftClickListener(this));
        closeButton.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        // The lock is held only while the dialog is in front: released here, taken again in
        // onResume; onDestroy does the final release.
        if (wakeLock != null) {
            wakeLock.release();
        }

        // Paired with StatService.onResume, so each period in front is reported to the stats
        // service.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        StatService.onResume(this);
    }

    /**
     * 处理Back键
     */
    @Override
    public void onBackPressed() {
        // When shareService.b() returns true, Back calls shareService.a() and the screen stays
        // open; otherwise Back finishes it.
        if (shareService.b()) {
            shareService.a();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share config gives an SSO handler for this request code; when there is one, the
        // result is handed to it so the authorization can finish, otherwise only the default
        // handling runs.
        final com.umeng.socialize.sso.UMSsoHandler ssoHandler = shareService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Loads a bitmap through the shared ImageCache with a new WinnerImageCallback; only size,
     * isNeedCache and url reach the loader, whose first and third arguments are fixed at 0.
     */
    private Bitmap loadBitmap(final int size, final boolean isNeedCache,
                              final String url, final int blur, final String name) {
        Bitmap bitmap = null;
        WinnerImageCallback callback = null;
        // On OutOfMemoryError the same load is tried once more after a System.gc() request; an
        // error on that second try is not caught and reaches the caller.
        try {
            callback = new WinnerImageCallback(this);
            bitmap = imageLoader.loadBitmap(0, size, 0, isNeedCache, url,
                    callback);
        } catch (final OutOfMemoryError e) {
            // 释放内存，重新加载
            System.gc();
            bitmap = imageLoader.loadBitmap(0, size, 0, isNeedCache, url,
                    callback);
            System.gc();
        }
        return bitmap;
    }

}
