/*
 * Shows the list of most popular hosts fetched from the server. onCreate builds the screen only
 * when MyApp's station data is present and otherwise returns to the splash screen. initViews wires
 * HostAdapter to the list, shows a blocking spinner and starts LoadHostsTask. The task fetches off
 * the UI thread, then on the UI thread stores the result in hosts, switches between the list and
 * the empty layout, and closes the spinner. HostAdapter reads the shared hosts field for every row
 * and asks ImageCache for each avatar, showing a default image when no bitmap comes back at once.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.badge.BadgeView;
import com.galrazo.cn.database.Comment;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.weibo.HttpTask;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 最热主持人页面
 */
public class hotHostsMain extends Activity {

	ListView listView;
	/**
	 * Starts as an empty list in initViews and is replaced by showResult with whatever the fetch
	 * returned, which may be null; getCount and refreshList treat null like an empty list.
	 */
	List<Comment> hosts;
	private ProgressDialog progressDialog = null;
	private HostAdapter adapter = null;
	private ImageCache imageLoader;
	private TextView titleView;
	private LinearLayout headerLayout,emptyLayout;
	private WindowManager windowManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If either static field is null, no views are inflated and the activity hands over to the
		// splash screen, so nothing that touches the view fields may run on that path.
		if (MyApp.userStations != null &&  MyApp.stationViews != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hot_hosts_main);
			windowManager= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			initViews();
		} else {
			// app state was lost, restart from the splash screen
			Intent intent = new Intent(this,SplashScreenStart.class);
			// CLEAR_TOP removes any activities above an existing splash screen in the task, and
			// finish closes this page so Back cannot return to a screen with no views.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		
	}

	public void initViews() {
		emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
		headerLayout = (LinearLayout)findViewById(R.id.header_layout);
		titleView = (TextView)findViewById(R.id.title_text);
		listView = (ListView) findViewById(R.id.hosts_list);
		imageLoader = ImageCache.getInstance();
		progressDialog = new ProgressDialog(this);
		hosts = new ArrayList<Comment>();
		// The adapter reads the activity's hosts field directly rather than holding its own copy,
		// so replacing hosts and calling notifyDataSetChanged is enough to redraw.
		adapter = new HostAdapter(this);
		
		titleView.setText("最爱主持人");
		
		headerLayout.setOnClickListener(new HostsBackListener(this));
		listView.setOnItemClickListener(new HostItemClickListener(this));
		listView.setAdapter(adapter);
		// At this point hosts is empty, so the list starts with zero rows until the fetch
		// finishes.
		adapter.notifyDataSetChanged();
		// The dialog is not cancellable and only showResult dismisses it, so the page stays
		// blocked until the task returns, whether or not the fetch succeeded.
		showProgress();
		loadHosts();
	}
	
	public void showProgress(){
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(false);
    	progressDialog.setMessage("正在获取，请稍后...");
    	progressDialog.show();
    }
	
    public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
    
    @Override
    public void onBackPressed() {
    	super.finish();
    }
    
    /**
     * Returns whatever bitmap ImageCache can give immediately, or null, and hands loadBitmap a
     * callback carrying the row token. On OutOfMemoryError it requests a garbage collection and
     * calls loadBitmap once more with the same callback; a second OutOfMemoryError is not caught
     * and reaches getView.
     */
    private Bitmap loadAvatar(int type,boolean shouldCache,String avatar, int position,String token) {
		Bitmap bitmap = null;
		HostImageCallback imageCallback = null;
		try {
			imageCallback = new HostImageCallback(this,token);
			bitmap = imageLoader.loadBitmap(0, type, 0,
					shouldCache, avatar, imageCallback);
		} catch (OutOfMemoryError e) {
			// retry once after freeing memory
			System.gc();
			bitmap = imageLoader.loadBitmap(0, type, 0,
					shouldCache, avatar, imageCallback);
		}
		return bitmap;
	}
    
    
    private void loadHosts() {
		LoadHostsTask loadTask = new LoadHostsTask();
		loadTask.execute();
	}
    
    /**
     * Started once from initViews with no arguments; doInBackground runs on a worker thread and
     * onPostExecute on the UI thread.
     */
    public class LoadHostsTask extends AsyncTask<Integer, Void, List<Comment>> {
    	
		@Override
		protected List<Comment> doInBackground(Integer... num) 
		{
			return loadHostsInBackground(num);
		}
			
		@Override
		protected void onPostExecute(List<Comment> result) 
		{
			showResult(result);
		}
		
		protected List<Comment> loadHostsInBackground(Integer... num) 
		{
			// Runs on the background thread and returns the list; showResult stores it in the
			// hosts field. If fetchHosts returns null, refreshList shows the empty layout.
			List<Comment> loaded =fetchHosts(0);

			return loaded;
		}

		/**
		 * hosts must be assigned before refreshList, because both the adapter count and the
		 * visibility switch read that field.
		 */
		protected void showResult(List<Comment> result) 
		{
			hosts = result;
			refreshList();
			dismissProgress();
			super.onPostExecute(result);
			
		}	
		
    }
    
	
	/**
	 * Example: a null result or zero hosts hides the list and shows emptyLayout; three hosts show
	 * the list with three rows and hide emptyLayout.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
		if (hosts != null) {
			if (hosts.size() == 0) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private class HostViewHolder {
		private ImageView avatar;
		private TextView name;
		private BadgeView badge;
		private TextView summary;
	}
    
    private class HostAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public HostAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * A null or empty hosts gives 0 rows, so getView is only asked for positions inside the
		 * list.
		 */
		@Override
		public int getCount() {
			
			if (hosts != null) {
				if (hosts.size()==0) {
					return 0;
				} else {
					return hosts.size();
				}
			} else {
				return 0;
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			HostViewHolder holder = null;
			// A new row is inflated and its views are looked up only once; recycled rows get them
			// back from the tag.
			if (convertView == null) {
				holder = new HostViewHolder();
				convertView = inflater.inflate(R.layout.host_list_item,
						null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.host_avatar);
				holder.name = (TextView) convertView.findViewById(R.id.host_name);
				holder.badge = ((BadgeView) convertView.findViewById(R.id.host_badge));
				holder.summary = (TextView) convertView.findViewById(R.id.host_summary);
				// Badge and summary start hidden, and the child views are made non-clickable so
				// taps reach the list's item click listener instead.
				holder.badge.setVisibility(View.GONE);
				holder.summary.setVisibility(View.GONE);
				holder.avatar.setClickable(false);
				holder.name.setClickable(false);
				holder.badge.setClickable(false);
				holder.summary.setClickable(false);
				convertView.setTag(holder);
			} else {
				holder = (HostViewHolder) convertView.getTag();
			}
			if (hosts != null && hosts.size()>0) {
				holder.badge.setVisibility(View.GONE);
				// The default avatar is set first so a recycled row does not keep the previous
				// host's picture while the new one loads.
				holder.avatar.setImageResource(R.drawable.default_avatar);
				String avatar = hosts.get(position).getAvatar();
				// The token joins the host's timestamp and avatar URL; it is set as the image
				// view's tag and also handed to HostImageCallback through loadAvatar.
				String token = "AttentionUser"
						+ hosts.get(position).getTimestamp()+avatar;
				holder.avatar.setTag(token);
				// Type 1 with caching on; a null return keeps the default avatar.
				Bitmap b = loadAvatar(1,true, avatar, position,token);
				if (b != null) {
					holder.avatar.setImageBitmap(b);
				} else {
					holder.avatar.setImageResource(R.drawable.default_avatar);
				}
				holder.name.setText(hosts.get(position).getContent());
			} else {
				holder.avatar.setImageResource(R.drawable.no_data_icon);
				holder.name.setText("暂无数据");
				holder.summary.setVisibility(View.INVISIBLE);
				holder.badge.setVisibility(View.GONE);
				holder.summary.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
    }
    
	/**
	 * Asks HttpTask for hot hosts with 20 as the first argument and max as the second; the only
	 * caller passes 0. The call blocks, so it must run off the UI thread.
	 */
	private List<Comment> fetchHosts(int max) {

		HttpTask weiboApi = new HttpTask();
		List<Comment> result = weiboApi.getHotHosters(20,max);
		return result;

	}
	
	@Override  
    protected void onPause() { 
         super.onPause();
         // StatService.onPause and onResume are called as a pair for this activity, matching the
         // two lifecycle callbacks.
         StatService.onPause(this);
    }  
	@Override  
    protected void onResume() {  
         super.onResume();
         StatService.onResume(this);
    } 
}
