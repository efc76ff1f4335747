/*
 * Supplies square image cells for a grid of DownloadTask entries. An entry with an owner value has
 * that value parsed as a numeric id and its thumbnail requested from ImageLoader2. If no bitmap
 * comes back at once, the placeholder is shown and an ImageLoadHandler later finds the cell by its
 * taskId tag and sets the delivered bitmap. An entry without an owner is displayed from its
 * savePath as a file URI through Universal Image Loader. detach clears the grid reference, so late
 * handler messages are dropped.
 */
package com.galrazo.cn.tipoff.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galrazo.radio.R;
import com.galrazo.cn.commons.FixGridView;
import com.galrazo.cn.commons.ImageLoader2;
import com.galrazo.cn.database.DownloadTask;

import java.util.ArrayList;

/**
 * 
 * 图片网格适配器
 * 
 *
 */
public class ImageGridAdapter extends BaseAdapter {
	private FixGridView gridView;
	private ArrayList<DownloadTask> items;
	private Context context;
	private ContentResolver resolver;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private ImageLoader2 bitmapLoader;
	private int columnCount = 5;
	private int imageSize;
	
	/**
	 * 加载图片
	 * @param context Context对象
	 * @param parent 网格视图
	 * @param items 下载地址等信息
	 * @param imageSize 图片尺寸
	 */
	public ImageGridAdapter(Context context, FixGridView parent, ArrayList<DownloadTask> items, int imageSize) {
		this.context = context;
		this.gridView = parent;
		this.items = items;
		this.imageSize = imageSize;
		this.imageLoader = ImageLoader.getInstance();
		this.bitmapLoader = new ImageLoader2(columnCount);
		int resId = R.drawable.image_placeholder;
		// Missing or failed images show the placeholder; images are stretched to the view, decoded
		// as RGB_565 and cached in memory only, not on disc.
		this.displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(resId)
			.showImageOnFail(resId)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisc(false).build();
		this.resolver = context.getContentResolver();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 布局图片
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder = null;
		if(convertView == null) {
			holder = new ImageItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.upload_image);
			// The cell size is set only when a view is inflated; recycled views keep it.
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
			convertView.setTag(holder);
		} else {
			holder = (ImageItemHolder) convertView.getTag();
		}
		
		DownloadTask task = items.get(position);
		// Tagging the ImageView with taskId lets ImageLoadHandler find this cell later; when the
		// view is recycled the tag is overwritten, so a handler for the old task no longer matches
		// it.
		holder.imageView.setTag(task.taskId);
		
		if(task.owner != null) {
			// A non-null return means the thumbnail was already available and is shown now;
			// otherwise the placeholder stays until the handler receives the bitmap.
			Bitmap bitmap = bitmapLoader.loadThumbnail(resolver, Long.parseLong(task.owner), 
					3, null, task.priority, new ImageLoadHandler(task.taskId));
			if(bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			} else {
				holder.imageView.setImageResource(R.drawable.image_placeholder);
			}

		} else {
			imageLoader.displayImage("file://" + task.savePath, holder.imageView, displayOptions);
		}
		
		return convertView;
	}
	
	/**
	 * 释放对网格视图的引用
	 */
	public void detach(){
		gridView = null;
	}
	
	/**
	 * 
	 * 图片加载过程中，需要的Handler实现类，完成图片的显示——继承自Handler
	 *
	 */
	private class ImageLoadHandler extends Handler {
		private int p;
		
		ImageLoadHandler(int position){
			this.p = position;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// After detach no cell is updated.
			if(gridView == null)
				return;
			// Looks the cell up by the task id given at construction, so a cell now bound to
			// another task is not overwritten.
			ImageView iv = (ImageView) gridView.findViewWithTag(p);
			if(iv != null) {
				Bitmap bitmap = msg.getData().getParcelable("bitmap");
				if(bitmap != null) {
					iv.setImageBitmap(bitmap);
				} else {
					iv.setImageResource(R.drawable.image_placeholder);
				}
			}
		}
	}
	
	/**
	 * 
	 * 视图样式的持有者类（缓存用）
	 * 
	 *
	 */
	private class ImageItemHolder {
		private ImageView imageView;
	}
}
