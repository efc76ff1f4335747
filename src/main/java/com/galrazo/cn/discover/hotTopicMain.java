/*
 * Shows a list of hot topics fetched from the server, each row with a cover, title, author, read
 * count and a like button. onCreate inflates the shared hot_list_main layout, and initViews shows
 * a blocking spinner and starts LoadTopicsTask. The task overwrites the shared topics field from a
 * worker thread; on the UI thread it closes the spinner, adds a load-more footer when a full page
 * came back, and then attaches TopicAdapter. Tapping the footer goes through
 * TopicLoadMoreListener, and FetchTopicsThread fetches again with pageSize and offset, updates
 * hasMore, and posts message 1 to TopicLoadHandler.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrazo.radio.R;
import com.galrazo.cn.database.BookStats;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.weibo.HttpTask;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门话题列表
 */
public class hotTopicMain extends Activity  {

	ListView listView;
	ProgressBar footerProgress;
	List<BookStats> topics;
	TopicAdapter adapter;
	private ProgressDialog progressDialog = null;
	/**
	 * Page size 10 is both the first argument to fetchTopics and the threshold for showing the
	 * footer and for clearing hasMore.
	 */
	public int pageSize = 10;
	public int offset = 0;
	/**
	 * 1 until a fetched page comes back with a size other than pageSize, then 0; a null page
	 * leaves it unchanged.
	 */
	protected int hasMore = 1;
	private TextView titleView;
	private LinearLayout headerLayout;
	private WindowManager windowManager;
	private ImageCache imageLoader;
	/**
	 * Kept only as a non-null marker so addFooter adds the footer at most once.
	 */
	private Object footerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hot_list_main);
		windowManager= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initViews();
	}
	
	private void initViews() {
		headerLayout = (LinearLayout)findViewById(R.id.header_layout);
		titleView = (TextView)findViewById(R.id.title_text);
		listView = (ListView) findViewById(R.id.hot_list);
		topics = new ArrayList<BookStats>();
		// The adapter is created here but attached only in showResult, after the first page has
		// arrived.
		adapter = new TopicAdapter(this);
		
		imageLoader = ImageCache.getInstance();
		titleView.setText("热门话题");
		
		progressDialog = new ProgressDialog(this);
		
		headerLayout.setOnClickListener(new TopicBackListener(this));
		
		showProgress();
		
		loadTopics();
	}
	
	/**
	 * Calls getHotTopics with 1 as the first argument, then max and limit in that order;
	 * hotProgramMain uses 2 with the same method. The call blocks, so it runs only from the task
	 * or the fetch thread.
	 */
	private List<BookStats> fetchTopics(int max,int limit) {

		HttpTask weiboApi = new HttpTask();
		List<BookStats> result = weiboApi.getHotTopics(1, max, limit);
		return result;

	}
	
	@Override
    public void onBackPressed() {
    	super.finish();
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
	
    private void loadTopics() {
		LoadTopicsTask loadTask = new LoadTopicsTask();
		loadTask.execute();
	}
    
    public class LoadTopicsTask extends AsyncTask<Integer, Void, List<BookStats>> {
    	
		@Override
		protected List<BookStats> doInBackground(Integer... num) 
		{
			return loadTopicsInBackground(num);
		}
			
		@Override
		protected void onPostExecute(List<BookStats> result) 
		{
			showResult(result);
		}
		
		/**
		 * Called as fetchTopics(pageSize, offset), so with the starting values the request is
		 * getHotTopics(1, 10, 0). A null return leaves topics null and the adapter shows one
		 * placeholder row.
		 */
		protected List<BookStats> loadTopicsInBackground(Integer... num) 
		{
			topics =fetchTopics(pageSize, offset);

			return topics;
		}

		/**
		 * The footer must be added before setAdapter, because on older Android versions
		 * addFooterView is only allowed before an adapter is set.
		 */
		protected void showResult(List<BookStats> result) 
		{
			dismissProgress();
			// a full page means more topics may follow
			if (topics != null && topics.size() >= pageSize) {
				addFooter();
			}
			listView.setAdapter(adapter);
			super.onPostExecute(result);		
		}	
		
    }
	
    /**
     * Returns the bitmap ImageCache can give immediately, or null, with a callback carrying the
     * row token. After an OutOfMemoryError it asks for a collection and calls loadBitmap once more
     * with the same callback; a second error propagates to getView.
     */
    private Bitmap loadAvatar(int type, boolean shouldCache, String avatar, int position,String token) {
		Bitmap bitmap = null;

		TopicImageCallback imageCallback = null;
		try {
			imageCallback = new TopicImageCallback(this,token);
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
    
    public void refreshAdapter() {
    	adapter.notifyDataSetChanged();
    }
    
    class TopicAdapter extends BaseAdapter {
		/**
		 * Exposes the enclosing activity to listeners that receive the adapter as their first
		 * argument.
		 */
		final hotTopicMain owner = hotTopicMain.this;
		private Context context;
		private LayoutInflater inflater;

		public TopicAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Starts at 1 so a null topics list yields one placeholder row; an empty non-null list
			// yields 0 rows.
			int count = 1;

			if (topics != null) {
				count = topics.size();
			}

			return count;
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
			TopicViewHolder holder = null;
			// Views are found once per inflated row and reused from the tag on recycled rows.
			if (convertView == null) {
				holder = new TopicViewHolder();
				convertView = inflater.inflate(R.layout.hot_list_item,
						null);
				holder.tag = (TextView) convertView
						.findViewById(R.id.item_tag);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.item_subtitle);
				holder.action = (ImageButton) convertView
						.findViewById(R.id.item_action);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.item_image);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.item_container);
				
				convertView.setTag(holder);
			} else {
				holder = (TopicViewHolder) convertView.getTag();
			}
			if (topics != null && topics.size()>0) {
				// The default cover is set first so a recycled row does not show the previous
				// topic's image while the new one loads.
				holder.avatar.setImageResource(R.drawable.default_cover);
				
				String avatar = topics.get(position).getCover();
				// The token joins the book id and cover URL; it is set as the image view's tag and
				// also handed to TopicImageCallback.
				String token = "AttentionUser" + topics.get(position).getBookId()+avatar;
				holder.avatar.setTag(token);
				Bitmap b = loadAvatar(1, true, avatar, position,token);
				if (b != null) {
					holder.avatar.setImageBitmap(b);
				} else {
					holder.avatar.setImageResource(R.drawable.default_cover);
				}
				holder.tag.setText("#"+topics.get(position).getTitle()+"#");
				holder.title.setText(topics.get(position).getAuthor());
				holder.subtitle.setText(topics.get(position).getReadCountText());
				// Fresh listeners are attached on every bind, so a recycled row always acts on its
				// current position.
				holder.container.setOnClickListener(new TopicCommentListener(this,position));
				holder.action.setOnClickListener(new TopicLikeClickListener(this,position));
			} else {
				holder.tag.setText("暂无数据！");
				
				holder.avatar.setImageResource(R.drawable.default_cover);
				holder.title.setText("");
				holder.title.setClickable(false);
				holder.subtitle.setText("");
				holder.subtitle.setClickable(false);

				holder.action.setVisibility(View.INVISIBLE);
				holder.action.setClickable(false);
			}
			return convertView;
		}
    }
    
    private class TopicViewHolder {
		private ImageView avatar;
		private TextView title;
		private TextView subtitle;
		private TextView tag;
		private ImageButton action;
		private LinearLayout container;
	}
    
    /**
     * Inflates list_footer once, wires TopicLoadMoreListener on its inner layout and adds that
     * layout, not the inflated root, as the list footer.
     */
    private void addFooter() {

		if (null == footerView) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_footer, null);
			footerView = view;
			LinearLayout footerViewLayout = (LinearLayout) view.findViewById(R.id.footer_layout);

			footerProgress = (ProgressBar) view.findViewById(R.id.footer_progress);
			footerViewLayout.setOnClickListener(new TopicLoadMoreListener(this));

			listView.addFooterView(footerViewLayout);
		}
	}

	class FetchTopicsThread extends Thread {
		final hotTopicMain owner = hotTopicMain.this;
		/**
		 * The handler is built in the field initializer, on the thread that constructs this object
		 * rather than on the fetch thread.
		 */
		Handler handler = new TopicLoadHandler(this);
		List<BookStats> page;

		public void run() {
			// Runs off the UI thread; TopicLoadHandler puts the new page in place of topics on the
			// UI thread rather than adding to it. A null result (a failed fetch) keeps the list
			// shown.
			page = fetchTopics(pageSize, offset);

			// Example: with pageSize 10, a page of 4 sets hasMore to 0 and a page of 10 leaves it
			// as it was.
			if (page != null && page.size() != pageSize) {
				hasMore = 0;
			}

			// Message 1 is sent even when the page is null, so the handler runs after every fetch.
			Message m = handler.obtainMessage();
			m.what = 1;
			handler.sendMessage(m);
		}

	}

	@Override  
    protected void onPause() { 
         // StatService.onPause and onResume are called as a pair with the activity's lifecycle.
         super.onPause();
         StatService.onPause(this);
    }  
	@Override  
    protected void onResume() {  
         super.onResume();
         StatService.onResume(this);
    } 
}
