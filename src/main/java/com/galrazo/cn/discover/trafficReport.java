/*
 * Lets the user compose and submit a road-condition report over an AMap 2D map that shows live
 * traffic. Location fixes and camera moves produce an address label through reverse geocoding.
 * refreshLocationText merges that label, the location and photo notes and the photo count into the
 * editable report text. Gallery results fill selectedMedia and photoFiles. PublishTask then polls
 * the image and photo uploaders on a background thread and posts the report through HttpTask and
 * WebServiceClient.insertRoadInfo. The outcome is kept in the shared publishStatus field, which
 * showPublishResult turns into a toast before resetting it to -1.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.commons.NetworkUtil;
import com.galrazo.cn.gallery.data.MediaEntity;
import com.galrazo.cn.wsdl.WebServiceClient;
import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.cn.weibo.FileUploader;
import com.galrazo.cn.weibo.ImageUploader;
import com.galrazo.cn.weibo.VoiceRecorder;
import com.galrazo.cn.weibo.HttpTask;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the map's location source and the location, camera and geocode callbacks itself, so
 * all map events arrive on this one object.
 */
public class trafficReport extends Activity implements AMapLocationListener,
		AMap.OnCameraChangeListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * One horizontal dialog serves both the geocoding wait message and upload progress in
	 * PublishTask. It is created in initViews, so nothing may use it before onCreate runs.
	 */
	ProgressDialog progressDialog = null;
	public static final int TYPE_PICK_PHOTO = 1;
	public static final int TYPE_PICK_CAMERA = 2;
	public static final int TYPE_PICK_LOCATION = 3;
	/**
	 * Items returned by the gallery. photoFiles is rebuilt from their non-empty paths each time
	 * the selection changes.
	 */
	ArrayList<MediaEntity> selectedMedia;
	ArrayList<File> photoFiles;
	VoiceRecorder voiceRecorder;

	EditText reportInput;

	private WindowManager windowManager;
	private AMap aMap;
	MapView mapView;
	private UiSettings uiSettings;

	private LocationManagerProxy locationManagerProxy;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private MarkerOptions markerOptions;
	private GeocodeSearch geocodeSearch;
	private LinearLayout locationContainer;
	private LinearLayout photoContainer;
	private ImageButton locateButton;
	Button voiceRecordButton;

	ImageButton roadClearButton;
	ImageButton slowTrafficButton;
	ImageButton roadBlockButton;
	ImageButton accidentButton;
	ImageButton noThroughButton;

	private TextView roadStateSmooth;
	private TextView roadStateSlow;
	private TextView roadStateClosed;
	private TextView roadStateBlocked;
	private TextView roadStateJam;
	private LatLng cameraLatLng;
	private LatLng currentLatLng;

	/**
	 * Short address label taken from a location fix or from geocoding. It feeds
	 * refreshLocationText and is sent as the road address in insertRoadInfo.
	 */
	private String locationAddress = "";
	String locationNote = "";
	String locationTag = "";
	String locationDetail = "";
	String locationCode = "";
	private String locationSummary = "";

	private String photoSummary = "";
	String photoNote = "";
	private String bracketedPhotoInfo = "";

	private int signalAngle = 0;

	boolean firstLocationPending = true;
	boolean firstCameraPending = true;

	TextView popupText;
	ImageView popupIconLeft;
	ImageView signalIcon;
	ImageView popupIconRight;
	ProgressBar popupProgress;

	Handler uiHandler;
	AlertDialog photoDialog;

	long reportTimeStart = 0L;
	long reportTimeEnd = 0L;

	float progressValue;
	File pendingImageFile;

	FileUploader weiboSender;
	ImageUploader photoUploader;
	/**
	 * Upload results start as "0". PublishTask treats "0" as still pending, null or empty as
	 * failure, and any other value as the finished result, which it then passes to both the post
	 * and insertRoadInfo.
	 */
	private String imageUploadResult = "0";
	private String photoUploadResult = "0";

	boolean publishing = false;

	/**
	 * Outcome code shared by runPublish and showPublishResult: 3 means no network, 4 nothing to
	 * submit, 7 upload or post failure, 8 success and 9 server rejection for sensitive words. -1
	 * means no result is waiting.
	 */
	private int publishStatus = -1;
	/**
	 * Upload wait limit: runPublish allows maxUploadSeconds * 5 polls, which is 1500 for 300, each
	 * followed by a 500 ms sleep.
	 */
	private int maxUploadSeconds = 300;

	String reportText = "";
	int selectedRoadState = 0;
	/**
	 * The first location fix clears this, so only that fix overwrites the address; later fixes
	 * only move the map's location dot.
	 */
	boolean autoLocate = true;

	/**
	 * Static, so it outlives a single screen instance. runPublish compares it with the server's
	 * sensitive-word message and clears it after a match.
	 */
	private static String lastServerMessage = null;
	/**
	 * Runs the upload wait and the report post off the UI thread. It returns nothing useful, so
	 * results travel through publishStatus and the task's own fields.
	 */
	public class PublishTask extends AsyncTask {
		private boolean uploadSucceeded = false;
		private boolean publishResponse = false;
		private int lastProgress = 0;
		private int currentProgress = 0;
		/**
		 * Response of insertRoadInfo, kept so showPublishResult can report the points change after
		 * a success.
		 */
		private LimitSettings wsdlClient = null;

		protected Object doInBackground(Object[] arrayOfObject) {
			// The array cast requires the task to be executed with Integer arguments or none; the
			// arguments themselves are never read.
			return runPublish((Integer[]) arrayOfObject);
		}

		protected void onPostExecute(Object object) {
			// object is null here because runPublish always returns null.
			showPublishResult((Integer) object);
		}

		/**
		 * Nothing to send gives status 4 and no network gives 3; otherwise it waits for uploads,
		 * posts the report and sets 7, 8 or 9. Every path dismisses the progress dialog before
		 * returning.
		 */
		protected Integer runPublish(Integer[] paramArrayOfInteger) {
			// Starts the bar at a nonzero value so it shows movement before the first upload poll.
			progressDialog.setProgress(1);
			if ((reportText.equals("")) && (pendingImageFile == null)
					&& (photoFiles.isEmpty())) {
				// Text, camera image and photo list are all empty, so no upload or post is
				// attempted.
				publishStatus = 4;
			} else if (NetworkUtil.isNetworkAvailable(trafficReport.this)) {
				// Poll the pending uploads every 500 ms until they finish or time out
				for (int i = 0; i < maxUploadSeconds * 5
						&& (pendingImageFile != null || !photoFiles.isEmpty()); i++) {
					// Only the single image is pending: its result alone decides completion, and
					// the bar jumps straight to 100 when it arrives.
					if (pendingImageFile != null && photoFiles.isEmpty()) {
						imageUploadResult = weiboSender
								.getResponse();
						if ((imageUploadResult == null)
								|| (imageUploadResult.equals(""))) {
							publishStatus = 7;
							dismissProgressDialog();
							return null;
						}
						if (!imageUploadResult.equals("0")) {
							progressDialog.setProgress(100);
							break;
						}
					} else if (pendingImageFile == null && !photoFiles.isEmpty()) {
						photoUploadResult = photoUploader.getResponse();
						// Share of photos uploaded; for example, 2 of 4 uploaded gives (int)(100 *
						// 0.5) = 50.
						currentProgress = (int) (100 * ((double) photoUploader.getUploadedCount() / (double) photoFiles
								.size()));
						// Pushes only changed values to the dialog, so it is not redrawn on every
						// poll.
						if (currentProgress != lastProgress) {
							lastProgress = currentProgress;
							progressDialog.setProgress(currentProgress);
						}
						if ((photoUploadResult == null)
								|| (photoUploadResult.equals(""))) {
							publishStatus = 7;
							dismissProgressDialog();
							return null;
						}
						if (!photoUploadResult.equals("0")) {
							progressDialog.setProgress(100);
							break;
						}
					} else if (pendingImageFile != null && !photoFiles.isEmpty()) {
						imageUploadResult = weiboSender
								.getResponse();
						photoUploadResult = photoUploader.getResponse();
						if ((imageUploadResult == null)
								|| (imageUploadResult.equals(""))
								|| (photoUploadResult == null)
								|| (photoUploadResult.equals(""))) {
							publishStatus = 7;
							dismissProgressDialog();
							return null;
						}
						// A finished image counts as one done unit. With 2 of 4 photos uploaded
						// this gives (int)(100 * 3.0 / 5) = 60; without the image it gives
						// (int)(100 * 2.0 / 5) = 40.
						if (!imageUploadResult.equals("0")) {
							currentProgress = (int) (100 * ((photoUploader
									.getUploadedCount() + 1.0) / (double) (photoFiles.size() + 1)));
							if (currentProgress != lastProgress) {
								lastProgress = currentProgress;
								progressDialog.setProgress(currentProgress);
							}
						} else {
							currentProgress = (int) (100 * ((double) photoUploader
									.getUploadedCount() / (double) (photoFiles.size() + 1)));
							if (currentProgress != lastProgress) {
								lastProgress = currentProgress;
								progressDialog.setProgress(currentProgress);
							}
						}
						// Finishes only when both results are in; otherwise polling continues.
						if (!imageUploadResult.equals("0") && !photoUploadResult.equals("0")) {
							progressDialog.setProgress(100);
							break;
						}
					}
					// The last allowed poll ended without results, so the run fails instead of
					// posting with pending values.
					if (i == maxUploadSeconds * 5 - 1) {
						publishStatus = 7;
						dismissProgressDialog();
						return null;
					} else {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// Reached once uploads finish, or at once when nothing needs uploading, in which
				// case both results are still "0". Posts the report text with the upload results
				// and reportTimeEnd under MyApp.loginName.
				HttpTask wb = new HttpTask();
				publishResponse = wb.createWirePost(trafficReport.this, "" + reportText, 0, 0, MyApp.loginName, imageUploadResult, reportTimeEnd, "", 0L, photoUploadResult, MyApp.currentProgram.getCode()).getEnabled();
				// Location preference: first the camera target from the last pan, then the first
				// location fix, else an empty coordinate. Coordinates are sent as
				// "longitude,latitude", and the last argument is MyApp.userId with its first dot
				// replaced by '@'.
				if (cameraLatLng != null) {
					wsdlClient = new WebServiceClient().insertRoadInfo(MyApp.currentStation.getUrl()+"",
							locationAddress+"", cameraLatLng.longitude + ","
									+ cameraLatLng.latitude, photoUploadResult,
							locationCode, locationTag,imageUploadResult,
							reportText, MyApp.userId, MyApp.currentStation.getToken(), MyApp.userId.replaceFirst("\\.","@") );
					// A null response counts as failure.
					if (wsdlClient != null){
						uploadSucceeded = wsdlClient.getEnabled();
					} else {
						uploadSucceeded = false;
					}
				} else if (currentLatLng != null) {
					wsdlClient = new WebServiceClient().insertRoadInfo(MyApp.currentStation.getUrl()+"",
							locationAddress+"", currentLatLng.longitude + ","
									+ currentLatLng.latitude, photoUploadResult,
							locationCode, locationTag,imageUploadResult,
							reportText, MyApp.userId, MyApp.currentStation.getToken(), MyApp.userId.replaceFirst("\\.","@") );
					if (wsdlClient != null){
						uploadSucceeded = wsdlClient.getEnabled();
					} else {
						uploadSucceeded = false;
					}
				} else {
					wsdlClient = new WebServiceClient().insertRoadInfo(MyApp.currentStation.getUrl()+"",
							locationAddress+"", "", photoUploadResult,
							locationCode, locationTag,imageUploadResult,
							reportText, MyApp.userId, MyApp.currentStation.getToken(), MyApp.userId.replaceFirst("\\.","@") );
					if (wsdlClient != null){
						uploadSucceeded = wsdlClient.getEnabled();
					} else {
						uploadSucceeded = false;
					}
				}
				// Success depends only on insertRoadInfo. The server's sensitive-word message
				// gives 9, and anything else gives 7.
				if (uploadSucceeded) {
					publishStatus = 8;
				} else if (lastServerMessage != null && !lastServerMessage.equals("")
							&& lastServerMessage.equals("the wire contains sensitive words!")) {
					publishStatus = 9;
					lastServerMessage = null;
				} else {
					publishStatus = 7;
				}
			} else {
				// No network: nothing is uploaded or posted.
				publishStatus = 3;
			}
			dismissProgressDialog();
			return null;
		}

		/**
		 * Ignores its argument and shows a toast chosen by publishStatus. Codes 0, 1, 2, 5 and 6
		 * have messages, but runPublish never sets them.
		 */
		protected void showPublishResult(Integer paramInteger) {
			switch (publishStatus) {
			default:
				break;
			case 0:
				Toast.makeText(trafficReport.this, R.string.publish_length_too_long, Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(trafficReport.this, R.string.publish_failed, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(trafficReport.this, R.string.publish_no_contact_info, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(trafficReport.this, R.string.publish_offline_file, Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(trafficReport.this, R.string.publish_nothing_to_submit, Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(trafficReport.this, "" + "发布太频繁了，稍后再发吧", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(trafficReport.this, "", Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(trafficReport.this, "" + "抱歉，发布失败，请检查网络连接", Toast.LENGTH_LONG).show();
				break;
			case 8:
				// On success, getCount is the points amount and getMinValue gives the direction: 1
				// is a reward and 0 a deduction. A zero count shows the plain success message.
				if (wsdlClient != null) {
					if (wsdlClient.getCount() != 0) {
						int changeType = wsdlClient.getMinValue();
						if (changeType == 1) {
							Toast.makeText(trafficReport.this, "" + "路况信息发布成功,"
									+ "奖励" + wsdlClient.getCount()
									+ "积分", Toast.LENGTH_LONG).show();
						} else if (changeType == 0) {
							Toast.makeText(trafficReport.this, "" + "路况信息发布成功,"
									+ "扣除" + wsdlClient.getCount()
									+ "积分", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(trafficReport.this, "" + "路况信息发布成功", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(trafficReport.this, "" + "路况信息发布成功", Toast.LENGTH_LONG).show();
				}
				// Re-enables the inputs, then leaves. onBackPressed also releases location and the
				// map and opens realTimeTraffic.
				enableInputs();
				((Activity) trafficReport.this).finish();
				trafficReport.this.onBackPressed();
				break;
			case 9:
				Toast.makeText(
						trafficReport.this,
						"" + "抱歉，微博中包含违规内容，请检查后重新发布！",
						Toast.LENGTH_LONG).show();
				break;
			}
			// The reset makes a later call without a new run fall to the default branch and show
			// nothing.
			publishStatus = -1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before the map view and widgets are looked up.
		this.setContentView(R.layout.track_report);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mapView = (MapView) findViewById(R.id.reportmap);
		// MapView needs its lifecycle calls forwarded; this one pairs with the onResume, onPause
		// and onSaveInstanceState forwards below.
		mapView.onCreate(savedInstanceState);

		initViews();
		checkGpsOnStart();
	}

	/**
	 * Sets up the map, creates the progress dialog and geocoder, looks up every widget and wires
	 * its listener. Each listener receives this activity.
	 */
	private void initViews() {
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
		}

		uiSettings.setScaleControlsEnabled(false);
		uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
		uiSettings.setZoomControlsEnabled(false);

		uiSettings.setCompassEnabled(true);
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
		// With this activity as location source and the location layer on, the map calls activate
		// and deactivate to start and stop updates.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);

		aMap.setTrafficEnabled(true);
		aMap.setOnMapClickListener(null);
		// A finished camera move reaches onCameraChangeFinish, which reverse-geocodes the new
		// center.
		aMap.setOnCameraChangeListener(this);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		progressDialog = new ProgressDialog(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		locationContainer = (LinearLayout) findViewById(R.id.location_layout);
		roadClearButton = (ImageButton) findViewById(R.id.ImageButton1);
		slowTrafficButton = (ImageButton) findViewById(R.id.ImageButton2);
		roadBlockButton = (ImageButton) findViewById(R.id.ImageButton3);
		accidentButton = (ImageButton) findViewById(R.id.ImageButton4);
		noThroughButton = (ImageButton) findViewById(R.id.ImageButton5);
		roadStateSmooth = (TextView) findViewById(R.id.Text1);
		roadStateSlow = (TextView) findViewById(R.id.Text2);
		roadStateClosed = (TextView) findViewById(R.id.Text3);
		roadStateBlocked = (TextView) findViewById(R.id.Text4);
		roadStateJam = (TextView) findViewById(R.id.Text5);
		westToEastButton = (Button) findViewById(R.id.westToEast);
		eastToWestButton = (Button) findViewById(R.id.eastToWest);
		southToNorthButton = (Button) findViewById(R.id.southToNorth);
		northToSouthButton = (Button) findViewById(R.id.northToSouth);
		reportInput = (EditText) findViewById(R.id.reportInput);
		voiceRecordButton = (Button) findViewById(R.id.voiceReport);

		locateButton = (ImageButton) findViewById(R.id.locateButton);
		photoContainer = (LinearLayout) findViewById(R.id.photo_layout);

		selectedMedia = new ArrayList();
		photoFiles = new ArrayList();

		// Custom popup layout with a volume icon and an upload bar, held by photoDialog;
		// updateSignalIcon changes its signalIcon.
		View view = LayoutInflater.from(this).inflate(R.layout.alertdialog, null);
		popupIconLeft = (ImageView) view.findViewById(R.id.FeedForwardIcon);
		signalIcon = (ImageView) view.findViewById(R.id.signalIcon);
		popupIconRight = (ImageView) view.findViewById(R.id.FeedForwardTip);
		popupText = (TextView) view.findViewById(R.id.AlertDialogText);
		popupProgress = (ProgressBar) view.findViewById(R.id.UploadProgress);

		photoDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppBaseTheme))
				.create();
		photoDialog.setView(view);

		uiHandler = new TrafficReportHandler(this);
		locationContainer
				.setOnClickListener(new OpenRealTimeTrafficClickListener(this));

		roadClearButton.setOnClickListener(new RoadClearClickListener(this));
		roadStateSmooth.setOnClickListener(new RoadClearAltClickListener(this));
		slowTrafficButton
				.setOnClickListener(new SlowTrafficClickListener(this));
		roadStateSlow.setOnClickListener(new SlowTrafficAltClickListener(this));
		roadBlockButton.setOnClickListener(new RoadBlockClickListener(this));
		roadStateClosed.setOnClickListener(new RoadBlockAltClickListener(this));
		accidentButton.setOnClickListener(new AccidentAltClickListener(this));
		roadStateBlocked.setOnClickListener(new AccidentClickListener(this));
		noThroughButton
				.setOnClickListener(new NoThroughTrafficClickListener(this));
		roadStateJam.setOnClickListener(new NoThroughTrafficAltClickListener(
				this));
		eastToWestButton.setOnClickListener(new EastToWestClickListener(this));
		westToEastButton.setOnClickListener(new WestToEastClickListener(this));
		northToSouthButton.setOnClickListener(new NorthToSouthClickListener(
				this));
		southToNorthButton.setOnClickListener(new SouthToNorthClickListener(
				this));

		locateButton.setOnClickListener(new OpenGalleryClickListener(this));
		voiceRecordButton.setOnTouchListener(new VoiceRecordTouchListener(this));
		photoContainer.setOnClickListener(new SubmitReportClickListener(this));
	}

	/**
	 * Shows the GPS settings prompt only when MyApp.pageIndex is 1 and the GPS provider is off.
	 */
	public void checkGpsOnStart() {
		if(MyApp.pageIndex == 1) {
			if (!isGpsAndNetworkReady(this)) {
				showGpsPrompt();
			}
		}
	}

	private void showGpsPrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("打开GPS以提高定位精度？");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(R.string.txt_dosettings,
				new LocationSettingsClickListener(this));
		builder.setNegativeButton(R.string.cancel,
				new DialogNoOpClickListener(this));
		builder.show();
	}

	/**
	 * Resets all five road-state buttons to their base images.
	 */
	final void updateTabIcons() {
		roadClearButton.setImageResource(R.drawable.urc_road_clear);
		slowTrafficButton.setImageResource(R.drawable.urc_road_smooth);
		roadBlockButton.setImageResource(R.drawable.urc_road_jam);
		accidentButton.setImageResource(R.drawable.urc_road_blocked);
		noThroughButton.setImageResource(R.drawable.urc_road_closed);
	}

	/**
	 * Gives all four direction buttons the same round background and dark orange text.
	 */
	final void updateButtonStyles() {
		eastToWestButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.urc_btn_ex_round));
		westToEastButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.urc_btn_ex_round));
		northToSouthButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.urc_btn_ex_round));
		southToNorthButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.urc_btn_ex_round));
		southToNorthButton.setTextColor(getResources().getColor(
				R.color.orange_dark));
		eastToWestButton.setTextColor(getResources().getColor(
				R.color.orange_dark));
		westToEastButton.setTextColor(getResources().getColor(
				R.color.orange_dark));
		northToSouthButton.setTextColor(getResources().getColor(
				R.color.orange_dark));
	}

	Button westToEastButton;
	Button eastToWestButton;
	Button southToNorthButton;
	Button northToSouthButton;

	/**
	 * Builds the report text from its parts, joining two parts with a full-width comma only when
	 * both are non-empty. Example: address "A", empty detail and note, photo summary "图片：2/9" and
	 * empty photo note give "A，【图片：2/9】".
	 */
	public void refreshLocationText() {
		if (locationAddress.equals("") || locationDetail.equals("")) {
			locationSummary = locationAddress + locationDetail;
		} else {
			locationSummary = locationAddress + "，" + locationDetail;
		}
		if (photoSummary.equals("") || photoNote.equals("")) {
			bracketedPhotoInfo = photoSummary + photoNote;
		} else {
			bracketedPhotoInfo = photoSummary + "，" + photoNote;
		}
		if (!bracketedPhotoInfo.equals("")) {
			bracketedPhotoInfo = "【" + bracketedPhotoInfo + "】";
		}
		if (locationSummary.equals("") || locationNote.equals("")) {
			locationSummary = locationSummary + locationNote;
		} else {
			locationSummary = locationSummary + "，" + locationNote;
		}
		if (locationSummary.equals("") || bracketedPhotoInfo.equals("")) {
			locationSummary = locationSummary + bracketedPhotoInfo;
		} else {
			locationSummary = locationSummary + "，" + bracketedPhotoInfo;
		}

		// Replaces whatever the user had typed, then moves the caret to the end.
		reportInput.setText(locationSummary);
		reportInput.setSelection(locationSummary.length());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		StatService.onResume((Context) this);
	}

	@Override
	protected void onPause() {
		// aMap.clear removes markers on each pause, and deactivate stops location updates while
		// the screen is hidden.
		super.onPause();
		if (aMap != null) {
			aMap.clear();
		}
		if (mapView != null) {
			mapView.onPause();
		}
		deactivate();
		StatService.onPause((Context) this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (aMap != null) {
			aMap.clear();
		}
		if (mapView != null) {
			mapView.onPause();
		}
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		deactivate();
		mapView.onDestroy();
		Intent realTime = new Intent(this, realTimeTraffic.class);
		startActivity(realTime);
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(this);
			locationManagerProxy.destroy();
		}
		locationManagerProxy = null;
	}

	/**
	 * Platform LocationListener callbacks; fixes arrive through the AMapLocation overload below.
	 */
	public void onLocationChanged(Location location) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Forwarding first makes the map's location dot follow every fix.
		if (locationChangedListener != null) {
			locationChangedListener.onLocationChanged(location);
		}

		if (autoLocate) {
			autoLocate = false;
			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			locationAddress = location.getAddress() + "附近";
			String defaultCity = location.getCity();
			// Trims the city and everything before it. split on the city gives 2 parts if it
			// occurs once and 3 if twice, and the last part is kept; with no city or no match, the
			// whole string remains. For example, "CityRoad附近" with city "City" splits to ["",
			// "Road附近"] and keeps "Road附近". split treats the city as a regular expression.
			String[] list = defaultCity == null || defaultCity.equals("") ? new String[] { locationAddress } : locationAddress.split(defaultCity);
			if (list.length == 2) {
				locationAddress = list[1];
			} else if (list.length == 3) {
				locationAddress = list[2];
			} else {
				locationAddress = list[0];
			}
			refreshLocationText();
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
		if (locationManagerProxy == null) {
			locationManagerProxy = LocationManagerProxy.getInstance(this);
			locationManagerProxy.requestLocationData(
					LocationProviderProxy.AMapNetwork, 2000, 20, this);
		} else {
			locationManagerProxy.requestLocationData(
					LocationProviderProxy.AMapNetwork, 2000, 20, this);
		}
	}

	/**
	 * Adds a draggable marker with the local icon; aMap.clear in onPause removes it.
	 */
	public void addMarker(LatLng latlng) {
		markerOptions = new MarkerOptions();
		markerOptions.position(latlng);
		markerOptions.title("").snippet("");
		markerOptions.draggable(true);
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.urc_localicon));
		aMap.addMarker(markerOptions);
	}

	/**
	 * Sets up a non-cancelable 0 to 100 bar with an address-waiting message; runPublish later
	 * drives the same dialog.
	 */
	public void showProgressDialog() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在获取地址");
		progressDialog.setMax(100);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Any reply, success or error, closes the wait dialog first.
		dismissProgressDialog();
		// 0 is success; 27 and 32 are reported as network and system errors, and any other code as
		// unknown.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				// Applies the same city trimming as onLocationChanged to the first geocode match.
				locationAddress = address.getFormatAddress() + "附近";
				String defaultCity = address.getCity();
				String[] list = locationAddress.split(defaultCity);
				if (list.length == 2) {
					locationAddress = list[1];
				} else if (list.length == 3) {
					locationAddress = list[2];
				} else {
					locationAddress = list[0];
				}
				refreshLocationText();
			} else {
				Toast.makeText(trafficReport.this, "获取数据失败，请重试或手工输入。", Toast.LENGTH_LONG)
						.show();
			}
		} else if (rCode == 27) {
			Toast.makeText(trafficReport.this, "网络连接失败，请重试。", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(trafficReport.this, "系统错误，请重试或更新软件。", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(trafficReport.this, "未知错误，请重试或手工输入。", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Answer to the query sent from onCameraChangeFinish.
		dismissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				locationAddress = result.getRegeocodeAddress()
						.getFormatAddress() + "附近";
				String defaultCity = result.getRegeocodeAddress().getCity();
				// With no city, the full formatted address plus suffix is kept, because splitting
				// on an empty string would break it into single characters.
				if (defaultCity == null || defaultCity.equals("")) {
					locationAddress = result.getRegeocodeAddress()
							.getFormatAddress() + "附近";
				} else {
					String[] list = locationAddress.split(defaultCity);
					if (list.length == 2) {
						locationAddress = list[1];
					} else if (list.length == 3) {
						locationAddress = list[2];
					} else {
						locationAddress = list[0];
					}
				}
				refreshLocationText();
			} else {
				Toast.makeText(trafficReport.this, "获取数据失败，请重试或手工输入。", Toast.LENGTH_LONG)
						.show();
			}
		} else if (rCode == 27) {
			Toast.makeText(trafficReport.this, "网络连接失败，请重试。", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(trafficReport.this, "系统错误，请重试或更新软件。", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(trafficReport.this, "未知错误，请重试或手工输入。", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Converts between the map's LatLng and the search API's LatLonPoint, keeping latitude first.
	 */
	public static LatLonPoint toLatLonPoint(LatLng latlng) {
		return new LatLonPoint(latlng.latitude, latlng.longitude);
	}

	public static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	/**
	 * Empties the selection so a new gallery result replaces it instead of adding to it.
	 */
	private void clearPhotos() {
		if (selectedMedia != null && selectedMedia.size() > 0) {
			selectedMedia.clear();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled here or passed on to the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Gallery result: the extras must hold a "dataList" list, and a null list leaves the
			// selection unchanged. The summary counts usable files, so 3 paths give "图片：3/9".
			case 0:
				ArrayList<MediaEntity> tmpList = null;
				tmpList = data.getExtras().getParcelableArrayList("dataList");
				if (tmpList != null) {
					clearPhotos();
					selectedMedia.addAll(tmpList);
					rebuildPhotoFiles();
					if (photoFiles.size() > 0) {
						photoSummary = "图片：" + photoFiles.size() + "/9";
					} else {
						photoSummary = "";
					}
					refreshLocationText();
				}
				break;

			case TYPE_PICK_CAMERA:
				data.getData();
				break;

			default:
				break;
			}
		}

		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Maps VoiceRecorder.volume to seven level icons; for example, 120 lies between 100 and 160
	 * and shows dy2.
	 */
	public void updateSignalIcon() {
		signalAngle = VoiceRecorder.volume;
		if (signalAngle < 50) {
			signalIcon.setImageResource(R.drawable.ol_icon_dy0);
		} else if (signalAngle > 50 && signalAngle < 100) {
			signalIcon.setImageResource(R.drawable.ol_icon_dy1);
		} else if (signalAngle > 100 && signalAngle < 160) {
			signalIcon.setImageResource(R.drawable.ol_icon_dy2);
		} else if (signalAngle > 160 && signalAngle < 220) {
			signalIcon.setImageResource(R.drawable.ol_icon_dy3);
		} else if (signalAngle > 220 && signalAngle < 270) {
			signalIcon.setImageResource(R.drawable.ol_icon_dy4);
		} else if (signalAngle > 270 && signalAngle < 350) {
			signalIcon.setImageResource(R.drawable.ol_icon_dy5);
		} else if (signalAngle > 350) {
			signalIcon.setImageResource(R.drawable.ol_icon_dy6);
		}
	}

	/**
	 * Rebuilds photoFiles from selectedMedia and skips entries with null or empty paths, so it can
	 * hold fewer items than the selection.
	 */
	private void rebuildPhotoFiles() {
		if (photoFiles != null) {
			photoFiles.clear();
		} else {
			photoFiles = new ArrayList();
		}

		for (int i = 0; i < selectedMedia.size(); i++) {
			if (selectedMedia.get(i).path != null
					&& !selectedMedia.get(i).path.equals("")) {
				photoFiles.add(new File(selectedMedia.get(i).path));
			}
		}
	}

	/**
	 * Locks every input during publishing. enableInputs must cover the same widgets, or some would
	 * stay locked.
	 */
	final void disableInputs() {
		reportInput.setEnabled(false);
		roadClearButton.setClickable(false);
		roadStateSmooth.setClickable(false);
		roadBlockButton.setClickable(false);
		roadStateClosed.setClickable(false);
		slowTrafficButton.setClickable(false);
		roadStateSlow.setClickable(false);
		accidentButton.setClickable(false);
		roadStateBlocked.setClickable(false);
		noThroughButton.setClickable(false);
		roadStateJam.setClickable(false);
		locateButton.setClickable(false);
		voiceRecordButton.setClickable(false);

		voiceRecordButton.setEnabled(false);

		eastToWestButton.setEnabled(false);
		westToEastButton.setEnabled(false);
		northToSouthButton.setEnabled(false);
		southToNorthButton.setEnabled(false);
	}

	private void enableInputs() {
		reportInput.setEnabled(true);
		roadClearButton.setClickable(true);
		roadStateSmooth.setClickable(true);
		roadBlockButton.setClickable(true);
		roadStateClosed.setClickable(true);
		slowTrafficButton.setClickable(true);
		roadStateSlow.setClickable(true);
		accidentButton.setClickable(true);
		roadStateBlocked.setClickable(true);
		noThroughButton.setClickable(true);
		roadStateJam.setClickable(true);
		locateButton.setClickable(true);
		voiceRecordButton.setClickable(true);

		voiceRecordButton.setEnabled(true);

		eastToWestButton.setEnabled(true);
		westToEastButton.setEnabled(true);
		northToSouthButton.setEnabled(true);
		southToNorthButton.setEnabled(true);
	}

	/**
	 * Returns whether the GPS provider is enabled.
	 */
	public static final boolean isGpsAndNetworkReady(Context context) {
		// Only the GPS provider decides the result.
		boolean gpsReady = false;
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsProvider = lm
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsProvider) {
			gpsReady = true;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi.isAvailable()) {
		}
		return gpsReady;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		Projection projection = aMap.getProjection();
		projection.fromScreenLocation(new Point(0, 0));
		// The new center becomes the report location that runPublish prefers. It is
		// reverse-geocoded within 200 m in AMap coordinates, and the answer arrives in
		// onRegeocodeSearched.
		cameraLatLng = aMap.getCameraPosition().target;
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(toLatLonPoint(cameraLatLng), 200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);
	}
}
