/*
 * Receives download progress for a single voice post that is not tied to a list row, and turns
 * each flag into a progress broadcast. On completion it reads the audio length and starts playback
 * when this download still matches MyApp.cacheManager. On error it clears that shared field if it
 * holds this program and shows a toast.
 */
package com.galrazo.radio;

import android.content.Context;
import android.widget.Toast;

import weibo4android.Status;

class DownloadCallbackSingle implements VoiceDownloader.ProgressListener {

	private final Context context;
	private final ProgramItem2 mPlayVoice;
	private final int weiboPage;
	/**
	 * downloadVoice passes the post that owns the voice, which is the nested retweet when
	 * bRetweeted is set.
	 */
	private final Status status;
	private final boolean bRetweeted;

	DownloadCallbackSingle(Context context,
			ProgramItem2 mPlayVoice, int weiboPage, Status status, boolean bRetweeted) {
		this.context = context;
		this.mPlayVoice = mPlayVoice;
		this.weiboPage = weiboPage;
		this.status = status;
		this.bRetweeted = bRetweeted;
	}

	@Override
	public void onProgress(int flag, int progress) {
		// 如果flag为1，就是正在下载中的状态;2为下载完成;3为下载出错
		if (flag == 1) {
			// 下载中，发广播，更新进度
			RadioVoiceHelper.sendProgressBroadcast(context, progress, mPlayVoice, weiboPage);

		} else if (flag == 2) {
			String audiolen = "";
			if(mPlayVoice != null && mPlayVoice.isSameProgram(MyApp.cacheManager)) {
				audiolen = status.getAudiolen();
			} else {
				// When this download does not match, audiolen comes from status's own retweet if
				// bRetweeted is set, or from status itself; it stays empty if that retweet is
				// null.
				Status s;
				if (bRetweeted) {
					s = status.getRetweeted_status();
				} else {
					s = status;
				}
				if(s != null) {
					audiolen = s.getAudiolen();
				}
			}
			// 下载完成，发广播，更新进度
			RadioVoiceHelper.sendProgressBroadcast(context, 100, mPlayVoice, weiboPage);
			// 播放当前语音文件
			if (mPlayVoice != null && mPlayVoice.isSameProgram(MyApp.cacheManager)) {
				// The playing file is the shared cacheManager's name, and it is used only while
				// that manager matches this program.
				RadioVoiceHelper.startPlayService(context, MyApp.cacheManager.getName(), audiolen, mPlayVoice);
			}
		} else if (flag == 3) {
			// 找自己的音频文件
			if(mPlayVoice != null && mPlayVoice.isSameProgram(MyApp.cacheManager)) {
				// Cleared only when the shared manager is this program, so a newer one is kept.
				MyApp.cacheManager = null;
			}
			// 下载出错，发广播，重置进度
			RadioVoiceHelper.sendProgressBroadcast(context, 0, mPlayVoice, weiboPage);
			
			Toast.makeText(context, "语音微博播放失败", Toast.LENGTH_SHORT).show();
		}
	}
}
