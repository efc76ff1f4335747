/*
 * Opens the task list screen and clears the submission counter shown on the badge.
 */
package com.galrazo.cn.tipoff.app;

import android.content.Intent;
import android.view.View;

class OpenTasksListener implements View.OnClickListener {
        final TipOffMainActivity activity;

        OpenTasksListener(TipOffMainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                Intent intent = new Intent(activity, TipOffTaskActivity.class);
                activity.startActivity(intent);
                // Zeroing pendingCount together with hiding the badge means the next submit counts
                // up from one again.
                activity.pendingCount = 0;
                activity.taskBadge.hide();
        }
}
