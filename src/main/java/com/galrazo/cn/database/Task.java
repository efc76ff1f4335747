package com.galrazo.cn.database;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tip-off report, a row of the task table, with its files (rows of the resource table) in
 * resources. The status is 0 uploading, 1 waiting or paused, 2 done, 3 failed.
 */
public class Task implements Serializable, DownloadNotifier.Callback {
	private static final long serialVersionUID = 1L;

	public String id;

	private int taskStatus;

	public String title;

	public String text;

	public String name;

	public String tel;

	public String addr;

	public long createTime;

	/**
	 * Percent of the bytes of all files uploaded so far.
	 */
	public int uploadProgress;

	/**
	 * Shown under the title while the row is expanded.
	 */
	public String subtitle;

	/**
	 * Whether the task's row in the list shows its files.
	 */
	public boolean expanded;

	public ArrayList<DownloadTask> resources;

	/**
	 * transient, so a deserialized Task has no listener until setListener is called again.
	 */
	private transient Listener listener;

	public Task(String id, int taskStatus, String title, String text, String name,
			String tel, String addr, long createTime, int uploadProgress) {
		this.id = id;
		this.taskStatus = taskStatus;
		this.title = title;
		this.text = text;
		this.name = name;
		this.tel = tel;
		this.addr = addr;
		this.createTime = createTime;
		this.uploadProgress = uploadProgress;
	}

	public int getStatus() {
		return taskStatus;
	}

	public void setStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	/**
	 * The listener hears of every move of any of the task's files, so each file present now
	 * reports to this task.
	 */
	public void setListener(Listener listener) {
		// Only files already in resources are hooked. A file added later does not report here
		// until setListener runs again.
		this.listener = listener;
		if (resources != null) {
			for (DownloadTask resource : resources) {
				resource.callback = this;
			}
		}
	}

	@Override
	public void onProgressUpdated() {
		// Reports that arrive before a listener is set are dropped.
		if (listener != null) {
			listener.onUpdate();
		}
	}

	public interface Listener {
		public void onUpdate();
	}
}
