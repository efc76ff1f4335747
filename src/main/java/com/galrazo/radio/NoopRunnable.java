/*
 * Runnable tied to a ProgramSyncManager whose run does nothing.
 */
package com.galrazo.radio;

class NoopRunnable implements Runnable{
	final ProgramSyncManager owner;

	NoopRunnable(ProgramSyncManager programSyncManager) {
		owner = programSyncManager;
	}

	@Override
	public void run() {

	}
}
