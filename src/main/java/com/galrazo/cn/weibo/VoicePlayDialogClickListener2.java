/*
 * Confirm-button handler for the voice size prompt in the second voice tap path. It starts the
 * download with the URL and file name captured at construction.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioVoiceHelper;

class VoicePlayDialogClickListener2 implements DialogInterface.OnClickListener {
     	final VoicePlayClickListener2 owner;
        private final String url;
        private final String fileName;
     
        VoicePlayDialogClickListener2(final VoicePlayClickListener2 owner,String url,String fileName){
        		this.owner=owner;
        		this.url=url;
        		this.fileName=fileName;
        }
		@Override
		public void onClick(DialogInterface dialog, int which) {
			   // A weiboPage other than -1 shows the progress bar and download icon and sends the
			   // play broadcast; -1 downloads directly through RadioVoiceHelper.downloadVoice.
			   if(owner.activity.weiboPage!=-1){
					MyApp.cacheManager=owner.activity.playVoice;				
	                owner.activity.audioProgressBar.setVisibility(View.VISIBLE );	
					owner.activity.audioDownloadIcon.setVisibility(View.VISIBLE);
					owner.activity.sendPlayBroadcast();
					}else{
						MyApp.cacheManager=owner.activity.playVoice;
						RadioVoiceHelper.downloadVoice(owner.activity,owner.activity.status,url, fileName,owner.activity.isRetweeted,owner.activity.weiboPage);
				   }
		}

}
