/*
 * Keeps the activity's tabs in step with the ViewPager. Each page selection calls updateTabs with
 * the new index. Selecting page 1 either broadcasts MyApp.actionCollectChange when
 * MyApp.autoLoadIntegral is set, or shows the login dialog when it is not set and defaultTab is 1.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener{
	
	final NewRadioMain activity;
	
	MainPageChangeListener(NewRadioMain activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageSelected(int index) {
		activity.updateTabs(index);
		if(index==1){
			if(!MyApp.autoLoadIntegral){
				if(activity.defaultTab == 1){
					activity.showLoginDialog();
				}
			}else{
				Intent intent = new Intent(MyApp.actionCollectChange);
				activity.sendBroadcast(intent);
			}
		}
	}
}
