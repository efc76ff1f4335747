/*
 * Click listener that finishes the MyWeiBoScore activity it was built with, closing the score
 * screen on any click.
 */
package com.galrazo.cn.discover;

import android.view.View;

class ScoreCloseListener implements View.OnClickListener {

    final MyWeiBoScore scoreActivity;

    ScoreCloseListener(final MyWeiBoScore scoreActivity) {
        this.scoreActivity = scoreActivity;
    }

    @Override
    public void onClick(final View view) {
        scoreActivity.finish();
    }
}
