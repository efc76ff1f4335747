/*
 * Starts one playback and then keeps this thread busy until that playback ends or is superseded.
 * run stops any current audio and plays either the downloaded copy or the stream url. The copy is
 * played when MyApp.networkState is 1 and audiolen is non-empty. The thread then broadcasts the
 * player state and enters one of two polling loops: one animates the play button and restarts a
 * dropped stream through ReConnectThread, the other stops RadioService when the file finishes. The
 * stream loop and ReConnectThread share the volatile isReConnect flag.
 */
package com.dormetro.sr;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.PlayRecordReporter;
import com.galrazo.radio.ProgramItem2;
import com.galrazo.radio.RadioService;

public class AsynPlayThread extends Thread implements Runnable{

	private Context context = null;
	String url; //文件url
	private String audiolen=""; //文件长度；
	private ProgramItem2 playVoice=null;
	/**
	 * Set when the stream loop starts a ReConnectThread, and cleared by either thread to end it.
	 */
	private volatile boolean isReConnect=false;  
	private ReConnectThread reConnect=null;
	private int playPosition = -1;//当前播放的节目
	private static final String path="/ICR/RadioStation/download";

	AudioPlayer audioplayer;
	public AsynPlayThread(Context context,AudioPlayer audioplayer,String url,String audiolen,ProgramItem2 playVoice){

		this.context = context;
		this.audioplayer = audioplayer;
		this.url = url;
		this.audiolen = audiolen;
		this.playVoice = playVoice;

	}

	@Override
	public void run() {

		if(audioplayer.getMediaState() != 0)
			audioplayer.stop();

		if(MyApp.networkState == 1){
			
			String fileName=url.substring(url.lastIndexOf("/")+1, url.length()); //从URL中截取文件名；
			String local_path=Environment.getExternalStorageDirectory()+path+"/"+fileName;//组合本地文件名；
			
			if(!audiolen.equals(""))  	
				audioplayer.Play(local_path, MyApp.voicePlayDevice);
		}else{
			audioplayer.Play(url, MyApp.playMode);
		}
		sendState();
		// Only one of these two calls loops: the first only when networkState is 0, the second
		// only when it is 1.
		changePlayButtonStyleAndWaitStop();
		waitAudioStopForMediaType1();
	}

	/*
	 * 改变当前按钮样式,并等待音频结束
	 */
	private void changePlayButtonStyleAndWaitStop() {
		playPosition = MyApp.currentPlayIndex;
		if((MyApp.networkState == 0) && (AudioPlayer.getInstance().getMediaState() != 0)){
			// j cycles 0,1,2,3,4,0 once per 200 ms tick and is broadcast as the button style, so
			// one full cycle takes a second.
			int j=0;
			PlayRecordReporter.startListenRecording(1, playPosition);
			while(true){
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Both ways out of the loop broadcast style -1 and report record type 2 with the
				// play index captured on entry.
				if((MyApp.networkState == 1) || (MyApp.currentPlayIndex == -1)){
					isReConnect = false;
					sendStateForChangeStyle(-1);
					PlayRecordReporter.startListenRecording(2, playPosition);
					break;
				}else if((MyApp.userStations == null) || (MyApp.userStations.size() <= MyApp.currentPlayIndex)
						|| (!this.url.equals(MyApp.userStations.get(MyApp.currentPlayIndex).getRemark()))){
					isReConnect = false;
					sendStateForChangeStyle(-1);
					PlayRecordReporter.startListenRecording(2, playPosition);
					break;
				}
				if(AudioPlayer.getInstance().getMediaState() == 0){
					// The flag keeps this loop from starting a second ReConnectThread while one is
					// active, and none starts while playback is paused by audio focus.
					if(!isReConnect && !RadioService.pausedByFocus){
						isReConnect = true;
						reConnect = new ReConnectThread();
						reConnect.start();
					}
					sendStateForChangeStyle(j);
				}else if(AudioPlayer.getInstance().getMediaState() == 3){
					if(!isReConnect && !RadioService.pausedByFocus){
						isReConnect = true;
						reConnect = new ReConnectThread();
						reConnect.start();
					}
					sendStateForChangeStyle(j);
				}else{
					sendStateForChangeStyle(j);
				}
				if(j < 4){
					j++;
				}else{
					j = 0;
				}
			}
		}
	}

	
	/*
	 * 等待当前对象（一次播放对象）的结束，等待音频结束
	 */
	private void waitAudioStopForMediaType1() {

		if(MyApp.networkState == 1)
		{ 
			if(!audiolen.equals(""))  
			{
				if(AudioPlayer.getInstance().getMediaState() != 0)
				{
					while(true) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(MyApp.networkState == 0)
							return;

						// Returning here skips the teardown below; only a player reaching state 0
						// or 3 leads to it.
						if((playVoice==null)||(playVoice.isSameProgram(MyApp.cacheManager)==false))
						{
							return;
						}

						if(AudioPlayer.getInstance().getMediaState() == 0)
							break;

						if(AudioPlayer.getInstance().getMediaState() == 3)
							break;

					}


					MyApp.cacheManager=null;

					sendState();

					Intent intent=new Intent();
					intent.setClass(context,RadioService.class);
					intent.putExtra("MSG", 3);
					context.stopService(intent);

					if(AudioPlayer.getInstance().getMediaState() == 3)
						AudioPlayer.getInstance().stop();

				}

			}
		}

	}
	class ReConnectThread extends Thread implements Runnable{
		@Override
		public void run() {
			// Every 5 seconds, while the stream loop's conditions still hold and the player state
			// is not 1, a short thread stops the player and replays url; otherwise the flag is
			// cleared and this thread ends.
			while(isReConnect){
				if((MyApp.networkState != 1)
						&& (MyApp.currentPlayIndex != -1) 
						&& (!RadioService.pausedByFocus) && (AudioPlayer.getInstance().getMediaState() != 1)
						&& (MyApp.userStations != null)
						&& (MyApp.userStations.size() > MyApp.currentPlayIndex) && (url.equals(MyApp.userStations.get(MyApp.currentPlayIndex).getRemark()))){
					new Thread(new Runnable(){
						public void run() {
							audioplayer.stop();
							if(!RadioService.pausedByFocus){
								audioplayer.Play(url, MyApp.playMode);
							}
						}
					}).start();
				}else{
					isReConnect = false;
					break;
				}

				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
	public void sendStateForChangeStyle(int style){
		if(context!=null){
			Intent intent = new Intent(MyApp.actionChangePlayButtonStyle);
			intent.putExtra("style",style);
			context.sendBroadcast(intent);	
		}
	}
	public void sendState(){
		if(context!=null){
			Intent intent = new Intent(MyApp.actionState);
			intent.putExtra("state",AudioPlayer.getInstance().getMediaState());
			context.sendBroadcast(intent);	
		}
	}
}
