/*
 * Dialog button handler that does nothing, leaving any closing of the dialog to the dialog itself.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;

class DialogNoOpClickListener implements DialogInterface.OnClickListener {
    final trafficReport activity;

    DialogNoOpClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
