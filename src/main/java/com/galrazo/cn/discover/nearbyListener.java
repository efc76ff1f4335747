/*
 * Activity that lists people near the device's current location. onCreate starts network location
 * updates; when the app's station data is missing, it sends the user back to SplashScreenStart
 * instead. Otherwise initViews builds the list and launches NearbyTask. That task's background
 * thread waits until onLocationChanged has stored a LocationInfo, queries HttpTask.getNearUsers
 * with it, and on the UI thread puts the result in nearbyUsers, which NearbyAdapter renders.
 * Broadcast actions rerun initViews or finish the activity, and location updates stop on pause or
 * back.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.cn.weibo.ImageCache;
import com.tencent.stat.StatService;

import java.util.List;

public class nearbyListener extends Activity implements AMapLocationListener {
	private ActionReceiver actionReceiver;
	ListView listView;
	private LinearLayout refreshLayout;
	private LinearLayout noDataLayout;//没数据时显示
	private TextView emptyText;//没数据时显示
	private ProgressBar progressBar;
	private LocationManagerProxy locationManager = null;
	/**
	 * Read by the adapter on the UI thread. Only showResult assigns it, so it stays null until the
	 * first query returns.
	 */
	List<NearbyUser> nearbyUsers;
	private volatile List<NearbyUser> fetchedUsers;
	NearbyAdapter adapter;
	/**
	 * Null until the first accepted fix. NearbyTask's background thread polls this field, so it is
	 * volatile to make the callback's write visible there.
	 */
	private volatile LocationInfo location = null;
	private ProgressDialog progressDialog = null;
	private ImageCache weiboManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开启定位
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationData(
				LocationProviderProxy.AMapNetwork, 60 * 1000, -1, this);
		// Both static lists must be present for the screen to run. If either is null, the splash
		// screen is opened with CLEAR_TOP and this activity finishes without inflating views,
		// registering the receiver or creating the dialog.
		if(MyApp.userStations == null || MyApp.stationViews ==null){
			//数据为空时打开启动界面
			Intent intent = new Intent(nearbyListener.this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.nearby_listener);
			registerReceivers();
			initViews();
		}
	}

	private void registerReceivers(){
		actionReceiver = new ActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionWeiboHasLogin);
		filter.addAction(MyApp.actionUpdate);
		filter.addAction(MyApp.actionFinishActivity);
		this.registerReceiver(actionReceiver, filter);
	}
	
	/**
	 * Can run more than once, because ActionReceiver calls it on login and update broadcasts. Each
	 * call creates a new adapter, a new dialog and a new NearbyTask, and whichever task reaches
	 * showResult last decides what nearbyUsers holds.
	 */
	public void initViews() {
		weiboManager = ImageCache.getInstance();
		listView = (ListView) findViewById(R.id.nearby_list);
		refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
		emptyText = (TextView)findViewById(R.id.empty_text);
		emptyText.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		listView.setFastScrollEnabled(true);
		adapter = new NearbyAdapter(this);
		listView.setAdapter(adapter);
		progressDialog = new ProgressDialog(this);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		if (nearbyUsers == null || nearbyUsers.size() <= 0 || nearbyUsers.isEmpty()) {
		} else {
			emptyText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		refreshLayout.setOnClickListener(new BackClick(this));
		adapter.notifyDataSetChanged();
		showLoadingDialog();
		new NearbyTask().execute();
	}

	/**
	 * Runs on the task's background thread. The result is stored in fetchedUsers and handed to
	 * nearbyUsers, which the adapter reads, on the UI thread.
	 */
	private void fetchNearby(double longitude, double latitude,
			String location, String source) {
		HttpTask weiboTask = new HttpTask();
		// The arguments 30, 0 and 20.0 are fixed here; only the coordinates, address and source
		// change from call to call.
		fetchedUsers = weiboTask.getNearUsers(longitude, latitude, location, 30,
				0, 20.0, MyApp.userId, source, MyApp.loginName);
		dismissProgress();
	}

	/**
	 * The dialog is cancelable, and BackCancelListener handles a cancel by the user.
	 */
	public void showLoadingDialog() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在获取附近的人，请稍候...");
		progressDialog.setOnCancelListener(new BackCancelListener(this));
		progressDialog.show();
	}

	public void showProgress(String msg) {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Stops updates before finishing, so no more fixes arrive. stopLocation nulls the manager,
		// so the onPause call that follows finds nothing left to release.
		stopLocation();
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onStop() {
		dismissProgress();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// actionReceiver is null when onCreate took the splash branch, and unregistering a
		// receiver that was never registered would throw.
		if (actionReceiver != null) {
			this.unregisterReceiver(actionReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		stopLocation();
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Safe to call twice: after the first call locationManager is null, so a second call (for
	 * example onBackPressed followed by onPause) skips removeUpdates and destroy.
	 */
	public void stopLocation(){
    	if (locationManager != null) {
    		locationManager.removeUpdates(this);
    		locationManager.destroy();
    	}
    	locationManager = null;
	}

	/**
	 * On OutOfMemoryError it runs the collector and retries once with the same callback. A second
	 * OutOfMemoryError is not caught and propagates to getView. If the callback constructor itself
	 * threw, the retry passes null.
	 */
	private Bitmap loadBitmap(int imageType, boolean isAsync, String url,
			int weiboId, String tag) {
		ImageLoadCallback blistener = null;
		Bitmap bm = null;
		try {
			blistener = new ImageLoadCallback(this, tag);
			bm = weiboManager.loadBitmap(0, imageType, 0, isAsync, url, blistener);
		} catch (OutOfMemoryError e) {
			System.gc();
			bm = weiboManager.loadBitmap(0, imageType, 0, isAsync, url, blistener);
			System.gc();
		}
		return bm;
	}

	/**
	 * Only the AMapLocation overload below records anything; these platform callbacks are left
	 * empty.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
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
		// A fix is accepted only when it is non-null and its error code is 0. A rejected fix
		// leaves location as it was, so a waiting NearbyTask keeps waiting until an accepted fix
		// arrives.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			//记录当前经纬度等信息
			MyApp.longitude = amapLocation.getLatitude();
			MyApp.latitude = amapLocation.getLongitude();
			MyApp.altitude = amapLocation.getAltitude();
			MyApp.speed = amapLocation.getSpeed();
			MyApp.city = amapLocation.getAddress();
			MyApp.district = amapLocation.getStreet();
			MyApp.bearing = amapLocation.getAccuracy();
			// LocationInfo takes longitude first, matching the order in which queryNearby reads
			// the values back with getLongitude and getLatitude.
			location = new LocationInfo(amapLocation.getLongitude(),amapLocation.getLatitude(),amapLocation.getAltitude(),amapLocation.getSpeed(),
					amapLocation.getAccuracy(),amapLocation.getAddress(),amapLocation.getStreet());	
		}	
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. Login and update actions rerun
	 * initViews, which starts another query, while the finish action closes the screen.
	 */
	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyApp.actionWeiboHasLogin)) {
				// 微博完成登录后刷新
				initViews();
			} else if (intent.getAction().equals(MyApp.actionUpdate)) {
				//更新后刷新
				initViews();
			} else if (intent.getAction().equals(MyApp.actionFinishActivity)) {
				// 结束Activity
				finish();
			}
		}
	}

	private class NearbyTask extends AsyncTask<Integer, Integer, List<NearbyUser>> {
		@Override
		protected List<NearbyUser> doInBackground(Integer... params) {
			return queryNearby(params);
		}

		@Override
		protected void onPostExecute(List<NearbyUser> result) {
			showResult(result);
		}

		/**
		 * Spins until location is set, then queries once with that fix; later fixes do not trigger
		 * another query from this task.
		 */
		protected List<NearbyUser> queryNearby(Integer... params) {
			List<NearbyUser> users = null;
			// 等待定位结果
			while(location == null)
			{
				
			}
			if (location != null) {
				fetchNearby(location.getLongitude(), location.getLatitude(),location.getAddress(), "查看附近的人");
				users = fetchedUsers;
			}
			return users;
		}

		/**
		 * Runs on the UI thread through onPostExecute. A null result shows the no-data layout,
		 * while an empty but non-null list hides it, so with zero users the list is simply blank.
		 */
		protected void showResult(List<NearbyUser> result) {
			nearbyUsers = result;
			adapter.notifyDataSetChanged();
			dismissProgress();
			if (result == null ) {
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				noDataLayout.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads nearbyUsers directly, so getCount follows whatever list showResult assigned last.
	 */
	class NearbyAdapter extends BaseAdapter {
		final nearbyListener host = nearbyListener.this;
		private LayoutInflater inflater;

		public NearbyAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (nearbyUsers != null && nearbyUsers.size() > 0) {
				return nearbyUsers.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (nearbyUsers != null && nearbyUsers.size() > 0) {
				return nearbyUsers.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, so each bind must reset header visibility, button text and avatar
			// instead of relying on the inflated defaults.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.nearby_item, null);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.distance_text);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name_text);
				holder.headerText = (TextView) convertView
						.findViewById(R.id.header_text);
				holder.actionButton = (Button) convertView
						.findViewById(R.id.action_button);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.avatar_image);
				holder.countText = (TextView)convertView
						.findViewById(R.id.count_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only row 0 shows the header. For example, a recycled view moved from row 0 to row 3
			// has its header hidden again here.
			if (position == 0) {
				holder.headerText.setText("附近的人");
				holder.headerText.setVisibility(View.VISIBLE);
			} else {
				holder.headerText.setVisibility(View.GONE);
			}
			holder.avatarView.setImageResource(R.drawable.default_avatar);
			if (nearbyUsers != null && nearbyUsers.size() > 0) {
				holder.avatarView.setImageResource(R.drawable.default_avatar);
				// Friend status takes priority over greeted status, so a user flagged as both gets
				// the send-message label.
				if (nearbyUsers.get(position).isFriend()) {
					holder.actionButton.setText("发消息");
					holder.actionButton.setVisibility(View.VISIBLE);
				} else if (nearbyUsers.get(position).isGreeted()) {
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionButton.setText("已打过");
					holder.actionButton.setClickable(false);
				} else {
					holder.actionButton.setText("打招呼");
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionButton.setClickable(true);
				}
				String url = nearbyUsers.get(position).getAddress();
				// The item's getAddress value is used as the avatar URL. The tag combines user id
				// and that URL, is set on the ImageView before loading, and the same string is
				// passed to ImageLoadCallback.
				String tag = "newarbyListener" + nearbyUsers.get(position).getUserId() + url;
				holder.avatarView.setTag(tag);
				Bitmap bm = null;
					bm = loadBitmap(1, true,
							url, position, tag);
				if (bm != null) {
					holder.avatarView.setImageBitmap(bm);
				} else {
					holder.avatarView
							.setImageResource(R.drawable.default_avatar);
				}

				holder.nameText.setText(nearbyUsers.get(position).getName());
				holder.countText.setText(new StringBuilder(
						String.valueOf(nearbyUsers.get(position).getSign())).toString());
				holder.distanceText.setText("距您："
						+ nearbyUsers.get(position).getDistanceText());
			} else {
				holder.avatarView.setImageResource(R.drawable.default_avatar);
				holder.nameText.setText("暂无数据");
				holder.distanceText.setText("");
				holder.countText.setText("");
			}
			
			// New listeners are created on every bind, each capturing this row's position, so a
			// recycled view never keeps a stale position.
			holder.avatarView.setOnClickListener(new ContactClick(this,position));
			holder.actionButton.setOnClickListener(new CallClickListener(this,position));
			holder.nameText.setOnClickListener(new EmptyClickListener(this));
			
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in the convert view's tag, so getView avoids repeating the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		private TextView headerText;
		private TextView nameText;
		private TextView distanceText;
		private TextView countText;
		private Button actionButton;
		private ImageView avatarView;
	}
}
