/*
 * Opens the image browser for the status's original-size picture when clicked.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import weibo4android.Status;

class OriginalImageClickListener3 implements OnClickListener {

    final WeiBoInterface activity;
    private final Status status;

    OriginalImageClickListener3(WeiBoInterface activity, Status status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewImageBbrowse.class);
        Bundle bundle = new Bundle();
        // The extras go in a nested Bundle stored under the "bundle" key, and the browser has to
        // read these exact key spellings; singel_img set to true marks a single image.
        bundle.putBoolean("singel_img", true);
        bundle.putString("imageurl", status.getOriginal_pic());
        intent.putExtra("bundle", bundle);
        // The start is launched from the activity that owns the listener, so the browser opens on
        // top of that screen.
        activity.startActivity(intent);
    }
}
