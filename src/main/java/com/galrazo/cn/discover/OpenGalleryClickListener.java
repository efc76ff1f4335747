/*
 * Opens GalleryPickerActivity with showType 0 and the report's current selectedMedia list, so
 * earlier picks are passed in; request code 0 routes the result back to the report activity's
 * onActivityResult.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;

class OpenGalleryClickListener implements View.OnClickListener {
    final trafficReport activity;

    OpenGalleryClickListener(trafficReport report) {
        this.activity = report;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GalleryPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("showType", 0);
        bundle.putParcelableArrayList("dataList", this.activity.selectedMedia);
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 0);
    }
}
