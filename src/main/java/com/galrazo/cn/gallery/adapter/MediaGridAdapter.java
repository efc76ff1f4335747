/*
 * Backs a grid of square cells where position 0 is a header cell and each later position shows a
 * media thumbnail. In mode 0, each item has a ToggleButton whose "position,id" tag and checked
 * state go to an OnItemActionListener. On rebind, the checked state is restored by matching paths
 * against the shared selectedMedia list. In other modes the thumbnail itself is clickable.
 * Thumbnails come from ImageLoader2, and a ThumbHandler keyed by position updates the ImageView
 * whose tag equals that position. detach drops the GridView, so pending handler messages do
 * nothing.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.ImageLoader2;
import com.galrazo.cn.gallery.data.MediaEntity;
import com.galrazo.cn.weibo.DensityUtil;

import java.util.ArrayList;

public class MediaGridAdapter extends BaseAdapter implements View.OnClickListener {
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_ITEM = 1;

	/**
	 * isChecked is the ToggleButton's state after the click has already toggled it, since a
	 * CompoundButton toggles before calling its click listener.
	 */
	public static interface OnItemActionListener {
		public void onCheckChanged(ToggleButton checkBox, int itemPosition, MediaEntity item, String tag, boolean isChecked);

		public void onThumbClick(ImageView thumb, int mode, int type, int itemPosition, MediaEntity item);
	}

	private Context context;
	private GridView gridView;
	private ArrayList<MediaEntity> media;
	/**
	 * Only read here; isSelected compares paths against it, so the caller must keep it current for
	 * check marks to survive scrolling.
	 */
	private ArrayList<MediaEntity> selectedMedia;
	private ImageLoader2 loader;
	private ContentResolver resolver;
	private int screenWidth;
	private int cacheSize = 5;
	private int mode = 0;// 0 相册选择模式 1 媒体库

	private OnItemActionListener listener;

	public MediaGridAdapter(Context context, GridView gridView, int mode, ArrayList<MediaEntity> media, ArrayList<MediaEntity> selectedMedia, ContentResolver resolver) {
		this.context = context;
		this.gridView = gridView;
		this.mode = mode;
		this.media = media;
		this.selectedMedia = selectedMedia;
		this.resolver = resolver;
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		loader = new ImageLoader2(cacheSize);
	}

	public int getCount() {
		return media.size();
	}

	public Object getItem(int position) {
		return media.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the grid hand back only a reused view of the same layout, so a header
		// view never reaches the item branch.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header, so media.get(0) is never drawn as a thumbnail, though
		// the header click still passes it on.
		return position == 0 ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String filePath = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			if (type == TYPE_HEADER) {// header
				convertView = LayoutInflater.from(context).inflate(R.layout.media_grid_header, parent, false);
				holder.container = (RelativeLayout) convertView.findViewById(R.id.grid_item_container);
				holder.thumb = (ImageView) convertView.findViewById(R.id.grid_item_thumb);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.media_grid_item, parent, false);
				holder.container = (RelativeLayout) convertView.findViewById(R.id.grid_item_container);
				holder.thumb = (ImageView) convertView.findViewById(R.id.grid_item_thumb);
				holder.checkBox = (ToggleButton) convertView.findViewById(R.id.grid_item_check);
			}
			// For example, a 1080 px wide screen at density 3 turns 30 dp into 90 px, so cells are
			// (1080 - 90) / 4 = 247 px square. This runs only on inflation; reused views keep
			// their params.
			int spaceDp = 30;
			int space = DensityUtil.dipToPx(context, spaceDp);
			int width = (screenWidth - space) / 4;
			holder.container.setLayoutParams(new AbsListView.LayoutParams(width, width));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position tag is how ThumbHandler and onClick find the cell; a reused cell is
		// retagged with its new position here.
		holder.thumb.setTag(position);
		if (type == TYPE_HEADER) {
			if (mode == 0) {
				holder.thumb.setImageResource(R.drawable.grid_header_photo);
			} else {
				holder.thumb.setImageResource(R.drawable.grid_header_media);
			}
			holder.thumb.setOnClickListener(this);
		} else {
			// If this guard fails, filePath stays null and isSelected below returns false.
			if (media != null && media.size() > position) {
				MediaEntity entity = media.get(position);
				filePath = entity.path;
				if (mode != 1) {
					// The entity id must parse as a long; the handler gets the position so a late
					// bitmap goes only to the cell currently tagged with it.
					Bitmap thumb = loader.loadThumbnail(resolver, Long.parseLong(entity.id), MediaStore.Images.Thumbnails.MINI_KIND, null, mode, new ThumbHandler(position));
					if (thumb != null) {
						holder.thumb.setImageBitmap(thumb);
					} else {
						holder.thumb.setImageResource(R.drawable.default_pic_small);
					}
				}
			}
			if (mode == 0) {
				holder.checkBox.setVisibility(View.VISIBLE);
				// For example, position 7 with id "1234" gives "7,1234"; onClick reads the part
				// before the comma back as the position.
				String tag = position + "," + media.get(position).id;
				holder.checkBox.setTag(tag);
				holder.checkBox.setOnClickListener(this);
				if (isSelected(filePath)) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.thumb.setOnClickListener(this);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ToggleButton checkBox;
		public ImageView thumb;
		public RelativeLayout container;
	}

	/**
	 * A linear scan by path, so entities that share a path share a checked state, and a null path
	 * is never selected.
	 */
	private boolean isSelected(String filePath) {
		boolean isChecked = false;
		if (filePath != null) {
			for (int i = 0; i < selectedMedia.size(); i++) {
				if (filePath.equals(selectedMedia.get(i).path)) {
					isChecked = true;
					break;
				}
			}
		}
		return isChecked;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof ToggleButton) {
			ToggleButton checkBox = (ToggleButton) view;
			String tag = (String) checkBox.getTag();
			// Tags without a comma are ignored; an unparsable prefix leaves position at -1, which
			// the range check below rejects.
			if (tag.contains(",")) {
				int position = -1;
				try {
					position = Integer.parseInt(tag.substring(0, tag.indexOf(",")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (media != null) {
					if (listener != null && position < media.size() && position > -1) {
						MediaEntity item = media.get(position);
						listener.onCheckChanged(checkBox, position, item, tag, checkBox.isChecked());
					}
				}
			}
		} else if (view instanceof ImageView) {
			ImageView thumb = (ImageView) view;
			// Header clicks also arrive here with position 0, so the listener then gets type
			// TYPE_HEADER together with media.get(0).
			Integer position = (Integer) thumb.getTag();
			if (media != null) {
				if (listener != null && position < media.size() && position > -1) {
					int type = getItemViewType(position);
					listener.onThumbClick(thumb, mode, type, position, media.get(position));
				}
			}
		}

	}

	private class ThumbHandler extends Handler {

		private int position;

		ThumbHandler(int position) {
			this.position = position;
		}

		@Override
		public void handleMessage(android.os.Message msg) {

			if (gridView != null) {
				// findViewWithTag compares with equals, so the boxed position matches the Integer
				// stored in getView.
				ImageView thumb = (ImageView) gridView.findViewWithTag(position);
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

	/**
	 * Until a listener is set, onClick ignores every click.
	 */
	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public void detach() {
		gridView = null;
	}
}
