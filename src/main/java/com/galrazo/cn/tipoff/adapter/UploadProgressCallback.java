package com.galrazo.cn.tipoff.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.DownloadTask;

/**
 * 
 * 上传进度回调类
 * 
 *
 */
class UploadProgressCallback implements DownloadTask.ProgressListener {
	final UploadListAdapter adapter;
	private final DownloadTask task;
	private final int position;
	private final View view;
	private final ViewGroup parent;
	
	/**
	 * 初始化参数，任务实体、索引、视图、视图容器
	 * @param adapter
	 * @param task 任务实体
	 * @param position 索引
	 * @param view 视图
	 * @param parent 视图容器
	 */
	UploadProgressCallback(UploadListAdapter adapter, DownloadTask task, int position, View view, ViewGroup parent){
		this.adapter = adapter;
		this.task = task;
		this.position = position;
		this.view = view;
		this.parent = parent;
	}

	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onPositionChanged(long newPosition, String url) {
		// The multiply is done in long arithmetic before dividing, e.g. 300 of 1200 gives 25. A
		// size of 0 throws ArithmeticException.
		int percent = (int)(100L * newPosition / task.size);
		// The position is written to the database only when a url is given.
		if(url != null){
			AppDatabase db = new AppDatabase(adapter.context);
			db.updateResource(task.getLocalPath(), task.name, newPosition, task.getState(), task.getUrl());
			db.closeDatabase();
		}
		if(adapter.listView != null){
			ProgressBar pb = (ProgressBar)adapter.listView.findViewWithTag("pbUpload" + position);
			TextView tvProcess = (TextView)adapter.listView.findViewWithTag("tvProcess" + position);
			// If the tagged views are not attached, for example because the row was recycled, the
			// stored row view is rebound only if it still shows this position.
			if(pb == null || tvProcess == null){
				if(view != null && view.findViewWithTag("pbUpload" + position) != null){
					adapter.getView(position, view, parent);
				}
				return;
			}
			pb.setProgress(percent);
			tvProcess.setText(percent + "%");
		} else {
			adapter.getView(position, view, parent);
		}
	}

}
