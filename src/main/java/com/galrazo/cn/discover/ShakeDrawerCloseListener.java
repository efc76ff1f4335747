/*
 * When the shake screen's sliding drawer closes, it gives the start button its closed-state
 * background and slides bottomLayout back down into place over 200 ms.
 */
package com.galrazo.cn.discover;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SlidingDrawer;

import com.galrazo.radio.R;

class ShakeDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final ShakeActivity shakeActivity;

    ShakeDrawerCloseListener(final ShakeActivity shakeActivity) {
        this.shakeActivity = shakeActivity;
    }

    @Override
    public void onDrawerClosed() {
        shakeActivity.startButton.setBackgroundDrawable(shakeActivity
                .getResources().getDrawable(R.drawable.drawerClosedBackground));
        // Only Y moves, from -1 to 0 of the view's own height: the layout starts one height up and
        // comes down to its laid-out spot.
        final Animation translateLeftAni = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.000f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateLeftAni.setDuration(200);
        // fillAfter false leaves no offset once the animation ends, so the view rests at its
        // normal position.
        translateLeftAni.setFillAfter(false);

        shakeActivity.bottomLayout.startAnimation(translateLeftAni);
    }
}
