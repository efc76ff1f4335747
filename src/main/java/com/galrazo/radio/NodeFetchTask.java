package com.galrazo.radio;

import java.util.List;

import com.galrazo.cn.model.Detail;
import com.galrazo.cn.model.Group2;
import com.galrazo.cn.model.Profile;

/**
 * Worker of a full load: fetches today's EPG of the frequency at this.index, marks it with that
 * index as its level, and counts itself done in owner.sortedCount.
 */
class NodeFetchTask extends ProgramSyncManager.SyncTask {
	private final List freqs;
	private final List epgs;
	final ProgramSyncManager owner;

	NodeFetchTask(ProgramSyncManager programSyncManager,
			ProgramSyncManager manager, int index, List freqList, List epgList) {
		programSyncManager.super(index);
		owner = manager;
		freqs = freqList;
		epgs = epgList;
	}

	@Override
	public void run() {
		Detail today = owner.findDetailForToday(((Profile) freqs.get(this.index)).getEntries());
		synchronized (owner) {
			// The entry for today is added even when it is null, so each worker adds exactly one
			// entry. The lock keeps parallel adds from colliding.
			owner.scheduleList.add(today);
		}
		// Having no entry for today still gives a result, an empty Group2. Only a null from
		// fetchEpg sets owner.cancelled, and then no EPG is added for this index.
		Group2 epg = today == null ? new Group2() : owner.fetchEpg(today.getValue());
		if (epg == null) {
			owner.cancelled = true;
		} else {
			epg.setLevel(this.index);
			owner.addEpg(epgs, epg);
		}
		synchronized (owner) { // several workers count at once: one at a time, so none is lost
			owner.sortedCount++;
		}
	}
}
