/*
 * Shows an AMap 2D map with its traffic layer, tracks the device location through AMap's location
 * proxy, and draws traffic points for the visible area as markers. When the camera settles at zoom
 * 12 or closer, onCameraChangeFinish stores the visible bounds and bumps areaVersion. A background
 * TrafficRefreshTask, started from initMap, queries RoadInfoQuery for those bounds, refills
 * trafficList under trafficLock and posts a result string to TrafficHandler. The handler then
 * redraws the markers or sets the status text. tooZoomedOut doubles as the thread's idle flag, and
 * markerSelected blocks area updates while an info window is open.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.database.ShopItem;
import com.galrazo.cn.wsdl.RoadInfoQuery;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * <p>
 * 实时路况地图：
 * 基本地图功能加载：指南针，比例尺，我的位置图标
 * 定位功能
 * 按当前可视区域定时获取路况，并以marker显示
 * </p> 
 */
public class realTimeTraffic extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,AMapLocationListener
	,AMap.InfoWindowAdapter,AMap.OnCameraChangeListener,AMap.OnInfoWindowClickListener,AMap.OnMapClickListener,AMap.OnMapLoadedListener,AMap.OnMarkerClickListener
	,LocationSource{
	private WindowManager windowManager;

	/**
	 * The map sets this through activate and deactivate clears it. Fixes reach the map's location
	 * layer only while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private LocationManagerProxy locationManager;

	MapView mapView;
	AMap map;

	private UiSettings uiSettings;
	private LinearLayout trafficBar;
	
	TextView statusText;
	
	//刷新当前路况
	private ImageButton refreshButton;
	private ImageButton zoomInButton;
	//开启服务
	private ImageButton animButton;
	
	private MarkerOptions markerOptions;
	private LatLng lastLatLng;

	List<ShopItem> trafficList;
	ShopItem selectedRecord;

	//刷新区域经纬度
	double northLat = 0,southLat = 0,westLng = 0,eastLng = 0;

	//路况结果处理
	private TrafficHandler handler;
	//路况刷新线程
	private Thread refreshThread = null;
	private TrafficRefreshTask refreshTask = null;
	//级别太小时缩小的标识符
	private volatile boolean tooZoomedOut = false;
	//区域更新计数与路况列表锁
	private volatile int areaVersion = 0;
	/**
	 * Guards trafficList while it is refilled or drawn. It also keeps areaVersion and tooZoomedOut
	 * consistent between onCameraChangeFinish and the refresh thread's end-of-pass check.
	 */
	private final Object trafficLock = new Object();
	//刷新路况服务
	private RoadInfoQuery trafficService = null;
	
	//选中标实物时的标识符
	private boolean markerSelected = false;
	//选中的标识物
	private Marker selectedMarker = null;
	//按钮动画
	private AnimationDrawable animation = new AnimationDrawable();
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.real_time_traffic);
		windowManager=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mapView = (MapView)findViewById(R.id.map_view);//地图控件
		// The MapView needs onCreate before initMap calls getMap. The lifecycle overrides below
		// forward resume, pause, state saving and destroy to it in the same way.
		mapView.onCreate(savedInstanceState);
		// This must exist before initMap starts the refresh thread, which calls it on its first
		// pass.
		trafficService = new RoadInfoQuery();
		
		
		initMap();
		checkGps();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

    private void initMap() {

        MyApp.pageIndex = 1;

        //****************************视图的加载********************************//*
        trafficBar =(LinearLayout)findViewById(R.id.traffic_bar);
        statusText = (TextView)findViewById(R.id.status_text);

        /*****************************地图的加载**********************************/
        if (map == null) {
        	// map is null on the first call, so the map and its UiSettings are fetched here.
        	// uiSettings is assigned only inside this block.
        	statusText.setText("地图启动中。。。");
            map = mapView.getMap();
            uiSettings = map.getUiSettings();
        }
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setLogoPosition(0);//设置高德地图Logo
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);
        // 设置定位监听
        map.setLocationSource(this);
        // 设置默认定位按钮是否显示
        uiSettings.setMyLocationButtonEnabled(true);
        // 显示定位层并可触发定位
        map.setMyLocationEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);//设置地图是否可以手势滑动
        uiSettings.setZoomGesturesEnabled(true);//设置地图是否可以手势缩放大小
        map.setTrafficEnabled(true);//显示实时路况图层
        /**********************监听加载********************************/
        map.setOnCameraChangeListener(this);
        map.setOnMapLoadedListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
        map.setOnMapClickListener(this);
        //****************************按钮控件加载********************************//*
        zoomInButton = (ImageButton) findViewById(R.id.zoom_in_button);
        refreshButton = (ImageButton) findViewById(R.id.refresh_button);
        animButton = (ImageButton) findViewById(R.id.anim_button);
    	/*********************************    计算当前可视区域经纬度范围   ********************************/
        LatLng leftUpPosition = map.getProjection().fromScreenLocation(new Point(0,0));
        LatLng centerPosition = map.getCameraPosition().target;
        northLat = centerPosition.latitude * 2 - leftUpPosition.latitude;
        southLat = leftUpPosition.latitude;
        westLng = leftUpPosition.longitude;
        eastLng = centerPosition.longitude * 2 - leftUpPosition.longitude;

        //路况结果处理
		handler = new TrafficHandler();
        /**********************设置地图可视化的范围********************************/
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15);
        // The bounds above were read before this zoom to level 15. They serve the refresh thread's
        // first pass unless onCameraChangeFinish replaces them first.
        map.moveCamera(cameraUpdate);
    	zoomInButton.setOnClickListener(new TrafficReportClickListener(this));
        //刷新当前路况按钮
        refreshButton.setOnClickListener(new ShowTrafficClickListener(this));
        animButton.setOnClickListener( new ToggleServiceClickListener(this));
        trafficBar.setOnClickListener(new CloseNearbyClickListener(this));
        statusText.setText("加载成功。。。");
        //启动路况刷新线程
        refreshTask = new TrafficRefreshTask();
		// TrafficHandler is created above on the main thread, so its messages are handled there.
		// It must exist before this thread posts its first result.
		refreshThread = new Thread(refreshTask);
		refreshThread.start();
	}

	/**
	 * Swaps the button background to the animation resource and starts it. onWindowFocusChanged
	 * repeats the same steps while MyApp.recording is set.
	 */
	final void startAnimation()
	{
		//开始按钮动画
		animButton.setBackgroundResource(R.anim.playing_animation);
		animation = (AnimationDrawable) animButton.getBackground();
		animation.start();
	}
	/**
	 * Expects the button background to still be the AnimationDrawable set by startAnimation. It
	 * stops that drawable, then restores the idle image.
	 */
	final void stopAnimation()
	{
		//停止按钮动画
		animation = (AnimationDrawable) animButton.getBackground();
		animation.stop();
		animButton.setBackgroundResource(R.drawable.anim_button_idle);
	}

    public void checkGps() {
        // MyApp.buffering is set after the dialog is shown, so the GPS prompt appears at most once
        // while that static flag stays true.
        if (MyApp.buffering == false && !isGpsEnabled(this))
        {
        	showGpsDialog();
        	MyApp.buffering = true;
        }
    }
    
    /**
     * 弹出选择框
     */
    private void showGpsDialog()
    {
    	MyApp.pageIndex = 2;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("打开GPS以提高定位精度？");
        builder.setIcon(android.R.drawable.ic_dialog_info);

        // Each button uses its own listener class bound to this activity. The dialog has no
        // positive button.
        builder.setNeutralButton(R.string.settings, new OpenLocationSettingsListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));

        builder.show();
    }
    
	/**
	 * 添加路况点图标与文字
	 */
	public void addCongestedMarker(int index,double x,double y,String title,String snippet)
	{
		// x is the longitude and y the latitude, so LatLng takes them as (y, x). index picks the
		// icon from MyApp.stationIconsOn and must be a valid index into that array.
		markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(y, x));
		markerOptions.title(title).snippet(snippet);
		markerOptions.draggable(false);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(MyApp.stationIconsOn[index]));
		map.addMarker(markerOptions);
	}
	
	/**
	 * 添加路况点图标与文字
	 */
	public void addClearMarker(int index,double x,double y,String title,String snippet)
	{
		// Same as addCongestedMarker, except the icon comes from MyApp.stationIconsOff.
		// TrafficHandler uses this for points whose category is not 1.
		markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(y, x));
		markerOptions.title(title).snippet(snippet);
		markerOptions.draggable(false);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(MyApp.stationIconsOff[index]));
		map.addMarker(markerOptions);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		StatService.onResume(this);
	}
	

	@Override
	protected void onPause() {
		super.onPause();

		if (MyApp.recording)
		{
			MyApp.adShown = true;
		}

		// Location updates stop while paused. activate creates a new proxy the next time the map
		// asks for location.
		deactivate();
		mapView.onPause();
		StatService.onPause(this);

	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	

	@Override
	protected void onDestroy() {
		if (map != null) {
			// Markers are cleared before super.onDestroy and before the MapView is destroyed,
			// while the map can still be used.
			map.clear();
		}
		super.onDestroy();
		if (mapView != null)
		{
			mapView.onDestroy();
		}
		if (trafficList != null)
		{
			trafficList.clear();
		}
		System.gc();
	}

	@Override
	public void deactivate() {
		// The listener is nulled first so that any late fix is no longer forwarded. The proxy is
		// then destroyed and dropped, so the next activate builds a fresh one.
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
	
	}

	@Override
	public void onProviderDisabled(String provider) {
		

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes go to the map only while it holds an active listener. The MyApp statics below are
		// written on every fix regardless.
		if (locationChangedListener != null) {
			locationChangedListener.onLocationChanged(amapLocation);
		}
		// kept as TrafficReportService keeps it: the list (showTraffic) queries around it
		MyApp.longitude = amapLocation.getLatitude();
		MyApp.latitude = amapLocation.getLongitude();
	}

	/**
	 * 启动定位
	 *方法必须重写
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Both branches request the same updates, a 2000 ms interval and a 20 m distance,
		// delivered to onLocationChanged(AMapLocation). The first call also creates the proxy.
		locationChangedListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			//每隔固定时间发起一次定位请求
			locationManager.requestLocationData("lbs",2000, 20, this);
		}else{
			locationManager.requestLocationData("lbs",2000, 20, this);
		}

	}
	
	@Override
	public void onClick(View v) {


	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onMapLoaded() {
	}

	/**
	 * 地图拖动触发事件
	 */
	@Override
	public void onCameraChange(CameraPosition amapCameraPosition) {
	}

	/**
	 * 地图拖动结束触发事件
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition amapCameraPosition) {
		//marker信息窗口选中时不获取附近路况
		if (! markerSelected)
		{
			// Below zoom 12, markers and trafficList are dropped and tooZoomedOut keeps the
			// refresh thread idle. At 12 or above, the new visible bounds are stored and the
			// thread is released for one pass.
			if (amapCameraPosition.zoom < 12)
			{
				statusText.setText("亲~地图范围太大咯~");
				tooZoomedOut = true;
				
				map.clear();
				synchronized (trafficLock)
				{
					if (trafficList != null && trafficList.size() > 0)
					{
						trafficList.clear();
					}
				}
			}else{
				statusText.setText("正在获取最新路况信息");
				/*********************************    更新当前区域经纬度范围   ********************************/
				LatLng leftUpPosition = map.getProjection().fromScreenLocation(new Point(0,0));
		        LatLng centerPosition = map.getCameraPosition().target;
		        Log.e("fromScreenLocation", String.valueOf(leftUpPosition.latitude)+"||"+String.valueOf(leftUpPosition.longitude));
		        Log.e("getCameraPosition", String.valueOf(centerPosition.latitude)+"||"+String.valueOf(centerPosition.longitude));
		        // Same mirroring through the camera target as in initMap.
		        northLat = centerPosition.latitude * 2 - leftUpPosition.latitude;
		        southLat = leftUpPosition.latitude;
		        westLng = leftUpPosition.longitude;
		        eastLng = centerPosition.longitude * 2 - leftUpPosition.longitude;
				// Clearing the flag lets the refresh thread run one more query; it sets the flag
				// back after a pass unless a newer area arrived meanwhile.
				synchronized (trafficLock)
				{
					areaVersion++;
					tooZoomedOut = false;
				}
			}
		}
	}

	/**
	 * 点击marker点时回调
	 */
	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		//刷新时，点击弹出窗不受影响
		markerSelected = true;
		
		//显示弹出窗
		clickedMarker.showInfoWindow();
		// Kept so onMapClick can hide this info window later. Returning false leaves the map's
		// default marker-click handling in place.
		selectedMarker = clickedMarker;
		return false;
	}

	/**
	 * 弹出窗中点击文字
	 */
	@Override
	public void onInfoWindowClick(Marker clickedMarker) {
		clickedMarker.hideInfoWindow();
		// Clearing the selection lets the next camera change fetch traffic again.
		markerSelected = false;
	}

	
	/**
	 * 弹出窗中显示图片与文字
	 */
	@Override
	public View getInfoContents(Marker clickedMarker) {
        // Both info-window callbacks inflate the same layout and fill it through fillInfoView, so
        // the window looks the same whichever one the map uses.
        View infoContent = getLayoutInflater()
                .inflate(R.layout.marker_info_window, null);
		//定义弹出窗中控件
		fillInfoView(clickedMarker,infoContent);
		return infoContent;
	}

	/**
	 * 同上
	 */
	@Override
	public View getInfoWindow(Marker clickedMarker) {
        View infoWindow = getLayoutInflater().inflate(
        		R.layout.marker_info_window, null);
		//定义弹出窗中控件
		fillInfoView(clickedMarker,infoWindow);
		return infoWindow;
	}

	/**
	 * 显示弹出窗中内容
	 * @param marker
	 * @param view
	 */
	public void fillInfoView(Marker marker, View view)
	{
		//弹出窗图片
		ImageView imageView ;
		TextView storeNoText;
		TextView storeNameText;
		
		imageView = (ImageView) view.findViewById(R.id.info_image);
		// The image and the title line are hidden. Only the snippet is shown, converted to
		// full-width characters, and the name view carries the click handling.
		imageView.setVisibility(View.GONE);
		storeNoText = (TextView)view.findViewById(R.id.info_title);
		storeNameText = (TextView) view.findViewById(R.id.info_name);
		
		TextView pubtimeText = (TextView) view.findViewById(R.id.info_snippet);
		//标题
		storeNoText.setText(marker.getTitle()+"llllllllllllllll");
		storeNoText.setVisibility(View.GONE);
		//marker说明
		pubtimeText.setText(toFullWidth(marker.getSnippet()));
		// Each filled view gets a new MarkerClickListener bound to this marker.
		storeNameText.setOnClickListener( new MarkerClickListener(this,marker));
	}
	

	/**
	 * 转为全角字符
	 * @param input
	 * @return
	 */
	public static String toFullWidth(String input) {
		// Throws NullPointerException when input is null, so markers need a non-null snippet. A
		// space (32) becomes the ideographic space 12288, and every other char below 127 is
		// shifted by 65248 into the full-width block. For example, 'A' (65) becomes 65313, 'Ａ'.
		// Chars of 127 and above are left unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}

			if (c[i] < 127)
			{
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
	
	/*********************************    判断GPS是否打开   ********************************/
	/** 检测GPS是否打开 
	* @param context
	* @return true 打开 false 关闭
	*/
	public static final boolean isGpsEnabled(final Context context) 
	{
		// The returned value is the GPS provider's enabled state as LocationManager reports it.
		LocationManager locationManager = (LocationManager) context
		.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager
		.isProviderEnabled(LocationManager.GPS_PROVIDER);
		ConnectivityManager manager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = manager
		.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiNetworkInfo.isAvailable()) 
		{
		}
		return gpsEnabled;
	}
	

	@Override
	public void onMapClick(LatLng point) {
		// A tap on empty map ends the selection, so camera changes fetch traffic again. It also
		// hides the info window that onMarkerClick recorded, if any.
		markerSelected = false;
		//隐藏弹出窗
		if (selectedMarker != null)
		{
			selectedMarker.hideInfoWindow();
			selectedMarker = null;
		}
	}
	
	/**
	 * A Handler runs on the looper of the thread that constructs it. initMap uses the no-argument
	 * constructor on the main thread, so marker drawing happens there.
	 */
	class TrafficHandler extends Handler 
	{
		public TrafficHandler()
		{
		}
		public TrafficHandler(Looper looper)
		{
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Each message carries one string under the key "msg". It is "True" when the thread
			// found points, "AAA" when the user zoomed out during the query, and "FALSE" when the
			// area had none.
			String hintString = msg.getData().getString("msg");
			if (hintString == "True" || hintString.equals("True"))
			{
				// The lock is held through the whole redraw, so the refresh thread cannot clear or
				// refill trafficList mid-loop. Category 1 points get the congested icon and all
				// others the clear icon. price is passed as longitude, originalPrice as latitude,
				// sortOrder as the title and extra as the snippet.
				synchronized (trafficLock)
				{
				if (trafficList != null && trafficList.size() > 0)
				{
					if (map != null)
					{
						map.clear();				
					}
					for (int i = 0; i < trafficList.size(); i++)
					{
						if (trafficList.get(i).getCategory() == 1)
						{
							addCongestedMarker(trafficList.get(i).getLevelIndex(), trafficList.get(i).getPrice(),
								   trafficList.get(i).getOriginalPrice(), String.valueOf(trafficList.get(i).getSortOrder()), trafficList.get(i).getExtra());
						}else{
							addClearMarker(trafficList.get(i).getLevelIndex(), trafficList.get(i).getPrice(),
								   trafficList.get(i).getOriginalPrice(), String.valueOf(trafficList.get(i).getSortOrder()), trafficList.get(i).getExtra());
						}
					}
					if (statusText != null)
					{
						statusText.setText("");
					}
				}else{
					if (statusText != null)
					{
						statusText.setText("当前区域暂无路况");
					}
				}
				}
			}else if (hintString.equals("AAA") || hintString.equals("aaa") || hintString == "AAA")
			{
				// After a zoom-out, onCameraChangeFinish has already cleared the markers, so only
				// the status text is reset.
				if (statusText != null)
				{
					statusText.setText("");
				}
			}else{
				if (statusText != null)
				{
					statusText.setText("当前区域暂无路况");
				}
			}
		}
	}
	
	/**
	 * Loops every 1500 ms. Example: the camera settles, areaVersion becomes 3 and the flag clears,
	 * so a pass reads 3 and queries. If a second camera change makes it 4 meanwhile, the flag
	 * stays false and the next pass queries the newer bounds. Otherwise the flag is set and the
	 * thread idles.
	 */
	class TrafficRefreshTask implements Runnable 
	{
		@Override
		public void run() {
			while(true)
			{
				// One query per camera change: the flag is set true after a pass unless a newer
				// area arrived, so the loop then only sleeps until onCameraChangeFinish clears it.
				if (! tooZoomedOut)
				{
					// Taken before the query so the end-of-pass check can tell whether the bounds
					// changed while the query ran.
					int version = areaVersion;
					// On the first pass trafficList is null and is replaced by the query result,
					// which may itself be null. Later passes keep the same list, clearing it and
					// adding the result.
					if (trafficList != null)
					{
						// trafficList is refilled on this thread under trafficLock, which the handler
						// also holds while iterating it.
						List<ShopItem> result = (trafficService.queryRoadInfo(String.valueOf(westLng < eastLng?westLng:eastLng), 
			    				String.valueOf(westLng > eastLng?westLng:eastLng), String.valueOf(northLat < southLat?northLat:southLat), 
			    				String.valueOf(northLat > southLat?northLat:southLat)));
						synchronized (trafficLock)
						{
							trafficList.clear();
							if (result != null)
							{
								trafficList.addAll(result);
							}
						}
					}else{
						trafficList = trafficService.queryRoadInfo(String.valueOf(westLng < eastLng?westLng:eastLng), 
								String.valueOf(westLng > eastLng?westLng:eastLng), String.valueOf(northLat < southLat?northLat:southLat), 
								String.valueOf(northLat > southLat?northLat:southLat));
					}
					// Checked again because the user may have zoomed out below 12 during the
					// query. In that case "AAA" is sent instead of a redraw request.
					if (! tooZoomedOut)
					{
						Message msg = new Message();  
			            Bundle b = new Bundle();// 存放数据  
			            if (trafficList != null && trafficList.size() > 0)
			            {
			            	 b.putString("msg", "True");  
							 msg.setData(b); 
						}else{
							 b.putString("msg", "FALSE");  
							 msg.setData(b);  
						}
			            realTimeTraffic.this.handler.sendMessage(msg);  
					}else{
						Message msg = new Message();  
			            Bundle b = new Bundle();// 存放数据  
						b.putString("msg", "AAA");  
						msg.setData(b); 
						realTimeTraffic.this.handler.sendMessage(msg);
					}
					
					synchronized (trafficLock)
					{
						if (version == areaVersion)
						{
							tooZoomedOut = true;
						}
					}
				}
				try {
					// Every iteration sleeps, busy or idle, so a new area waits up to 1.5 s before
					// its query starts. An interrupt is only printed, and the loop continues.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	};
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// hasFocus is not checked, so this restarts the button animation on focus loss as well as
		// on gain whenever MyApp.recording is set.
		if (MyApp.recording)
		{
			//开始按钮动画
			animButton.setBackgroundResource(R.anim.playing_animation);
			animation = (AnimationDrawable) animButton.getBackground();
			animation.start();
		}
	}
}
