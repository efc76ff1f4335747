/*
 * Shows a list of hot programs fetched from the server, each row with a cover, title, author, read
 * count and a like button. onCreate inflates the shared hot_list_main layout, then initViews shows
 * a blocking spinner and starts LoadProgramsTask. The task overwrites the shared programs field
 * from a worker thread; on the UI thread it closes the spinner and only then attaches
 * ProgramAdapter, so the first draw already sees the fetched data. A footer that starts
 * FetchProgramsThread through ProgramLoadMoreListener can be added by addFooter; that thread
 * re-fetches with the current offset and limit, updates hasMore, and posts message 1 to
 * ProgramLoadHandler.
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
 * 热门栏目列表
 */
public class hotProgramMain extends Activity  {

	ListView listView;
	ProgressBar footerProgress;
	List<BookStats> programs;
	ProgramAdapter adapter;
	private ProgressDialog progressDialog = null;
	/**
	 * 1 until a fetched page's size differs from offset, then 0; a null page leaves it as it is.
	 */
	protected int hasMore = 1;
	private TextView titleView;
	private LinearLayout headerLayout;
	private WindowManager windowManager;
	/**
	 * Both offset and limit start at 0 and are passed straight to fetchPrograms, so the first
	 * request asks for offset 0 and limit 0.
	 */
	protected int offset = 0;
	protected int limit = 0;
	private ImageCache imageLoader;
	/**
	 * Kept only as a non-null marker so addFooter inflates and adds the footer at most once.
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
		programs = new ArrayList<BookStats>();
		// The adapter is created here but attached only in showResult, after the data has arrived.
		adapter = new ProgramAdapter(this);
		
		imageLoader = ImageCache.getInstance();
		titleView.setText("热门栏目");
		
		progressDialog = new ProgressDialog(this);
		
		headerLayout.setOnClickListener(new ProgramBackListener(this));
		
		showProgress();
		
		loadPrograms();
	}
	
	/**
	 * Calls getHotTopics with 2 as the first argument; hotTopicMain calls the same method with 1.
	 * The call blocks, so it runs only from the task or the fetch thread.
	 */
	private List<BookStats> fetchPrograms(int max,int limit) {

		HttpTask weiboApi = new HttpTask();
		List<BookStats> result = weiboApi.getHotTopics(2, max, limit);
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
	
    private void loadPrograms() {
		LoadProgramsTask loadTask = new LoadProgramsTask();
		loadTask.execute();
	}
    
    public class LoadProgramsTask extends AsyncTask<Integer, Void, List<BookStats>> {
    	
		@Override
		protected List<BookStats> doInBackground(Integer... num) 
		{
			return loadProgramsInBackground(num);
		}
			
		@Override
		protected void onPostExecute(List<BookStats> result) 
		{
			showResult(result);
		}
		
		/**
		 * The field itself is overwritten from the worker thread, so a failed fetch that returns
		 * null leaves programs null and the adapter shows the single placeholder row.
		 */
		protected List<BookStats> loadProgramsInBackground(Integer... num) 
		{
			programs =fetchPrograms(offset, limit);

			return programs;
		}

		/**
		 * The spinner is closed before the adapter is attached, and no footer is added here.
		 */
		protected void showResult(List<BookStats> result) 
		{
			dismissProgress();
			if (programs != null) {
				programs.size();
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

		ProgramImageCallback imageCallback = null;
		try {
			imageCallback = new ProgramImageCallback(this,token);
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
    
    class ProgramAdapter extends BaseAdapter {
		/**
		 * Exposes the enclosing activity to listeners that receive the adapter as their first
		 * argument.
		 */
		final hotProgramMain owner = hotProgramMain.this;
		private Context context;
		private LayoutInflater inflater;

		public ProgramAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Starts at 1 so a null programs list still yields one row, which getView fills with
			// the no-data text; an empty non-null list yields 0 rows.
			int count = 1;

			if (programs != null) {
				count = programs.size();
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
			ProgramViewHolder holder = null;
			// Views are found once per inflated row and reused from the tag on recycled rows.
			if (convertView == null) {
				holder = new ProgramViewHolder();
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
				holder = (ProgramViewHolder) convertView.getTag();
			}
			if (programs != null && programs.size()>0) {
				String avatar = programs.get(position).getCover();
				// The token joins the book id and cover URL; it is set as the image view's tag and
				// also handed to ProgramImageCallback.
				String token = "AttentionUser" + programs.get(position).getBookId()+avatar;
				holder.avatar.setTag(token);
				// Type 1 with caching on; a null return shows default_cover until a bitmap
				// arrives.
				Bitmap b = loadAvatar(1, true, avatar, position,token);
				if (b != null) {
					holder.avatar.setImageBitmap(b);
				} else {
					holder.avatar.setImageResource(R.drawable.default_cover);
				}
				holder.tag.setText("#"+programs.get(position).getTitle()+"#");
				holder.title.setText(programs.get(position).getAuthor());
				holder.subtitle.setText(programs.get(position).getReadCountText());
				// Fresh listeners are attached on every bind, so a recycled row always acts on its
				// current position.
				holder.action.setOnClickListener(new ProgramLikeListener(this,position));
				
				holder.container.setOnClickListener(new ProgramCommentListener(this,position));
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
    
    private class ProgramViewHolder {
		private ImageView avatar;
		private TextView title;
		private TextView subtitle;
		private TextView tag;
		private ImageButton action;
		private LinearLayout container;
	}
    
    /**
     * Inflates list_footer once, wires ProgramLoadMoreListener on its inner layout and adds that
     * layout, not the inflated root, as the list footer.
     */
    private void addFooter() {

		if (null == footerView) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_footer, null);
			footerView = view;
			LinearLayout footerViewLayout = (LinearLayout) view.findViewById(R.id.footer_layout);

			footerProgress = (ProgressBar) view.findViewById(R.id.footer_progress);
			footerViewLayout.setOnClickListener(new ProgramLoadMoreListener(this));

			listView.addFooterView(footerViewLayout);
		}
	}

	class FetchProgramsThread extends Thread {
		final hotProgramMain owner = hotProgramMain.this;
		/**
		 * The handler is built in the field initializer, so it is created on the thread that
		 * constructs this object, not on the fetch thread.
		 */
		Handler handler = new ProgramLoadHandler(this);
		List<BookStats> page;

		public void run() {
			// Runs off the UI thread; ProgramLoadHandler puts the new page in place of programs on
			// the UI thread. A null result (a failed fetch) keeps the list shown.
			page = fetchPrograms(offset, limit);

			// Example: with offset 0, a page of 5 sets hasMore to 0, while an empty page leaves it
			// unchanged.
			if (page != null && page.size() != offset) {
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
         super.onPause();
         // StatService.onPause and onResume are called as a pair with the activity's lifecycle.
         StatService.onPause(this);
    }  
	@Override  
    protected void onResume() {  
         super.onResume();
         StatService.onResume(this);
    } 
}
