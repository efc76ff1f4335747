package com.galrazo.radio;

import java.util.List;

import com.galrazo.cn.model.Profile;
import com.galrazo.cn.model.TextPair;

/**
 * Worker of a sync after a version change: fetches the frequency at this.index of the current
 * station bundle, keeps its position as its status, and counts itself done in owner.loadedCount.
 */
class ThreadFetchTask extends ProgramSyncManager.SyncTask {
	private final List freqs;
	final ProgramSyncManager owner;

	ThreadFetchTask(ProgramSyncManager programSyncManager,
			ProgramSyncManager manager, int index, List freqList) {
		programSyncManager.super(index);
		owner = manager;
		freqs = freqList;
	}

	@Override
	public void run() {
		String id = ((TextPair) owner.currentStation.getPictures().get(this.index)).getFirst();
		Profile freq = owner.fetchFreq(id);
		if (freq == null) {
			owner.cancelled = true;
		} else {
			freq.setStatus(this.index);
			owner.addFreq(freqs, freq);
		}
		owner.loadedCount++;
	}
}
