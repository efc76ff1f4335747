/*
 * Handles grid events in the multi-image picker: toggling an item's check adds it to or removes it
 * from the selection, and tapping a fixed cell launches the camera, recorder or player. A newly
 * checked item gets a thumbnail view in the activity's imageContainer, an entry in viewMap keyed
 * by path and a place in selectedMedia; tapping that thumbnail deselects it through
 * MulitImageThumbClickListener.
 */
package com.galrazo.cn.gallery.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.gallery.adapter.MediaGridAdapter;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.io.File;

class MulitImageSelectListener implements MediaGridAdapter.OnItemActionListener {

    final MulitImagePickerActivity activity;

    MulitImageSelectListener(MulitImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(ToggleButton view,
                               int position, final MediaEntity entity, String tag, boolean isChecked) {
        // Runs before the isChecked branch, so at nine selections every toggle is forced off:
        // unchecking a selected item still removes it, while a toggle that removeMedia does not
        // report as removed shows the nine-item limit toast.
        if(activity.selectedMedia.size()>=9){
            view.setChecked(false);
            if(!activity.removeMedia(entity.path))
                Toast.makeText(activity, "只能选择9张图片", 200).show();
            return;
        }
        if (isChecked) {
            // viewMap keyed by path keeps a second thumbnail from being added for a path that is
            // already selected.
            if(!activity.viewMap.containsKey(entity.path)) {
                final ImageView img = (ImageView) LayoutInflater.from(activity).inflate(R.layout.selectedImage, activity.imageContainer, false);
                activity.imageContainer.addView(img);
                // The scroll is posted 100 ms later so a layout pass can include the new view in
                // the container's measured width first.
                img.postDelayed(new MulitImageScrollRunnable(this), 100);
                activity.viewMap.put(entity.path, img);
                activity.selectedMedia.add(entity);
                // Entries with a media-store id get a thumbnail lookup; those without one are
                // loaded straight from the file path through the image loader.
                if (entity.id != null) {
                    // The cached thumbnail is shown at once; otherwise a placeholder is shown
                    // until ThumbnailHandler fills it in.
                    Bitmap thumb = activity.bitmapLoader.loadThumbnail(activity.contentResolver, Long.parseLong(entity.id), 1, null,
                            activity.showType, activity.new ThumbnailHandler(img));
                    if (thumb != null) {
                        img.setImageBitmap(thumb);
                    } else {
                        img.setImageResource(R.drawable.defaultThumbnail);
                    }
                } else {
                    activity.imageLoader.displayImage("file://" + entity.path, img, activity.displayOptions);
                }
                img.setOnClickListener(new MulitImageThumbClickListener(this, tag, entity));
                // The label shows the running count against the cap, e.g. the third pick reads
                // 3/9.
                activity.confirmButton.setText("确认\n" + activity.selectedMedia.size() + "/9");
            }
        } else {
            // Unchecking leaves all cleanup to removeMedia, keyed by path.
            activity.removeMedia(entity.path);
        }
    }


    @Override
    public void onThumbClick(ImageView imageView, int position, int showType, int key, MediaEntity entity) {
        // For showType 0, grid position 0 opens the camera and position 2 the in-app video
        // recorder; other types use position 2 to preview the tapped video.
        if (showType == 0) {
            if (position == 0) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The yyyyMMdd_HHmmss pattern gives a 15-character time stamp between "PIC_" and
                // ".jpg", so each shot gets its own name.
                String capturedFile = "PIC_" + CommonUtils.formatDateWithPattern(System.currentTimeMillis(),"yyyyMMdd_HHmmss") + ".jpg";
                // Stored on the activity, which is where the capture result for request code 0
                // comes back.
                activity.cameraFile = new File(activity.cameraDir, capturedFile);
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
                activity.startActivityForResult(i, 0);
            }else if (position == 2){
                Intent i = new Intent(activity, VideoRecordActivity.class);
                activity.startActivityForResult(i, 2);
            }
        } else {
            if (position == 2) {
                Intent i =  new Intent(activity, VideoPlayActivity.class);
                // The entity travels as the "video" extra; request code 2 is the same one the
                // recorder uses.
                i.putExtra("video", entity);
                activity.startActivityForResult(i, 2);
            }
        }
    }
}
