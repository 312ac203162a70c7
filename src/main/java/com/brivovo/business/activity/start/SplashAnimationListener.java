/*
 * Chooses what follows the splash fade. When the animation ends, a readable version name and an
 * available network start VersionCheckTask with that name, kept in the activity's updateTask.
 * Otherwise openMaintain closes the splash and opens MaintainActivity. Start and repeat events are
 * ignored.
 */
package com.brivovo.business.activity.start;

import android.view.animation.Animation;

import com.brivovo.business.custom.NetworkUtils;

class SplashAnimationListener implements Animation.AnimationListener{
	final AppStartActivity activity;
	
	SplashAnimationListener(AppStartActivity activity){
		this.activity=activity;
	}
		
	@Override
	public void onAnimationEnd(Animation animation) {
		String versionName=activity.getVersionName();
		if (versionName != null
				&& NetworkUtils.isNetworkAvailable(AppStartActivity.instance)) {
			this.activity.updateTask = new VersionCheckTask(this.activity);
			this.activity.updateTask.execute(versionName);
		}else{
			activity.openMaintain();
		}															 			
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) { 
	}
}
