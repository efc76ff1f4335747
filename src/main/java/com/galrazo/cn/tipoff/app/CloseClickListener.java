/*
 * Click handler that finishes TipOffMainActivity, which closes the submission screen.
 */
package com.galrazo.cn.tipoff.app;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
        final TipOffMainActivity activity;

        CloseClickListener(TipOffMainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                activity.finish();
        }
}
