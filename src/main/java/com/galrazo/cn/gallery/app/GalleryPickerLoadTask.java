/*
 * Loads the media of the gallery picker's current folder off the main thread and appends it to the
 * picker's grid. The background step builds a fresh ActivityHelper on the activity's content
 * resolver, stores it in activity.helper, and queries by showType plus the folder's bucket id and
 * name; the result is added on the main thread.
 */
package com.galrazo.cn.gallery.app;

import android.os.AsyncTask;

import com.galrazo.cn.commons.ActivityHelper;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.util.ArrayList;

class GalleryPickerLoadTask extends AsyncTask<Void,Void,ArrayList<MediaEntity>> {

    final GalleryPickerActivity activity;

    GalleryPickerLoadTask(GalleryPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<MediaEntity> doInBackground(Void[] params) {
        return loadMedia(params);
    }

    @Override
    protected void onPostExecute(ArrayList<MediaEntity> result) {
        showMedia(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected ArrayList<MediaEntity> loadMedia(Void... params) {
        activity.helper = new ActivityHelper(activity.contentResolver);
        return activity.helper.queryMedia(activity.showType,
                activity.imageFolder.bucketId, activity.imageFolder.bucketName);
    }

    protected void showMedia(ArrayList<MediaEntity> mediaList) {
        // Skips the update when the query gave null or the screen is already finishing, so a
        // closed activity's adapter is not touched.
        if (mediaList != null && activity != null && !activity.isFinishing()) {
            // Items are appended to whatever displayList already holds, then the adapter is told
            // to redraw.
            activity.displayList.addAll(mediaList);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
