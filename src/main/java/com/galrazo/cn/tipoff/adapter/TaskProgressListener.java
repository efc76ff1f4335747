/*
 * Forwards each update of one Task to its UploadAdapter, which then recomputes that task's overall
 * progress and decides whether to finish it.
 */
package com.galrazo.cn.tipoff.adapter;

import com.galrazo.cn.database.Task;

/**
 * 
 * 任务进度的监听器
 * 
 *
 */
class TaskProgressListener implements Task.Listener {
	final UploadAdapter owner;
	private final Task task;
	
	/**
	 * 根据字段携带的信息，完成初始化
	 * @param owner
	 * @param task
	 */
	TaskProgressListener(UploadAdapter owner, Task task){
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onUpdate() {
		owner.updateProgress(task);
	}
}
