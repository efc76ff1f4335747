/*
 * Shows the hosts of the program in MyApp.currentProgram, with a name and an avatar per row.
 * initViews opens a blocking progress dialog and starts HostFetchThread, which fetches the list
 * off the main thread and posts it to HostHandler. The handler runs on the main thread, stores the
 * list in hostList, closes the dialog and installs HostAdapter. The adapter reads each row's name
 * and avatar URL from hostList and loads avatars through the shared ImageCache.
 */
package com.galrazo.cn.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.model.ItemList;
import org.apache.http.NameValuePair;

public class GetHostList extends Activity{
	private LinearLayout backLayout;	
	private TextView titleView;	
	ListView listView;
    private ProgressBar loadingBar;
    private View footerView;
    private ProgressBar footerProgressBar;
    public HostAdapter adapter;
	/**
	 * Read by the adapter on the main thread and set only in HostHandler.
	 */
	public ItemList hostList;
	/**
	 * Written by the fetch thread before it posts the same object to the handler.
	 */
	public ItemList fetchedHostList;
	
	ProgressDialog progressDialog;
	//按页编号
	int pageIndex;
	
	private ImageCache hostCache;
	HostHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// If MyApp's station data is null, the page restarts from the splash screen before the
		// layout is set.
		if(MyApp.userStations == null || MyApp.stationViews == null)
		{
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.host_list);
		backLayout=(LinearLayout)findViewById(R.id.host_back_layout);		
		backLayout.setOnClickListener(new GetHostListCloseListener(this));
		initViews();
	}
	
    public void initViews(){
    	listView = (ListView)this.findViewById(R.id.host_list_view);
    	hostCache = ImageCache.getInstance();      
		// Indeterminate and not cancellable; it stays up until HostHandler dismisses it.
		progressDialog = ProgressDialog.show(this, "", "正在加载", true, false);
		progressDialog.setOnKeyListener(new GetHostListKeyListener(this));
		// The handler must exist before the thread starts, since run() uses it; a Handler made
		// here binds to the main thread's looper.
		handler = new HostHandler();
		new HostFetchThread().start();
		listView.setOnItemClickListener(new GetHostListItemClickListener(this));
    }
    
    
    static class HostViewHolder {
    	private ImageView avatarView;
    	private TextView nameView;
    }
        
    private class HostAdapter extends BaseAdapter {
    	   private LayoutInflater inflater;

    	    public HostAdapter(Context context) {
    	        // 初始化布局填充器
    	        inflater = LayoutInflater.from(context);
    	    }
    	    
    	    @Override
    	    public int getCount() {
    	    	// Shows 0 rows while the list, or its items, is null, for example when the fetch
    	    	// returned nothing.
    	    	return hostList!=null&&hostList.getItems()!=null?hostList.getItems().size():0;
    		}
  
    	    @Override
    	    public Object getItem(int position) {
    	        return null;
    	    }

    	    @Override
    	    public long getItemId(int position) {
    	        return 0;
    	    }

    	    @Override
    	    public View getView(final int position, View convertView, ViewGroup parent) {
    	    	HostViewHolder holder;
    	    	if (convertView == null) {
    	    		convertView = inflater.inflate(R.layout.host_item, null);
    	    		holder = new HostViewHolder();
    	    		holder.avatarView = (ImageView)convertView.findViewById(R.id.avatar);
    	    		holder.nameView = (TextView)convertView.findViewById(R.id.name);
    	    		convertView.setTag(holder);
    	    	}
    	    	else {
    	    		holder = (HostViewHolder)convertView.getTag();
    	        }
   	    		// Each row's NameValuePair holds the host name as name and the avatar URL as value.
   	    		holder.nameView.setText(hostList.getItems().get(position).getName());
   	    		String imageUrl = hostList.getItems().get(position).getValue();
   	    		// The tag joins the host name and avatar URL; it is set on the view and given to
   	    		// the image callback so a recycled row carries the tag of its current item.
   	    		String tag = "host"+hostList.getItems().get(position).getName()+imageUrl;
   	    		holder.avatarView.setTag(tag);
   	    		// Requests category 1 with caching on, and shows the default host avatar until a
   	    		// bitmap is available.
   	    		Bitmap avatar = loadHostImage(1,true,imageUrl,position,tag);
   	    		if(avatar!=null){
   	    			holder.avatarView.setImageBitmap(avatar);
   	    		}
   	    		else
   	    			holder.avatarView.setImageResource(R.drawable.default_host_avatar);
    	        return convertView;
    	    }
    }
       
    class HostFetchThread extends Thread{
    	@Override
    	public void run(){
    		// Runs off the main thread; the program code is turned into a string with + "", and
    		// the two other arguments are fixed at "0".
    		fetchedHostList = (ItemList) new HttpTask().getComperes(MyApp.currentProgram.getCode()+"","0","0");
    		Message msg = handler.obtainMessage();
			// The result, even null, reaches the main thread only through this message.
			msg.obj = fetchedHostList;
			handler.sendMessage(msg);
    	}
    }
    
    @SuppressLint("HandlerLeak")
	class HostHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		// Replaces the list, closes the dialog and builds a new adapter on every message.
    		hostList = (ItemList) msg.obj;
    		progressDialog.dismiss();
    		adapter = new HostAdapter(GetHostList.this);
			listView.setAdapter(adapter);			
    	}
    }
    
    private Bitmap loadHostImage(int category,boolean enableCached,String url,int position,String tag){
		
		GetHostListImageCallback callback = null;
		Bitmap bitmap = null;
		try{
			callback=new GetHostListImageCallback(this,tag);
			// Passes 0 and the category as the first two arguments of loadBitmap.
			bitmap = hostCache.loadBitmap(0, category, 0, enableCached, url,callback);
   		}
   		catch(java.lang.OutOfMemoryError e){
   			// On OutOfMemoryError it runs a GC hint and retries once; a second error is not
   			// caught.
   			System.gc();
   	   		bitmap = hostCache.loadBitmap(0, category, 0, enableCached, url, callback);
   		}
		return bitmap;
	}
    
	private void addFooter(){
		//在下面的方法中，this表示Context类型
		if(this.footerView==null){
			//addFooterView必须在setAdapter前面添加
		  LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  View view = inflater.inflate(R.layout.load_more_footer, null);
		  this.footerView = view;
		  
		  LinearLayout loadingLayout = (LinearLayout)view.findViewById(R.id.load_more_layout);
		  footerProgressBar = (ProgressBar)view.findViewById(R.id.load_more_progress);
		  //底部按钮
		  loadingLayout.setOnClickListener(new GetHostListMoreClickListener(this));
		  listView.addFooterView(loadingLayout);
		}
	}
}
