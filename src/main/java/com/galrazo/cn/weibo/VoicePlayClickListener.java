/*
 * Handles a tap on a status's voice clip, unless the status reports isDownload, in which case
 * nothing happens. activity.getDownloadState chooses the path. State 0 toggles playback at once.
 * State 1 starts a download, first asking on a mobile network when the estimated size reaches 1
 * MB. Other states do nothing.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioVoiceHelper;
import com.galrazo.radio.R;

class VoicePlayClickListener implements View.OnClickListener{
	final WeiBoInterface activity;
	private final String originalUrl;
	private final String fileName;
	private final String duration;	
	VoicePlayClickListener(WeiBoInterface wbi, String  originalUrl,String fileName,String duration){
		this.activity=wbi;
		this.originalUrl=originalUrl;
		this.fileName=fileName;
		this.duration=duration;
	}

	@Override
	public void onClick(View v) {
		
		if(!activity.status.isDownload()){
			// Takes the text after the last slash; a URL with no slash gives the whole string,
			// because lastIndexOf returns -1.
			String fileuri=originalUrl.substring(originalUrl.lastIndexOf("/")+1, originalUrl.length());
			int state = activity.getDownloadState(fileuri);		
			if(state==0){
				 //直接播放	
				
				activity.toggleAudioPlay(v,originalUrl, fileName,activity.playVoice);
			
		   }else if(state==1){
			   //移动网络下语音不小于1M时先提示语音大小，否则直接下载播放
			   ConnectivityManager conMan = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
			   NetworkInfo net = conMan.getActiveNetworkInfo();  
			   // Drops the last character of duration, parses the rest as an int (non-digits throw
			   // NumberFormatException), scales by 12/8/1024 and cuts to two decimals. For 700
			   // this gives 8400/8/1024 = 1.025, kept as 1.02, then about 1.03 after adding 0.01.
			   float voiceSize = (int) (Integer.parseInt(duration.substring(0, duration.length()-1))*12/8.0F/1024F*100F)/100F;
			   float frmateVoiceSize = voiceSize + 0.01f;
			  Log.v("1111111", frmateVoiceSize+"*********************************");
			   // The prompt appears only on an active mobile connection; with no active network,
			   // or any other type, the download starts at once.
			   if(net != null && (net.getType() == ConnectivityManager.TYPE_MOBILE)&&frmateVoiceSize>=1F){
				   AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				    dialog.setTitle("当前语音为"+frmateVoiceSize+"MB，是否继续播放");
					dialog.setIcon(android.R.drawable.ic_dialog_info);					
					dialog.setNeutralButton(R.string.confirm, new VoicePlayDialogClickListener(this,originalUrl,fileuri));		
					dialog.setNegativeButton(R.string.cancel, new CancelDialogClickListener(this));				
					dialog.show();   
			   }else{
				   //其他情况，直接下载播放
					if(activity.weiboPage!=-1){
						// Both branches point MyApp.cacheManager at activity.playVoice first. Then
						// either the progress views are shown and a play broadcast is sent, or,
						// when weiboPage is -1, RadioVoiceHelper downloads directly.
						MyApp.cacheManager=activity.playVoice;
						activity.audioProgressBar.setVisibility(View.VISIBLE );	
						activity.audioDownloadIcon.setVisibility(View.VISIBLE);
						activity.sendPlayBroadcast();
				    }else{
				    	MyApp.cacheManager=activity.playVoice;
				    	RadioVoiceHelper.downloadVoice(activity,activity.status,originalUrl, fileuri,activity.isRetweeted,activity.weiboPage);
				    }
			   }
			}
		}
	}
	
}
