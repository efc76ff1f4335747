/*
 * Mirrors the first group's listener for the second radio group, which holds the other report
 * reasons. It records the choice as selectedIndex 5 to 9, sets selectedReason to 2 when the choice
 * moves here from the first group, and clears the first group. The shared submitting flag keeps
 * the clear from being read as a choice in the other group.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 其它原因选择其中之一
 * 
 */
class InformGroupTwoCheckListener implements
        RadioGroup.OnCheckedChangeListener {

    final WeiBoInform activity;

    InformGroupTwoCheckListener(WeiBoInform activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A set flag means the first group's listener caused this change by clearing this group;
        // the flag is consumed and nothing else happens.
        if (activity.submitting) {
            activity.submitting = false;
        } else {
            // 如果type不为-1当选择其它项为未选择时才会有回调
            if (group.getCheckedRadioButtonId() != -1) {
                // 如果之前是选择的是之一中的选项 则取消之前的选择
                if (activity.selectedReason == 1) {
                    // The choice moves to this group only when the first group held it; with any
                    // other value selectedReason is left unchanged.
                    activity.selectedReason = 2;
                    // 清楚举报类型的选择
                    if (activity.typeGroup.getCheckedRadioButtonId() != -1) {
                        activity.submitting = true;
                        // Clearing the first group causes a callback there, and the flag set just
                        // above makes that callback return early.
                        activity.typeGroup.clearCheck();
                    }
                }

                //选择前两项之外的选项时显示文本编辑框 否则隐藏
                if (checkedId != activity.radioOption6.getId()
                        && checkedId != activity.radioOption7.getId()) {
                    // Only options six and seven hide the comment box; for example, picking
                    // radioOption8 shows it and sets selectedIndex to 7.
                    activity.commentInput.setVisibility(View.VISIBLE);
                } else {
                    activity.commentInput.setVisibility(View.GONE);
                }

                //设置选中项
                if (checkedId == activity.radioOption6.getId()) {
                    activity.selectedIndex = 5;
                } else if (checkedId == activity.radioOption7.getId()) {
                    activity.selectedIndex = 6;
                } else if (checkedId == activity.radioOption8.getId()) {
                    activity.selectedIndex = 7;
                } else if (checkedId == activity.radioOption9.getId()) {
                    activity.selectedIndex = 8;
                } else if (checkedId == activity.radioOption10.getId()) {
                    activity.selectedIndex = 9;
                }
            }
        }
    }
}
