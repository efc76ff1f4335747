/*
 * Lists the radio programs of one station category, marks which ones are collected or subscribed,
 * and lets the user collect a program from its row. onCreate shows a blocking progress dialog and
 * starts InitThread. InitThread picks and filters the program list and asks the server which
 * programs are collected, then posts 1 to LoadHandler. LoadHandler, on the main thread, builds the
 * list through initViews. The views read shared fields: `programs`, `selectedIndex`, `records` and
 * `collectedIds`, with `collectedIds` kept parallel to `programs`. A collect request runs on
 * CollectThread and reports back through whatever Handler `handler` holds at that moment.
 */
package com.galrazo.radio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.Subscribe;
import com.galrazo.cn.model.GalleryList;
import com.galrazo.cn.model.Info;
import com.galrazo.cn.weibo.HttpTask;

import java.util.ArrayList;
import java.util.List;

public class RadioProgram extends Activity implements GestureDetector.OnGestureListener {
	public Handler handler;
	private GestureDetector gestureDetector;
	private ListView listView;
	private ProgramAdapter adapter;
	private LinearLayout headerLayout;
	private TextView titleView;
	/**
	 * Holds the programs on screen, and the adapter reads it by position. Each Info's size is
	 * reused as a 0/1 flag for "collected on the server".
	 */
	List<Info> programs = null;
	/**
	 * Row to highlight and scroll to, or -1 before InitThread sets it. getView compares it with
	 * each position.
	 */
	private int selectedIndex = -1;
	private List<Subscribe> records;

	/**
	 * Parallel to `programs`: entry i is the local subscribe record's book id for program i, or -1
	 * when no record matches.
	 */
	ArrayList<Integer> collectedIds;
	Dialog progressDialog;
	int counter = 0;

	public Integer loadResult = 0;
	/**
	 * When non-empty, only programs whose name equals it exactly are kept.
	 */
	private String subscribeFilter = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the splash screen when app-level data is missing. CLEAR_TOP drops
		// activities above it, and finish() keeps this half-built screen off the back stack.
		if (MyApp.userStations == null || MyApp.stationViews == null) { // 说明初始化尚未完毕，重新启动
			Intent intent = new Intent(RadioProgram.this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.radioProgram);

			// Indeterminate and not cancelable, so the list can't be used until LoadHandler
			// dismisses it.
			progressDialog = ProgressDialog.show(RadioProgram.this, "", "正在加载...", true, false);
			progressDialog.setOnKeyListener(new ActivityKeyListener(this));

			subscribeFilter = this.getIntent().getStringExtra("subscribe");

			// Must be created before InitThread starts, because the thread posts to it. Creating
			// it here on the main thread ties it to the UI looper.
			handler = new LoadHandler();
			new InitThread().start();

		}
	}

	private class InitThread extends Thread {
		@Override
		public void run() {
			// Runs off the main thread because refreshCollectState makes a blocking network
			// request.
			selectedIndex = MyApp.voteIds.get(MyApp.netErrorCount);
			programs = MyApp.stationCategories.get(MyApp.netErrorCount).getItems();
			if (subscribeFilter != null && !subscribeFilter.equals("")) {
				List<Info> ps = new ArrayList<Info>();
				for (int i = 0; i < programs.size(); i++) {
					if (programs.get(i).getName().equals(subscribeFilter)) { // 仅过滤出专题
						ps.add(programs.get(i));
					}
				}
				// The filter builds a new list, so the list taken from MyApp.stationCategories is
				// left unchanged.
				programs = ps;
			}
			refreshCollectState();

			Message msg = handler.obtainMessage();
			msg.obj = 1;
			handler.sendMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak")
	private class LoadHandler extends Handler { // 定义一个Hanlder，用于更新主线程的UI
		public LoadHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message on this handler is read as a load result; only 1 rebuilds the views.
			// Collect results go to the CollectHandler that PlayClickListener puts in its place.
			loadResult = (Integer) msg.obj;

			if (loadResult == 1) {
				progressDialog.dismiss();
				initViews();
			}
		}
	}

	/**
	 * Must run on the main thread after InitThread has filled `programs`. records has to be loaded
	 * before the adapter and matchCollected run, because both read it.
	 */
	private void initViews() {
		gestureDetector = new GestureDetector(this);
		listView = (ListView) findViewById(R.id.programList);
		titleView = (TextView) findViewById(R.id.titleText);
		headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		headerLayout.setOnClickListener(new HeaderClickListener(this));
		
		records = loadRecords();
		adapter = new ProgramAdapter(this);
		listView.setAdapter(adapter);
		// Scrolls so that one row sits above the selected one. For example, selectedIndex 3 calls
		// setSelection(2), and selectedIndex 0 stays at 0. An index past the end of the list skips
		// scrolling.
		if (programs != null && selectedIndex >= 0 && programs.size() > selectedIndex) {
			if (selectedIndex > 0) {
				listView.setSelection(selectedIndex - 1);
			} else {
				listView.setSelection(selectedIndex);
			}
		}
		matchCollected();
		// 处理事件
		listView.setOnItemClickListener(new ItemSelectListener(this));
		titleView.setText(MyApp.userStations.get(MyApp.netErrorCount).getName());
	}

	// 加载当前分类的订阅记录
	private List<Subscribe> loadRecords() {
		List<Subscribe> mRecords = null;
		AppDatabase db = new AppDatabase(this);
		mRecords = db.getSubscribesByCid(String.valueOf(MyApp.netErrorCount), 1);
		db.closeDatabase();
		return mRecords;
	}

	/**
	 * A program matches a record only when its name equals the record's cover and its url equals
	 * the record's intro, both compared ignoring case. The first matching record wins. For
	 * example, with three programs and only the second matching, collectedIds is [-1, id, -1].
	 */
	private void matchCollected() {
		collectedIds = new ArrayList<Integer>();
		for (int i = 0; i < programs.size(); i++) {
			int id = -1;
			for (int j = 0; j < records.size(); j++) {
				if (programs.get(i).getName().equalsIgnoreCase(records.get(j).getCover())
						&& programs.get(i).getUrl().equalsIgnoreCase(records.get(j).getIntro())) {
					id = records.get(j).getBookId();
					break;
				}
			}

			collectedIds.add(id);
		}
	}

	/**
	 * Every flag is reset to 0 first, so a failed or null server reply leaves all programs shown
	 * as not collected. A program's flag is set to 1 only when a returned gallery has exactly the
	 * same name, compared case-sensitively.
	 */
	private void refreshCollectState() {
		GalleryList galleries = (GalleryList) new HttpTask().getUserTopicList(String.valueOf(MyApp.currentProgram.getCode()), MyApp.userId, "10", "0",
				"0", MyApp.loginName); // 查询收藏的节目
		for (int i = 0; i < programs.size(); i++) {
			programs.get(i).setSize(0);
		}
		if (galleries != null && galleries.getGalleries() != null) {
			for (int i = 0; i < programs.size(); i++) {
				for (int j = 0; j < galleries.getGalleries().size(); j++) {
					if (programs.get(i).getName().equals(galleries.getGalleries().get(j).getName())) {
						programs.get(i).setSize(1);
					}
				}
			}
		}
	}

	// 处理收藏结果
	class CollectHandler extends Handler {
		int position;
		ViewHolder holder;

		public CollectHandler(ViewHolder holder, int position) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void handleMessage(Message msg) {
			// Result codes: 1 collected, -1 already collected, anything else failure. Only 1
			// changes state.
			int collectResult = (Integer) msg.obj;
			if (collectResult == 1) {
				// Updates the flag, the adapter and the row icon at once, so the row shows the
				// change before the next rebind. The broadcast then tells other screens that the
				// collection changed.
				programs.get(position).setSize(1);
				adapter.notifyDataSetChanged();
				holder.statusIcon.setBackgroundResource(R.drawable.statusActive);
				Intent intent = new Intent(MyApp.actionCollectChange);
				sendBroadcast(intent);

				AppDatabase db = new AppDatabase(RadioProgram.this);
				db.openDatabase();
				db.updateTopicAttention(programs.get(position).getName(), MyApp.currentProgram.getCode(), MyApp.userId,
						1);
				db.closeDatabase();
				Toast.makeText(RadioProgram.this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else if (collectResult == -1) {
				Toast.makeText(RadioProgram.this, "已经收藏过了", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(RadioProgram.this, "收藏失败了", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the collect request off the main thread and posts the integer result to the current
	 * `handler`.
	 */
	class CollectThread extends Thread {
		int programIndex;

		public CollectThread(int index) {
			this.programIndex = index;
		}

		@Override
		public void run() {
			HttpTask weiboApi = new HttpTask();
			int result = weiboApi.collectTopic(programs.get(programIndex).getName(), String.valueOf(MyApp.currentProgram.getCode()),
					MyApp.userId, MyApp.loginName);

			Message msg = handler.obtainMessage();
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	class ProgramAdapter extends BaseAdapter {
		final RadioProgram owner = RadioProgram.this;
		private LayoutInflater inflater;

		public ProgramAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reports zero rows while `programs` is still null.
			int c = programs != null ? programs.size() : 0;
			return c;
		}

		@Override
		public Object getItem(int i) {
			return programs.get(i).toString();
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row reports itself disabled. Taps are handled by the click listeners attached
			// to each row's child views.
			return false;
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the cached ViewHolder from the view tag, so findViewById runs
			// only when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.radioProgramItem, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.itemTitle);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.itemSubtitle);
				holder.timeView = (TextView) convertView.findViewById(R.id.itemTime);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.itemRow);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
				holder.collectButton = (ImageView) convertView.findViewById(R.id.collectButton);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleView.setTextSize(16);
			// The title shows the program url, the subtitle shows its name and the time field
			// shows its author.
			holder.titleView.setText(programs.get(position).getUrl());
			holder.subtitleView.setTextSize(16);
			holder.subtitleView.setText(programs.get(position).getName());
			holder.timeView.setTextSize(16);
			holder.timeView.setText(programs.get(position).getAuthor());

			// Every bound field is set again in both branches. Otherwise a recycled row would keep
			// the highlight or icon of the position it showed before.
			if (position == selectedIndex) {
				holder.rowLayout.setBackgroundResource(R.color.selectedRow);
			} else {
				holder.rowLayout.setBackgroundResource(R.color.normalRow);
			}

			if (collectedIds.get(position) == -1) {
				holder.collectButton.setImageResource(R.drawable.uncollected);
			} else {
				holder.collectButton.setImageResource(R.drawable.collected);
			}

			if (programs.get(position).getSize() == 1) {
				holder.statusIcon.setBackgroundResource(R.drawable.statusActive);
			} else {
				holder.statusIcon.setBackgroundResource(R.drawable.statusInactive);
			}

			// Listeners are rebuilt on each bind because a recycled view now stands for a
			// different position.
			holder.itemLayout.setOnClickListener(new ItemRowClickListener(this, position));

			bindPlayClick(holder, position);

			bindCollectClick(holder, position);

			return convertView;
		}

	}

	private void bindPlayClick(ViewHolder holder, int position) {
		holder.statusIcon.setOnClickListener(new PlayClickListener(this, holder, position));
	}

	final void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(msg);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(R.string.dialogNeutral, new NeutralClickListener(this));
		builder.setNegativeButton(R.string.dialogNegative, new NegativeClickListener(this));
		builder.show();
	}

	/**
	 * Caches one row's child views. It is stored as the row view's tag.
	 */
	static class ViewHolder {
		private TextView titleView;
		private TextView subtitleView;
		private TextView timeView;
		private LinearLayout rowLayout;
		private ImageView statusIcon;
		ImageView collectButton;
		private LinearLayout itemLayout;
	}

	private void bindCollectClick(ViewHolder holder, int position) {
		holder.collectButton.setOnClickListener(new CollectClickListener(this, position, holder));
	}

	/**
	 * Passes every touch to the gesture detector, then returns the normal dispatch result, so
	 * gestures are watched without consuming events. The detector is created here if needed,
	 * because touches can arrive before initViews sets it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this);
		}

		if (ev != null) {
			gestureDetector.onTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 != null && e2 != null) {
			// Only a rightward fling longer than 300 pixels closes the screen. For example, x
			// going from 100 to 450 (350) finishes, while a leftward fling never does.
			if ((e2.getX() - e1.getX()) > 300) {
				finish();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
