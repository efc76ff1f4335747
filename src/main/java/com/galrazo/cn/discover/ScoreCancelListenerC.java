/*
 * Another cancel listener for the score screen's dialogs; a cancel becomes a call to
 * MyWeiBoScore.onBackPressed, as if Back were pressed.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class ScoreCancelListenerC implements DialogInterface.OnCancelListener {

    final MyWeiBoScore scoreActivity;

    ScoreCancelListenerC(final MyWeiBoScore scoreActivity) {
        this.scoreActivity = scoreActivity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        scoreActivity.onBackPressed();
    }
}
