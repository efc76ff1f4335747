/*
 * Send button of the publish screen; it does the work of EditorSendListener with one extra rule.
 * After making sure both lists exist and refreshing the images, it acts only when resultCode is -1
 * and the loading layer is hidden. It refuses text whose countChars exceeds 140 and warns when
 * text, voice and images are all empty. Otherwise it shows the loading layer, starts the needed
 * uploaders and runs a PublishTask.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import com.galrazo.radio.R;

/**
 * 发送按钮点击事件监听器
 */
class SendClickListener implements View.OnClickListener {
    final PublishWeiBo activity;

    SendClickListener(PublishWeiBo activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * 更新图片列表及语音文件后，创建发表任务
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (activity.imageFiles == null) {
            activity.imageFiles = new ArrayList<>();
        }
        if (activity.mediaList == null) {
            activity.mediaList = new ArrayList<>();
        }
        activity.refreshImageList();
        // 检查编辑框输入
        if (activity.resultCode == -1 && activity.loadingLayout != null &&
                activity.loadingLayout.getVisibility() != View.VISIBLE) {
            activity.content = "";
            activity.content = activity.contentEdit.getText().toString();
            // The limit uses countChars rather than length and is checked before the empty checks:
            // 141 counted characters are refused with a toast, while 140 pass.
            if (activity.countChars(activity.content) > 140L) {
                Toast.makeText(activity, "\u8f93\u5165\u7684\u6587\u5b57\u8d85\u51fa\u9650\u5236", Toast.LENGTH_SHORT).show();
            } else if (activity.content.equals("") && activity.mediaFile == null && activity.imageFiles.size() == 0) {
                // 文本、图片和语音均为空，则显示提示消息
                Toast.makeText(activity, R.string.emptyPublishHint, Toast.LENGTH_LONG).show();
            } else if (activity.content.equals("") && activity.imageFiles.size() == 0) {
                // 文本框、多媒体链接对应文件为空，但语音文件不为空
                activity.loadingLayout.setVisibility(View.VISIBLE);
                // Only a voice file is present here, so a fixed default text is published with it.
                activity.content = "\u5206\u4eab";
                if (activity.mediaFile != null) {
                    activity.voiceUploader = new FileUploader(activity.mediaFile);
                    activity.voiceUploader.start();
                }
                activity.new PublishTask().execute(new Integer[0]);
            } else {
                if (activity.content.equals("")) {
                    activity.content = "\u5206\u4eab";
                }

                activity.loadingLayout.setVisibility(View.VISIBLE);

                if (activity.mediaFile != null) {
                    activity.voiceUploader = new FileUploader(activity.mediaFile);
                    activity.voiceUploader.start();
                }

                // The image uploader starts only when at least one image is listed, so a post
                // without images starts no image upload.
                if (activity.imageFiles.size() > 0) {
                    activity.imageUploader = new ImageUploader(activity.imageFiles);
                    activity.imageUploader.start();
                }
                activity.new PublishTask().execute(new Integer[0]);
            }
        }
    }
}
