/*
 * Mirrors the agreement checkbox into WeiBoRegist.agreed on each change, setting it true when
 * checked and false when unchecked.
 */
package com.galrazo.cn.weibologin;

import android.widget.CompoundButton;

/**
 * 协议确认Checkbox监听器类
 */
class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final WeiBoRegist outer;

	AgreementCheckedListener(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			outer.agreed = true;
		} else {
			outer.agreed = false;
		}
	}
}
