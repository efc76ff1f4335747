/*
 * Click handler that closes the play screen by finishing its activity.
 */
package com.galrazo.radio;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RadioPlay owner;

    FinishClickListener(RadioPlay owner_) {
        owner=owner_;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
