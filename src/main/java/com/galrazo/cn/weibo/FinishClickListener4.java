/*
 * Closes the ResetPassword screen by calling finish on it when the view is clicked.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class FinishClickListener4 implements View.OnClickListener {
  final ResetPassword resetPassword;

  FinishClickListener4(ResetPassword resetPassword) {
    this.resetPassword = resetPassword;
  }

  @Override
  public void onClick(View v) {
    resetPassword.finish();
  }
}
