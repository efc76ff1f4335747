/*
 * Holds the process-wide state of the app in static fields that screens and services read and
 * write directly, with no locking. For example, CountdownTimer broadcasts actionChronograph,
 * DialogActivity sets currentPlayIndex, networkState and cacheManager before it plays a station,
 * and ItemSelectListener copies netErrorCount into lastResultCode. onCreate fills the settings
 * fields from resources and then sets up the image loader, so those fields stay null until it has
 * run. A few values are kept in memory through setters and written to the "AppConfig" preferences
 * only when saveAppConfig is called.
 */
package com.galrazo.radio;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;

import com.galrazo.cn.model.Bundle2;
import com.galrazo.cn.model.Group2;
import com.galrazo.cn.model.Info;
import com.galrazo.cn.model.Profile;
import com.galrazo.cn.model.Settings2;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the settings (read from string resources), the broadcast action names and
 * the state that the screens and services share.
 */
public class MyApp extends Application {

	// Settings, read from string resources by loadResourceStrings
	public static String serverBaseUrl;
	public static String serviceUrl;
	public static String serviceUrlBackup;
	public static String integralUrlAlt;
	public static String integralUrlBackup;
	public static String ssoUrl;
	public static String ssoUrlAlt;
	public static String ssoUrlBackup;
	public static String ssoJsonUrl;
	public static String jsonUrl;
	public static String weiboRestUrl;
	public static String weiboApiKey;
	public static String weiboSecret;
	public static String weiboBaseUrl;
	public static String weiboDomain;
	public static String statUploadUrl;
	public static String taskUrl;
	public static String uploadHost;
	/**
	 * Parsed from a string resource in loadResourceStrings, so a resource value that is not a
	 * number throws NumberFormatException during application start.
	 */
	public static int uploadPort;
	public static String protocolUrl;
	public static String appPrefix;
	public static String areaCode;
	public static String branchCode;
	/**
	 * Only read by isSpecialAreaCode, which compares it with areaCode.
	 */
	private static String specialAreaCode;
	/**
	 * Filled from a boolean resource rather than a string, and read only through isFeatureEnabled.
	 */
	private static boolean featureEnabled;

	/** Day codes indexed by Calendar.DAY_OF_WEEK - 1, Sunday first. */
	public static String[] dayOfWeekCodes = { "7", "1", "2", "3", "4", "5", "6" };
	/** Traffic level icons, indexed by level. */
	// Indexed by a road report's situation, 0 to 5 (the five conditions are 1 to 5).
	public static int[] stationIconsOn = { R.drawable.statusActive, R.drawable.statusActive,
			R.drawable.statusActive, R.drawable.statusActive, R.drawable.statusActive,
			R.drawable.statusActive };
	public static int[] stationIconsOff = { R.drawable.statusInactive, R.drawable.statusInactive,
			R.drawable.statusInactive, R.drawable.statusInactive, R.drawable.statusInactive,
			R.drawable.statusInactive };

	// Broadcast actions
	public static final String actionCancelNotReadTag = "com.galrazo.radio.action.CANCEL_NOT_READ_TAG";
	public static final String actionChangeFinish = "com.galrazo.radio.action.CHANGE_FINISH";
	public static final String actionChangePlayButtonStyle = "com.galrazo.radio.action.CHANGE_PLAY_BUTTON_STYLE";
	/**
	 * CountdownTimer sends this once when its count starts and then once a second until
	 * remainingSeconds reaches zero.
	 */
	public static final String actionChronograph = "com.galrazo.radio.action.CHRONOGRAPH";
	public static final String actionCollectChange = "com.galrazo.radio.action.COLLECT_CHANGE";
	public static final String actionCurrentEpg = "com.galrazo.radio.action.CURRENT_EPG";
	public static final String actionDeleteWeibo = "com.galrazo.radio.action.DELETE_WEIBO";
	public static final String actionDownload = "com.galrazo.radio.action.DOWNLOAD";
	public static final String actionFinish = "com.galrazo.radio.action.FINISH";
	public static final String actionFinishActivity = "com.galrazo.radio.action.FINISH_ACTIVITY";
	public static final String actionFriendChange = "com.galrazo.radio.action.FRIEND_CHANGE";
	public static final String actionGetName = "com.galrazo.radio.action.GET_NAME";
	public static final String actionLoginFinish = "com.galrazo.radio.action.LOGIN_FINISH";
	public static final String actionReceiveWeixin = "com.galrazo.radio.action.RECEIVE_WEIXIN";
	public static final String actionSelectUser = "com.galrazo.radio.action.SELECT_USER";
	public static final String actionSelectWeiboShow = "com.galrazo.radio.action.SELECT_WEIBO_SHOW";
	public static final String actionSendWeixinResult = "com.galrazo.radio.action.SEND_WEIXIN_RESULT";
	public static final String actionSetFollow = "com.galrazo.radio.action.SET_FOLLOW";
	public static final String actionState = "com.galrazo.radio.action.STATE";
	public static final String actionSystemNotify = "com.galrazo.radio.action.SYSTEM_NOTIFY";
	public static final String actionUpdate = "com.galrazo.radio.action.UPDATE";
	public static final String actionUpdateNotRead = "com.galrazo.radio.action.UPDATE_NOT_READ";
	public static final String actionUpdateNotReadFans = "com.galrazo.radio.action.UPDATE_NOT_READ_FANS";
	public static final String actionUpdateNotReadWeibo = "com.galrazo.radio.action.UPDATE_NOT_READ_WEIBO";
	public static final String actionUpdateWeiboList = "com.galrazo.radio.action.UPDATE_WEIBO_LIST";
	public static final String actionVoiceCancel = "com.galrazo.radio.action.VOICE_CANCEL";
	public static final String actionWeiboDownload = "com.galrazo.radio.action.WEIBO_DOWNLOAD";
	public static final String actionWeiboHasLogin = "com.galrazo.radio.action.WEIBO_HAS_LOGIN";

	// Login and user state
	public static String userId = "";
	public static String loginName = "";
	public static String sessionToken = "";
	public static String currentLoginName = "";
	public static String androidId = "";
	public static boolean loggedIn;
	public static boolean autoLoadIntegral;
	public static boolean loginChecked;
	public static boolean firstLaunch;
	public static boolean updateChecking;
	public static boolean muted;
	public static int displayMode;
	public static int sortOrder;
	public static int integralScore;

	// Playback and screen state
	public static int networkState;
	/** The stream type of the live radio. */
	public static int playMode = AudioManager.STREAM_MUSIC;
	public static int playStatus;
	/**
	 * Position in stationViews of the station being played; -1 means none. NegativeDialogListener
	 * sets it back to -1 when it stops the paused station, and DialogActivity sets it before it
	 * starts one.
	 */
	public static int currentPlayIndex = -1;
	/**
	 * ItemSelectListener treats this as the station whose programmes RadioProgram lists.
	 * LoginCancelListener resets it to currentPlayIndex when the login dialog is cancelled while a
	 * station still plays.
	 */
	public static int netErrorCount;
	/**
	 * Written by ItemSelectListener from netErrorCount just before it opens the interaction
	 * screen; -1 until that happens.
	 */
	public static int lastResultCode = -1;
	public static int lastErrorCode = -1;
	public static int repeatMode;
	public static int pageIndex;
	public static int pendingRequestCount;
	public static int retryAttempts;
	public static int refreshSeconds;
	public static int currentStationId;
	public static boolean playing;
	public static boolean recording;
	public static boolean buffering;
	public static boolean adShown;

	// Location; -1 until the first fix, as the callers check
	public static double latitude = -1;
	public static double longitude = -1;
	public static double altitude;
	public static float speed;
	public static float bearing;
	public static String city = "";
	public static String district = "";

	// Weibo paging cursors
	public static long lastFetchTime;
	public static long lastPauseTime;
	public static long lastPlayTime;
	public static long lastResumeTime;
	public static long lastStartTime;
	public static long lastStopTime;
	public static long lastSyncTime;
	public static long lastUpdateTime;
	public static long latestWeiboId;
	public static long maxWeiboId;

	// Station data from the sync
	public static Bundle2 currentProgram;
	/** The logged-in user's profile. */
	public static Settings2 currentStation;
	public static List<Profile> userStations;
	/**
	 * DialogActivity reads getSerial and getName at currentPlayIndex only after checking that the
	 * list is non-null and long enough; otherwise it sends serial 0 and an empty name.
	 */
	public static List<ProgramItem> stationViews;
	public static List<Group2> stationCategories;
	public static List<Info> programItems;
	public static List<Integer> voteIds;
	public static List<Object> imageBitmaps = new ArrayList<Object>();
	/**
	 * DialogActivity clears this before each new station is started.
	 */
	public static ProgramItem2 cacheManager;

	// Kept in the "AppConfig" preferences
	public static String pushClientId;
	/**
	 * Starts at STREAM_MUSIC and is saved under "voice_paly_device". Code that reads it back must
	 * use that exact key spelling.
	 */
	public static int voicePlayDevice = AudioManager.STREAM_MUSIC;
	private static String adUrl = "";
	private static String adImgUrl = "";
	private static boolean neverTipSayHello;
	private static boolean neverTipStationActive;
	private static boolean neverTipVoteNotify;

	/**
	 * An instance field, unlike the rest, so callers reach it through the Application object and
	 * not through the class.
	 */
	private boolean dataReady;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before the image loader is set up, and Application.onCreate runs before any
		// activity or service is created, so the settings are in place before the first screen
		// reads them.
		loadResourceStrings();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Reads the server addresses, keys and area code from the string resources.
	 */
	public void loadResourceStrings() {
		// May be called again after start. Each field is overwritten from resources except
		// areaCode, which keeps whatever value it already holds.
		Resources res = getResources();
		serverBaseUrl = res.getString(R.string.server_base_url);
		serviceUrl = res.getString(R.string.service_url);
		serviceUrlBackup = res.getString(R.string.service_url_backup);
		integralUrlAlt = res.getString(R.string.integral_url_alt);
		integralUrlBackup = res.getString(R.string.integral_url_backup);
		ssoUrl = res.getString(R.string.sso_url);
		ssoUrlAlt = res.getString(R.string.sso_url_alt);
		ssoUrlBackup = res.getString(R.string.sso_url_backup);
		ssoJsonUrl = res.getString(R.string.sso_json_url);
		jsonUrl = res.getString(R.string.json_url);
		weiboRestUrl = res.getString(R.string.weibo_rest_url);
		// Also fills a field of AppConfig, so that class depends on this method having run.
		AppConfig.shareUrl = res.getString(R.string.share_url);
		weiboApiKey = res.getString(R.string.weibo_api_key);
		weiboSecret = res.getString(R.string.weibo_secret);
		weiboBaseUrl = res.getString(R.string.weibo_base_url);
		weiboDomain = res.getString(R.string.weibo_domain);
		statUploadUrl = res.getString(R.string.stat_upload_url);
		taskUrl = res.getString(R.string.task_url);
		uploadHost = res.getString(R.string.upload_host);
		uploadPort = Integer.parseInt(res.getString(R.string.upload_port));
		protocolUrl = res.getString(R.string.protocol_url);
		// Comes from the package name, not from a resource.
		appPrefix = getPackageName();
		// Falls back to the default area only when no code is set yet, so a code assigned before
		// this runs is left as it is.
		if (areaCode == null) {
			areaCode = res.getString(R.string.default_area_code);
		}
		branchCode = res.getString(R.string.branch_code);
		specialAreaCode = res.getString(R.string.special_area_code);
		featureEnabled = res.getBoolean(R.bool.apk_version_query);
	}

	public boolean getDataReady() {
		return dataReady;
	}

	public void setDataReady(boolean ready) {
		dataReady = ready;
	}

	public static String getAreaCode() {
		return areaCode;
	}

	/** The area whose station list is loaded without the version check. */
	public static boolean isSpecialAreaCode() {
		// Null-safe. Returns false while areaCode is still null, and true only when both codes are
		// equal strings, compared with equals, not identity.
		return areaCode != null && areaCode.equals(specialAreaCode);
	}

	/** Whether the client version comes from the separate getApkVersion query. */
	public static boolean isFeatureEnabled() {
		return featureEnabled;
	}

	public static void saveAppConfig(Context context) {
		// Writes seven values at once. The setters below only change memory, so a value set
		// without a later call here is lost when the process ends.
		SharedPreferences.Editor editor = context.getSharedPreferences("AppConfig", 0).edit();
		// Whatever reads this value back must use the same key spelling.
		editor.putInt("voice_paly_device", voicePlayDevice);
		editor.putString("clientID_getui", pushClientId);
		editor.putBoolean("neverTipSayHello", neverTipSayHello);
		editor.putBoolean("neverTipStationActive", neverTipStationActive);
		editor.putBoolean("neverTipVoteNotify", neverTipVoteNotify);
		editor.putString("adImgUrl", adImgUrl);
		editor.putString("ADUrl", adUrl);
		// commit writes synchronously on the calling thread, and its boolean result is ignored
		// here.
		editor.commit();
	}

	public static String getAdUrl() {
		return adUrl;
	}

	/**
	 * Memory only until saveAppConfig writes it under "ADUrl".
	 */
	public static void setAdUrl(String url) {
		adUrl = url;
	}

	public static String getAdImgUrl() {
		return adImgUrl;
	}

	/**
	 * Memory only until saveAppConfig writes it under "adImgUrl".
	 */
	public static void setAdImgUrl(String url) {
		adImgUrl = url;
	}

	public static String getPushClientId() {
		return pushClientId;
	}

	/**
	 * Memory only until saveAppConfig writes it under "clientID_getui".
	 */
	public static void setPushClientId(String clientId) {
		pushClientId = clientId;
	}

	/**
	 * Memory only until saveAppConfig writes it under "voice_paly_device".
	 */
	public static void setVoicePlayDevice(int device) {
		voicePlayDevice = device;
	}

	/**
	 * The three neverTip flags have no getters shown here. They leave this class only through
	 * saveAppConfig.
	 */
	public static void setNeverTipSayHello(boolean neverTip) {
		neverTipSayHello = neverTip;
	}

	public static void setNeverTipStationActive(boolean neverTip) {
		neverTipStationActive = neverTip;
	}

	public static void setNeverTipVoteNotify(boolean neverTip) {
		neverTipVoteNotify = neverTip;
	}

	public static int getCurrentStationId() {
		return currentStationId;
	}

	public static void setCurrentStationId(int id) {
		currentStationId = id;
	}

	/**
	 * Replaces the -1 starting value, so callers that check for -1 treat any other value,
	 * including a real 0, as a fix.
	 */
	public static void setLatitude(double value) {
		latitude = value;
	}

	public static void setLongitude(double value) {
		longitude = value;
	}

	public static void setAltitude(double value) {
		altitude = value;
	}

	public static void setSpeed(float value) {
		speed = value;
	}

	public static void setBearing(float value) {
		bearing = value;
	}

	/**
	 * An empty string until the first call; null is stored as given.
	 */
	public static void setCity(String value) {
		city = value;
	}

	public static void setDistrict(String value) {
		district = value;
	}
}
