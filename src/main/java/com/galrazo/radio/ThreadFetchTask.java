package com.galrazo.radio;

import java.util.List;

/**
 * Worker of a sync after a version change: fetches the frequency at this.index of the current
 * station bundle, keeps its position as its status, and counts itself done in owner.loadedCount.
 */
class ThreadFetchTask extends FrequencyFetchTask {

	ThreadFetchTask(ProgramSyncManager programSyncManager,
			ProgramSyncManager manager, int index, List freqList) {
		super(programSyncManager, manager, index, freqList);
	}

	@Override
	public void run() {
		fetch(owner.currentStation);
		synchronized (owner) { // several workers count at once: one at a time, so none is lost
			// The count rises once fetch returns, whatever it fetched, so each worker adds exactly
			// one.
			owner.loadedCount++;
		}
	}
}
