/*
 * Shake callback for ShakeActivity: on each detected shake, unless the activity is marked
 * finished, it hides the last result, runs the panel animation, stops the shake listener,
 * vibrates, sets requestPending and shows the hint layout.
 */
package com.galrazo.cn.discover;

import android.view.View;

class ShakeDetectListener implements ShakeListener.ShakeDetectCallback {
    final ShakeActivity shakeActivity;

    ShakeDetectListener(final ShakeActivity shakeActivity) {
        this.shakeActivity = shakeActivity;
    }

    @Override
    public void onShake() {
        if (!shakeActivity.finished) {

            // Both branches run identical steps, so the outcome is the same whether activityActive
            // is true or false.
            if (shakeActivity.activityActive) {
                shakeActivity.hideResultPanel();

                shakeActivity.animatePanels();

                // 停止
                shakeActivity.shakeListener.stop();

                shakeActivity.vibrate();
                shakeActivity.requestPending = true;
                shakeActivity.hintLayout.setVisibility(View.VISIBLE);
            } else {
                shakeActivity.hideResultPanel();

                shakeActivity.animatePanels();

                // 停止
                shakeActivity.shakeListener.stop();

                shakeActivity.vibrate();
                shakeActivity.requestPending = true;
                shakeActivity.hintLayout.setVisibility(View.VISIBLE);

            }

        }
    }

}
