/*
 * Click handler that flips one task between status 0 and 1. It asks the adapter to stop or start
 * the task, then to refresh that task's row.
 */
package com.galrazo.cn.tipoff.adapter;

import android.view.View;

import com.galrazo.cn.database.Task;

class ToggleClickListener implements View.OnClickListener {

    final UploadAdapter adapter;
    private final Task task;

    ToggleClickListener(UploadAdapter adapter, Task task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The status is set before the adapter call, so stopTask and startTask already see the new
        // value.
        if (task.getStatus() == 0) {
            task.setStatus(1);
            adapter.stopTask(task);
        } else {
            task.setStatus(0);
            adapter.startTask(task);
        }
        adapter.refreshStatus(task);
    }
}
