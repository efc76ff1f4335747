/*
 * Starts voice-post downloads and handles what happens around them. downloadVoiceInList and
 * downloadVoice pick the Status that owns the voice and mark it as downloading at 0%, so a second
 * call for the same post is skipped. They then launch a VoiceDownloader with a list callback or a
 * single-item callback. Those callbacks come back here through findStatusByAudio,
 * sendProgressBroadcast and startPlayService.
 */
package com.galrazo.radio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import weibo4android.Status;

public class RadioVoiceHelper {
	
	RadioVoiceHelper() {
	}
	/**
	 * 语音微博获取在list中，需要加载
	 * @param context 当前Activity
	 * @param weiboList 需要的微博所在微博列表
	 * @param adapter 微博列表视图的Adapter
	 * @param url 需要下载文件的URL
	 * @param filename 文件名
	 * @param position 微博在列表中的索引位置
	 * @param bRetweeted 该语音微博是否是转发的
	 * @param weiboPage 微博在第几页
	 */
	public static void downloadVoiceInList(Context context, List<Status> weiboList,
			BaseAdapter adapter, String url, String filename, int position,
			boolean bRetweeted, int weiboPage) {
		// 判断该微博语音是否在加载
			Status status = null;
			// For a retweet the voice belongs to the nested post, so the nested Status is the one
			// marked and checked.
			if (bRetweeted) {
				if(weiboList != null && weiboList.size() > position)
					status = weiboList.get(position).getRetweeted_status();
			} else {
				if(weiboList != null && weiboList.size() > position)
					status = weiboList.get(position);
			}
			// The isDownload flag prevents a second download of the same post while one is
			// running. DownloadCallbackList clears it when the download finishes or fails.
			if (status != null && !status.isDownload()) {
				status.setDownload(true);
				status.setProgress(0);
				// adapter is used here without a null check, so callers must pass one.
				adapter.notifyDataSetChanged();
				// 开始下载语音
				VoiceDownloader task = new VoiceDownloader(url, filename,
						new DownloadCallbackList(bRetweeted, weiboList, position, weiboPage, adapter,
								url, context));
				// start3 returns at once, and progress arrives later through the callback on the
				// handler's thread.
				task.start3();
			}
	}
	
	/**
	 * 语音微博获取，不在list中，需要加载
	 * @param context 当前Activity
	 * @param status 需要下载的微博语音所在微博
	 * @param url 需要下载文件的URL
	 * @param filename 文件名
	 * @param bRetweeted 该语音微博是否是转发的
	 * @param weiboPage 微博在第几页
	 */
	public static void downloadVoice(Context context, Status status,
			String url, String filename, boolean bRetweeted, int weiboPage) {
			// 判断该微博语音是否在加载
			Status statusTemp = null;
			//准备数据
			ProgramItem2 mPlayVoice = null;
			if (bRetweeted) {
				if(status != null) {
					statusTemp = status.getRetweeted_status();
					//转发微博的语音微博id为转发微博的id
					mPlayVoice = statusTemp.getPlayVoiceForRetweeted(weiboPage, status.getId());
				}
			} else {
				if(status != null) {
					statusTemp = status;
					mPlayVoice = statusTemp.getPlayVoice(weiboPage);
				}
			}
			
			// The start is announced by a 0% broadcast, because this path has no adapter to
			// refresh.
			if (statusTemp != null && !statusTemp.isDownload()) {
				statusTemp.setDownload(true);
				statusTemp.setProgress(0);
				//发广播
				sendProgressBroadcast(context, 0, mPlayVoice, weiboPage);
				// 开始下载语音
				VoiceDownloader task = new VoiceDownloader(url, filename,
						new DownloadCallbackSingle(context, mPlayVoice, weiboPage, statusTemp,
								bRetweeted));
				task.start3();
			}
	}
	
	/**
	 * Scans the whole list and keeps the last match, so with duplicate audio the later entry wins.
	 * For example, with audios a, b, a and audio a, the entry at index 2 is returned. Null is
	 * returned when nothing matches. With bRetweeted set, the nested posts are compared and
	 * returned instead. weiboList must not be null.
	 */
	static Status findStatusByAudio(List<Status> weiboList, String audio,
			boolean bRetweeted) {
		Status result = null;
		if (bRetweeted) {
			for (int i = 0; i < weiboList.size(); i++) {
				result = audio != ""
						&& weiboList.get(i).getRetweeted_status() != null
						&& audio.equals(weiboList.get(i).getRetweeted_status()
								.getAudio()) ? weiboList.get(i)
						.getRetweeted_status() : result;
			}
		} else {
			for (int i = 0; i < weiboList.size(); i++) {
				result = audio != "" && audio.equals(weiboList.get(i).getAudio()) ? weiboList
						.get(i) : result;
			}
		}
		return result;
	}
	
	/**
	 * Receivers of MyApp.actionWeiboDownload read weiboPage, progress and, inside the bundle,
	 * play_voice, which may be null.
	 */
	static void sendProgressBroadcast(Context context, int progress, ProgramItem2 mPlayVoice, int weiboPage) {
		Intent intent = new Intent(MyApp.actionWeiboDownload);
		intent.putExtra("weiboPage", weiboPage);
		intent.putExtra("progress", progress);
		Bundle bundle = new Bundle();
		bundle.putSerializable("play_voice", mPlayVoice);
		intent.putExtra("bundle", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Sets the shared networkState to 1 and currentPlayIndex to -1, then starts RadioService with
	 * MSG 1, the local file as voice_url, and the audio length.
	 */
	static void startPlayService(Context context, String currentFile, String audiolen, ProgramItem2 mPlayVoice) {
		MyApp.networkState = 1;
		MyApp.currentPlayIndex = -1;
		Intent intent = new Intent();
		intent.setClass(context, RadioService.class);
		intent.putExtra("MSG", 1);
		intent.putExtra("voice_url", currentFile);
		intent.putExtra("audiolen", audiolen);
		Bundle bundle = new Bundle();
		bundle.putSerializable("play_voice", mPlayVoice);
		intent.putExtra("bundle", bundle);
		context.startService(intent);
	}
}
