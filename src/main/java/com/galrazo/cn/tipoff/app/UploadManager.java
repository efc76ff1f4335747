/*
 * Drives one tip-off submission: start2 uploads the task's files through a three-thread pool, and
 * ReportTask posts the report. The running flag blocks a second start until ReportTask clears it,
 * and callback receives the final result. With no files the report goes out at once; otherwise
 * UploadDispatcher decides whether uploads are still needed.
 */
package com.galrazo.cn.tipoff.app;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.database.DownloadTask;
import com.galrazo.cn.database.Task;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

	public ExecutorService executor;

	public volatile boolean running = false;

	Task task;

	public interface UploadCallback {
		void onResult(boolean success);
	}

	public UploadCallback callback;

	public UploadManager(Task task, UploadCallback callback) {
		this.task = task;
		this.callback = callback;
	}

	public void start2() {
		if (!running) {
			// Each start builds a new pool and replaces the field, so tasks submitted in an
			// earlier run stay on the old pool.
			executor = Executors.newFixedThreadPool(3);
			running = true;
			ArrayList<DownloadTask> resources = task.resources;
			if (resources == null || resources.isEmpty()) {
				submitReport();
			} else {
				Thread dispatch = new Thread(new UploadDispatcher(this, resources));
				dispatch.start();
			}
		}
	}

	public void submitReport() {
		new ReportTask(this).execute();
	}

	/**
	 * Returns null for a null task or on a JSONException. Each file contributes its id, size, url
	 * and type. A priority other than 0, 1 or 2 leaves out resourcetype, and the resource array is
	 * omitted when there are no files.
	 */
	String buildReportJson(Task task) {
		try {
			if (task != null) {
				JSONObject json = new JSONObject();
				json.put("id", task.id);
				json.put("title", task.title);
				json.put("text", task.text);
				json.put("name", task.name);
				if (MyApp.sessionToken != null) {
					json.put("screenName", MyApp.sessionToken);
				}
				json.put("tel", task.tel);
				json.put("addr", task.addr);
				json.put("createtime", task.createTime);
				if (task.resources != null && !task.resources.isEmpty()) {
					JSONArray array = new JSONArray();
					for (DownloadTask res : task.resources) {
						JSONObject obj = new JSONObject();
						obj.put("resourceId", res.getLocalPath());
						obj.put("contentLength", res.size);
						if (res.priority == 0) {
							obj.put("resourcetype", "PIC");
						} else if (res.priority == 1) {
							obj.put("resourcetype", "AUDIO");
						} else if (res.priority == 2) {
							obj.put("resourcetype", "VIDEO");
						}
						obj.put("url", res.getUrl());
						array.put(obj);
					}
					json.put("resource", array);
				}
				return json.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Only a JSON reply whose status is present and equals 0 counts as success; for example
	 * {"status":1}, or text that is not JSON, gives false.
	 */
	boolean isSuccess(String responseJson) {
		try {
			JSONObject resp = new JSONObject(responseJson);
			if (resp != null) {
				if (!resp.isNull("status") && 0 == resp.getInt("status")) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
