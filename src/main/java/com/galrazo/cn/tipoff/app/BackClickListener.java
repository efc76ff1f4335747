/*
 * Click handler that finishes TipOffTaskActivity, which closes the task list screen.
 */
package com.galrazo.cn.tipoff.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {

        final TipOffTaskActivity activity;

        BackClickListener(TipOffTaskActivity activity) {
                this.activity = activity;
        }
        @Override
        public void onClick(View v) {
                activity.finish();
        }
}
