/*
 * Upload callback for one task: it hands the boolean upload outcome and the task captured at
 * construction to the adapter's finishTask.
 */
package com.galrazo.cn.tipoff.adapter;

import com.galrazo.cn.database.Task;
import com.galrazo.cn.tipoff.app.UploadManager;

class AudioSwitchListener implements UploadManager.UploadCallback {

    final UploadAdapter adapter;
    private final Task task;

    AudioSwitchListener(UploadAdapter adapter, Task task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onResult(boolean result) {
        adapter.finishTask(result, task);
    }
}
