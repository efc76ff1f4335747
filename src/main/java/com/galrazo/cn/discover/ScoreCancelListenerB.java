/*
 * Same behaviour as ScoreCancelListener: when its dialog is cancelled, the score activity's
 * onBackPressed runs, treating the cancel as a Back press.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class ScoreCancelListenerB implements DialogInterface.OnCancelListener {

    final MyWeiBoScore scoreActivity;

    ScoreCancelListenerB(final MyWeiBoScore scoreActivity) {
        this.scoreActivity = scoreActivity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        scoreActivity.onBackPressed();
    }
}
