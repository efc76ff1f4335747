/*
 * Audio button handler that works as a toggle. With an audio item already chosen, it clears
 * audioEntity and the button image. Otherwise it opens AudioPickerActivity under request code 1,
 * and onActivityResult stores the returned item.
 */
package com.galrazo.cn.tipoff.app;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.gallery.app.AudioPickerActivity;

class AudioToggleListener implements View.OnClickListener {
        final TipOffMainActivity activity;

        AudioToggleListener(TipOffMainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                if (activity.audioEntity != null) {
                        activity.audioEntity = null;
                        activity.audioButton.setImageBitmap(null);
                } else {
                        Intent intent = new Intent(activity, AudioPickerActivity.class);
                        activity.startActivityForResult(intent, 1);
                }
        }
}
