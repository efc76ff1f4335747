/*
 * Runs on its own thread and queues an UploadTask on the manager's executor for each file whose
 * state is not 2. The report is submitted here only when every file already has state 2.
 */
package com.galrazo.cn.tipoff.app;

import com.galrazo.cn.database.DownloadTask;

import java.util.ArrayList;

class UploadDispatcher implements Runnable {

	private final ArrayList resources;
	final UploadManager manager;

	UploadDispatcher(UploadManager manager, ArrayList resources) {
		this.manager = manager;
		this.resources = resources;
	}

	@Override
	public void run() {
		boolean isAllSubmit = true;
		for (DownloadTask res : (ArrayList<DownloadTask>)resources) {
			int state = res.getState();
			if (state != 2) {
				isAllSubmit = false;
				manager.executor.execute(new UploadTask(res));
			}
		}
		if (isAllSubmit) {
			manager.submitReport();
		}
	}
}
