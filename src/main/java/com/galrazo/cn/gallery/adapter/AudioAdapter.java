/*
 * Shows MediaEntity items in a ListView as text rows with only each entity's title, reusing rows
 * through a ViewHolder stored in the view's tag.
 */
package com.galrazo.cn.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrazo.radio.R;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.util.ArrayList;

public class AudioAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MediaEntity> entities;

	public AudioAdapter(Context context, ArrayList<MediaEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	public int getCount() {
		return entities.size();
	}

	public Object getItem(int position) {
		return entities.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list has no view to reuse; otherwise the holder in the
		// tag saves repeated findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.audio_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.audio_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaEntity entity = entities.get(position);
		holder.nameView.setText((entity).title);
		return convertView;
	}

	private class ViewHolder {
		public TextView nameView;
	}
}
