/*
 * Receives download progress for a voice post shown in a list and copies it into that list's
 * Status objects and adapter. Flag 1 updates the percent, 2 marks the download done and starts
 * playback, and 3 resets the row and shows a failure toast. Each flag also sends a progress
 * broadcast. The row it updates is the one at position when that row's voice item matches
 * MyApp.cacheManager; otherwise it is the list entry whose audio equals the download url.
 */
package com.galrazo.radio;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.List;

import weibo4android.Status;

class DownloadCallbackList implements VoiceDownloader.ProgressListener {

	private final Context context;
	private final BaseAdapter adapter;
	/**
	 * True when the voice belongs to the retweeted post nested inside the list entry rather than
	 * to the entry itself.
	 */
	private final boolean bRetweeted;
	private final int weiboPage;
	private final int position;
	private final List weiboList;
	/**
	 * Kept so the owning row can still be found by its audio url when position no longer points at
	 * the matching program.
	 */
	private final String url;

	DownloadCallbackList(boolean bRetweeted, List weiboList, int position, int weiboPage, BaseAdapter adapter, String url, Context context) {
		this.bRetweeted = bRetweeted;
		this.weiboList = weiboList;
		this.position = position;
		this.weiboPage = weiboPage;
		this.adapter = adapter;
		this.url = url;
		this.context = context;
	}

	@Override
	public void onProgress(int flag, int progress) {
		//准备数据
		Status statusTemp = null;
		ProgramItem2 mPlayVoice = null;
		// The target is read from the live list on each callback rather than captured at start. A
		// null list, or one no longer longer than position, leaves statusTemp null, and then the
		// whole callback does nothing.
		if (bRetweeted) {
			if(weiboList != null && weiboList.size() > position) {
				statusTemp = ((Status) weiboList.get(position)).getRetweeted_status();
				//转发微博的语音id为转发微博的id
				long voiceId = ((Status) weiboList.get(position)).getId();
				mPlayVoice = statusTemp.getPlayVoiceForRetweeted(weiboPage, voiceId);
			}
		} else {
			if(weiboList != null && weiboList.size() > position) {
				statusTemp = (Status) weiboList.get(position);
				mPlayVoice = statusTemp.getPlayVoice(weiboPage);
			}
		}
		
		if(statusTemp != null) {
			if (flag == 1) {
				// 找自己的音频文件
				if(mPlayVoice != null && mPlayVoice.isSameProgram(MyApp.cacheManager)) {
					statusTemp.setProgress(progress);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					// Fallback when the item at position does not match the current cacheManager:
					// the list is searched by url so the row that owns this download still shows
					// its progress.
					Status localStatus = RadioVoiceHelper.findStatusByAudio(weiboList, url, bRetweeted);
					if(localStatus!=null){
						localStatus.setProgress(progress);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				// 下载中，发广播，更新进度
				RadioVoiceHelper.sendProgressBroadcast(context, progress, mPlayVoice, weiboPage);
			} else if (flag == 2) {
				// currentFile is filled only when playback starts. audiolen stays empty if neither
				// branch finds a Status.
				String currentFile = "";
				String audiolen = "";
				// 找自己的音频文件
				if(mPlayVoice != null && mPlayVoice.isSameProgram(MyApp.cacheManager)) {
					// Finishing sets the row to 100 and clears its download flag, so
					// downloadVoiceInList can start this post again.
					statusTemp.setProgress(100);
					statusTemp.setDownload(false);
					audiolen = statusTemp.getAudiolen();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Status localStatus = RadioVoiceHelper.findStatusByAudio(weiboList,
							url, bRetweeted);
					if (localStatus != null) {
						localStatus.setProgress(100);
						localStatus.setDownload(false);
						audiolen = localStatus.getAudiolen();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				// 下载完成，发广播，更新进度
				RadioVoiceHelper.sendProgressBroadcast(context, 100, mPlayVoice, weiboPage);
				//播放当前语音文件
				if(mPlayVoice != null && mPlayVoice.isSameProgram(MyApp.cacheManager)) {
					// Playback starts only when this download still matches the shared
					// cacheManager, and that manager's name is passed as the file to play.
					currentFile = MyApp.cacheManager.getName();
					RadioVoiceHelper.startPlayService(context, currentFile, audiolen, mPlayVoice);
				}
				
			} else if (flag == 3){
				// 找自己的音频文件
				if(mPlayVoice != null && mPlayVoice.isSameProgram(MyApp.cacheManager)) {
					statusTemp.setProgress(0);
					statusTemp.setDownload(false);
				} else {
					Status localStatus = RadioVoiceHelper.findStatusByAudio(weiboList,
							url, bRetweeted);
					if (localStatus != null) {
						localStatus.setProgress(0);
						localStatus.setDownload(false);
					}
				}
				// 下载出错，发广播，重置进度
				if(mPlayVoice != null && mPlayVoice.isSameProgram(MyApp.cacheManager)) {
					// The shared cacheManager is cleared only when it holds this program, so
					// another program that has replaced it is left in place.
					MyApp.cacheManager = null;
				}
				RadioVoiceHelper.sendProgressBroadcast(context, 0, mPlayVoice, weiboPage);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// The toast is shown on every failure, after the row has been reset to 0 and the
				// adapter refreshed.
				Toast.makeText(context, "语音微博播放失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
