/*
 * Opens a single-choice gender dialog, preselecting the option that matches the shown gender, with
 * selection, confirm and cancel all going to genderListener.
 */
package com.galrazo.cn.weibologin;

import android.app.AlertDialog;
import android.view.View;

/**
 * 注册界面下拉选择性别事件处理类
 */
class GenderPickListener implements View.OnClickListener {

	final WeiBoRegist outer;

	GenderPickListener(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onClick(View v) {
		// Index 0 is preselected unless the shown text is exactly 女 (female), which maps to index
		// 1.
		int currentSelectPos = 0;
		if (outer.genderView.getText().toString().equals("女")) {
			currentSelectPos = 1;
		}
		outer.genderDialog = new AlertDialog.Builder(outer)
				.setTitle("选择性别")
				.setSingleChoiceItems(outer.genderOptions,
						currentSelectPos, outer.genderListener)
				.setPositiveButton("确定", outer.genderListener)
				.setNegativeButton("取消", outer.genderListener).show();
	}
}
