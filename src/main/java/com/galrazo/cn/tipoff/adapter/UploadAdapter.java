/*
 * Builds list rows for upload Tasks and drives their uploads as the rows are bound. Each row shows
 * title, time, status label and progress button. Expanded rows list the task's resources either as
 * audio, video and image previews or as a per-file progress list. Binding also starts or stops
 * that task's UploadManager, kept in uploadTasks by task id. startTask launches a manager only
 * when currentUpload is absent or not running, so the others wait in the map. Progress returns
 * through TaskProgressListener to updateProgress, which either has the current manager submit its
 * report or fails the task. finishTask saves the result, drops the manager and starts a waiting
 * one.
 */
package com.galrazo.cn.tipoff.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.R;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.commons.FixGridView;
import com.galrazo.cn.commons.FixListView;
import com.galrazo.cn.commons.ImageLoader2;
import com.galrazo.cn.commons.MyProBar;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.DownloadTask;
import com.galrazo.cn.database.Task;
import com.galrazo.cn.tipoff.app.UploadManager;
import com.galrazo.cn.weibo.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 上传列表的适配器，负责控制列表项的构造和更新
 * 
 *
 */
public class UploadAdapter extends BaseAdapter {
	/**
	 * 上传任务列表项的列表
	 */
	private ArrayList<Task> items;
	/**
	 * Context对象
	 */
	private Context context;
	private ListView listView;
	/**
	 * 上传任务的列表，每一个任务具备一个任务管理器，负责任务的上传动作
	 */
	private HashMap<String, UploadManager> uploadTasks = new HashMap<String, UploadManager>();
	/**
	 * 当前上传任务的实体
	 */
	private UploadManager currentUpload;
	
	/**
	 * imageSize is the side of each square media preview; columnCount is only handed to
	 * ImageLoader2.
	 */
	private int imageSize, columnCount = 5;
	private ImageLoader2 bitmapLoader;
	private ContentResolver resolver;
	
	public UploadAdapter(Context context, ListView listView, ArrayList<Task> items){
		this.context = context;
		this.listView = listView;
		this.items = items;
		this.bitmapLoader = new ImageLoader2(columnCount);
		this.resolver = context.getContentResolver();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: on a 1080px-wide screen where 110dp converts to 330px, each preview is (1080 -
		// 330) / 4 = 187px square, since integer division drops the half.
		imageSize = (dm.widthPixels - DensityUtil.dipToPx(context, 110.0F)) / 4;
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
		return position;
	}
	
	// two layouts: media preview and file list
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	// finished (2) and collected (4) tasks use the media preview layout,
	// all others use the file list layout
	@Override
	public int getItemViewType(int position) {
		int status = items.get(position).getStatus();
		return status != 2 && status != 4 ? 1 : 0;
	}
	
	/**
	 * 构建列表项的视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view type picks the layout, and ListView only passes back a convertView of the same
		// type, so the holder taken from its tag has the fields for that layout.
		int type = getItemViewType(position);
		UploadViewHolder holder = null;
		
		if(convertView == null) {
			holder = new UploadViewHolder();
			if(type == 0) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_task_media, parent, false);
				holder.audioRow = (LinearLayout) convertView.findViewById(R.id.media_row_first);
				holder.audioLabel = (TextView) convertView.findViewById(R.id.media_label_first);
				holder.audioIcon = (ImageView) convertView.findViewById(R.id.media_icon_first);
				holder.videoRow = (LinearLayout) convertView.findViewById(R.id.media_row_second);
				holder.videoLabel = (TextView) convertView.findViewById(R.id.media_label_second);
				holder.videoIcon = (ImageView) convertView.findViewById(R.id.media_icon_second);
				holder.gridLabel = (TextView) convertView.findViewById(R.id.image_grid_label);
				holder.imageGrid = (FixGridView) convertView.findViewById(R.id.image_grid);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_task_files, parent, false);
				holder.itemList = (FixListView) convertView.findViewById(R.id.file_list);
			}

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.task_expand_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.task_title);
			holder.sizeView = (TextView) convertView.findViewById(R.id.task_subtitle);
			holder.dateView = (TextView) convertView.findViewById(R.id.task_time);
			holder.statusText = (TextView) convertView.findViewById(R.id.upload_status);
			holder.progressButton = (MyProBar) convertView.findViewById(R.id.upload_button);
			convertView.setTag(holder);
		} else {
			holder = (UploadViewHolder) convertView.getTag();
		}
		
		Task task = items.get(position);
		// Tags carry the task id so refreshStatus and updateProgress can find this row's label and
		// button later; binding a recycled row replaces the old task's tags.
		holder.statusText.setTag("uploadStatus" + task.id);
		holder.progressButton.setTag("uploadButton" + task.id);
		// preset button text by status
		int sta = task.getStatus();
		// Statuses 2 and 4 leave the text empty, because updateStatusView hides the button for
		// them.
		String text = "";
		if(sta == 0){
			text = "暂停";
			holder.progressButton.setNormalState(true);
		} else if(sta == 1){
			text = "开始";
			holder.progressButton.setNormalState(true);
		} else if(sta == 3){
			text = "续传";
			holder.progressButton.setNormalState(false);
		}
		holder.progressButton.setTextAndProgress(text, task.uploadProgress);
		// A new listener replaces the task's previous one on every bind, so progress updates
		// always reach this adapter.
		task.setListener(new TaskProgressListener(this, task));
		
		holder.titleView.setText(task.title);
		holder.dateView.setText(CommonUtils.formatDateTime(items.get(position).createTime));

		if(task.expanded) {	// expanded
			holder.thumbnail.setBackgroundResource(R.drawable.arrow_expanded);
			holder.sizeView.setText(task.subtitle);
			holder.sizeView.setVisibility(View.VISIBLE);
			
			if(type == 0) {
				// Every preview part is hidden first so a recycled row keeps nothing from its
				// previous task; the loop below re-shows only what this task has.
				holder.audioRow.setVisibility(View.GONE);
				holder.audioLabel.setVisibility(View.GONE);
				holder.audioIcon.setVisibility(View.GONE);
				holder.videoRow.setVisibility(View.GONE);
				holder.videoLabel.setVisibility(View.GONE);
				holder.videoIcon.setVisibility(View.GONE);
				holder.gridLabel.setVisibility(View.GONE);
				holder.imageGrid.setVisibility(View.GONE);
				
				if(task.resources != null && !task.resources.isEmpty()) {
					ArrayList<DownloadTask> files = new ArrayList<DownloadTask>();
					boolean hasAudio = false;
					// Priority 1 marks audio and 2 marks video; anything else goes to the image
					// grid. Video uses the second row only if an audio entry came earlier in the
					// list, otherwise it takes the first row.
					for(DownloadTask item : task.resources) {
						if(item.priority == 1) {	// audio
							holder.audioRow.setVisibility(View.VISIBLE);
							holder.audioLabel.setVisibility(View.VISIBLE);
							holder.audioIcon.setVisibility(View.VISIBLE);
							holder.audioIcon.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
							holder.audioIcon.setImageResource(R.drawable.audio_icon);
							holder.audioLabel.setText("音频：");
							hasAudio = true;
						} else if(item.priority == 2) {	// video
							ImageView iv = null;
							if(hasAudio){
								holder.videoRow.setVisibility(View.VISIBLE);
								holder.videoLabel.setVisibility(View.VISIBLE);
								holder.videoIcon.setVisibility(View.VISIBLE);
								holder.videoLabel.setText("视频：");
								iv = holder.videoIcon;
							} else {
								holder.audioRow.setVisibility(View.VISIBLE);
								holder.audioLabel.setVisibility(View.VISIBLE);
								holder.audioIcon.setVisibility(View.VISIBLE);
								holder.audioLabel.setText("视频：");
								iv = holder.audioIcon;
							}
							iv.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

							// With an owner id the thumbnail comes from ImageLoader2, possibly
							// later through ThumbnailHandler; without one it is built from the
							// video file at savePath.
							if(item.owner != null) {
								Bitmap bitmap = bitmapLoader.loadThumbnail(resolver, Long.parseLong(item.owner), 
										3, null, 2, 
										new ThumbnailHandler(iv));
								if(bitmap != null) {
									iv.setImageBitmap(bitmap);
								} else {
									iv.setImageResource(R.drawable.image_placeholder);
								}
							} else {
								// This thumbnail is decoded on the calling thread while the row is
								// being bound.
								iv.setImageBitmap(createVideoThumbnail(item.savePath, 96, 96, 3));
							}
						} else {
							files.add(item);
						}
					}
					if(!files.isEmpty()) {
						holder.gridLabel.setVisibility(View.VISIBLE);
						holder.imageGrid.setVisibility(View.VISIBLE);
						// Each bind of an expanded media row creates a fresh ImageGridAdapter for
						// the remaining files.
						holder.imageGrid.setAdapter(new ImageGridAdapter(context, holder.imageGrid, files, imageSize));
					}
				}
			} else {
				if(task.resources != null && !task.resources.isEmpty()){
					holder.itemList.setVisibility(View.VISIBLE);
					// The nested list receives the task's own resource list, so its progress
					// callbacks act on the same DownloadTask objects that updateProgress sums.
					holder.itemList.setAdapter(new UploadListAdapter(context, holder.itemList, task.resources));
				} else {
					holder.itemList.setVisibility(View.GONE);
				}
			}
		} else {	// folded
			holder.thumbnail.setBackgroundResource(R.drawable.arrow_collapsed);
			holder.sizeView.setVisibility(View.GONE);
			
			if(type == 0) {
				holder.audioRow.setVisibility(View.GONE);
				holder.audioLabel.setVisibility(View.GONE);
				holder.audioIcon.setVisibility(View.GONE);
				holder.videoRow.setVisibility(View.GONE);
				holder.videoLabel.setVisibility(View.GONE);
				holder.videoIcon.setVisibility(View.GONE);
				holder.gridLabel.setVisibility(View.GONE);
				holder.imageGrid.setVisibility(View.GONE);
			} else {
				holder.itemList.setVisibility(View.GONE);
			}
		}
		
		// Binding a row starts or stops uploads: status 0 asks for this task to run, and any other
		// status stops it and removes its manager.
		if(task.getStatus() == 0) {
			startTask(task);
		} else {
			stopTask(task);
		}
		
		updateStatusView(task, holder);
		
		holder.progressButton.setOnClickListener(new ToggleClickListener(this, task));
		return convertView;
	}
	
	/**
	 * 根据任务状态，更新状态文字和按钮
	 * @param task 任务实体
	 * @param holder
	 */
	private void updateStatusView(Task task, UploadViewHolder holder){
		// After detach (listView null) this returns without touching the row.
		if(listView == null || holder.statusText == null || holder.progressButton == null)
			return;

        // Only the label and button visibility are set here; the button text and state were
        // already preset in getView.
        switch(task.getStatus()) {
		case 0:
			holder.statusText.setText("(正在上传)");
			holder.progressButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.statusText.setText("(上传失败)");
			holder.progressButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.statusText.setText("(已完成)");
			holder.progressButton.setVisibility(View.GONE);
			break;
		case 4:
			holder.statusText.setText("(已采集)");
			holder.progressButton.setVisibility(View.GONE);
			break;
		default:
			holder.statusText.setText("(正在等待)");
			holder.progressButton.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Updates a row already on screen, found through the tags set in getView; if either view is
	 * not attached, nothing changes and the next getView shows the status.
	 */
	final void refreshStatus(Task task){
		if(listView != null){
			TextView tvStatus = (TextView)listView.findViewWithTag("uploadStatus" + task.id);
			MyProBar proButton = (MyProBar) listView.findViewWithTag("uploadButton" + task.id);
			if(tvStatus == null || proButton == null)
				return;
			
			switch(task.getStatus()) {
			case 0:
				tvStatus.setText("(正在上传)");
				proButton.setNormalState(true);
				proButton.setButtonText("暂停");
				proButton.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvStatus.setText("(上传失败)");
				proButton.setNormalState(false);
				proButton.setButtonText("续传");
				proButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				tvStatus.setText("(已完成)");
				proButton.setVisibility(View.GONE);
				break;
			case 4:
				tvStatus.setText("(已采集)");
				proButton.setVisibility(View.GONE);
				break;
			default:
				tvStatus.setText("(正在等待)");
				proButton.setNormalState(true);
				proButton.setButtonText("开始");
				proButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	/**
	 * With no managers yet, the task gets one with an AudioSwitchListener and starts at once. A
	 * task new to a non-empty map gets one with a VideoSwitchListener and starts only if nothing
	 * is running. A task already in the map is restarted only under the same condition. In every
	 * case a manager that starts becomes currentUpload.
	 */
	final void startTask(Task task) {
		if(uploadTasks.isEmpty()) {
			UploadManager manager = new UploadManager(task, new AudioSwitchListener(this, task));
			manager.start2();
			currentUpload = manager;
			uploadTasks.put(task.id, manager);
		} else {
			if(!uploadTasks.containsKey(task.id)) {
				UploadManager manager = new UploadManager(task, new VideoSwitchListener(this, task));
				uploadTasks.put(task.id, manager);
				if(currentUpload == null || !currentUpload.running) {
					manager.start2();
					currentUpload = manager;
				}
			} else if(currentUpload == null || !currentUpload.running) {
				UploadManager manager = uploadTasks.get(task.id);
				manager.start2();
				currentUpload = manager;
			}
		}
	}
	
	/**
	 * Shuts the manager's executor down and clears running before removing the manager, so a later
	 * startTask for this task builds a new one.
	 */
	final void stopTask(Task task) {
		if(!uploadTasks.isEmpty() && uploadTasks.containsKey(task.id)) {
			UploadManager manager = uploadTasks.get(task.id);
			if(manager.running){
				if(manager.executor != null && !manager.executor.isShutdown())
					manager.executor.shutdownNow();
				manager.running = false;
			}
			uploadTasks.remove(task.id);
		}
	}
	
	/**
	 * Sums positions and sizes of all the task's resources into one percentage, updates the row's
	 * button, then decides the task's fate. If every resource is in state 2, the current manager
	 * is asked to submit its report. If none is in state 0 and at least one is in state 3, the
	 * task is finished as failed.
	 */
	final void updateProgress(Task task) {
		long totalPos = 0;
		long totalSize = 0;
		boolean allFinished = true;
		boolean allStopped = true;
		boolean hasFailed = false;
		for(DownloadTask dt : task.resources) {
			totalPos += dt.getPosition();
			totalSize += dt.size;
			int state = dt.getState();
			
			if(state == 0) {
				allStopped = false;
			}
			if(state != 2) {
				allFinished = false;
			}
			if(state == 3) {
				if(!hasFailed)
					hasFailed = true;
			}
		}
		// Example: 300 of 1200 bytes gives 300 * 100 / 1200 = 25; a totalSize of zero makes this
		// long division throw ArithmeticException.
		task.uploadProgress = (int)(totalPos * 100 / totalSize);
		// find the task's progress button
		MyProBar proButton = listView != null ? (MyProBar) listView.findViewWithTag("uploadButton" + task.id) : null;
		if(proButton != null){
			proButton.setButtonProgress(task.uploadProgress);
		}
		
		if(allFinished) {	// all files finished
			startNextTask();
		} else if(allStopped && hasFailed) {	// nothing uploading and some file failed
			finishTask(false, task);
		}
	}
	
	private void startNextTask() {
		// Acts on currentUpload, which must be non-null here, rather than on the task whose update
		// led here.
		currentUpload.submitReport();
	}
	
	/**
	 * Stores status 2 on success or 3 on failure, saves status and progress to the database, drops
	 * the task's manager, starts a waiting one if none runs, redraws the list and shows a toast.
	 */
	void finishTask(boolean success, Task task){
		String text = null;
		if(success) {
			task.setStatus(2);
			text = "任务" + task.title + "上传成功";
		} else {
			task.setStatus(3);
			text = "任务" + task.title + "上传失败";
		}
		
		AppDatabase db = new AppDatabase(context);
		db.updateTask(task.id, task.getStatus(), task.uploadProgress);
		db.closeDatabase();
		
		// stopTask clears running on the finished manager and removes it, which lets pickNextTask
		// see no active upload and choose only among the remaining managers.
		stopTask(task);
		pickNextTask();
		notifyDataSetChanged();
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	private void pickNextTask(){
		if(currentUpload == null || !currentUpload.running) {	// nothing is uploading
			if(!uploadTasks.isEmpty()) {
				// Takes whichever entry the HashMap yields first; that order is not tied to the
				// order in which tasks were added.
				Iterator<Map.Entry<String, UploadManager>> it = uploadTasks.entrySet().iterator();
				if(it.hasNext()) {
					Map.Entry<String, UploadManager> entry = it.next();
					UploadManager newTask = entry.getValue();
					newTask.start2();
					currentUpload = newTask;
				}
			}
		}
	}
	
	/**
	 * 释放对列表视图的引用
	 */
	public void detach(){
		// After this, updateStatusView, refreshStatus and updateProgress no longer touch any
		// views.
		listView = null;
	}
	
	/**
	 * 提供视频的缩略图，用于界面
	 * @param filePath 文件路径
	 * @param width 宽度
	 * @param height 高度
	 * @param kind
	 * @return
	 */
	private Bitmap createVideoThumbnail(String filePath, int width, int height, int kind) {
		Bitmap bitmap = null;
		// extractThumbnail centre-crops the frame to width x height and recycles the input bitmap;
		// a null frame gives a null result.
		bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
	
	/**
	 * 
	 * 图片加载，用于消息
	 * 
	 *
	 */
	private class ThumbnailHandler extends Handler {
		private ImageView imageView;
		
		ThumbnailHandler(ImageView iv) {
			imageView = iv;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The target ImageView is held directly, so the bitmap lands on that view even if its
			// row has since been rebound to another task.
			if(imageView != null) {
				Bitmap bitmap = msg.getData().getParcelable("bitmap");
				if(bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.image_placeholder);
				}
			}
		}
	}
	
	/**
	 * 
	 * 上传视图样式的持有者类（缓存用）
	 * 
	 *
	 */
	private class UploadViewHolder {
		/**
		 * One holder serves both layouts: the media fields stay null in file-list rows, and
		 * itemList stays null in media rows.
		 */
		private ImageView thumbnail;
		private TextView titleView;
		private TextView sizeView;
		private TextView dateView;
		private TextView statusText;
		private MyProBar progressButton;
		private LinearLayout audioRow;
		private TextView audioLabel;
		private ImageView audioIcon;
		private LinearLayout videoRow;
		private TextView videoLabel;
		private ImageView videoIcon;
		private TextView gridLabel;
		private FixGridView imageGrid;
		private FixListView itemList;
	}
}
