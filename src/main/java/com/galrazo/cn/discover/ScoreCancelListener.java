/*
 * Cancel listener for a dialog on the score screen: cancelling the dialog calls
 * MyWeiBoScore.onBackPressed, so it behaves just like pressing Back.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class ScoreCancelListener implements DialogInterface.OnCancelListener {

    final MyWeiBoScore scoreActivity;

    ScoreCancelListener(final MyWeiBoScore scoreActivity) {
        this.scoreActivity = scoreActivity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        scoreActivity.onBackPressed();
    }
}
