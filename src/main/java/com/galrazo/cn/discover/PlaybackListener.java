/*
 * Reacts to voice download events for one user id and play id, both fixed at construction, by
 * updating the host's play item and broadcasting its progress. Event 1 copies the percentage onto
 * a matching item. Event 2 marks the item finished at 100 and may start playback through
 * host.startPlayService. Event 3 resets it to 0, may clear the shared cache manager and shows a
 * failure toast.
 */
package com.galrazo.cn.discover;

import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.VoiceDownloader;

/**
 * Forwards VoiceDownloader events to host.playItem: 1 is progress, 2 is completion, 3 is failure.
 */
class PlaybackListener implements VoiceDownloader.ProgressListener{

	final MoreTraffic host;
	/**
	 * Compared with the play item's ids, so an event for a different item leaves the current
	 * item's state unchanged.
	 */
	private final String userId;
	private final int playId;

	PlaybackListener(MoreTraffic host,String userId,int playId){
		this.host = host;
		this.userId = userId;
		this.playId = playId;
	}

	@Override
	public void onProgress(int event, int msg) {
		if(event==1){//进度更新
			if(host.playItem.getUserId()!=null&&host.playItem.getUserId().equals(userId)){
				host.playItem.setProgress(msg);
				host.broadcastProgress(msg);
			}else if(userId != "" && userId.equals(host.playItem.getUserId())){
				host.playItem.setProgress(msg);
				host.broadcastProgress(msg);
			}
		}else if(event==2){//播放完毕
			// Stays empty when neither id check matches, and startPlayService then receives this
			// empty string as the duration.
			String voiceTime = "";
			if(host.playItem.getUserId()!=null&&host.playItem.getUserId().equals(userId)){
				host.playItem.setProgress(100);
				host.playItem.setPlaying(false);
				voiceTime = new StringBuilder(String.valueOf(host.playItem.getDuration())).toString();
			}else if(userId != "" && userId.equals(host.playItem.getImageUrl())){
				host.playItem.setProgress(100);
				host.playItem.setPlaying(false);
				voiceTime = new StringBuilder(String.valueOf(host.playItem.getDuration())).toString();
			}
			// Runs whether or not the ids matched, and ignores msg, so a completion event always
			// broadcasts 100.
			host.broadcastProgress(100);
			// If the cache still holds a task for this playId, the downloaded voice plays.
			if(MyApp.cacheManager!=null&&MyApp.cacheManager.matchesProgramId(playId)){//如果任务存在
				host.startPlayService(userId,voiceTime,playId);//播放该语音
			}			
		}else if(event==3){//播放失败
			if(host.playItem.getUserId()!=null&&host.playItem.getUserId().equals(userId)){
				host.playItem.setProgress(0);
				host.playItem.setPlaying(false);
			}else if(userId != "" && userId.equals(host.playItem.getUserId())){
				host.playItem.setProgress(0);
				host.playItem.setPlaying(false);
			}
			if(MyApp.cacheManager!=null&&MyApp.cacheManager.matchesProgramId(playId)){//如果任务存在
				MyApp.cacheManager = null;
			}
			host.broadcastProgress(0);
			Toast.makeText(host, "语音播放失败", Toast.LENGTH_SHORT).show();	
		}

	}

}
