/*
 * Background job started by PlayRecordReporter.scheduleReport. It waits, checks that the user is
 * still on the same station, then posts a start record. Listen reporters wait 60000 ms and need
 * networkState 0 with their index playing. Interact reporters wait 10000 ms and need
 * autoLoadIntegral set and their index equal to MyApp.lastErrorCode. Every exit leaves state at 0,
 * or at 1 after a successful post.
 */
package com.galrazo.radio;

import com.galrazo.cn.commons.Md5Helper;

class RecordStartTask implements Runnable {
    final PlayRecordReporter owner;

    RecordStartTask(PlayRecordReporter owner_) {
        owner = owner_;
    }

    @Override
    public void run() {
        try {
            if (owner.type == PlayRecordReporter.LISTEN_TYPE) {
                // 如果是listen type, 收听 1 分钟后上传
                Thread.sleep(60000);
                if (MyApp.networkState != 0x0 || MyApp.currentPlayIndex == -1
                        || owner.index != MyApp.currentPlayIndex) {
                    owner.state = PlayRecordReporter.IDLE_STATE;
                    return;
                }
            } else {
                // 如果INTERACT, 收听 10 秒后上传
                Thread.sleep(10000);
                if (!MyApp.autoLoadIntegral || owner.index != MyApp.lastErrorCode) {
                    owner.state = PlayRecordReporter.IDLE_STATE;
                    return;
                }
            }
            // The token hashes the current time joined to the device id: time 1000 with device abc
            // hashes "1000abc". It is kept in pendingToken so the end record can repeat it.
            String token = Md5Helper.hashString(System.currentTimeMillis() + owner.deviceId);
            if (token != null) {
                owner.pendingToken = token;
                String statJson = owner.buildRecordJson(owner.pendingToken, 1);
                boolean ok = owner.postRecord(statJson);
                if (ok) {
                    owner.state = PlayRecordReporter.ACTIVE_STATE;
                } else {
                    owner.state = PlayRecordReporter.IDLE_STATE;
                }
            } else {
                owner.state = PlayRecordReporter.IDLE_STATE;
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            owner.state = PlayRecordReporter.IDLE_STATE;
        }
    }
}
