/*
 * Worker task for a shake request: it asks HttpTask whether the logged-in user has a bound phone,
 * then either sends msg 3 to ShakeActivity's messageHandler or fetches the current activity and
 * sends msg 1. The code travels as an int under the key "msg" in the message's data Bundle.
 */
package com.galrazo.cn.discover;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.HttpTask;

/**
 * @描述 用于发送摇一摇的请求，先进行手机绑定检查，再根据结果通知界面
 */
class ShakeQueryRunnable implements Runnable {
    final ShakeActivity shakeActivity;

    ShakeQueryRunnable(final ShakeActivity shakeActivity) {
        this.shakeActivity = shakeActivity;
    }

    /**
     * @描述 用于发送摇一摇的请求，先进行手机绑定检查，再根据结果通知界面
     * @返回 void
     */
    @Override
    public void run() {
        try {
            final HttpTask httpTask = new HttpTask();
            if (!httpTask.checkPhoneBound(MyApp.userId,
                    MyApp.loginName).getFavorited()) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("msg", 3);
                msg.setData(data);
                shakeActivity.messageHandler.sendMessage(msg);

            } else {
                // Only InterruptedException is caught; an interrupt during this sleep sends no
                // message and leaves currentActivity unchanged.
                Thread.sleep(20);
                // currentActivity is assigned before msg 1 is sent, so the handler sees the
                // fetched value when it processes that message.
                shakeActivity.currentActivity = shakeActivity.shakeApi.getActivityList(
                        MyApp.areaCode, "", AppConfig.version, "", "");
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("msg", 1);
                msg.setData(data);
                shakeActivity.messageHandler.sendMessage(msg);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
