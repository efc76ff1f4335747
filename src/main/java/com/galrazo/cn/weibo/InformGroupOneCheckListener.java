/*
 * Handles the first radio group of the report screen: it records which report type was picked and
 * shows or hides the comment box. It works together with the second group's listener through the
 * shared selectedReason and submitting fields. selectedReason records which group holds the
 * current choice, and submitting lets a clear issued by one listener be ignored by the other. The
 * picked option is stored as selectedIndex 0 to 4, which the submit listener sends.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 举报类型选择其中之一
 * 
 */
class InformGroupOneCheckListener implements
        RadioGroup.OnCheckedChangeListener {

    final WeiBoInform activity;

    InformGroupOneCheckListener(WeiBoInform activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A set flag means this call was caused by the other listener clearing this group, so it
        // is reset and the change is not treated as a new choice.
        if (activity.submitting) {
            activity.submitting = false;
        } else {
            // 如果type不为-1 当选择其它项为未选择时才会有回调
            if (group.getCheckedRadioButtonId() != -1) {
                //如果之前是选择的是之二中的选项 则取消之前的选择
                if (activity.selectedReason == 2) {
                    // 举报原因被选择了
                    activity.selectedReason = 1;
                    // 清楚举报原因的选择
                    if (activity.reasonGroup.getCheckedRadioButtonId() != -1) {
                        // The flag is set before clearCheck so that the change callback clearing
                        // causes in the second group is skipped instead of being read as a user
                        // choice.
                        activity.submitting = true;
                        activity.reasonGroup.clearCheck();
                    }
                }
                
                //选择前两项之外的选项时显示文本编辑框 否则隐藏
                if (checkedId != activity.radioOption1.getId()
                        && checkedId != activity.radioOption2.getId()) {
                    // Example: choosing radioOption3, 4 or 5 shows the comment box, and choosing
                    // radioOption1 or 2 hides it.
                    activity.commentInput.setVisibility(View.VISIBLE);
                } else {
                    activity.commentInput.setVisibility(View.GONE);
                }

                //设置选中项
                if (checkedId == activity.radioOption1.getId()) {
                    // Options one to five map to indexes 0 to 4; the second group uses 5 to 9, so
                    // one index covers both groups.
                    activity.selectedIndex = 0;
                } else if (checkedId == activity.radioOption2.getId()) {
                    activity.selectedIndex = 1;
                } else if (checkedId == activity.radioOption3.getId()) {
                    activity.selectedIndex = 2;
                } else if (checkedId == activity.radioOption4.getId()) {
                    activity.selectedIndex = 3;
                } else if (checkedId == activity.radioOption5.getId()) {
                    activity.selectedIndex = 4;
                }
            }
        }
    }
}
