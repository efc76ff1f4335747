/*
 * Init callback for the iFlytek speech engine used by TrafficReportService: the result code is
 * always logged, and any code other than ErrorCode.SUCCESS is shown in a toast together with the
 * code.
 */
package com.galrazo.cn.discover;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.galrazo.cn.util.Logger;

class TrafficReportInitListener implements InitListener {
    final TrafficReportService service;

    TrafficReportInitListener(final TrafficReportService service) {
        this.service = service;
    }

    @Override
    public void onInit(final int code) {
        Logger.e("TrafficReportService", "InitListener init() code = "
                + code);
        if (code != ErrorCode.SUCCESS) {
            service.showToast("初始化失败,错误码：" + code);

        }
    }
}
