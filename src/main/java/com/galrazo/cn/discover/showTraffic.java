/*
 * Lists traffic reports around the position held in MyApp.longitude and MyApp.latitude, fetched
 * through RoadInfoQuery. initViews wires the pull-to-refresh view and the buttons, starts a
 * TrafficLoader on a new thread and attaches the adapter. The loader fills pendingItems off the
 * main thread and posts a message flagged "True" or "FALSE" to TrafficHandler. On "True" the
 * handler copies pendingItems into trafficItems, and in every case it notifies the adapter and
 * ends the refresh. The adapter draws one placeholder row while trafficItems is empty.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.database.ShopItem;
import com.galrazo.radio.R;
import com.galrazo.cn.weibo.PullToRefreshView;
import com.galrazo.cn.wsdl.RoadInfoQuery;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class showTraffic extends Activity {
	/**
	 * Built with the no-argument constructor inside initViews, so it binds to the main thread's
	 * looper and handleMessage runs on the UI thread.
	 */
	private TrafficHandler handler;

	private WindowManager windowManager;

	private TrafficAdapter adapter;
	private LinearLayout headerLayout;
	private ImageButton backButton;
	private ImageButton rightButton;
	private ListView trafficList;
	private PullToRefreshView refreshView;

	List<ShopItem> trafficItems;
	/**
	 * Filled by TrafficLoader on a worker thread and copied into trafficItems by the handler on
	 * the UI thread.
	 */
	private List<ShopItem> pendingItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showTrafficPage);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initViews();
	}

	private void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);

		backButton = (ImageButton) findViewById(R.id.leftButton);
		rightButton = (ImageButton) findViewById(R.id.rightButton);
		trafficList = (ListView) findViewById(R.id.trafficList);
		headerLayout = (LinearLayout) findViewById(R.id.backLayout);

		// Created before the loader thread starts, so the loader's sendMessage always finds a
		// handler.
		handler = new TrafficHandler();
		trafficItems = new ArrayList<ShopItem>();
		pendingItems = new ArrayList<ShopItem>();

		refreshView.setOnRefreshListener(new RefreshCallbackImpl(this));
		headerLayout.setOnClickListener(new ShowTrafficBackListener(this));
		backButton.setOnClickListener(new ShowTrafficReportListener(this));
		rightButton.setOnClickListener(new ShowTrafficBackClickListener(this));
		trafficList.setOnItemClickListener(new TrafficItemClickListener(this));

		// Load remote data
		TrafficLoader loader = new TrafficLoader();
		new Thread(loader).start();

		// The adapter is set after the thread starts, but the handler's message is only processed
		// once this main-thread call has returned, so the adapter exists by then.
		adapter = new TrafficAdapter(this);
		trafficList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override    
	public void onBackPressed() 
	{
		// Back opens realTimeTraffic and then closes this screen.
		startActivity(new Intent(this, realTimeTraffic.class));
		super.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);
	}
	
	// Handler
	class TrafficHandler extends Handler {
		public TrafficHandler() {
			super();
		}

		public TrafficHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String flag = msg.getData().getString("msg");
			// Any flag other than "True" leaves trafficItems as it was.
			if (flag == "True" || flag.equals("True")) {
				// An empty or null result keeps the previous items rather than clearing the list.
				if (pendingItems != null && pendingItems.size() > 0) {
					if (trafficItems != null) {
						trafficItems.clear();
						trafficItems.addAll(pendingItems);
						adapter.notifyDataSetChanged();
						// pendingItems is emptied after copying, so the next load starts from an
						// empty buffer.
						pendingItems.clear();
					} else {
						trafficItems = new ArrayList<ShopItem>();
						trafficItems.clear();
						trafficItems.addAll(pendingItems);
						adapter.notifyDataSetChanged();
						pendingItems.clear();
					}
				}
			} else {
				adapter.notifyDataSetChanged();
			}

			// Always runs, so the pull-to-refresh indicator ends whether or not data arrived.
			adapter.notifyDataSetChanged();
			refreshView.onRefreshComplete();
		}
	}

	class TrafficLoader implements Runnable {

		@Override
		public void run() {
			// Bounding box around the current position
			double degree = Math.cos(Math.toRadians(MyApp.longitude));
			double deltaX = 50 / (degree * 111);
			double deltaY = 50 / (double) (111);

			double minx = MyApp.longitude - deltaY;
			double maxx = MyApp.longitude + deltaY;
			double miny = MyApp.latitude - deltaX;
			double maxy = MyApp.latitude + deltaX;

			if (pendingItems != null) {
				pendingItems.clear();
				// The ternaries pass each range as its smaller bound then its larger bound, in the
				// order latitude min, latitude max, longitude min, longitude max. This order holds
				// even if a negative cosine makes deltaX negative.
				pendingItems.addAll(new RoadInfoQuery().queryRoadInfo((miny < maxy ? miny : maxy) + "", (miny < maxy ? maxy
						: miny) + "", (minx < maxx ? minx : maxx) + "", (minx < maxx ? maxx : minx) + ""));
			} else {
				pendingItems = new ArrayList<ShopItem>();
				pendingItems.addAll(new RoadInfoQuery().queryRoadInfo((miny < maxy ? miny : maxy) + "", (miny < maxy ? maxy
						: miny) + "", (minx < maxx ? minx : maxx) + "", (minx < maxx ? maxx : minx) + ""));
			}
			
			// The flag is "True" only when the query returned at least one item.
			Message msg = new Message();
			Bundle b = new Bundle();
			if (pendingItems != null) {
				if (pendingItems.size() > 0) {
					b.putString("msg", "True");
					msg.setData(b);
				} else {
					b.putString("msg", "FALSE");
					msg.setData(b);
				}		
			} else {
				b.putString("msg", "FALSE");
				msg.setData(b);
			}
			
			handler.sendMessage(msg);
		}

	}

	private class TrafficAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public TrafficAdapter(Context ctx) {
			context = ctx;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// An empty or null list reports one row, so the placeholder can be drawn; 5 items give
			// 5 rows.
			if (trafficItems != null && trafficItems.size() > 0) {
				return trafficItems.size();
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int pos) {
			if (trafficItems != null && trafficItems.size() > 0) {
				return trafficItems.get(pos);
			} else {
				return null;
			}
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TrafficViewHolder holder = null;
			if (convertView == null) {
				holder = new TrafficViewHolder();

				convertView = inflater.inflate(R.layout.trafficItem, null);
				holder.iconImage = (ImageView) convertView.findViewById(R.id.trafficIcon);
				holder.titleText = (TextView) convertView.findViewById(R.id.trafficTitle);
				holder.timeText = (TextView) convertView.findViewById(R.id.trafficTime);

				convertView.setTag(holder);
			} else {
				holder = (TrafficViewHolder) convertView.getTag();
			}

			// Position 0 with no data shows the placeholder; position 0 with data and every later
			// position show a real item.
			if (position == 0 && trafficItems == null) {
				holder.iconImage.setImageResource(R.drawable.noTrafficImage);
				holder.titleText.setText("暂无路况信息");
				holder.timeText.setText("------ --:--");
			} else if (position == 0 && trafficItems != null) {
				if (trafficItems.size() == 0) {
					holder.iconImage.setImageResource(R.drawable.noTrafficImage);
					holder.titleText.setText("暂无路况信息");
					holder.timeText.setText("------ --:--");
				} else {
					// Category 1 picks the icon from stationIconsOn and any other category from
					// stationIconsOff, both indexed by the item's level index.
					if (trafficItems.get(position).getCategory() == 1) {
						holder.iconImage.setImageResource(MyApp.stationIconsOn[trafficItems.get(position).getLevelIndex()]);
						holder.titleText.setText(trafficItems.get(position).getExtra());
						holder.timeText.setText(trafficItems.get(position).getLabel());
					} else {
						holder.iconImage.setImageResource(MyApp.stationIconsOff[trafficItems.get(position).getLevelIndex()]);
						holder.titleText.setText(trafficItems.get(position).getExtra());
						holder.timeText.setText(trafficItems.get(position).getLabel());
					}
				}
			} else {
				// Positions above 0 exist only when trafficItems has entries, because getCount
				// reports a single row otherwise.
				if (trafficItems.get(position).getCategory() == 1) {
					holder.iconImage.setImageResource(MyApp.stationIconsOn[trafficItems.get(position).getLevelIndex()]);
					holder.titleText.setText(trafficItems.get(position).getExtra());
					holder.timeText.setText(trafficItems.get(position).getLabel());
				} else {
					holder.iconImage.setImageResource(MyApp.stationIconsOff[trafficItems.get(position).getLevelIndex()]);
					holder.titleText.setText(trafficItems.get(position).getExtra());
					holder.timeText.setText(trafficItems.get(position).getLabel());
				}
			}
			
			return convertView;
		}

	}

	/**
	 * Caches a row's icon, title and time views so recycled rows skip findViewById.
	 */
	private class TrafficViewHolder {
		private ImageView iconImage;
		private TextView timeText;
		private TextView titleText;
	}
}
