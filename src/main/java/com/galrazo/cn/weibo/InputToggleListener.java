/*
 * Switches the reply screen between the soft keyboard and the emoticon grid, using the grid's
 * visibility as the current state.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputToggleListener implements View.OnClickListener {
  final ReplyComment replyComment;

  InputToggleListener(ReplyComment replyComment) {
    this.replyComment = replyComment;
  }

  @Override
  public void onClick(View v) {
    // Grid showing: open the keyboard on the comment input and hide the grid.
    if (replyComment.emoticonGrid.getVisibility() == View.VISIBLE) {
      ((InputMethodManager) replyComment.getSystemService(Context.INPUT_METHOD_SERVICE))
          .showSoftInput(replyComment.commentInput, 0);
      replyComment.emoticonGrid.setVisibility(View.GONE);
    } else {
      ((InputMethodManager) replyComment.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(replyComment.getCurrentFocus().getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);
      // Keyboard case: it was hidden using the focused view's window token, so a view must have
      // focus when this branch runs.
      replyComment.emoticonGrid.setVisibility(View.VISIBLE);
    }
  }
}
