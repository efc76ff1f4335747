/*
 * Submit handler: it reads the four form fields and validates them, then builds a task with its
 * attachments and stores it in the database. After storing, it plays the feedback animation,
 * starts a delayed badge update and counts the submission. When validation fails, nothing is
 * stored, animated or counted.
 */
package com.galrazo.cn.tipoff.app;

import android.view.View;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.Task;

class SubmitClickListener implements View.OnClickListener {
        final TipOffMainActivity activity;

        SubmitClickListener(TipOffMainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                // 校验输入项
                String title =
                        activity.titleInput.getText() != null
                        ? activity.titleInput.getText().toString() : null;
                // Each field turns a null Editable into a null string, which validateInput then
                // rejects as empty.
                String content =
                        activity.contentInput.getText() != null
                        ? activity.contentInput.getText().toString() : null;
                String name =
                        activity.nameInput.getText() != null
                        ? activity.nameInput.getText().toString() : null;
                String phoneno =
                        activity.phoneInput.getText() != null
                        ? activity.phoneInput.getText().toString() : null;

                // validateInput shows its own toast on failure, so this branch only has to skip
                // the rest.
                if (activity.validateInput(title, content, phoneno, name)) {
                        // 构建上传信息
                        Task task = activity.buildTask(
                                title,
                                content,
                                phoneno,
                                name,
                                null
                        );
                        if (task != null) {
                                // A database helper is opened for this single insert and closed
                                // straight after, so no connection outlives the click.
                                AppDatabase db = new AppDatabase(activity);
                                db.insertTaskWithResources(task);
                                db.closeDatabase();
                        }
                        // 开始动画
                        activity.feedbackIcon.startAnimation(
                                activity.submitAnimation
                        );
                         // 延时一秒发送数据给handler
                         activity.new DelayedMessageThread().start();
                         // The increment happens on the UI thread right after the thread starts.
                         // That thread sleeps one second before posting, so the badge reads the
                         // already increased count.
                         ++activity.pendingCount;
                }
        }
}
