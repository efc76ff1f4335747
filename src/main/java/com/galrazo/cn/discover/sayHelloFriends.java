/*
 * Shows the current user's incoming hello requests from AppDatabase as a list, with an avatar, a
 * name and an accept button for each entry. onCreate sends the user back to SplashScreenStart when
 * MyApp's station data is null. Otherwise it registers a broadcast receiver and runs initViews,
 * which builds the adapter, fills the friends list through loadFriends, marks the requests read
 * and switches between the list and an empty layout. The adapter reads the outer friends field
 * directly, so loadFriends refills that list in place and then notifies the adapter. Login and
 * update broadcasts rerun initViews, and a finish broadcast closes the screen.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.GiftItem;
import com.galrazo.radio.R;
import com.galrazo.cn.weibo.ImageCache;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class sayHelloFriends extends Activity {

    private WindowManager windowManager;
    
    private TextView titleText;
    private LinearLayout backLayout;
    
    ListView friendList;
    /**
     * Created in initViews, so showProgress, showProgressWithMessage and loadFriends need
     * initViews to have run first; each rerun of initViews replaces it with a new dialog.
     */
    private ProgressDialog progressDialog = null;
	/**
	 * Shared with HelloFriendsAdapter, which reads this field on every getCount and getView call;
	 * it is null until initViews runs.
	 */
	List<GiftItem> friends;
	private HelloFriendsAdapter adapter = null;
	
	private ActionReceiver receiver;
	private LinearLayout emptyLayout;
	private ImageCache imageLoader;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApp's station data is needed before this page can be built; when it is null the splash
        // screen is started and this activity finishes without building any views.
        if (MyApp.userStations == null || MyApp.stationViews == null) {
        	Intent intent = new Intent(this, SplashScreenStart.class);
        	// CLEAR_TOP makes the start go to an existing SplashScreenStart in the task, clearing
        	// the activities above it instead of stacking a new copy.
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        } else {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	setContentView(R.layout.helloFriendsPage);
        	windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        	titleText = (TextView)findViewById(R.id.titleText);
        	titleText.setText("向我打招呼的人");
        	registerReceivers();
        	initViews();
        }
    }
    
    /**
     * Runs once from onCreate and again on each login or update broadcast; every run creates a new
     * dialog, list, listener and adapter, then reloads the data.
     */
    public void initViews() {
    	backLayout = (LinearLayout)findViewById(R.id.backLayout);
    	emptyLayout = (LinearLayout)findViewById(R.id.emptyLayout);
    	
        friendList = (ListView)findViewById(R.id.friendList);   
    	imageLoader = ImageCache.getInstance();
        
        progressDialog = new ProgressDialog(sayHelloFriends.this);
        friends = new ArrayList<GiftItem>();
        
        backLayout.setOnClickListener(new BackClickListener2(this));
        
        adapter = new HelloFriendsAdapter(this);
        friendList.setAdapter(adapter);
        
        // Loads the rows before clearNewInvites marks them read, and before the visibility check
        // below, which reads the result.
        loadFriends();
        
        clearNewInvites();
        
        // loadFriends always leaves friends non-null, so in practice an empty result shows
        // emptyLayout and any entries show the list.
        if (friends != null) {
        	if (friends.size() == 0) {
        		friendList.setVisibility(View.GONE);
        		emptyLayout.setVisibility(View.VISIBLE);
        	} else {
        		friendList.setVisibility(View.VISIBLE);
        		emptyLayout.setVisibility(View.GONE);
        	}
        } else {
        	friendList.setVisibility(View.GONE);
    		emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Marks this user's hello entries read and broadcasts actionUpdateNotReadFans; unlike
     * loadFriends it does not call openDatabase before querying.
     */
    private void clearNewInvites()
    {
    	AppDatabase adb = new AppDatabase(this);
    	adb.markHelloMenRead(MyApp.userId);
    	adb.closeDatabase();
    	
    	sendBroadcast(new Intent(MyApp.actionUpdateNotReadFans));
    }
    
    private void registerReceivers()
    {
    	receiver = new ActionReceiver();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(MyApp.actionWeiboHasLogin);
    	filter.addAction(MyApp.actionUpdate);
    	filter.addAction(MyApp.actionFinishActivity);
    	
    	registerReceiver(receiver, filter);
    }
	
	/**
	 * Both the login and the update action rebuild the whole page through initViews; any other
	 * action in the filter is ignored.
	 */
	private class ActionReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(MyApp.actionWeiboHasLogin)) {
				initViews();
			} else if (intent.getAction().equals(MyApp.actionUpdate)) {
				initViews();
			} else if (intent.getAction().equals(MyApp.actionFinishActivity)) {
				finish();
			}
		}
	}
    
    /**
     * Runs synchronously on the calling thread, so the progress dialog is shown and dismissed
     * within this one call.
     */
    public void loadFriends() {
    	showProgress();
    	
    	// Database
    	AppDatabase adb = new AppDatabase(this);
    	adb.openDatabase();
    	
    	// Load and append it to the list
    	List<GiftItem> hellomen = adb.getHelloMen(MyApp.userId);
    	if (friends == null) {
    		friends = new ArrayList<GiftItem>();
    	}
    	// Clearing and refilling keeps the same list instance that the adapter reads, instead of
    	// assigning a new one.
    	friends.clear();
    	friends.addAll(hellomen);
    	
    	adb.closeDatabase();
    	
    	// Goes through the adapter's override, which only delegates to BaseAdapter.
    	adapter.notifyDataSetChanged();
    	
    	hideProgress();
    }
    
    /**
     * Reads the enclosing activity's friends field directly rather than holding its own copy of
     * the data.
     */
    class HelloFriendsAdapter extends BaseAdapter {
    	final sayHelloFriends host = sayHelloFriends.this;
    	private Context context;
    	private LayoutInflater inflater;
    	    	
    	public HelloFriendsAdapter(Context context) {
    		this.context = context;
    		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

		@Override
		public int getCount() {
			// An empty list still reports one row, so getView can draw a "no data" placeholder: 0
			// requests give 1 row, 3 requests give 3.
			if (friends != null && friends.size() > 0) {
				return friends.size();
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {
			// Items are never looked up through the adapter; getView indexes friends itself.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HelloViewHolder holder;
			View v = null;
			if (friends != null) {
				// A new row inflates the layout and caches its child views in a HelloViewHolder
				// tag; a recycled row reuses that holder.
				if (convertView == null) {
					holder = new HelloViewHolder();
					v = inflater.inflate(R.layout.helloFriendsItem, null);
					
					holder.avatarImage = (ImageView)v.findViewById(R.id.avatarImage);
					holder.nameText = (TextView)v.findViewById(R.id.nameText);
					holder.tagText = (TextView)v.findViewById(R.id.tagText);
					holder.tagText.setVisibility(View.GONE);
					holder.timeText = (TextView)v.findViewById(R.id.timeText);
					holder.inviteButton = (Button)v.findViewById(R.id.inviteButton);
					holder.messageText = (TextView)v.findViewById(R.id.messageText);
					holder.avatarImage.setClickable(true);
					holder.nameText.setClickable(false);
					holder.tagText.setClickable(false);
					
					v.setTag(holder);
				} else {
					holder = (HelloViewHolder)convertView.getTag();
					v = convertView;
				}
				
				// Both branches leave tagText hidden, so the header text set for the first row is
				// never shown.
				if (position == 0) {
					holder.tagText.setText("向我打招呼的人");
					holder.tagText.setVisibility(View.GONE);
				} else {
					holder.tagText.setVisibility(View.GONE);
				}
				
				// Real rows are drawn only when friends has entries; otherwise the single
				// placeholder row from getCount is drawn.
				if (friends != null && friends.size() > 0) {
					// Rows are recycled, so the default avatar is reset first to avoid showing a
					// previous row's image.
					holder.avatarImage.setImageResource(R.drawable.defaultAvatar);
					
					String avatarUrl = friends.get(position).getThumbnail();
					// The same tag string is set on the ImageView and handed to the load callback,
					// tying the request to this row's item id and URL.
					String tag = "HelloFriends" + friends.get(position).getItemId() + avatarUrl;
					holder.avatarImage.setTag(tag);
					Bitmap bm = loadAvatar(1, true, avatarUrl, position, tag);
					if (bm != null) {
						holder.avatarImage.setImageBitmap(bm);
					} else {
						holder.avatarImage.setImageResource(R.drawable.defaultAvatar);
					}
					
					holder.nameText.setText(friends.get(position).getSubtitle());
					holder.timeText.setVisibility(View.GONE);
					holder.messageText.setText("向您发送了打招呼请求");
					// The accept button is shown and clickable only when the item's score is 0;
					// any other score hides it but keeps its space.
					if (friends.get(position).getScore() != 0) {
						holder.inviteButton.setClickable(false);
						holder.inviteButton.setVisibility(View.INVISIBLE);
					} else {
						holder.inviteButton.setClickable(true);
						holder.inviteButton.setVisibility(View.VISIBLE);
					}
					
					// New listeners are created on every bind so that each one carries the current
					// position of the recycled row.
					holder.avatarImage.setOnClickListener(new ContactInfoClickListener(this, position));
					holder.inviteButton.setOnClickListener(new FriendItemClickListener(this, position));
				} else {
					// Placeholder row: hides the button, time and message and shows the no-data
					// image with its text.
					holder.avatarImage.setImageResource(R.drawable.noDataImage);
					holder.nameText.setText("暂无数据");
					holder.tagText.setVisibility(View.INVISIBLE);
					holder.tagText.setVisibility(View.GONE);
					holder.inviteButton.setVisibility(View.GONE);
					holder.timeText.setVisibility(View.GONE);
					holder.messageText.setVisibility(View.GONE);
				}
			}

			return v;
		}
    }
    
	/**
	 * type and cacheable are passed through to ImageCache.loadBitmap with fixed zeros for the
	 * other numeric arguments. On OutOfMemoryError the call is retried once after System.gc; a
	 * second error is not caught. A null result makes getView fall back to the default avatar.
	 */
	private Bitmap loadAvatar(int type, boolean cacheable, String imageUrl, int position, String tag) {
		Bitmap bm = null;
		AvatarLoadCallback callback = null;
		try {
			callback = new AvatarLoadCallback(this, tag);
			bm = imageLoader.loadBitmap(0, type, 0, cacheable, imageUrl,
					callback);
		} catch (OutOfMemoryError e) {
			System.gc();
			bm = imageLoader.loadBitmap(0, type, 0, cacheable, imageUrl,
					callback);
			System.gc();
		}
		
		return bm;
	}
    
    @Override
    protected void onDestroy() {
    	// receiver stays null when onCreate took the splash redirect, since registerReceivers
    	// never ran on that path.
    	if (receiver != null)
    		unregisterReceiver(receiver);
    	
    	super.onDestroy();
    }
    
    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class HelloViewHolder
    {
    	private ImageView avatarImage;
    	private TextView nameText;
    	private TextView tagText;
    	private TextView timeText;
    	private TextView messageText;
    	private Button inviteButton;
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		StatService.onResume(this);
	}
	
    /**
     * Closes this screen directly.
     */
    @Override    
    public void onBackPressed() {
    	super.finish();
    }
    
	/**
	 * Builds a confirm dialog for accepting one request; the confirm listener receives the list
	 * position and user name, and the cancel listener receives this activity.
	 */
	final void showInviteDialog(String userName, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("接受" + userName + "的打招呼请求？");
        builder
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNeutralButton(R.string.confirm, new ConfirmFriendDialogListener(this, position, userName))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        builder.show();
        
	}
	
	public void showProgressWithMessage(String message) {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressDialog.setIndeterminate(false);
    	// This variant lets the user cancel the dialog, unlike showProgress.
    	progressDialog.setCancelable(true);
    	progressDialog.setMessage(message);
    	progressDialog.show();
	}
    
    public void showProgress() {
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressDialog.setIndeterminate(false);
    	// Not cancelable, so it stays up until hideProgress dismisses it.
    	progressDialog.setCancelable(false);
    	progressDialog.setMessage("正在加载，请稍后...");
    	progressDialog.show();
    }
    
    public void hideProgress() {
    	if (progressDialog != null)
    		progressDialog.dismiss();
    }
    
    /**
     * Dismisses any open progress dialog so it does not stay shown while the activity is stopped.
     */
    @Override
    protected void onStop() {
    	hideProgress();
    	super.onStop();
    }
}
