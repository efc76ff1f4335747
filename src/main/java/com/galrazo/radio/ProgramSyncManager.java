/*
 * Keeps station, frequency and program-guide data in step with the server and with
 * SharedPreferences caches, then publishes the results into static MyApp fields. sync picks, from
 * a version check or an area-code rule, between a full network rebuild (loadFreqs or syncFreqs),
 * revalidating caches (syncDetail, syncStation) or reusing caches, and then derives the
 * per-station now-playing list. Each fetch method downloads one JSON document and rewrites its
 * cache file, and the matching load method rebuilds the object from that file, falling back to the
 * fetch when the file is empty or stale. detailVersion carries the published versions between
 * these steps, so it must be set before frequency or program-guide caches are read. Worker threads
 * append into shared lists through addFreq and addEpg while the sync thread spins until a public
 * counter reaches the expected count.
 */
package com.galrazo.radio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;

import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.Bundle2;
import com.galrazo.cn.model.ChannelInfoParser;
import com.galrazo.cn.model.ChannelParser;
import com.galrazo.cn.model.ClientInfo;
import com.galrazo.cn.model.ClientInfoParser;
import com.galrazo.cn.model.Detail;
import com.galrazo.cn.model.Endpoint;
import com.galrazo.cn.model.Group;
import com.galrazo.cn.model.Group2;
import com.galrazo.cn.model.Info;
import com.galrazo.cn.model.Option;
import com.galrazo.cn.model.ProgramInfoParser;
import com.galrazo.cn.model.Profile;
import com.galrazo.cn.model.TextPair;
import com.galrazo.cn.model.VersionParser;
import com.galrazo.cn.model.ClientVersionParser;
import com.galrazo.cn.util.EpgComparator;
import com.galrazo.cn.util.FreqComparator;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.weibo.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProgramSyncManager implements Serializable {
	/**
	 * Station bundle fetched by loadFreqs; its picture list sets how many frequency fetch threads
	 * are started and waited for.
	 */
	Bundle2 fetchedStation = null;
	volatile boolean cancelled = false;
	public Bundle2 currentStation = MyApp.currentProgram;
	/**
	 * Completion counter that loadFreqs resets to zero and then spins on until it equals the
	 * number of frequencies.
	 */
	public volatile int sortedCount = 0;
	private ImageCache bitmapLoader;
	private int timeout = 15000;
	private Runnable refreshTask;
	private static ProgramSyncManager instance = null;
	private Endpoint syncState;
	/**
	 * Completion counters read by the spin loops: loadedFreqCount in loadFreqs, loadedCount and
	 * loadedEpgCount in syncFreqs.
	 */
	public volatile int loadedFreqCount = 0;
	public volatile int loadedEpgCount = 0;
	public volatile int loadedCount = 0;
	Context context;
	Handler handler;
	/**
	 * Latest published version group; loadFreqCache and loadEpgCache compare cached entries
	 * against its options and choices.
	 */
	private Group detailVersion;
	/**
	 * Today's schedule Detail per station, index-aligned with MyApp.userStations; refreshPrograms
	 * compares against it to skip unchanged guides.
	 */
	List<Detail> scheduleList;
	/**
	 * Version answer stored by checkVersion; sync reads its label when the version is unchanged.
	 */
	private Option versionInfo;
	private static final long serialVersion = 1L;

	/**
	 * Copies saved app settings into MyApp; when the AppConfig file is empty it calls
	 * MyApp.saveAppConfig instead of reading.
	 */
	public static void loadSettings(Context ctx) {
		SharedPreferences localSharedPreferences = ctx.getSharedPreferences("AppConfig", 0);
		if (!localSharedPreferences.getAll().isEmpty()) {
			MyApp.setVoicePlayDevice(localSharedPreferences.getInt("voice_paly_device", 3));

			// An id already held in memory wins over the stored one.
			if (MyApp.pushClientId == null) {
				MyApp.setPushClientId(localSharedPreferences.getString("clientID_getui", null));
			}
			MyApp.setNeverTipSayHello(localSharedPreferences.getBoolean("neverTipSayHello", false));
			MyApp.setNeverTipStationActive(localSharedPreferences.getBoolean("neverTipStationActive", false));
			MyApp.setNeverTipVoteNotify(localSharedPreferences.getBoolean("neverTipVoteNotify", false));

			MyApp.setAdImgUrl(localSharedPreferences.getString("adImgUrl", ""));
			MyApp.setAdUrl(localSharedPreferences.getString("ADUrl", ""));
		} else {
			MyApp.saveAppConfig(ctx);
		}
	}

	/**
	 * Lazily created singleton; once it exists, later calls ignore the context and handler passed
	 * in.
	 */
	public static ProgramSyncManager getInstance(Context ctx, Handler hdl) {
		if (instance == null)
			instance = new ProgramSyncManager(ctx, hdl);

		return instance;
	}

	private ProgramSyncManager(Context ctx, Handler hdl) {
		context = ctx;
		handler = hdl;
		// Settings are loaded on construction so MyApp fields are ready before the first sync.
		loadSettings(ctx);
	}

	/**
	 * Returns 1 when station data was loaded and published, 0 on any failure. The three MyApp
	 * lists are replaced up front, so after a failure stationViews is an empty list, not the
	 * previous one.
	 */
	public int sync(boolean initialSync) {
		MyApp.stationViews = new ArrayList();
		MyApp.voteIds = new ArrayList();
		scheduleList = new ArrayList();

		int flag = 1;
		Logger.d("1111111111111111111");
		// Special area codes skip checkVersion and decide from the stored Version file alone.
		if (MyApp.isSpecialAreaCode()) {
			Logger.d("22222222222222222222222");
			String str = "";
			SharedPreferences sharedPreferences = context.getSharedPreferences("Version", 0);
			SharedPreferences.Editor ed = sharedPreferences.edit();
			Map allMap = sharedPreferences.getAll();
			Option option = new Option(sharedPreferences.getString("sid", ""),
			        sharedPreferences.getString("version", ""));

			if (!allMap.isEmpty()) {
				Logger.d("333333333333333333331");
				// With a stored sid equal to str, the area code is saved as sid and everything is
				// rebuilt from the network.
				if (option.getLabel().equals(str)) {
					ed.putString("sid", MyApp.areaCode);
					ed.commit();
					Logger.d("4444444444444444444444");
					if (!loadFreqs()) {
						flag = 0;
					}

				} else {
					// A stored sid that differs from str means revalidating cached detail, then
					// refreshing frequencies on worker threads.
					Logger.d("155555555555555555");
					if (!syncDetail()) {
						flag = 0;

					} else {
						syncFreqs();
					}
				}

			} else {
				// No Version file yet: record the area code and do a full network load.
				Logger.d("66666666666666666666");
				ed.putString("sid", MyApp.areaCode);
				ed.commit();
				if (!loadFreqs()) {
					flag = 0;
				}
			}
		} else {
			// checkVersion codes: 1 first run, full load; 2 version changed, revalidate against
			// caches; 3 unchanged, rebuild from caches; 4 request or parse failed.
			switch (checkVersion()) {
				case 1:
					if (!loadFreqs()) {
						flag = 0;
					}
					break;
				case 3:
					// Unchanged version: loadDetailCache supplies detailVersion and syncStation
					// passes null so the station comes from its cache.
					if (!syncStation(loadDetailCache(versionInfo.getLabel()), null)) {
						flag = 0;
					}

					break;
				case 4:
					flag = 0;
					break;
				case 2:
					if (!syncDetail()) {
						flag = 0;
					}
					break;
			}
		}

		if (flag == 0) {
			return 0;
		}

		// buildChannelList returns null when stations and guides disagree in count; stationViews
		// then keeps the empty list set above.
		List infos = buildChannelList();

		if (infos != null) {
			Logger.d("777777777777777777");
			Logger.e(infos.toString());
			MyApp.stationViews = infos;
		}
		resetState();
		// Starts the periodic refresh only after a successful load.
		scheduleRefresh();
		return 1;
	}

	private void resetState() {

	}

	/**
	 * Posts a PeriodicRefreshTask on the handler after 60 seconds; cancel removes the same task.
	 */
	private void scheduleRefresh() {
		refreshTask = new PeriodicRefreshTask(this);
		handler.postDelayed(refreshTask, 60000L);
	}

	/**
	 * Announces changed station state to receivers registered for MyApp.actionState.
	 */
	public void sendUpdateBroadcast() {
		Intent intent = new Intent(MyApp.actionState);
		context.sendBroadcast(intent);
	}

	/**
	 * Pairs each station with its current program by index: phone from the station, and name, time
	 * range and host from the program.
	 */
	final List<ProgramItem> buildChannelList() {
		List infos = null;

		MyApp.programItems = buildCurrentPrograms();

		// Counts must match, since index i of both lists must describe the same station.
		if ((MyApp.userStations.size() != MyApp.programItems.size())) {
			return null;
		}

		infos = new ArrayList();
		for (int i = 0; i < MyApp.programItems.size(); i++) {
			infos.add(new ProgramItem(MyApp.userStations.get(i).getPhone(), MyApp.programItems.get(i).getName(), MyApp.programItems.get(i).getUrl(),
			        MyApp.programItems.get(i).getAuthor(), i));
		}

		return infos;
	}

	/**
	 * Recomputes today's guide per station, reusing the loaded guide when the chosen schedule
	 * entry is unchanged, so only stations whose schedule moved hit the cache or network.
	 */
	final void refreshPrograms() {
		List profiles = MyApp.userStations;
		List categories = new ArrayList();
		List schedules = new ArrayList();
		for (int i = 0; i < profiles.size(); i++) {
			Detail schedule = findDetailForToday(((Profile) profiles.get(i)).getEntries());
			schedules.add(schedule);

			if (schedule == null) {
				categories.add(new Group2());
			} else {
				// Reload the EPG only when today's schedule entry changed
				if ((i >= this.scheduleList.size()) || (this.scheduleList.get(i) == null) || (!schedule.getValue().equals(this.scheduleList.get(i).getValue()))) {
					Group2 category = loadEpgCache(schedule.getValue());
					// A guide that cannot be loaded becomes an empty Group2 so indexes stay
					// aligned.
					if (category == null)
						categories.add(new Group2());
					else
						categories.add(category);
				} else {
					// Reuse assumes MyApp.stationCategories is index-aligned with userStations, as
					// every path that sets them keeps it.
					categories.add(MyApp.stationCategories.get(i));
				}
			}
		}
		// Both lists are replaced together so the next call compares against this pass's schedule.
		MyApp.stationCategories = categories;
		scheduleList = schedules;
	}

	/**
	 * Returns the cached bitmap for the url from the ImageCache singleton.
	 */
	private Bitmap loadBitmap(String url) {

		bitmapLoader = ImageCache.getInstance();
		Bitmap bitmap = this.bitmapLoader.loadCachedBitmap(url);

		return bitmap;
	}

	/**
	 * For each station guide, picks the first entry whose time range contains the current local
	 * time and records its index in MyApp.voteIds, or -1 when nothing matches.
	 */
	private List<Info> buildCurrentPrograms() {
		List result = new ArrayList();
		List votes = new ArrayList();
		Time now = new Time();
		now.setToNow();
		int minute = now.minute;
		int hour = now.hour;
		List epgs = MyApp.stationCategories;
		for (int i = 0; i < epgs.size(); i++) {
			List<Info> entries = ((Group2) epgs.get(i)).getItems();
			Info entry = new Info();
			// An empty guide yields a blank Info rather than the placeholder text.
			if ((entries == null) || (entries.size() == 0)) {
				votes.add(Integer.valueOf(-1));
			} else {
				for (int j = 0; j < entries.size(); j++) {
					// An entry's url field holds its time range, checked by isTimeInRange.
					if (isTimeInRange(hour, minute, entries.get(j).getUrl())) {
						entry = (Info) entries.get(j);
						votes.add(Integer.valueOf(j));
						break;
					} else if (j == entries.size() - 1) {
						entry = new Info("当前节目以实际播出为准", "", "暂无主持人", "");
						votes.add(Integer.valueOf(-1));
					}
				}
			}
			result.add(entry);
		}

		MyApp.voteIds = votes;
		return result;
	}

	/**
	 * Full network rebuild: fetch version detail and station, fetch every frequency on its own
	 * thread, sort, fetch each frequency's guide on threads, sort, then publish all three MyApp
	 * fields at once. Returns false on failed requests or cancellation.
	 */
	private boolean loadFreqs() {
		// Sets detailVersion, which the cache loaders need while validating entries.
		detailVersion = fetchDetailVersion(MyApp.areaCode);
		List freqs = new ArrayList<Profile>();
		if (detailVersion != null) {
			fetchedStation = fetchStation();

			if (fetchedStation != null) {
				loadedFreqCount = 0;
				// One thread per station picture; threads append through addFreq, so completion
				// order is arbitrary.
				for (int i = 0; i < fetchedStation.getPictures().size(); i++) {
					new Thread(new FrequencyFetchTask(this, this, i, freqs)).start();
				}

				Logger.d("dddddddddddddddddddddddddddddddddd");

				// Busy-wait until every fetch thread has reported or the sync is cancelled
				while (!this.cancelled && (fetchedStation.getPictures().size() != loadedFreqCount)) {
					if (this.cancelled)
						return false;
				}
				Logger.d("accccccccccccccccccccccccccccccccc");
				if (!this.cancelled) {
					// Sorting restores a stable order after threads finished in arbitrary order.
					Collections.sort(freqs, new FreqComparator());
					sortedCount = 0;
					Logger.d("**********************" + freqs.size());
					List epgs = new ArrayList();
					for (int i = 0; i < freqs.size(); i++) {
						// Guide threads append to epgs, which EpgComparator sorts afterwards so
						// guides line up with frequencies.
						new Thread(new NodeFetchTask(this, this, i, freqs, epgs)).start();
					}
					for (;;) {
						if ((!this.cancelled) && (this.sortedCount != freqs.size())) {
							if (!this.cancelled)
								continue;
							return false;
						}
						break;
					}

					Logger.d("男男女女nnnnnnnnnnnnnnn");

					if (this.cancelled)
						return false;

					Collections.sort(epgs, new EpgComparator());

					// Published only after both phases finish, so readers never see frequencies
					// without matching guides.
					MyApp.currentProgram = fetchedStation;
					MyApp.userStations = freqs;
					MyApp.stationCategories = epgs;
					return true;
				}
			}

			return false;
		}
		return false;
	}

	/**
	 * Compares the new channel list with the shown one by index; a changed program name restarts
	 * recording, otherwise each station's cover and avatar reporters are started or stopped. infos
	 * must hold at least as many items as stationViews.
	 */
	void refreshChannels(List<ProgramItem> infos) {
		if ((infos == null) || (MyApp.stationViews == null)) {
			return;
		}

		for (int i = 0; i < MyApp.stationViews.size(); i++) {
			if (!MyApp.stationViews.get(i).getName().equals(infos.get(i).getName())) {
				PlayRecordReporter.startRecordingAll(infos.get(i), i);
			} else {
				// The cover reporter runs only for the playing station while networkState is 0;
				// state 0 starts it, state 1 stops it.
				PlayRecordReporter covInt = MyApp.userStations.get(i).cover;
				if (covInt != null) {
					if ((MyApp.networkState == 0) && (MyApp.currentPlayIndex == i)) {
						if (covInt.state == 0)
							covInt.scheduleReport();
					} else if (covInt.state == 1) {
						covInt.stopReport();
					}
				}
				// The avatar reporter runs only when autoLoadIntegral is on and lastErrorCode
				// equals this index.
				PlayRecordReporter avatarInt = MyApp.userStations.get(i).avatar;
				if (avatarInt != null) {
					if ((MyApp.autoLoadIntegral) && (MyApp.lastErrorCode == i)) {
						if (avatarInt.state == 0)
							avatarInt.scheduleReport();
					} else if (avatarInt.state == 1) {
						avatarInt.stopReport();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds frequencies and guides from caches, validated against oldGroup, and publishes them.
	 * A null newProgram is read from the station cache. Any frequency or guide that cannot be
	 * loaded fails the whole call without publishing.
	 */
	private boolean syncStation(Group oldGroup, Bundle2 newProgram) {
		boolean res = false;
		// Must be assigned before loadFreqCache and loadEpgCache, which read detailVersion.
		detailVersion = oldGroup;

		if (detailVersion != null) {
			if (newProgram == null) {
				newProgram = loadStationCache();
			}

			if (newProgram != null) {
				List freqs = new ArrayList();
				List epgs = new ArrayList();
				// Each picture's first text is the frequency id used as the cache file suffix.
				for (int i = 0; i < newProgram.getPictures().size(); i++) {
					Profile profile = loadFreqCache(((TextPair) newProgram.getPictures().get(i)).getFirst());
					if (profile == null) {
						return false;
					}
					freqs.add(profile);
				}

				for (int i = 0; i < freqs.size(); i++) {
					Detail schedule = findDetailForToday(((Profile) freqs.get(i)).getEntries());
					// Appends, so scheduleList gains one entry per station, null included.
					scheduleList.add(schedule);
					if (schedule != null) {
						Group2 category = loadEpgCache(schedule.getValue());
						if (category == null) {
							return false;
						}
						epgs.add(category);
					} else {
						epgs.add(new Group2());
					}
				}

				MyApp.currentProgram = newProgram;
				MyApp.userStations = freqs;
				MyApp.stationCategories = epgs;
				res = true;
			}
		}
		return res;
	}

	/**
	 * Rebuilds the version group from the detailVersion file written by fetchDetailVersion; an
	 * empty file gives an empty Group. The key names match fetchDetailVersion: sid holds the name,
	 * radio the caption, freqs the footer.
	 */
	private Group loadDetailCache(String sid) {
		Group group = null;

		SharedPreferences prefs = context.getSharedPreferences("detailVersion", 0);

		if (!prefs.getAll().isEmpty()) {
			int freq_num = prefs.getInt("freq_tag", 0);
			int epg_num = prefs.getInt("epg_tag", 0);

			String radio = prefs.getString("sid", "");
			String num = prefs.getString("radio", "");
			String kind = prefs.getString("freqs", "");

			List freqs = new ArrayList();
			List epgs = new ArrayList();
			for (int k = 0; k < freq_num; k++) {
				freqs.add(new Option(prefs.getString("freq_id" + k, ""), prefs.getString("freq_ver" + k, "")));

			}

			for (int m = 0; m < epg_num; m++) {
				epgs.add(new Option(prefs.getString("epg_id" + m, ""), prefs.getString("epg_ver" + m, "")));
			}

			group = new Group(radio, num, kind, freqs, epgs);

			// When the built group's name differs from the stored sid, the group is fetched from
			// the network for that sid.
			if (!group.getName().equals(radio)) {
				group = fetchDetailVersion(radio);
			}
		} else {
			group = new Group();
		}

		return group;
	}

	/**
	 * Revalidates caches against the published version: loads the old group first, because
	 * fetchDetailVersion overwrites the same file, then fetches the new one.
	 */
	private boolean syncDetail() {
		boolean res = true;

		Group oldGroup = loadDetailCache(MyApp.getAreaCode());
		detailVersion = fetchDetailVersion(MyApp.getAreaCode());
		Bundle2 newProgram = null;

		if (detailVersion == null) {
			res = false;
		} else {
			// An empty name means the server returned no detail; the cached group is used and the
			// station is read from cache.
			if (detailVersion.getName().equals("")) {
				res = syncStation(oldGroup, newProgram);

			} else {
				// A fresh station is fetched only when the new caption or footer is numerically
				// greater than the cached one, or always for special area codes.
				if (oldGroup != null) {
					Group diffGroup = compareDetailVersions(detailVersion, oldGroup);
					if ((!diffGroup.getFooter().equals("")) || (!diffGroup.getCaption().equals(""))) {
						newProgram = fetchStation();
					}
				}

				if (MyApp.isSpecialAreaCode()) {
					newProgram = fetchStation();
				}
				res = syncStation(detailVersion, newProgram);
			}

		}

		return res;
	}

	/**
	 * Requests the version detail for sid; returns null on an empty response or parse failure. A
	 * named result replaces the whole detailVersion file, options as freq_id/freq_ver pairs and
	 * choices as epg_id/epg_ver pairs.
	 */
	private Group fetchDetailVersion(String sid) {
		String url = MyApp.ssoJsonUrl + "?c=dv" + "&" + "sid" + "=" + sid;
		String responseText = httpGet(url);

		Group detail = null;

		if (responseText.equals("")) {
			return null;
		}

		detail = (Group) ChannelParser.parseChannels(responseText);

		if ((detail == null)) {
			return null;
		}

		if (!detail.getName().equals("")) {
			SharedPreferences prefs = context.getSharedPreferences("detailVersion", 0);
			SharedPreferences.Editor editor = prefs.edit();
			Map allMap = prefs.getAll();

			if (!allMap.isEmpty()) {
				editor.clear();
			}

			String name = detail.getName();
			String caption = detail.getCaption();
			String footer = detail.getFooter();
			List options = detail.getOptions();
			List choices = detail.getChoices();

			int freqLen = options.size();
			int epgLen = choices.size();
			editor.putInt("freq_tag", freqLen);
			editor.putInt("epg_tag", epgLen);

			editor.putString("sid", name);
			editor.putString("radio", caption);
			editor.putString("freqs", footer);

			for (int i = 0; i < freqLen; i++) {
				editor.putString("freq_id" + i, ((Option) options.get(i)).getLabel());
				editor.putString("freq_ver" + i, ((Option) options.get(i)).getValue());
			}

			for (int i = 0; i < epgLen; i++) {
				editor.putString("epg_id" + i, ((Option) choices.get(i)).getLabel());
				editor.putString("epg_ver" + i, ((Option) choices.get(i)).getValue());
			}

			editor.commit();
		} else {
			// An unnamed result becomes an empty Group and leaves the cache untouched.
			detail = new Group();
		}

		return detail;
	}

	/**
	 * Reads the station from the station file, with exactly one ClientInfo built from the stored
	 * client keys; an empty file triggers fetchStation.
	 */
	private Bundle2 loadStationCache() {
		Bundle2 program = null;
		List options = new ArrayList();
		List clients = new ArrayList();
		SharedPreferences prefs = context.getSharedPreferences("station", 0);
		if (!prefs.getAll().isEmpty()) {
			int tag = prefs.getInt("tag", 0);
			String name = prefs.getString("ID", "");
			String summary = prefs.getString("ver", "");
			String url = prefs.getString("LogoURL", "");
			String icon = prefs.getString("weibo", "");
			int code = prefs.getInt("groupId", 0);
			for (int i = 0; i < tag; i++) {
				options.add(new TextPair(prefs.getString("fid" + i, ""), prefs.getString("ver" + i, "")));
			}
			int id = prefs.getInt("verClient", 0);
			String nameC = prefs.getString("Enforced", "");
			String titleC = prefs.getString("URL", "");
			String avatarC = prefs.getString("memo", "");
			clients.add(new ClientInfo(id, nameC, titleC, avatarC));
			program = new Bundle2(name, summary, url, icon, code, options, clients);
		} else {
			program = fetchStation();
		}

		return program;
	}

	/**
	 * Requests station data for the current area, stores name, summary, logo, icon, group id,
	 * client info and every picture's id and version in the station file, and returns the parsed
	 * bundle, or null on an empty response or parse failure.
	 */
	private Bundle2 fetchStation() {
		Bundle2 result = null;

		int freqsLen = 0;

		String url = MyApp.ssoJsonUrl + "?c=sd" + "&sid=" + MyApp.areaCode;
		String responseText = httpGet(url);

		if (responseText.equals("")) {
			return null;
		}

		result = (Bundle2) ClientInfoParser.parseClientInfo(responseText);
		if (result == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences("station", 0);
		SharedPreferences.Editor editor = prefs.edit();
		Map allMap = prefs.getAll();
		if (!allMap.isEmpty()) {

			allMap.clear();

		}
		String name = result.getName();
		String summary = result.getSummary();
		String logo = result.getUrl();
		String weibo = result.getIcon();
		int groupID = result.getCode();

		editor.putString("ID", name);

		editor.putString("ver", summary);

		editor.putString("LogoURL", logo);

		editor.putString("weibo", weibo);

		editor.putInt("groupId", groupID);

		freqsLen = result.getPictures().size();

		List options = result.getPictures();
		// With the feature on, client info comes from a separate version request; the bundle's tag
		// list is reduced to that single answer, null included when parsing fails.
		if (MyApp.isFeatureEnabled()) {
			url = MyApp.jsonUrl + "?radioid=" + MyApp.areaCode + "&c=getApkVersion";

			responseText = httpGet(url);
			ClientInfo info = ClientVersionParser.parseVersion(responseText);
			if (info != null) {
				editor.putInt("verClient", info.getId());
				editor.putString("Enforced", info.getName());
				editor.putString("URL", info.getTitle());
				editor.putString("memo", info.getAvatar());
			} else {
				editor.putInt("verClient", 0);
				editor.putString("Enforced", "");
				editor.putString("URL", "");
				editor.putString("memo", "");
			}
			result.getTags().clear();
			result.getTags().add(0, info);
		} else {
			// Otherwise the first client from the station response is stored, and nothing is
			// stored when the list is empty.
			List<ClientInfo> clients = result.getTags();
			if ((clients != null) && (clients.size() > 0)) {
				editor.putInt("verClient", clients.get(0).getId());
				editor.putString("Enforced", clients.get(0).getName());
				editor.putString("URL", clients.get(0).getTitle());
				editor.putString("memo", clients.get(0).getAvatar());
			}
		}

		editor.putInt("tag", freqsLen);
		for (int i = 0; i < freqsLen; i++) {
			editor.putString("fid" + i, ((TextPair) options.get(i)).getFirst());

			editor.putString("ver" + i, ((TextPair) options.get(i)).getSecond());
		}

		editor.commit();

		return result;
	}

	/**
	 * Returns the cached frequency when its id appears in detailVersion options with the same
	 * version text; an id absent from a non-empty option list or a differing version refetches. An
	 * empty option list accepts the cache as is; a null detailVersion or option list returns null.
	 */
	private Profile loadFreqCache(String station) {
		Profile profile = null;
		List entries = new ArrayList();
		SharedPreferences prefs = context.getSharedPreferences("freqs" + station, 0);
		if (!prefs.getAll().isEmpty()) {
			int tag = 0;
			String name = prefs.getString("ID", "");
			String phone = prefs.getString("name", "");
			String email = prefs.getString("LogoURL", "");
			String address = prefs.getString("ver", "");

			if (detailVersion == null) {
				return null;
			}
			if (detailVersion.getOptions() == null) {
				return null;
			}
			List<Option> options = detailVersion.getOptions();
			int i = 0;
			// Refetch when the cached frequency is unknown or its version is outdated
			while (i < options.size()) {
				if (!name.equals(options.get(i).getLabel())) {
					if (i == options.size() - 1)
						return fetchFreq(station);
					i++;
					continue;
				}
				if (!address.equals(options.get(i).getValue()))
					return fetchFreq(station);
				break;
			}

			String city = prefs.getString("weibo", "");
			String region = prefs.getString("Adpic", "");
			String remark = prefs.getString("SURL", "");
			String code = prefs.getString("Login", "");

			// Schedule entries are stored as DoW, EID and Date per index, read back into Detail
			// label, value and extra.
			tag = prefs.getInt("tag", 0);

			for (int index = 0; index < tag; index++) {
				entries.add(
				        new Detail(prefs.getString("DoW" + index, ""), prefs.getString("EID" + index, ""), prefs.getString("Date" + index, "")));
			}

			profile = new Profile(name, phone, email, address, city, region, remark, code, entries);
		} else {
			profile = fetchFreq(station);
		}

		return profile;
	}

	/**
	 * Requests one frequency, rewrites its freqs file with fields and schedule entries, and
	 * returns it, or null on an empty response. A null parse result is returned without caching.
	 */
	final Profile fetchFreq(String station) {
		Profile result = null;
		Log.i("get freqs service", "msg");
		String url = MyApp.ssoJsonUrl + "?c=fd" + "&id=" + station;
		String responseText = httpGet(url);

		if (responseText.equals("")) {
			return null;
		}

		result = (Profile) ChannelInfoParser.parseChannelInfo(responseText);
		if (result != null) {
			List entries = result.getEntries();
			SharedPreferences prefs = context.getSharedPreferences("freqs" + station, 0);
			SharedPreferences.Editor editor = prefs.edit();
			Map allMap = prefs.getAll();

			if (!allMap.isEmpty()) {
				editor.clear();
			}

			String name = result.getName();
			String phone = result.getPhone();
			String email = result.getEmail();
			String address = result.getAddress();
			String city = result.getCity();
			String region = result.getRegion();
			String remark = result.getRemark();
			String code = result.getCode();

			editor.putString("ID", name);
			editor.putString("name", phone);
			editor.putString("LogoURL", email);
			editor.putString("ver", address);
			editor.putString("weibo", city);
			editor.putString("Adpic", region);
			editor.putString("SURL", remark);
			editor.putString("Login", code);

			int len = entries.size();
			editor.putInt("tag", len);
			for (int i = 0; i < len; i++) {
				editor.putString("DoW" + i, ((Detail) entries.get(i)).getLabel());
				editor.putString("EID" + i, ((Detail) entries.get(i)).getValue());
				editor.putString("Date" + i, ((Detail) entries.get(i)).getExtra());
			}

			editor.commit();
		}

		return result;
	}

	/**
	 * Returns the cached guide unless its id is absent from detailVersion choices or its version
	 * number is lower than the published one. Versions compare as integers, so cached "9" against
	 * published "10" refetches; non-numeric text also refetches. detailVersion must be set.
	 */
	private Group2 loadEpgCache(String station) {
		Group2 info = null;
		SharedPreferences prefs = context.getSharedPreferences("epgs" + station, 0);
		if (!prefs.getAll().isEmpty()) {
			List entries = new ArrayList();
			int tag = 0;
			String title = prefs.getString("ID", "");
			String description = prefs.getString("ver", "");
			List<Option> choices = detailVersion.getChoices();
			int i = 0;
			// Refetch when the cached EPG is unknown or older than the published version
			while (i < choices.size()) {
				if (!title.equals(choices.get(i).getLabel())) {
					if (i == choices.size() - 1)
						return fetchEpg(station);
					i++;
					continue;
				}
				try {
					int iEpgver_cache = Integer.parseInt(description);
					int iEpgver_latest = Integer.parseInt(choices.get(i).getValue());

					if (iEpgver_cache < iEpgver_latest) {
						return fetchEpg(station);
					}

				} catch (NumberFormatException e) {
					return fetchEpg(station);
				}
				break;
			}

			tag = prefs.getInt("tag", 0);

			for (int index = 0; index < tag; index++) {
				String name = prefs.getString("name" + index, "");
				String url = prefs.getString("Time" + index, "");
				String author = prefs.getString("Host" + index, "");
				String path = prefs.getString("Weibo" + index, "");
				entries.add(new Info(name, url, author, path));
			}

			info = new Group2(title, description, entries);
		} else {
			info = fetchEpg(station);
		}

		return info;
	}

	/**
	 * Requests one program guide; null on an empty response or parse failure. A guide with no
	 * items is returned but not cached, so the next load requests it again.
	 */
	final Group2 fetchEpg(String station) {
		Group2 result = null;

		int epgLen = 0;

		String url = MyApp.ssoJsonUrl + "?c=ed" + "&id=" + station;
		String responseText = httpGet(url);
		if (responseText.equals("")) {
			return null;
		}

		result = (Group2) ProgramInfoParser.parseProgramInfo(responseText);

		if (result == null) {
			return null;
		}
		List infos = result.getItems();

		if ((infos == null) || (infos.size() <= 0)) {
			return result;
		}
		SharedPreferences prefs = context.getSharedPreferences("epgs" + station, 0);
		SharedPreferences.Editor editor = prefs.edit();
		Map allMap = prefs.getAll();

		if (!allMap.isEmpty()) {
			editor.clear();
		}

		epgLen = infos.size();
		editor.putString("ID", result.getTitle());
		editor.putString("ver", result.getDescription());

		editor.putInt("tag", epgLen);
		for (int i = 0; i < epgLen; i++) {
			editor.putString("name" + i, ((Info) infos.get(i)).getName());
			editor.putString("Time" + i, ((Info) infos.get(i)).getUrl());
			editor.putString("Host" + i, ((Info) infos.get(i)).getAuthor());
			editor.putString("Weibo" + i, ((Info) infos.get(i)).getPath());
		}

		editor.commit();
		return result;
	}

	/**
	 * Returns a group holding g1's caption and footer only where they are numerically greater than
	 * g2's, otherwise empty text. For captions "12" and "10" the caption stays "12"; for "10" and
	 * "10" it becomes empty. Name, options and choices are always empty.
	 */
	private Group compareDetailVersions(Group g1, Group g2) {

		List options = new ArrayList();
		List choices = new ArrayList();
		String caption = "";
		String footer = "";
		caption = CommonUtils.parseLongSafe(g1.getCaption()).longValue() <= CommonUtils.parseLongSafe(g2.getCaption()).longValue() ? ""
		        : g1.getCaption();
		footer = CommonUtils.parseLongSafe(g1.getFooter()).longValue() <= CommonUtils.parseLongSafe(g2.getFooter()).longValue() ? ""
		        : g1.getFooter();
		return new Group("", caption, footer, options, choices);
	}

	/**
	 * Thread-based refresh from the station already in MyApp.currentProgram: one frequency thread
	 * per picture counted by loadedCount, then one guide thread per frequency counted by
	 * loadedEpgCount, then sort and publish. Returns false when cancelled.
	 */
	private boolean syncFreqs() {
		List freqs = new ArrayList();
		currentStation = MyApp.currentProgram;
		loadedCount = 0;
		for (int i = 0; i < currentStation.getPictures().size(); i++) {

			new Thread(new ThreadFetchTask(this, this, i, freqs)).start();
		}

		while (!this.cancelled && (currentStation.getPictures().size() != loadedCount)) {
			if (this.cancelled)
				return false;
		}
		Logger.b(freqs.size() + "频率的长度***********************************");
		if (!this.cancelled) {
			// Guides start only after all frequency threads have reported, because each guide
			// thread is given the sorted frequency list and its index.
			Collections.sort(freqs, new FreqComparator());
			final List epgs = new ArrayList();
			loadedEpgCount = 0;
			for (int i = 0; i < freqs.size(); i++) {
				new Thread(new CatalogLoadThread(this, this, i, freqs, epgs)).start();
			}

			for (;;) {
				if ((!this.cancelled) && (this.loadedEpgCount != freqs.size())) {
					if (!this.cancelled)
						continue;
					return false;
				}
				break;
			}
			if (!this.cancelled) {
				Collections.sort(epgs, new EpgComparator());
				MyApp.currentProgram = currentStation;
				MyApp.userStations = freqs;
				MyApp.stationCategories = epgs;
				return true;
			}

			return false;

		}
		return false;
	}

	/**
	 * Requests the version for the current area and compares it with the Version file: 4 on empty
	 * or unparseable response, 1 when the file is empty or its sid is empty (both are then
	 * stored), 2 when the version text differs (new version stored), 3 when it matches.
	 */
	private int checkVersion() {
		int freqsChanged = 1;
		String url = MyApp.ssoJsonUrl + "?c=v" + "&sid=" + MyApp.areaCode;
		String responseText = httpGet(url);

		if (responseText.equals("")) {
			return 4;
		}

		versionInfo = (Option) VersionParser.parseVersion(responseText);
		if ((versionInfo == null)) {
			return 4;
		}

		SharedPreferences.Editor ed = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("Version", 0);
		ed = sharedPreferences.edit();
		Map allMap = sharedPreferences.getAll();
		Option option = new Option(sharedPreferences.getString("sid", ""), sharedPreferences.getString("version", ""));
		if (!allMap.isEmpty()) {
			if (option.getLabel().equals("")) {
				ed.putString("sid", versionInfo.getLabel());
				ed.putString("version", versionInfo.getValue());
				ed.commit();
				freqsChanged = 1;
			} else if (!versionInfo.getValue().equals(option.getValue())) {
				ed.putString("version", versionInfo.getValue());
				ed.commit();
				freqsChanged = 2;
			} else {
				freqsChanged = 3;
			}

		} else {
			ed.putString("sid", versionInfo.getLabel());
			ed.putString("version", versionInfo.getValue());
			ed.commit();
			freqsChanged = 1;
		}
		return freqsChanged;
	}

	/**
	 * When cached recommendation count equals the station count, copies recommend and comment text
	 * onto stations whose city matches the stored programName; in every branch with stations
	 * present, a CommentLoadTask thread is started.
	 */
	private void loadRecommendations() {
		if (MyApp.userStations != null) {
			SharedPreferences prefs = context.getSharedPreferences("RecommendAndComment", 0);
			if (!prefs.getAll().isEmpty()) {
				int tag = prefs.getInt("tag", 0);
				if ((tag > 0) && (tag == MyApp.userStations.size())) {
					for (int i = 0; i < tag; i++) {
						if (prefs.getString("programName" + i, "").equals(MyApp.userStations.get(i).getCity())) {
							MyApp.userStations.get(i).setSignature(prefs.getString("recommend" + i, ""));
							MyApp.userStations.get(i).setNonce(prefs.getString("comment" + i, ""));
						}
					}
					startCommentLoad(prefs);
					return;
				}
				startCommentLoad(prefs);
			} else {
				startCommentLoad(prefs);
			}
		}
	}

	/**
	 * Starts CommentLoadTask on a new thread; the preferences argument is not read.
	 */
	private void startCommentLoad(SharedPreferences preferences) {
		new Thread(new CommentLoadTask(this)).start();
	}

	/**
	 * Checks whether hour:minute lies in a range written as "HH:MM-HH:MM" (11 chars) or a 17-char
	 * form with the end at offset 9. Start is inclusive and end exclusive: for "08:30-10:00", 9:15
	 * matches, 10:00 does not. Ranges crossing midnight such as "23:00-01:00" never match, and
	 * other lengths leave the end at 0:00 so nothing matches.
	 */
	private boolean isTimeInRange(int hour, int minute, String url) {
		boolean result = false;
		int startHour = 0;
		int startMinute = 0;
		int endHour = 0;
		int endMinute = 0;

		// Shorter or null text cannot hold both times.
		if ((url == null) || (url.length() < 11)) {
			return false;
		}

		try {
			if (url.substring(0, 2).charAt(0) == '0')
				startHour = Integer.parseInt(url.substring(0, 2).charAt(1) + "");
			else {
				startHour = Integer.parseInt(url.substring(0, 2));
			}

			if (url.substring(3, 5).charAt(0) == '0')
				startMinute = Integer.parseInt(url.substring(3, 5).charAt(1) + "");
			else {
				startMinute = Integer.parseInt(url.substring(3, 5));
			}

			// "HH:MM-HH:MM" has 11 characters, a 17-character form carries the end time at offset 9
			if (url.length() == 11) {
				if (url.substring(6, 8).charAt(0) == '0')
					endHour = Integer.parseInt(url.substring(6, 8).charAt(1) + "");
				else {
					endHour = Integer.parseInt(url.substring(6, 8));
				}

				if (url.substring(9, 11).charAt(0) == '0')
					endMinute = Integer.parseInt(url.substring(9, 11).charAt(1) + "");
				else {
					endMinute = Integer.parseInt(url.substring(9, 11));
				}

			} else if (url.length() == 17) {
				if (url.substring(9, 11).charAt(0) == '0')
					endHour = Integer.parseInt(url.substring(9, 11).charAt(1) + "");
				else {
					endHour = Integer.parseInt(url.substring(9, 11));
				}

				if (url.substring(12, 14).charAt(0) == '0')
					endMinute = Integer.parseInt(url.substring(12, 14).charAt(1) + "");
				else {
					endMinute = Integer.parseInt(url.substring(12, 14));
				}

			}

		} catch (NumberFormatException nfe) {
			// Non-numeric digits count as out of range.
			nfe.printStackTrace();
			return false;
		}

		if ((((hour < startHour) || ((hour == startHour) && (minute < startMinute))) || ((hour > endHour) || ((hour == endHour) && (minute >= endMinute)))))
			result = false;
		else {
			result = true;
		}

		return result;
	}

	/**
	 * All requests share the 15-second timeout; callers treat an empty response as failure.
	 */
	private String httpGet(String url) {
		return CommonUtils.httpGet(true, url, timeout);
	}

	public class SyncTask implements Runnable {
		int index = 0;

		public SyncTask() {
		}

		public SyncTask(int index) {
			this.index = index;
		}

		@Override
		public void run() {

		}

		public void setIndex(int index) {

		}
	}

	/**
	 * Stops the pending periodic refresh; no-op before the first successful sync.
	 */
	public void cancel() {
		if ((handler != null) && (refreshTask != null))
			handler.removeCallbacks(refreshTask);
	}

	/**
	 * Synchronized on this manager so worker threads appending to the same list are serialized.
	 */
	public synchronized void addFreq(List<Profile> freqs, Profile freq) {
		freqs.add(freq);
	}

	public synchronized void addEpg(List<Group2> epgs, Group2 epg) {
		epgs.add(epg);
	}

	/**
	 * Picks the schedule entry for today: first an entry whose extra equals today's date, then the
	 * first entry whose comma-separated label contains today's day code; null when none match.
	 */
	Detail findDetailForToday(List<Detail> entries) {
		Date date = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int nDoWday = cal.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1, so the code array is indexed from Sunday at 0.
		String strDoWday = MyApp.dayOfWeekCodes[(nDoWday - 1)];
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		// Month and day are not zero-padded, so stored dates must use the same unpadded form to
		// match.
		String strDate = year + "-" + month + "-" + day;
		int i;
		// An entry for today's date takes precedence over a day-of-week entry
		for (i = 0; i < entries.size(); i++) {
			if ((entries.get(i).getExtra() == "") || (!strDate.equals(entries.get(i).getExtra())))
				continue;
			return entries.get(i);
		}

		for (i = 0; i < entries.size(); i++) {
			String[] days = entries.get(i).getLabel().split(",");
			if ((days == null) || (days.length <= 0))
				continue;
			for (int j = 0; j < days.length; j++) {
				if (!strDoWday.equals(days[j]))
					continue;
				return entries.get(i);
			}

		}

		return null;
	}
}
