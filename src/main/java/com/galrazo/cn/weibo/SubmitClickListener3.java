/*
 * Passes a click on the ResetPassword screen's submit view to its submit method.
 */
package com.galrazo.cn.weibo;

import android.view.View;

class SubmitClickListener3 implements View.OnClickListener {
  final ResetPassword resetPassword;

  SubmitClickListener3(ResetPassword resetPassword) {
    this.resetPassword = resetPassword;
  }

  @Override
  public void onClick(View v) {
    resetPassword.submit();
  }
}
