/*
 * Shows one row per uploaded file, with its mimeType as the label plus a progress bar and percent
 * text. Each bind tags the bar and text by position and installs an UploadProgressCallback on the
 * DownloadTask. That callback later finds the views in listView by the same tags and updates them
 * as the upload advances. detach clears listView.
 */
package com.galrazo.cn.tipoff.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.FixListView;
import com.galrazo.cn.database.DownloadTask;

import java.util.ArrayList;

/**
 * 
 * 上传列表适配器，负责创建上传列表项和更新
 * 
 *
 */
public class UploadListAdapter extends BaseAdapter {
	private DisplayMetrics metrics;
	/**
	 * 列表视图
	 */
	FixListView listView;
	/**
	 * 任务列表
	 */
	private ArrayList<DownloadTask> items;
	/**
	 * Context对象
	 */
	Context context;
	
	/**
	 * 初始化适配器的参数
	 * @param context
	 * @param parent
	 * @param items
	 */
	public UploadListAdapter(Context context, FixListView parent, ArrayList<DownloadTask> items) {
		this.context = context;
		this.listView = parent;
		this.items = items;
		
		this.metrics = new DisplayMetrics();
		// The context must be an Activity or this cast throws; the display metrics read here feed
		// dpToPx.
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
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
	 * 提供视图，创建并设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadItemHolder holder = null;
		if(convertView == null){
			holder = new UploadItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_file, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.upload_file_name);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.upload_file_progress);
			holder.percentView = (TextView) convertView.findViewById(R.id.upload_file_percent);
			convertView.setTag(holder);
		} else {
			holder = (UploadItemHolder) convertView.getTag();
		}
		
		DownloadTask task = items.get(position);
		int percent = 0;
		long pos = task.getPosition();
		// Example: 512 of 2048 bytes gives 0.25 * 100 = 25%; at position 0 the percent stays 0
		// without dividing.
		if(pos != 0)
			percent = (int)(((float)pos / task.size) * 100);
		holder.nameView.setText(task.mimeType);
		holder.progressBar.setProgress(percent);
		holder.percentView.setText(percent + "%");
		// The tags use the row position, not a task id, matching the position that
		// UploadProgressCallback is created with below.
		holder.progressBar.setTag("pbUpload" + position);
		holder.percentView.setTag("tvProcess" + position);
		items.get(position).setListener(new UploadProgressCallback(this, task, position, convertView, parent));
		return convertView;
	}
	
	/**
	 * 根据屏幕密度把dip换算为像素
	 * @param dip
	 * @return
	 */
	public int dpToPx(int dip){
		// Adding 0.5 before truncation rounds to the nearest pixel; e.g. 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5px.
		return (int)(dip * metrics.density + 0.5f);
	}
	
	/**
	 * 释放对列表视图的引用
	 */
	public void detach(){
		listView = null;
	}
	
	/**
	 * 
	 * 视图样式的持有者类（缓存用）
	 * 
	 *
	 */
	private class UploadItemHolder {
		private TextView nameView, percentView;
		private ProgressBar progressBar;
	}
}
