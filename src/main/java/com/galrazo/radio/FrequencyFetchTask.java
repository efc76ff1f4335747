package com.galrazo.radio;

import java.util.List;

import com.galrazo.cn.model.Bundle2;
import com.galrazo.cn.model.Profile;
import com.galrazo.cn.util.Logger;

/**
 * Worker of a full load: fetches the frequency at this.index of the fetched station bundle, keeps
 * its position in the bundle as its status, and counts itself done in owner.loadedFreqCount.
 */
class FrequencyFetchTask extends ProgramSyncManager.SyncTask {
	private final List freqs;
	final ProgramSyncManager owner;

	FrequencyFetchTask(ProgramSyncManager programSyncManager,
			ProgramSyncManager manager, int index, List freqList) {
		// SyncTask is an inner class of ProgramSyncManager, so it needs this qualified super call
		// with an enclosing instance.
		programSyncManager.super(index);
		owner = manager;
		freqs = freqList;
	}

	@Override
	public void run() {
		Logger.debug("创建第" + this.index + "个线程获取频率");
		// Reads owner.fetchedStation when the worker runs, not when it is made.
		fetch(owner.fetchedStation);
		synchronized (owner) { // several workers count at once: one at a time, so none is lost
			owner.loadedFreqCount++;
		}
	}

	/** Fetches the frequency at this.index of the bundle and adds it with its position as its status. */
	void fetch(Bundle2 station) {
		// this.index must be a valid position in the station's pictures; the first value of that
		// entry is the id fetched.
		String id = station.getPictures().get(this.index).getFirst();
		Profile freq = owner.fetchFreq(id);
		// One failed fetch marks the whole load cancelled. The worker still counts itself done in
		// run, so a wait on the count can still finish.
		if (freq == null) {
			owner.cancelled = true;
		} else {
			// Workers can finish in any order; the status keeps the bundle position.
			freq.setStatus(this.index);
			owner.addFreq(freqs, freq);
		}
	}
}
