/*
 * Worker that ProgramSyncManager runs for one profile, picked from the catalog list by index. It
 * finds today's detail among the profile's entries and appends it to the owner's schedule list. It
 * then fetches the guide for every entry but adds only today's guide, tagged with the index, to
 * the result list. Any failed fetch sets the owner's cancelled flag, and each finished worker adds
 * one to the owner's loaded count.
 */
package com.galrazo.radio;

import com.galrazo.cn.model.Detail;
import com.galrazo.cn.model.Group2;
import com.galrazo.cn.model.Profile;
import com.galrazo.cn.util.Logger;

import java.util.List;

class CatalogLoadThread extends ProgramSyncManager.SyncTask {
	private final List catalogs;
	private final List resultList;

	final ProgramSyncManager owner;

	CatalogLoadThread(ProgramSyncManager programSyncManager,
			ProgramSyncManager manager, int index,
			List catalogList, List resultItems) {
		// SyncTask is an inner class of ProgramSyncManager, so its constructor needs an enclosing
		// instance through this qualified super call.
		programSyncManager.super(index);
		owner = manager;
		catalogs = catalogList;
		resultList = resultItems;
	}

	@Override
	public void run() {
		Logger.debug("创建第" + this.index + "个线程获取节目单");
		// A null result from findDetailForToday means no matching entry was found; the null is still
		// appended to scheduleList.
		Detail today = owner.findDetailForToday(((Profile) catalogs.get(this.index)).getEntries());
		owner.scheduleList.add(today);
		List<Detail> entries = ((Profile) catalogs.get(this.index)).getEntries();
		
		if(today != null){
			for (int i = 0; i < entries.size(); i++) {
				if (today.getValue().equals(entries.get(i).getValue())) {
					Group2 epg = owner.fetchEpg(today.getValue());
					if (epg == null) {
						owner.cancelled = true;
					} else {
						epg.setLevel( this.index);
						owner.addEpg(resultList, epg);
					}                                	
				} else {
					// Guides for the other entries are fetched but not kept; a null result from
					// any of them still marks the run cancelled.
					Group2 epg = owner.fetchEpg(entries.get(i).getValue());
					if (epg == null) {
						owner.cancelled = true;
					}
				}
			}
		}else{
		    // With no detail for today, an empty Group2 is added so the result list still gets one
		    // item from this worker.
		    owner.addEpg(resultList, new Group2());
		}
		

		Logger.debug("第" + this.index + "个线程获取节目单完毕");
		synchronized (owner) { // several workers count at once: one at a time, so none is lost
			owner.loadedEpgCount++;
		}
	}
}
