/*
 * Opens the NewImageBbrowse activity over the adapter's caption list, starting at the clicked
 * position. Each instance is bound to one list position when it is created and launches from the
 * adapter's outer activity.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;

import java.util.ArrayList;

class ImageClickListener2 implements View.OnClickListener  {
    final MoreTraffic.TrafficListAdapter adapter;
    private final int position;

    ImageClickListener2(MoreTraffic.TrafficListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.outer,NewImageBbrowse.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("singel_img", false);
        // The cast works only if captions is an ArrayList at runtime, because putStringArrayList
        // accepts no other List type.
        bundle.putStringArrayList("ImaList",(ArrayList<String>) adapter.captions);
        intent.putExtra("bundle", bundle);
        intent.putExtra("position", position);
        adapter.outer.startActivity(intent);
    }
}
