/*
 * Turns the server reply to a report into a toast and closes the report screen on success. The
 * reply is read as a Bundle with a boolean "success" and a string "message". The message chooses
 * which failure text is shown.
 */
package com.galrazo.cn.weibo;

import android.os.Bundle;
import android.widget.Toast;

import com.galrazo.cn.util.Logger;

/**
 * 举报返回结果回调
 * 
 */
class InformResultCallback implements HttpTask.HttpCallback {

    final InformSubmitClickListener parent;

    InformResultCallback(InformSubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object object) {
        // A null result means the request produced no reply, and it is reported as a plain
        // failure.
        if (object != null) {
            boolean status = ((Bundle) object).getBoolean("success");
            String reMsg = ((Bundle) object).getString("message");
            // On success the message must be exactly "successfully"; with any other message
            // nothing is shown and the screen stays open.
            if (status) {
                if ("successfully".equals(reMsg)) {
                    Toast.makeText(parent.activity, "举报成功", Toast.LENGTH_SHORT)
                            .show();
                    // The activity is finished only after the toast has been queued, so the toast
                    // still appears.
                    parent.activity.finish();
                }

            } else {
                // Each known failure message has its own text: the reported user no longer exists,
                // the same content was already reported, or the reported post no longer exists.
                if ("user not existed".equals(reMsg)) {
                    Toast
                            .makeText(parent.activity, "举报失败，您举报的用户不存在",
                                    Toast.LENGTH_SHORT).show();
                } else if ("already informed".equals(reMsg)) {
                    Toast.makeText(parent.activity, "已经举报过相同内容",
                            Toast.LENGTH_SHORT).show();
                } else if ("wire not existed".equals(reMsg)) {
                    Toast.makeText(parent.activity, "举报失败，您举报的微博不存在",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Logger.d("111111111111111111111111");
                    // Any other failure message gets the generic failure toast.
                    Toast.makeText(parent.activity, "举报失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            Logger.d("2222222222222222222222222");
            Toast.makeText(parent.activity, "举报失败", Toast.LENGTH_SHORT).show();
        }
    }
}
