/*
 * Feeds a ListView with one row per AlbumEntry, showing the album name with its item count and,
 * outside mode 1, a cover thumbnail. getView binds a new or reused row through a ViewHolder kept
 * in the view's tag. It then asks ImageLoader2 for the cover and shows the returned bitmap or a
 * default picture. Each call also builds a ThumbHandler, which later finds the row's ImageView by
 * its coverPath tag and sets the bitmap carried in its message. detach clears the ListView
 * reference, so handler messages that arrive later change nothing.
 */
package com.galrazo.cn.gallery.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.ImageLoader2;
import com.galrazo.cn.gallery.data.AlbumEntry;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private ListView listView;
	private ArrayList<AlbumEntry> albums;
	private ImageLoader2 loader;
	private ContentResolver resolver;
	/**
	 * Read once, in the constructor, as the ImageLoader2 cache size; changing it afterwards has no
	 * effect.
	 */
	private int cacheSize = 5;
	private int mode;// 0 相册选择模式 1 媒体库

	public AlbumAdapter(Context context, ListView listView, ArrayList<AlbumEntry> albums, ContentResolver resolver, int mode) {
		this.context = context;
		this.listView = listView;
		this.albums = albums;
		this.resolver = resolver;
		this.mode = mode;
		loader = new ImageLoader2(cacheSize);
	}

	public int getCount() {
		return albums.size();
	}

	public Object getItem(int position) {
		return albums.get(position);
	}

	/**
	 * Every row reports id 0, so callers cannot tell rows apart by id.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Mode 1 uses the plain layout, and its rows never get a thumbnail below.
			if (mode == 1) {
				convertView = LayoutInflater.from(context).inflate(R.layout.album_item_plain, parent, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.album_item, parent, false);
			}
			holder.thumb = (ImageView) convertView.findViewById(R.id.album_thumb);
			holder.title = (TextView) convertView.findViewById(R.id.album_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumEntry item = albums.get(position);
		String suffix = "";
		// A count of 0 or less shows the bare name; for example name "Camera" with count 12
		// becomes "Camera(12)".
		if (item.count > 0) {
			suffix = "(" + item.count + ")";
		}
		holder.title.setText(item.name + suffix);
		if (mode != 1) {
			// ThumbHandler searches for this tag; a reused row gets the new album's path here, so
			// a late result for the old album no longer matches it.
			holder.thumb.setTag(item.coverPath);
			// coverId must parse as a long, or NumberFormatException leaves getView; the handler
			// passed here receives the bitmap that replaces the picture set below.
			Bitmap bm = loader.loadThumbnail(resolver, Long.parseLong(item.coverId), MediaStore.Images.Thumbnails.MICRO_KIND, null, mode, new ThumbHandler(item));
			if (bm != null) {
				holder.thumb.setImageBitmap(bm);
			} else {
				holder.thumb.setImageResource(R.drawable.default_pic_small);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView thumb;
		public TextView title;
	}

	private class ThumbHandler extends Handler {

		private AlbumEntry item;

		ThumbHandler(AlbumEntry item) {
			this.item = item;
		}

		@Override
		public void handleMessage(android.os.Message msg) {

			// listView is null after detach, so messages that arrive after the activity is
			// destroyed are dropped.
			if (listView != null) {
				// The row is matched by cover path, not position; when two albums share a
				// coverPath, only the first matching view found is updated.
				ImageView thumb = (ImageView) listView.findViewWithTag(item.coverPath);
				if (thumb != null) {
					Bundle data = msg.getData();
					Bitmap bitmap = (Bitmap) data.getParcelable("bitmap");
					if (bitmap != null) {
						thumb.setImageBitmap(bitmap);
					} else {
						thumb.setImageResource(R.drawable.default_pic_small);
					}
				}
			}
		}
	};

	public void detach() {
		listView = null;
	}
}
