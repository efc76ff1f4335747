/*
 * Submit button of the traffic report: it checks the publishing flag and the typed text, then
 * shows progress, locks the inputs, starts uploaders for the voice file and the photos, and runs
 * PublishTask.
 */
package com.galrazo.cn.discover;

import android.view.View;
import android.widget.Toast;

import com.galrazo.cn.weibo.FileUploader;
import com.galrazo.cn.weibo.ImageUploader;

class SubmitReportClickListener implements View.OnClickListener {
    final trafficReport activity;

    SubmitReportClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        // While publishing is set, a second tap only shows a toast and starts nothing.
        if (!this.activity.publishing) {
            if (this.activity.reportInput.getText().toString() == null || this.activity.reportInput.getText().toString().equals("")) {
                Toast.makeText(this.activity, "请输入或选择路况信息后上报！", 1).show();
                return;
            }

            this.activity.reportText = this.activity.reportInput.getText().toString();

            this.activity.showProgressDialog();
            this.activity.progressDialog.setMessage("正在上传...");
            this.activity.disableInputs();
            // selectedRoadState counts the files being uploaded: one for pendingImageFile plus one
            // per photo, so a voice file with three photos gives 4.
            this.activity.selectedRoadState = 0;
            if (this.activity.pendingImageFile != null) {
                this.activity.selectedRoadState = this.activity.selectedRoadState + 1;
                this.activity.weiboSender = new FileUploader(this.activity.pendingImageFile);
                this.activity.weiboSender.start();
            }
            if (this.activity.photoFiles.size() > 0) {
                this.activity.selectedRoadState = this.activity.selectedRoadState + this.activity.photoFiles.size();
                this.activity.photoUploader = new ImageUploader(this.activity.photoFiles);
                this.activity.photoUploader.start();
            }
            // PublishTask starts after both uploaders, so their fields and the count are already
            // set; toast length 1 is long and 0 is short.
            this.activity.new PublishTask().execute(new Integer[0]);
            Toast.makeText(this.activity, "正在上传路况，请稍后...", 0).show();
            return;
        }
        Toast.makeText(this.activity, "正在上传中...请勿重复操作", 0).show();
    }
}
