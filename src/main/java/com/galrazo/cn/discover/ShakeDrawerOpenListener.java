/*
 * When the drawer opens, it gives the start button its opened-state background and slides
 * bottomLayout up by its own height over 200 ms.
 */
package com.galrazo.cn.discover;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SlidingDrawer;

import com.galrazo.radio.R;

class ShakeDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final ShakeActivity shakeActivity;

    ShakeDrawerOpenListener(final ShakeActivity shakeActivity) {
        this.shakeActivity = shakeActivity;
    }

    @Override
    public void onDrawerOpened() {
        shakeActivity.startButton.setBackgroundDrawable(shakeActivity
                .getResources().getDrawable(R.drawable.drawerOpenedBackground));
        // Only Y moves, from 0 to -1 relative to the view itself, which is one full height upward.
        final Animation translateRightAni = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.000f);
        translateRightAni.setDuration(200);
        // fillAfter true keeps the view drawn at the raised spot after the run; the close
        // animation starts from that same -1 offset, so the two join without a jump.
        translateRightAni.setFillAfter(true);
        shakeActivity.bottomLayout.startAnimation(translateRightAni);

    }
}
