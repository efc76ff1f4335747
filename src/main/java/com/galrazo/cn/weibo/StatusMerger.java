/*
 * Merges freshly fetched Weibo statuses into the locally shown list and records paging ids in
 * static MyApp fields, chosen by a mode from 0 to 3. Remote items pinned at the head (isTop) stay
 * in front. The rest are merged with the local items, sorted newest first by time_created, and cut
 * to 15. The oldest entry of weibo_type 0 and of type 1 in the result supplies the saved ids, and
 * topFlag shows whether the type-1 id was replaced.
 */
package com.galrazo.cn.weibo;

import android.content.Context;

import com.galrazo.radio.MyApp;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import weibo4android.Status;

/** Merges two Weibo status lists; updates paging marks and the top flag. */
public class StatusMerger {

	/**
	 * True only after a merge whose oldest type-1 entry is pinned while the remote list also held
	 * an unpinned item. Every merge resets it first.
	 */
	private boolean topFlag = false;

	/**
	 * Both arguments are ignored; the merger keeps no state besides topFlag.
	 */
	public StatusMerger(Context context, String ignore) {
	}

	public void setTopFlag(boolean value) {
		topFlag = value;
	}

	public boolean isTopFlag() {
		return topFlag;
	}

	/** Core merge logic. */
	@SuppressWarnings("unchecked")
	public List<Status> mergeStatuses(int mode, List<Status> localStatuses,
			List<Status> remoteStatuses) {
		// Modes outside 0 to 3 still merge but record nothing. Both lists may be modified in
		// place.
		setTopFlag(false);
		// When both lists are empty, the empty local list is returned unchanged and no ids are
		// recorded.
		if (localStatuses.size() == 0 && remoteStatuses.size() == 0) {
			return localStatuses;
		}

		// Local empty → adopt remote directly.
		if (localStatuses.size() == 0) {
			// With nothing local, the last remote item's id goes into the mode's second field
			// (lastSyncTime, lastFetchTime, lastResumeTime or lastStopTime). The remote list is
			// returned as is.
			int last = remoteStatuses.size() - 1;
			if (mode == 0) {
				MyApp.lastSyncTime = remoteStatuses.get(last).getId();
			} else if (mode == 1) {
				MyApp.lastFetchTime = remoteStatuses.get(last).getId();
			} else if (mode == 2) {
				MyApp.lastResumeTime = remoteStatuses.get(last).getId();
			} else if (mode == 3) {
				MyApp.lastStopTime = remoteStatuses.get(last).getId();
			}
			return remoteStatuses;
		}

		// Split remote into top-pinned and regular.
		if (remoteStatuses.size() != 0) {
			// Ends as the index of the last item in the leading run of pinned items, or -1 when
			// the first remote item is not pinned. Pinned items after an unpinned one stay in
			// regularItems.
			int topEnd = -1;
			List<Status> topItems = null;
			List<Status> regularItems = remoteStatuses;
			long topSentinelId = 0L;
			for (int i = 0; i < remoteStatuses.size(); i++) {
				if (!remoteStatuses.get(i).isTop()) {
					break;
				}
				topEnd = i;
			}
			if (topEnd > -1) {
				// subList returns views into remoteStatuses, so later changes made through
				// topItems or regularItems write through to it.
				topItems = remoteStatuses.subList(0, topEnd + 1);
				regularItems = remoteStatuses.subList(topEnd + 1,
						remoteStatuses.size());
				if (regularItems != null && regularItems.size() > 0) {
					// Id of the first unpinned remote item; it stays 0 when every remote item is
					// pinned.
					topSentinelId = regularItems.get(0).getId();
				}
			}

			// Insert non-pinned remote into local.
			if (localStatuses.addAll(regularItems)) {
				Collections.sort(localStatuses, new StatusTimeComparator());

				// Trim to 15 entries.
				int displayCount = 15;
				List<Status> trimmed = localStatuses;
				if (topItems != null) {
					// Pinned items stay first, followed by the newest local items up to 15 in
					// total. Example: 3 pinned items and 20 merged local items give 3 + 12 = 15.
					// Adding through the view also inserts into remoteStatuses.
					topItems.addAll(localStatuses.subList(0,
							Math.min(localStatuses.size(), 15 - topItems.size())));
					trimmed = topItems;
				} else if (localStatuses.size() > 15) {
					trimmed = localStatuses.subList(0, displayCount);
				}

				// Update marks from oldest items in each weibo_type.
				int typePlayFound = 0;
				int typePauseFound = 0;
				long markPlay = 0L;
				long markPause = 0L;
				int scanCount = trimmed.size();
				// Walks from the end toward the front, from oldest to newest, with pinned items
				// last. It keeps the first type-0 and the first type-1 entry it meets, skips other
				// types, and stops once both are found.
				for (int i = 0; i < scanCount; i++) {
					Status entry = trimmed.get(scanCount - (i + 1));
					int wtype = entry.getWeibo_type();
					if (wtype == 0) {
						if (typePlayFound == 0) {
							markPlay = trimmed.get(scanCount - (i + 1)).getId();
							typePlayFound = 1;
						}
					} else if (wtype == 1 && typePauseFound == 0) {
						markPause = trimmed.get(scanCount - (i + 1)).getId();
						// A pinned oldest type-1 entry means no unpinned type-1 entry is in the
						// result. Its id is then replaced by the first unpinned remote id and
						// topFlag is set; without such an id, the pinned id is kept.
						if (trimmed.get(scanCount - (i + 1)).isTop()) {
							if (topSentinelId != 0L) {
								setTopFlag(true);
								markPause = topSentinelId;
							} else {
								setTopFlag(false);
							}
						} else {
							setTopFlag(false);
						}
						typePauseFound = 1;
					}
					if (typePlayFound != 0 && typePauseFound != 0) {
						break;
					}
				}

				// A zero mark means that type was not found, and the previous value is kept. Type
				// 0 goes into the mode's first field (lastPlayTime, lastUpdateTime, lastPauseTime
				// or lastStartTime) and type 1 into its second.
				if (mode == 0) {
					if (markPlay != 0L) MyApp.lastPlayTime = markPlay;
					if (markPause != 0L) MyApp.lastSyncTime = markPause;
				} else if (mode == 1) {
					if (markPlay != 0L) MyApp.lastUpdateTime = markPlay;
					if (markPause != 0L) MyApp.lastFetchTime = markPause;
				} else if (mode == 2) {
					if (markPlay != 0L) MyApp.lastPauseTime = markPlay;
					if (markPause != 0L) MyApp.lastResumeTime = markPause;
				} else if (mode == 3) {
					if (markPlay != 0L) MyApp.lastStartTime = markPlay;
					if (markPause != 0L) MyApp.lastStopTime = markPause;
				}
				return trimmed;
			}

			// Reached only when every remote item is pinned, so topItems is set. The local list,
			// the empty regular view and the remote list are all emptied and null is returned,
			// which callers must handle.
			localStatuses.clear();
			regularItems.clear();
			if (topItems != null) remoteStatuses.clear();
			return null;
		}

		// Remote empty, update local marks from own last entries.
		int last = localStatuses.size() - 1;
		if (mode == 0) {
			MyApp.lastPlayTime = localStatuses.get(last).getId();
		} else if (mode == 1) {
			MyApp.lastUpdateTime = localStatuses.get(last).getId();
		} else if (mode == 2) {
			MyApp.lastPauseTime = localStatuses.get(last).getId();
		} else if (mode == 3) {
			MyApp.lastStartTime = localStatuses.get(last).getId();
		}
		return localStatuses;
	}

	/** Comparator: newer (higher time_created) first. */
	class StatusTimeComparator implements Comparator {
		/**
		 * A raw Comparator, so both arguments are cast to Status; a non-Status element throws
		 * ClassCastException.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareCreatedTime((Status) lhs, (Status) rhs);
		}

		public int compareCreatedTime(Status lhs, Status rhs) {
			// Example: lhs created at 100 and rhs at 200 returns 1, so lhs sorts after rhs. Equal
			// times return 0, and Collections.sort, being stable, keeps their order.
			return lhs.getTime_created() < rhs.getTime_created() ? 1
					: (lhs.getTime_created() == rhs.getTime_created() ? 0 : -1);
		}
	}
}
