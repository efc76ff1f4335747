/*
 * Receives download progress for one voice message and copies it onto the matching ChatMessage
 * entries, then redraws through messageAdapter. The entry is first looked up at the remembered
 * position and confirmed by audioUrl. If that check fails, every entry with the same non-empty
 * audioUrl is updated instead. On completion the callback may start playback, and on failure it
 * clears MyApp.cacheManager when that manager belongs to this serverId.
 */
package com.galrazo.cn.weixin;

import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.VoiceDownloader;

class VoicePlayCallback implements VoiceDownloader.ProgressListener {

        final ChatMainWeixin.MessageAdapter outer;
        private final int position;
        private final String audioUrl;
        private final long serverId;

        VoicePlayCallback(ChatMainWeixin.MessageAdapter messageAdapter, int position,String audioUrl,long serverId) {
                outer = messageAdapter;
                this.position = position;
                this.audioUrl = audioUrl;
                this.serverId = serverId;
        }

        @Override
        public void onProgress(int type, final int progress) {
                // 1: 进度更新, 2: 完成, 3: 失败
                if (type == 1) {
                		// Fast path: the position is checked against the list size and the URL
                		// compared, so a list that shrank or was reordered since the download
                		// began goes to the scan below.
                		if(position < outer.outer.messages.size()&&outer.outer.messages.get(position).getAudioUrl()!=null&&outer.outer.messages.get(position).getAudioUrl().equals(audioUrl)){
                			outer.outer.messages.get(position).setProgress(progress);
                			outer.outer.messageAdapter.notifyDataSetChanged();
                			outer.setVoiceLoadButtons(progress);
                		}else{
                			// Scans the whole list. If several entries share the URL, each gets
                			// the same progress, and the redraw and setVoiceLoadButtons run once
                			// per match.
                			for(int i = 0; i < outer.outer.messages.size();i++){
                				if(!audioUrl.equals("") && audioUrl.equals(outer.outer.messages.get(i).getAudioUrl())){
                					outer.outer.messages.get(i).setProgress(progress);
                					outer.outer.messageAdapter.notifyDataSetChanged();
                					outer.setVoiceLoadButtons(progress);
                				}
                			}
                		}
                } else if (type == 2) {
                		String idstr = "";
                		// tmpPosition starts at the remembered position and, in the scan, moves to
                		// the last matching index. Example: if the entry moved from index 4 to 3,
                		// tmpPosition becomes 3. idstr ends up as that entry's serverId as text,
                		// or stays empty when nothing matches.
                		int tmpPosition = position;
                		if(position < outer.outer.messages.size()&&outer.outer.messages.get(position).getAudioUrl()!=null&&outer.outer.messages.get(position).getAudioUrl().equals(audioUrl)){
                        	outer.outer.messages.get(position).setProgress(100);
                        	outer.outer.messages.get(position).setPlaying(false);
                        	idstr = ""+outer.outer.messages.get(position).getServerId();
                		}else{
            				for(int i = 0; i < outer.outer.messages.size();i++){
            					if(!audioUrl.equals("") && audioUrl.equals(outer.outer.messages.get(i).getAudioUrl())){
            						tmpPosition = i;
            						outer.outer.messages.get(i).setProgress(100);
            						outer.outer.messages.get(i).setPlaying(false);
            						idstr = ""+outer.outer.messages.get(i).getServerId();
            					}
            				}
                		}
                		// The load buttons show 100 even when no entry matched the URL.
                		outer.setVoiceLoadButtons(100);
                		// Playback starts only when a cache manager exists and matches this
                		// serverId, and when tmpPosition is still inside the list.
                		// closeVoiceButtons gets that entry's playPosition before
                		// startVoicePlayService gets the URL, idstr and serverId.
                		if(tmpPosition < outer.outer.messages.size() && MyApp.cacheManager != null && MyApp.cacheManager.matchesProgramId(serverId)){
                			outer.closeVoiceButtons(outer.outer.messages.get(tmpPosition).getPlayPosition(), 1);
                			outer.startVoicePlayService(audioUrl,idstr, serverId);
                		}
                		outer.outer.messageAdapter.notifyDataSetChanged();
                } else if (type == 3) {
                		if(position < outer.outer.messages.size()&&outer.outer.messages.get(position).getAudioUrl()!=null&&outer.outer.messages.get(position).getAudioUrl().equals(audioUrl)){
                			outer.outer.messages.get(position).setProgress(0);
                			outer.outer.messages.get(position).setPlaying(false);
                		}else{
            				for(int i = 0; i < outer.outer.messages.size();i++){
            					if(!audioUrl.equals("") && audioUrl.equals(outer.outer.messages.get(i).getAudioUrl())){
            						outer.outer.messages.get(i).setProgress(0);
            						outer.outer.messages.get(i).setPlaying(false);
            					}
            				}
                		}
                		// On failure the cache manager is dropped only if it belongs to this
                		// download's serverId, so a manager for another message is kept.
                		if(MyApp.cacheManager != null && MyApp.cacheManager.matchesProgramId(serverId)){
            				MyApp.cacheManager = null;
            			}
                		// The buttons are reset to 0 after the entries are marked not playing,
                		// then the list redraws and a playback-failed toast shows, using
                		// outer.outer as its context.
                		outer.setVoiceLoadButtons(0);
                		outer.outer.messageAdapter.notifyDataSetChanged();
                		Toast.makeText(outer.outer, "语音播放失败", Toast.LENGTH_SHORT).show();
                }
        }
}
