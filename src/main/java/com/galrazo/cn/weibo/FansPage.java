/*
 * Lists the followers of one user and lets the viewer follow or unfollow them from each row.
 * onCreate reads the user name, type and follower count from the intent, clears the viewer's own
 * fan notifications, and starts LoadFansTask, which fetches the first page in the background and
 * installs FansAdapter. LoadMoreFansTask and RefreshFansTask refetch from index 0 with a larger or
 * a reset page size and swap in the whole fans list before telling the adapter to redraw. The fans
 * list, pageSize and the footer views are shared by these tasks and the adapter. Swipe-to-close
 * and StatService resume/pause hooks follow the pattern of the app's other pages.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.UnreadCounts;
import com.galrazo.cn.getui.PushNotifier;
import com.galrazo.cn.model.Notification2;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FansPage extends Activity implements GestureDetector.OnGestureListener {
	private LinearLayout backLayout;
	private TextView titleView;	
	private ListView listView;
	private FansAdapter adapter;
	//手势检测器
	private GestureDetector gestureDetector;
	PullToRefreshView refreshView;

	/**
	 * Replaced wholesale by each task and read by FansAdapter on every bind; it stays null until
	 * the first load finishes.
	 */
	List<Notification2> fans;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private LinearLayout footerLayout;
	ProgressBar progressBar;
	ProgressDialog progressDialog;
	private ImageCache imageLoader;
	
	private String hostName;
	private String userName;
	/**
	 * Comes from the "fan_num" extra and only decides whether the load-more footer is added.
	 */
	private int fanCount;
	/**
	 * Number of fans requested per fetch; LoadMoreFansTask raises it by 20 at a time, up to 200.
	 */
	int pageSize = 20;
	/**
	 * With type 1 the name is a user whose fans are fetched; with type 0 it goes into hostName,
	 * loadFans returns null and follow buttons stay hidden.
	 */
	int weiboType = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// If MyApp's station data is null, the page restarts from the splash screen before any
		// view is set.
		if(MyApp.userStations == null || MyApp.stationViews == null)
		{
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.fans_page);
    	initViews();    	
    	backLayout.setOnClickListener(new FansPageBackListener(this));
    	    	
    	// Started only after initViews, because its callbacks use listView, refreshView and the
    	// empty-state views.
    	new LoadFansTask().execute();
	}
	
	public void initViews(){
		gestureDetector = new GestureDetector(this);
    	refreshView = (PullToRefreshView)findViewById(R.id.refresh_view);
		refreshView.setOnRefreshListener(new FansPageRefreshListener(this));
    	listView = (ListView) findViewById(R.id.fans_list);
    	emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
    	emptyText = (TextView)findViewById(R.id.empty_text);
    	backLayout = (LinearLayout)findViewById(R.id.back_layout);
    	titleView = (TextView)this.findViewById(R.id.page_title);
    	titleView.setText("粉丝");
    	imageLoader = ImageCache.getInstance();
    	
    	Intent intent = getIntent();
    	// The type defaults to 1 and the count defaults to 0 when the extras are absent.
    	weiboType = intent.getIntExtra("weibo_type",1);
    	String name = intent.getStringExtra("name");
    	fanCount = intent.getIntExtra("fan_num", 0);
    	
    	if(weiboType==0){
    		hostName = name;
    	}else{
    		this.userName = name;
    	}
    	clearNotification();
    	
	}
	
	private void clearNotification() {
		//清除未读通知
		if(weiboType==1 && userName!=null && userName.equals(MyApp.userId)){
			AppDatabase db = new AppDatabase(this);
			db.openDatabase();
			UnreadCounts unread = db.getNotifyCounts(MyApp.userId);
			// A missing counts row counts as 0. The check uses the total of all unread kinds, but
			// only the fans count is reset.
			int count = unread!=null?unread.getTotalCount():0;
			if(count>0){
				// Sets the fans unread count to zero and broadcasts notify_type 0, only when
				// something was unread.
				db.updateFansUnread(MyApp.userId,0);
				Intent intent = new Intent(MyApp.actionUpdateNotReadFans);
				intent.putExtra("notify_type", 0);
				sendBroadcast(intent);
			}
			db.closeDatabase();
			if(PushNotifier.notifier!=null){
				// Cancels the status-bar notification with id 11 each time the own list opens,
				// even when the count was already 0.
				PushNotifier.notifier.cancel(11);
			}
		}
	}
	
	private List<Notification2> loadFans(int pageSize){
		// The page index is always 0, so every load refetches from the first fan and only pageSize
		// changes how many arrive. It is called from doInBackground, off the main thread.
		int pageIndex = 0;
		HttpTask loader = new HttpTask();
		List<Notification2> list = null;
		if(weiboType==1) {
			list = loader.getFriendsOf(userName,pageSize,pageIndex,MyApp.loginName);
		}
		return list;
	}
	
	private void addLoadMoreFooter(){
      // The null check on footerLayout adds the footer at most once; together with showFans's own
      // check, the footer appears only when fanCount is at least 20.
      if(footerLayout==null && fans!=null && fanCount>=20){
			//addFooterView必须在setAdapter前面添加
    	  LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	  View view = inflater.inflate(R.layout.load_more_footer, null);
    	  footerLayout = (LinearLayout)view.findViewById(R.id.load_more_layout);
    	  progressBar = (ProgressBar)view.findViewById(R.id.load_more_progress);
    	  //底部按钮
    	  footerLayout.setOnClickListener(new FansPageMoreClickListener(this));
    	  listView.addFooterView(footerLayout);
      }	
	}
	
	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	private class FanViewHolder{
		private ImageView avatarView;
		private TextView nameView;
		private ImageButton followButton;
	}
	
	class FansAdapter extends BaseAdapter{
		final FansPage page = FansPage.this;
		private LayoutInflater inflater;
	    public FansAdapter(Context context) {
	        // 初始化布局填充器
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
		@Override
		public int getCount(){
			// Reports 0 rows before the first load has set fans.
			return fans!=null?fans.size():0;
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		 @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
			 FanViewHolder holder;
	    	if (convertView == null) {	    		
	    		holder = new FanViewHolder();
	    		convertView = inflater.inflate(R.layout.fans_item, null);	    		
	    		
	    		holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
	    		holder.nameView = (TextView)convertView.findViewById(R.id.name);
	    		holder.followButton = (ImageButton)convertView.findViewById(R.id.follow_button);
	    		convertView.setTag(holder);
	    	}
	    	else {
	    		holder = (FanViewHolder) convertView.getTag();
	        }
	    	//加载头像
    		String url = fans.get(position).getUrl();
    		// The tag mixes the fan's timestamp and avatar URL; it is set on the view and given to
    		// the image callback, so a recycled row carries the tag of the item it now shows.
    		String tag = "AttentionUser"+fans.get(position).getTimestamp()+url;
    		holder.avatarView.setTag(tag);	    	
	        // Passes weiboType as the mid argument; if no bitmap comes back at once, the default
	        // avatar is shown in the meantime.
	        Bitmap bitmap = loadImage(0,weiboType,true,url,position,tag);
		   	if(bitmap!=null)
		 		holder.avatarView.setImageBitmap(bitmap);
		 	else
		 		holder.avatarView.setImageResource(R.drawable.default_avatar);
		 	
		 	holder.nameView.setText(fans.get(position).getTitle());
		 	
		 	// A per-fan tag put on the follow button and handed to its click listener.
		 	String pageTag = "attentionPage"+fans.get(position).getTimestamp();
		 	holder.followButton.setTag(pageTag);

	        // The item's read flag decides whether the button shows the followed or the follow
	        // background.
	        if(fans.get(position).isRead()){
	        	holder.followButton.setBackgroundResource(R.drawable.followed_bg);
	        }else{
	        	holder.followButton.setBackgroundResource(R.drawable.follow_bg);
	        }
	        // The button is hidden for the viewer's own entry and for every row when the type is
	        // not 1.
	        if(weiboType ==1){
	        	String name = fans.get(position).getName();
	        	if(name!= null && name.equals(MyApp.userId))
	        		holder.followButton.setVisibility(View.GONE);
	        	else{
	        		holder.followButton.setVisibility(View.VISIBLE);
	        	}
	        }
	        else{
	        	holder.followButton.setVisibility(View.GONE);
	        }
	        // Listeners are rebuilt on every bind, so a recycled row always reports its current
	        // position.
	        holder.followButton.setOnClickListener(new FansPageFollowClickListener(this, position, pageTag));	        
	        holder.avatarView.setOnClickListener(new FansPageItemClickListener(this, position));
	        return convertView;
	    }
	}
	
	private Bitmap loadImage(int category,int mid,boolean enableCached,String url,int position,String tag){
		
		FansPageImageCallback callback = null;
		Bitmap bitmap = null;
		try{
			callback=new FansPageImageCallback(this,tag);
			bitmap = imageLoader.loadBitmap(category, mid, 0, enableCached, url,callback);
   		}
   		catch(java.lang.OutOfMemoryError e){
   			// On OutOfMemoryError it runs a GC hint and retries once; a second OutOfMemoryError is
   			// not caught.
   			System.gc();
   	   		bitmap = imageLoader.loadBitmap(category, mid, 0, enableCached, url,callback);
   		}
		return bitmap;
	}
	
	final void requestFans(boolean isFollowing, String secondLabel, int position, String followName, long weiboKey){
		// An already-followed fan gets asyncRequestFriend with the unfollow callback, anyone else
		// gets asyncRequestUser with the follow callback; with type 0 neither request is sent.
		if(isFollowing){
       		if(weiboType !=0){
    			HttpTask senser = new HttpTask();
    			senser.asyncRequestFriend(MyApp.userId,followName,MyApp.loginName,new FansPageUnfollowCallback(this, secondLabel,position));
    		}
    	}
    	else{
    		if(weiboType !=0){
    			HttpTask senser = new HttpTask();
    			senser.asyncRequestUser(MyApp.userId,followName,MyApp.loginName,new FansPageFollowCallback(this, secondLabel,position));
			}
    	}
	}
	
	public class LoadFansTask  extends AsyncTask{
		final FansPage page = FansPage.this;
		@Override
		protected Object doInBackground(Object... arg0) {
			return fetchFans(arg0);
		}
		@Override
		protected  void onPostExecute(Object result) {
			showFans((List<Notification2>)result);
	     }		
		@Override
		protected void onPreExecute() {			
			// The dialog is indeterminate and cannot be cancelled, so only the key listener can
			// react to keys while loading.
			progressDialog = ProgressDialog.show(FansPage.this, "", "正在加载", true, false);	
			progressDialog.setOnKeyListener(new FansPageKeyListener(this));
		}
		protected List<Notification2> fetchFans(Object... arg0){
			return loadFans(pageSize);	
		}
	
		protected void showFans(List<Notification2> result){
			// A null result (failure or type 0) leaves an empty list without the empty-state
			// message; a zero-size result shows the message and hides the pull-to-refresh view.
			if(result==null){
				FansPage.this.fans = new ArrayList<Notification2>();
			}else{
				FansPage.this.fans = result;
				if(fans.size()==0){
					FansPage.this.emptyLayout.setVisibility(View.VISIBLE);
					FansPage.this.emptyText.setText("没有粉丝信息");
					FansPage.this.refreshView.setVisibility(View.GONE);
				}
			}
			FansPage.this.progressDialog.dismiss();
			listView.setOnItemClickListener(new FansPageItemNoopListener(this));
			// Footer before adapter: the footer must be added ahead of setAdapter.
			if(fans!=null&&fanCount>=15){
				addLoadMoreFooter();
			}
			adapter = new FansAdapter(FansPage.this);
			listView.setAdapter(adapter);
			super.onPostExecute(result);
		}
	}
	
	public class LoadMoreFansTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... arg0) {
			return fetchMoreFans(arg0);
		}
		@Override
		protected  void onPostExecute(Object result) {
			appendFans((List<Notification2>)result);
		}
		@Override
		protected void onPreExecute() {
			FansPage.this.progressBar.setVisibility(View.VISIBLE);
			// Runs on the main thread before the fetch: with 40 fans it asks for 60, and with 190
			// it asks for 210, capped to 200.
			pageSize = fans.size()+20;
			if(pageSize>200){
				pageSize = 200;
			}
			super.onPreExecute();
		}
		protected List<Notification2> fetchMoreFans(Object... arg0){
			// Once 200 or more fans are held, no request is made and the null result shows the
			// error toast.
			return fans.size()<200?loadFans(pageSize):null;
		}
		protected void appendFans(List<Notification2> result){
			if(result==null){
				FansPage.this.progressBar.setVisibility(View.GONE);
				Toast.makeText(FansPage.this,R.string.error,Toast.LENGTH_LONG).show();
			}
			else if(result.size()==0){
				FansPage.this.progressBar.setVisibility(View.GONE);
				Toast.makeText(FansPage.this,"没有更多了",Toast.LENGTH_LONG).show();
			}else{
				// The result already holds the earlier fans, because it starts at index 0, so it
				// replaces the list instead of being appended.
				FansPage.this.fans = result;
				adapter.notifyDataSetChanged();
				FansPage.this.progressBar.setVisibility(View.GONE);
				super.onPostExecute(result);
			}
		}
	}
	
	public class RefreshFansTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... arg0) {
			return refreshFans(arg0);
		}
		@Override
		protected  void onPostExecute(Object result) {
			showRefreshed((List<Notification2>)result);
		}
		protected List<Notification2> refreshFans(Object... arg0){
			// Resets to 20 fans, or returns null (an error toast) once 200 or more are held.
			return fans.size()<200?loadFans(20):null;
		}
		protected void showRefreshed(List<Notification2> result){
			super.onPostExecute(result);
			// The refresh indicator is stopped before the result is checked, so it stops on errors
			// too.
			refreshView.onRefreshComplete(getRefreshTime());
			if(result==null){
				Toast.makeText(FansPage.this,R.string.error,Toast.LENGTH_LONG).show();
			}
			else if(result.size()!=0){
				FansPage.this.fans = result;
				addLoadMoreFooter();
				adapter.notifyDataSetChanged();
			}
		
		}
	}
	
	public String getRefreshTime(){
 	   Date now = new Date();  
 	   // Local time, for example "2000-01-31 09:05" after the resource prefix.
 	   SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
 	   return getResources().getString(R.string.refresh_time_prefix)+f.format(now);
    }

	@Override   
    public boolean dispatchTouchEvent(MotionEvent ev) {  
         gestureDetector.onTouchEvent(ev);  
         return super.dispatchTouchEvent(ev);  
    }  
	
	@Override
	public boolean onDown(MotionEvent arg0) {		
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
			float arg3) {
		if(e1==null||e2==null) return false;
		if(e2.getX()-e1.getX()>300)
		{
			finish();
			return false;
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Dismisses a still-showing load dialog so it is not left attached to the closing
		// activity's window.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
       
}
