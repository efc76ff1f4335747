/*
 * Publishes from the keyboard's Done key on the publish screen. It first makes sure both file
 * lists exist and refreshes the image list. It acts only if resultCode is -1 and the loading layer
 * is not showing. It then reads the text and warns when text, voice and images are all empty.
 * Otherwise it shows the loading layer, starts the uploaders and runs a PublishTask, and empty
 * text is replaced by a fixed default.
 */
package com.galrazo.cn.weibo;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.galrazo.radio.R;

/**
 * 发表界面文本框输入完成，确定键点击事件监听器
 */
class EditorSendListener implements TextView.OnEditorActionListener {
    final PublishWeiBo activity;

    EditorSendListener(PublishWeiBo activity) {
        this.activity = activity;
    }

    /*
     * 更新图片及语音文件列表后创建发表任务
     * (non-Javadoc)
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 用户点击确定键
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Both lists are created on demand so the size checks below never meet null.
            if (activity.imageFiles == null) {
                activity.imageFiles = new ArrayList<>();
            }
            if (activity.mediaList == null) {
                activity.mediaList = new ArrayList<>();
            }
            activity.refreshImageList();
            // A visible loading layer means a publish was already started here, so a repeated Done
            // press is ignored.
            if (activity.resultCode == -1 && activity.loadingLayout != null &&
                    activity.loadingLayout.getVisibility() != View.VISIBLE) {
                activity.content = "";
                activity.content = activity.contentEdit.getText().toString();
                if (activity.content.equals("") && activity.mediaFile == null && activity.imageFiles.size() == 0) {
                    // 文本、图片和语音均为空，则显示提示消息
                    Toast.makeText(activity, R.string.emptyPublishHint, Toast.LENGTH_LONG).show();
                } else if (activity.content.equals("") && activity.imageFiles.size() == 0) {
                    // 文本框、多媒体链接对应文件为空，但语音文件不为空
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    // Here the text and image list are empty but a voice file exists, so a fixed
                    // default text is published with the voice.
                    activity.content = "\u5206\u4eab";
                    if (activity.mediaFile != null) {
                        // 上传语音
                        activity.voiceUploader = new FileUploader(activity.mediaFile);
                        activity.voiceUploader.start();
                    }
                    // 发表任务
                    activity.new PublishTask().execute(new Integer[0]);
                } else {
                    if (activity.content.equals("")) {
                        activity.content = "\u5206\u4eab";
                    }
                    // 上传信息
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    if (activity.mediaFile != null) {
                        // 上传语音
                        activity.voiceUploader = new FileUploader(activity.mediaFile);
                        activity.voiceUploader.start();
                    }
                    if (activity.imageFiles.size() >= 0) {
                        // 上传多张图片
                        activity.imageUploader = new ImageUploader(activity.imageFiles);
                        activity.imageUploader.start();
                    }
                    activity.new PublishTask().execute(new Integer[0]);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs.
        return false;
    }
}
