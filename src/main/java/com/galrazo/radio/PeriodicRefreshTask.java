package com.galrazo.radio;

import java.util.List;

/**
 * The one-minute refresh that a sync schedules: it brings today's EPGs and the current programs up
 * to date, records the changes, tells the screens, and schedules itself again.
 */
class PeriodicRefreshTask implements Runnable {
	final ProgramSyncManager owner;

	PeriodicRefreshTask(ProgramSyncManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (MyApp.userStations != null && MyApp.stationCategories != null) {
			owner.refreshPrograms();
			List<ProgramItem> infos = owner.buildChannelList();
			owner.refreshChannels(infos);
			// A null channel list keeps the previous stationViews instead of clearing them.
			if (infos != null) {
				MyApp.stationViews = infos;
			}
			owner.sendUpdateBroadcast();
		}
		// This reschedules even when the station data is not loaded yet, so the refresh keeps
		// trying every 60000 ms.
		owner.handler.postDelayed(this, 60000L);
	}
}
