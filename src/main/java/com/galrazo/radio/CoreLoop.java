/*
 * Endless loop for CoreService's background thread, running once a minute. Each pass ensures a
 * ProgramSyncManager and the MyApp instance exist, starts a full sync while data is not marked
 * ready, and rechecks login. After each one-minute sleep it advances two per-minute counters on
 * the service. startMillis fetches the splash-screen ad and saves config on its first tick while
 * the player's media state is not 1, and wraps after 120. lastCheckMillis binds the push client id
 * on its first tick while autoLoadIntegral is set, and also wraps after 120.
 */
package com.galrazo.radio;

import android.util.Log;

import com.igexin.sdk.PushManager;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.cn.wsdl.webServerWSDL;
import com.dormetro.sr.AudioPlayer;

class CoreLoop implements Runnable {
	final CoreService service;

	CoreLoop(CoreService service) {
		this.service = service;
	}

	@Override
	public void run() {

		while (true) {
			if (service.connectionManager != null) {
				if (service.app == null) {
					service.app = (MyApp) service.getApplication();
					if (service.app != null) {
						service.app.loadResourceStrings();
					}
					
					if(service.app != null || MyApp.userStations == null)
					{
						if (service.app.getDataReady() == false) {
							service.app.setDataReady(true);
							service.connectionManager.sync(true);
						}

						service.checkLogin();
					}					
				} else {
					// The ready flag is set before the sync, so later passes skip the sync unless
					// the flag is cleared or userStations becomes null.
					if (service.app.getDataReady() == false
							|| MyApp.userStations == null) {
						service.app.setDataReady(true);
						service.connectionManager.sync(true);
					}

					service.checkLogin();
				}
			} else {
				// A pass that creates the manager does nothing else; app setup, sync and the login
				// check wait for the next pass a minute later.
				service.connectionManager = ProgramSyncManager.getInstance(
						service.getApplicationContext(), service.handler);
			}

			try {
				System.gc();
				// 定期执行的工作，每1分钟
				Thread.sleep(60000);
				
				service.startMillis++;
				
				if(AudioPlayer.getInstance().getMediaState() != 1)
				{
					if(service.startMillis == 1)
					{
						Log.e("allowDownload", "2分钟计时开始下载");	
						new webServerWSDL().getSplashScreenAd();		
						MyApp.saveAppConfig(service.getApplicationContext());
					}
					else if(service.startMillis > 60 * 2)
					{
						service.startMillis = 0;
					}
					
					// active is cleared whenever media state is 1, so the first minute after that
					// ends fetches the ad and saves config once more.
					if(service.active == false)
					{
						Log.e("allowDownload", "播放停止，开始下载");	
						new webServerWSDL().getSplashScreenAd();		
						MyApp.saveAppConfig(service.getApplicationContext());
						service.active = true;
					}
					else
					{
						Log.e("allowDownload", "允许下载，但未下载");	
					}	
				}
				else
				{
					service.active= false;
					Log.e("allowDownload", ""+service.active);
				}
				
				if(MyApp.autoLoadIntegral)
				{
					service.lastCheckMillis++;
					if (service.lastCheckMillis == 1) {
						MyApp.setPushClientId(PushManager.getInstance().getClientid(
								service.getApplicationContext()));
						MyApp.saveAppConfig(service.getApplicationContext());
						new HttpTask().bindGtAccount(MyApp.userId, MyApp.getPushClientId(), MyApp.loginName);
	
					} else if (service.lastCheckMillis > 2 * 60) {
						service.lastCheckMillis = 0;
					}
				}
				else
				{
					service.lastCheckMillis = 0;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
