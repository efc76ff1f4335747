/*
 * Sends the finished tip-off report in the background and hands the outcome back on the main
 * thread. doInBackground posts the manager's task as JSON, and onPostExecute turns the reply into
 * a boolean, clears the manager's running flag and calls its callback.
 */
package com.galrazo.cn.tipoff.app;

import android.os.AsyncTask;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.database.Task;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ReportTask extends AsyncTask<Object, Object, Object> {

	final UploadManager manager;

	ReportTask(UploadManager manager) {
		this.manager = manager;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return postRecord(params);
	}

	/**
	 * Returns null without sending anything when buildReportJson gives null; otherwise returns
	 * whatever the HTTP post returns.
	 */
	protected String postRecord(Object... params) {
		String responseJson = null;
		Task task = manager.task;
		String reportJson = manager.buildReportJson(task);
		if (reportJson != null) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("api_key", MyApp.weiboSecret));
			postParameters.add(new BasicNameValuePair("content", reportJson));
			responseJson = CommonUtils.httpPost(false, MyApp.taskUrl, postParameters, 10000);
		}
		return responseJson;
	}

	@Override
	protected void onPostExecute(Object result) {
		String resp = (String) result;
		boolean success = false;
		// A null or empty reply counts as failure without being parsed.
		if (resp != null && !resp.equals("")) {
			success = manager.isSuccess(resp);
		}
		// Cleared before the callback, so the callback can call start2 again.
		manager.running = false;
		if (manager.callback != null) {
			manager.callback.onResult(success);
		}
	}
}
