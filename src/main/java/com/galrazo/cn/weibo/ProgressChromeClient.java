/*
 * Feeds page loading events from the web view into the activity's title text and progress bar.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galrazo.cn.util.Logger;

class ProgressChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    ProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title bar shows whatever title the page reports.
        activity.titleView.setText(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Logger.d("*********************");
        // The bar is made visible again on any progress update, so a new page load brings it back
        // after it was hidden at the end of the last one.
        if (!activity.progressBar.isShown()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setProgress(newProgress);
        // postInvalidate asks for a redraw so the new value appears.
        activity.progressBar.postInvalidate();
        // At 100 the load is complete and the bar is hidden until the next update.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
