/*
 * Shows one user's profile page: a header with avatar, counts and follow controls, then a paged
 * list of that user's posts with images, retweets and voice clips. onCreate builds the screen only
 * when app-wide station data exists, reads the owner and post type from the launching intent's
 * "Bundle" extra, and starts LoadStatusesThread, which fetches posts off the main thread and
 * passes them to messageHandler. StatusAdapter turns each Status into a recycled row through
 * ViewHolder, and its PlayClickListener starts or stops RadioService. MyApp.cacheManager holds the
 * program that is currently playing, and it is shared with the service and with other screens.
 * MyBroadCastReceiver keeps the list in step with playback state, downloads, follow changes,
 * deletions, unread counts and a global close request.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrazo.radio.GifView;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.ProgramItem2;
import com.galrazo.radio.RadioService;
import com.galrazo.radio.RadioVoiceHelper;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.badge.BadgeView;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.commons.FixGridView;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.UnreadCounts;
import com.galrazo.cn.model.Notification2;
import com.dormetro.sr.AudioPlayer;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import weibo4android.Status;
import weibo4android.User;

public class PersonHome extends Activity implements OnGestureListener
{
	private static final String introLabel = "简介：";
    /**
     * Path below the external storage root. getDownloadState appends this path and a clip's file
     * name to decide whether the voice clip is already stored on the device.
     */
    private static final String downloadDirPath = "/ICR/RadioStation/download";
    private LinearLayout fansLayout;
    private LinearLayout followingLayout;
    TextView fansCountView;
    TextView followingCountView;
    private BadgeView unreadBadge;
	PullToRefreshView refreshView;
	/**
	 * Set only by checkIsSelf, and only ever to true. It decides which header button is visible
	 * and whether the unread badge may show.
	 */
	private boolean isSelf;
	/**
	 * Starts from ownerInfo.isRead(). It picks the follow button's label and which of the two
	 * requests toggleFollow sends.
	 */
	boolean followed;
	String ownerId;
	private String ownerLabel;
	/**
	 * Read from the bundle's "weibo_type". Only value 1 makes LoadStatusesThread fetch posts, and
	 * value 0 makes toggleFollow send nothing.
	 */
	int weiboType;
	int followingCount;
	int fansCount;
	private int unusedCount;
	private ImageCache bitmapLoader;
	private MentionHelper textRenderer;
	private View footerView;
    private MyBroadCastReceiver receiver;
	ProgressBar footerProgress;
	private ImageLoader imageLoader;
	private GestureDetector gestureDetector;
	User currentUser;
	Notification2 ownerInfo;
	private ListView statusList;
	/**
	 * Stays null until the load handler assigns a list. The adapter, removeStatus, the receiver
	 * and onDestroy all test for null before reading it.
	 */
	List<Status> statuses;
	StatusAdapter adapter;
	private LinearLayout topLayout;
	private ImageView ownerAvatar;
	ImageView bannerImage;
	Button followButton;
	private Button selfActionButton;
	TextView nicknameText;
	ImageButton moreButton;
	TextView descriptionText;
	private RelativeLayout profileLayout;
	boolean flag = false;
	Boolean boolFlag = false;
	boolean unusedFlag = false;
	/**
	 * Paging cursor. At 0, LoadStatusesThread treats the request as a first load and asks for 5
	 * posts; at any other value it asks for pageSize posts after this id.
	 */
	long lastStatusId = 0;
	private int pageSize = 20;
	/**
	 * Built while the activity is constructed. onActivityResult hands single-sign-on results to
	 * this service's handler.
	 */
	final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * This label and the seven below are empty strings until the end of initLayout fills them from
	 * string resources.
	 */
	String fansLabelText = "";
	String followingLabelText = "";
	String repostLabel = "";
	String commentLabel = "";
	String praiseLabel = "";
	String unfollowLabel = "";
	String followLabel = "";
	String moreLabel = "";
	
	/*重写初始化函数*/
	@Override
	public void onCreate(Bundle saveBundle)
	{
		super.onCreate(saveBundle);
		// Both app-wide station collections must be set before this screen can work. If either is
		// null, control goes back to the splash activity, where CLEAR_TOP drops any activities
		// above it in the task, and this activity finishes without a layout or a receiver.
		if(MyApp.userStations == null || MyApp.stationViews == null)
		{
			Intent restartIntent = new Intent(this, SplashScreenStart.class);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(restartIntent);
			finish();
		}
		else
		{
			// Must come before setContentView, because Android rejects window feature requests
			// once content has been added.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.personHome);
			initLayout();
		}
	}
	
	/**
	 * Marks the page as the signed-in user's own only for type-1 pages whose owner name equals
	 * MyApp.userId. It never resets the flag, so a value of true lasts for the life of the
	 * activity.
	 */
	private void checkIsSelf()
	{
		if(weiboType == 1)
		{
			if(ownerInfo != null)
			{
				String name = ownerInfo.getName();
				if(name != null && name.equals(MyApp.userId))
				{
					isSelf = true;
				}
			}
		}
	}
	
	/**
	 * Listens for the playback-state, download, follow, unread-count, delete and "CloseAll"
	 * actions. The receiver is kept in a field so onDestroy can unregister it; initLayout makes
	 * the only call here.
	 */
	public void registerBroadcastReceiver() 
	{
		//动态注册广播
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);
    	filter.addAction(MyApp.actionDownload);
    	filter.addAction(MyApp.actionSetFollow);
    	filter.addAction(MyApp.actionUpdateNotReadFans);
    	filter.addAction(MyApp.actionDeleteWeibo);
    	filter.addAction("CloseAll");
		registerReceiver(receiver, filter);
	}
	
	/**
	 * Reads the unread total for the signed-in user from the local database, but only on the
	 * user's own type-1 page. For example, a total of 3 shows "3" and sets MyApp.loginChecked,
	 * while 0, a missing row or another user's page clears and hides the badge.
	 */
	private void updateBadge()
	{
		if(unreadBadge != null)
		{
			if(weiboType == 1 && isSelf)
			{
				// Opens a new database helper for each call and closes it before any view is
				// touched, so no handle outlives the method.
				AppDatabase database = new AppDatabase(this);
				UnreadCounts unreadCount = database.getNotifyCounts(MyApp.userId);
				int isShow = 0;
				if(unreadCount != null)
				{
					isShow = unreadCount.getTotalCount();
				}
				database.closeDatabase();
				if(isShow > 0)
				{
					unreadBadge.setText(isShow + "");
					unreadBadge.setVisibility(View.VISIBLE);
					MyApp.loginChecked = true;
				}
				else
				{
					unreadBadge.setText("");
					unreadBadge.setVisibility(View.GONE);
				}
			}
			else
			{
				unreadBadge.setText("");
				unreadBadge.setVisibility(View.GONE);
			}
		}
	}
	
	/*完成View组件的初始化*/
	private void initLayout()
	{
		// The order of steps matters here: header views are bound before the owner data is written
		// into them, and checkIsSelf runs before the badge and button code that reads isSelf.
		imageLoader = ImageLoader.getInstance();
		registerBroadcastReceiver();
		gestureDetector = new GestureDetector(this);
		bitmapLoader = ImageCache.getInstance();
		topLayout = (LinearLayout)findViewById(R.id.topLayout);
		statusList = (ListView)findViewById(R.id.statusList);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.personHomeHeader, null);
		// On a null inflate the activity is asked to finish, but the method keeps running
		// afterwards.
		if(headerView == null)
		{
			finish();
		}
		bindHeaderViews(headerView);
		// The header and footer are added before setAdapter, because older Android versions reject
		// header views added after an adapter is set.
		statusList.addHeaderView(headerView);
		addFooter();
		adapter = new StatusAdapter(this);
		statusList.setAdapter(adapter);
		statusList.setOnItemClickListener(new WeiboItemClickListener3(this));
		Intent intent = getIntent();
    	// The launching intent must carry a "Bundle" extra holding "weibo_type" and a serializable
    	// "Owner". These lines dereference both with no null check.
    	Bundle bundle = intent.getBundleExtra("Bundle");
    	textRenderer = new MentionHelper();
		weiboType = bundle.getInt("weibo_type");
		ownerInfo = (Notification2)bundle.getSerializable("Owner");
		// The follow state, id, nickname and counts all come from the Notification2 passed in:
		// isRead gives the follow state, getName the id, getFriendsNumber the following count and
		// getFriendsofNumber the fans count.
		followed = ownerInfo.isRead();
		ownerId = ownerInfo.getName();
		nicknameText.setText(ownerInfo.getTitle());
		followingCount = ownerInfo.getFriendsNumber();
		fansCount = ownerInfo.getFriendsofNumber();
		fansCountView.setText(CommonUtils.formatLongCount(fansCount));
		followingCountView.setText(CommonUtils.formatLongCount(followingCount));
		String originalUrl = ownerInfo.getUrl();
		String thumbnail = ownerInfo.getUrl();
		// Swaps the first size word found for "large" so the header shows a bigger avatar. For
		// example, ".../small/a.jpg" becomes ".../large/a.jpg" and a "medium" URL is handled the
		// same way; a URL with neither word is left as it is. thumbnail keeps the unchanged URL
		// and is only logged.
		if(originalUrl != null)
		{
			if(originalUrl.contains("small"))
			{
				originalUrl = originalUrl.replace("small", "large");
			}
			else if(originalUrl.contains("medium"))
			{
				originalUrl = originalUrl.replace("medium", "large");
			}
		}
		Logger.log(originalUrl + "||" + thumbnail);
		// feedId 0 and the page type go to the image cache. A bitmap returned right away is shown
		// at once; a null result shows the default avatar, and the callback made in loadBitmap
		// holds ownerAvatar for a later load.
		Bitmap bitmap = loadBitmap(0, weiboType, true, originalUrl, ownerAvatar);
		if(bitmap != null)
		{
			ownerAvatar.setImageBitmap(bitmap);
		}
		else 
		{
			ownerAvatar.setImageResource(R.drawable.defaultAvatar);
		}
		// Starts an asynchronous fetch of the owner's profile, with the result delivered to
		// PersonHomeInfoCallback. The header values set above come from the bundle and show until
		// then.
		loadUserInfo(ownerId);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		refreshView.setOnRefreshListener(new PersonHomePullRefreshListener(this));
		checkIsSelf();
		updateBadge();
		// Starts the first page load. The thread runs the fetch only for type 1, so other page
		// types show no posts from here.
		new LoadStatusesThread(weiboType).start();
		// Own pages show selfActionButton and hide the follow button; other users' pages show the
		// reverse.
		if(isSelf)
		{
			selfActionButton.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);
		}
		else
		{
			selfActionButton.setVisibility(View.GONE);
			followButton.setVisibility(View.VISIBLE);
		}
		if(followed)
		{
			followButton.setText("取消关注");
		}
		else
		{
			followButton.setText("关注用户");
		}
		profileLayout.setOnClickListener(new OpenPersonDetailListener(this));
		nicknameText.setOnClickListener(new OpenPersonDetailFromHeaderListener(this));
		fansLayout.setOnClickListener(new OpenFansListener(this));
		followingLayout.setOnClickListener(new OpenAttentionListener(this));
		topLayout.setOnClickListener(new PersonHomeCloseListener(this));
		selfActionButton.setOnClickListener(new OpenMyHomeFromHeaderListener(this));
		followButton.setOnClickListener(new PersonHomeReloadListener(this));
		moreButton.setOnClickListener(new IntroToggleListener(this));
		ownerAvatar.setOnClickListener(new OpenMyHomeListener(this));
		// The labels are filled only after all listeners are attached, so any code reading them
		// earlier sees empty strings.
		fansLabelText = getResources().getString(R.string.fansLabel);
		followingLabelText = getResources().getString(R.string.followingLabel);
		repostLabel = getResources().getString(R.string.repostLabel);
		commentLabel = getResources().getString(R.string.commentLabel);
		praiseLabel = getResources().getString(R.string.praiseLabel);
		unfollowLabel = getResources().getString(R.string.unfollowLabel);
		followLabel = getResources().getString(R.string.followLabel);
		moreLabel = getResources().getString(R.string.moreLabel);
	}
	
	void loadUserInfo(String ownerId)
	{
		HttpTask task = new HttpTask();
		// Sends the owner id and the login name; the result goes to PersonHomeInfoCallback rather
		// than back to this method.
		task.asyncRequestWithCallback(ownerId, MyApp.loginName, new PersonHomeInfoCallback(this));
	}
	
	/**
	 * Looks up every header widget inside the inflated header view instead of the activity layout,
	 * because the header is not part of the content view until it is added to the list.
	 */
	private void bindHeaderViews(View headView)
	{
		ownerAvatar = (ImageView) headView.findViewById(R.id.ownerAvatar);
		bannerImage = (ImageView) headView.findViewById(R.id.bannerImage);
		selfActionButton = (Button) headView.findViewById(R.id.selfActionButton);
		followButton = (Button) headView.findViewById(R.id.followButton);
		nicknameText = (TextView) headView.findViewById(R.id.nicknameText);
		moreButton = (ImageButton) headView.findViewById(R.id.moreButton);
		descriptionText = (TextView) headView.findViewById(R.id.descriptionText);
		profileLayout = (RelativeLayout) headView.findViewById(R.id.profileLayout);
		fansLayout = (LinearLayout)headView.findViewById(R.id.fansLayout);
		followingLayout = (LinearLayout)headView.findViewById(R.id.followingLayout);
		fansCountView = (TextView)headView.findViewById(R.id.fansCountText);
		followingCountView = (TextView)headView.findViewById(R.id.followingCountText);
		unreadBadge = (BadgeView)headView.findViewById(R.id.unreadBadge);
	}
	
	private void addFooter()
	{
		// The null check makes this idempotent: a second call does not add a second footer. Taps
		// on the loading row go to PersonHomeLoadMoreListener.
		if(footerView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.listFooter, null);
			LinearLayout loadingLayout = (LinearLayout)footerView.findViewById(R.id.loadingLayout);
			footerProgress = (ProgressBar)footerView.findViewById(R.id.footerProgress);
			loadingLayout.setOnClickListener(new PersonHomeLoadMoreListener(this));
			statusList.addFooterView(footerView);
		}
	}
	
	/**
	 * 获得刷新的时间文字
	 */
	public String buildRefreshTimeText() {
		// Builds the pull-to-refresh caption from the resource prefix followed by the current time
		// in "yyyy-MM-dd HH:mm" form, using the China locale.
		Date weiboDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		String lastUpdate = getResources().getString(R.string.lastUpdateLabel);
		return lastUpdate + sdf.format(weiboDate);
	}
	
	/**
	 * Sends an unfollow request when already following and a follow request otherwise. Type-0
	 * pages send nothing. The followed flag itself is not changed here; the result callbacks
	 * receive this activity.
	 */
	final void toggleFollow()
	{
		if(followed)
		{
			if(weiboType != 0)
			{
				HttpTask task = new HttpTask();
				task.asyncRequestFriend(MyApp.userId, ownerId, MyApp.loginName, new UnfollowResultCallback(this));
			}
		}
		else
		{
			if(weiboType != 0)
			{
				HttpTask task = new HttpTask();
				task.asyncRequestUser(MyApp.userId, ownerId, MyApp.loginName, new FollowResultCallback(this));
			}
		}
	}
	
	private DisplayImageOptions buildDisplayOptions(int position)
	{
		DisplayImageOptions options;
		// Position 0 means an avatar and uses the default avatar drawable; any other value uses
		// the default image. The same drawable serves as the loading stub, the empty-URL image and
		// the failure image.
		int imageResourceId = position == 0 ? R.drawable.defaultAvatar : R.drawable.defaultImage;
		// A new options object is built on each call, with memory and disk caching both turned on.
		options = new DisplayImageOptions.Builder()
				.showStubImage(imageResourceId)
				.showImageForEmptyUri(imageResourceId)
				.showImageOnFail(imageResourceId)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}
	
	final void removeStatus(int position, int weiboType, long id)
	{
		// Removes the post only when the index is within the list and both the post type and id
		// still match. If the list changed since the index was taken, a mismatch leaves the list
		// alone instead of removing another post.
		if(statuses != null && statuses.size() > position && statuses.get(position).getWeibo_type() == weiboType && statuses.get(position).getId() == id)
		{
			statuses.remove(position);
			this.adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Broadcasts a follow change tagged with this page's type. This activity's own receiver also
	 * hears it and updates the following flag on matching posts.
	 */
	final void sendFollowBroadcast(long id, boolean following)
	{
		Intent intent = new Intent(MyApp.actionSetFollow);
		intent.putExtra("weibo_type", weiboType);
		intent.putExtra("id", id);
		intent.putExtra("following", following);
		sendBroadcast(intent);
	}
	
	/**
	 * Receives the message from LoadStatusesThread: the what field is 1 when a list was fetched
	 * and 0 otherwise, and the obj field is that list or null.
	 */
	private Handler messageHandler = new PersonHomeLoadHandler(this);
	
	/**
	 * Backs the grid of a post's own pictures. It has one cell per thumbnail URL, and taps are
	 * handled by a listener on each cell view, not through getItem, which returns null.
	 */
	class PictureAdapter extends BaseAdapter
	{
	
		final PersonHome host = PersonHome.this;
		private List<String> imageUrls = new ArrayList<String>();
		List<String> originalUrls = new ArrayList<String>();
		
		public PictureAdapter(Context context)
		{
		}
		
		public void setImageUrls(List<String> urls)
		{
			imageUrls = urls;
        }
		
		public void setOriginalUrls(List<String> urls)
		{
			originalUrls = urls;
        }

		@Override
		public int getCount() 
		{
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ImageView imageView;
			if(convertView == null)
			{
				imageView = new ImageView(PersonHome.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				// Each new cell is a fixed 80 dp square, converted to pixels for the current
				// screen density and centre-cropped.
				imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(PersonHome.this, 80.0F), DensityUtil.dipToPx(PersonHome.this, 80.0F)));
			}
			else
			{
				imageView = (ImageView) convertView;
			}
			// A recycled cell gets its image and click listener set again, so it shows the current
			// position and not the picture it held before.
			imageLoader.displayImage(imageUrls.get(position), imageView, buildDisplayOptions(1));
			@SuppressWarnings("unused")
			String originalUrl = originalUrls.get(position);
			imageView.setOnClickListener(new ImageListClickListener2(this, position));
			return imageView;
		}
		
	}
	
	/**
	 * Backs the grid of pictures inside a retweeted post. It also keeps the retweeted Status and
	 * the outer row position it belongs to.
	 */
	class RetweetPictureAdapter extends BaseAdapter
	{
	
		final PersonHome personHome = PersonHome.this;
		private List<String> imageUrls = new ArrayList<String>();
		List<String> originalUrls = new ArrayList<String>();
		Status status;
		int position;
		
		public RetweetPictureAdapter(Context context)
		{
		}
		
		public RetweetPictureAdapter(Context context, Status status, int position)
		{
			this.status = status;
			this.position = position;
		}
		
		public void setImageUrls(List<String> urls)
		{
			imageUrls = urls;
        }
		
		public void setOriginalUrls(List<String> urls)
		{
			originalUrls = urls;
        }

		@Override
		public int getCount() 
		{
			// Pads the cell count to fill the grid: 0–2 URLs give 3 cells, 4–5 give 6, and 7–8
			// give 9. Exactly 3, 6, 9 or more than 9 use the real count. For example, 5 URLs give
			// 6 cells, and the sixth is an empty filler.
			int count = imageUrls.size();
			if(count < 3)
			{
				count = 3;
			}
			else if(count > 3 && count < 6)
			{
				count = 6;
			}
			else if(count > 6 && count < 9)
			{
				count = 9;
			}
			else
			{
				count = imageUrls.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ImageView imageView = null;
			if(convertView == null)
			{
				imageView = new ImageView(PersonHome.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(PersonHome.this, 80.0F), DensityUtil.dipToPx(PersonHome.this, 80.0F)));
			}
			else
			{
				imageView = (ImageView) convertView;
			}
			// Filler cells past the URL list load no image, and tapping one opens the post details
			// instead of a photo.
			if(imageUrls.size() > position)
			{
				imageLoader.displayImage(imageUrls.get(position), imageView, buildDisplayOptions(1));
				@SuppressWarnings("unused")
				String originalUrl = originalUrls.get(position);
				imageView.setOnClickListener(new PhotoListClickListener(this, position));
			}
			else
			{
				imageView.setOnClickListener(new OpenWeiboDetailClickListener(this));
			}
			return imageView;
		}
		
	}
	
	/*为微博列表绑定数据*/
    class StatusAdapter extends BaseAdapter
    {
    	final PersonHome personHome = PersonHome.this;
        private LayoutInflater inflater;

        public StatusAdapter(Context context)
        {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() 
        {
            return (statuses == null) ? 0 : statuses.size();
        }

        public Object getItem(int position) 
        {
            return null;
        }

        public long getItemId(int position) 
        {
            return 0;
        }
        
        @Override
        public void notifyDataSetChanged() 
        {
        	super.notifyDataSetChanged();
        }
        
        /**
         * Returns 0 when the clip's file already exists in the download folder, 1 when storage is
         * mounted but the file is absent, and 2 when external storage is not mounted. For example,
         * a mounted card without "abc.amr" gives 1.
         */
        private int getDownloadState(String fileName)
		{
			int state = 0;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				String filePath = Environment.getExternalStorageDirectory() + downloadDirPath;
				File file = new File(filePath + "/" + fileName);
				if(file.exists())
				{
					state = 0;
				}
				else
				{
					state = 1;
				}
			}
			else
			{
				state = 2;
			}
			return state;
		}
		
        @SuppressWarnings("unused")
		public View getView(int position, View convertView, ViewGroup parent)
        {
        	View view = convertView;
        	ViewHolder viewHolder = null;
        	// The first time a row is inflated, every child view is looked up once and kept in a
        	// ViewHolder stored as the view's tag. Recycled rows take the holder back from the
        	// tag.
        	if(view == null)
			{
        		view = inflater.inflate(R.layout.statusItem, null);
    			viewHolder = new ViewHolder();
    			viewHolder.cardLayout = (RelativeLayout) view.findViewById(R.id.cardLayout);
                viewHolder.avatarBackground = (ImageView) view.findViewById(R.id.avatarBackground);
                viewHolder.verifiedBadge = (ImageView) view.findViewById(R.id.verifiedBadge);
                viewHolder.audioProgressBar = (ProgressBar) view.findViewById(R.id.audioProgressBar);
    			viewHolder.audioProgressText= (TextView)view.findViewById(R.id.audioProgressText);
    			viewHolder.audioProgressText.setVisibility(View.GONE);
    			viewHolder.audioLengthText= (TextView)view.findViewById(R.id.audioLengthText);
                viewHolder.avatarView = (ImageView) view.findViewById(R.id.avatar);
                viewHolder.nameText = (TextView) view.findViewById(R.id.nameText);
                viewHolder.contentText = (TextViewFixTouchConsume) view.findViewById(R.id.contentText);
                viewHolder.audioLayout = (LinearLayout) view.findViewById(R.id.audioLayout);
                viewHolder.audioPlayGif = (GifView) view.findViewById(R.id.audioPlayGif);
                viewHolder.audioPlayGif.selectBackground(0);
    			viewHolder.audioPlayIcon = (ImageView) view.findViewById(R.id.audioPlayIcon);
    			viewHolder.retweetAudioPanel=(LinearLayout) view.findViewById(R.id.retweetAudioPanel);
                viewHolder.retweetAudioLayout = (LinearLayout) view.findViewById(R.id.retweetAudioLayout);
                viewHolder.retweetAudioGif = (GifView) view.findViewById(R.id.retweetAudioGif);
                viewHolder.retweetAudioGif.selectBackground(0);
                viewHolder.retweetAudioIcon = (ImageView) view.findViewById(R.id.retweetAudioIcon);
                viewHolder.retweetAudioProgress = (ProgressBar) view.findViewById(R.id.retweetAudioProgress);
    			viewHolder.retweetAudioProgressText= (TextView)view.findViewById(R.id.retweetAudioProgressText);
    			viewHolder.retweetAudioProgressText.setVisibility(View.GONE);
    			viewHolder.retweetAudioLengthText= (TextView)view.findViewById(R.id.retweetAudioLengthText);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.statusImage);
                viewHolder.imageGrid = (FixGridView) view.findViewById(R.id.imageGrid);
                viewHolder.retweetLayout = (LinearLayout) view.findViewById(R.id.retweetLayout);
                viewHolder.retweetContentText = (TextViewFixTouchConsume) view.findViewById(R.id.retweetContentText);
                viewHolder.retweetImageView = (ImageView) view.findViewById(R.id.retweetImage);
                viewHolder.retweetImageGrid = (FixGridView) view.findViewById(R.id.retweetImageGrid);
                viewHolder.sourceText = (TextView) view.findViewById(R.id.sourceText);
                viewHolder.pictureMark=(ImageView) view.findViewById(R.id.pictureMark);
                viewHolder.contentMark=(ImageView) view.findViewById(R.id.contentMark);
                viewHolder.repostCountText=(TextView) view.findViewById(R.id.repostCountText);
                viewHolder.likeCountText=(TextView) view.findViewById(R.id.likeCountText);
                viewHolder.commentCountText=(TextView) view.findViewById(R.id.commentCountText);
                viewHolder.timeText=(TextView) view.findViewById(R.id.timeText);
                viewHolder.shareLayout=(RelativeLayout) view.findViewById(R.id.shareLayout);
                viewHolder.commentLayout=(RelativeLayout) view.findViewById(R.id.commentLayout);
                viewHolder.repostLayout=(RelativeLayout) view.findViewById(R.id.repostLayout);
                viewHolder.likeLayout=(RelativeLayout) view.findViewById(R.id.likeLayout);
    			view.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)view.getTag();
			}
            // With no list, or a position past its end, the method returns null instead of a row.
            if(statuses == null)
            {
                view = null;
            }
            else if(statuses.size() < position + 1)
            {
                view = null;
            }
            else
            {
                // Rows are recycled, so the avatar, the single image and the retweet parts are
                // hidden before binding; the branches below show only the parts this post has.
                viewHolder.avatarView.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.retweetLayout.setVisibility(View.GONE);
                viewHolder.retweetImageView.setVisibility(View.GONE);
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// An avatar URL that is null or empty shows the default avatar directly; otherwise
				// the image loader fetches it with the avatar placeholder options.
				String avatarUrl = statuses.get(position).getOwner().getUrl();
				if(avatarUrl != null && !avatarUrl.equals(""))
				{
					imageLoader.displayImage(avatarUrl, viewHolder.avatarView, buildDisplayOptions(0));
				}
				else
				{
					viewHolder.avatarView.setImageResource(R.drawable.defaultAvatar);
				}
                viewHolder.nameText.setText(statuses.get(position).getOwner().getTitle());
                viewHolder.nameText.getPaint().setFakeBoldText(true);
                // Five fixed account names get the station avatar background and the host name
                // color. Every other name gets the normal background and color. Both branches hide
                // the verified badge and apply the same 4-pixel top margin.
                if(viewHolder.nameText.getText().toString().equals("986路上好朋友") || viewHolder.nameText.getText().toString().equals("辽宁都市广播") || viewHolder.nameText.getText().toString().equals("沈阳新闻广播1045") || viewHolder.nameText.getText().toString().equals("沈阳广播电视台") || viewHolder.nameText.getText().toString().equals("娱乐二人转的微博"))
                {
                	viewHolder.verifiedBadge.setVisibility(View.GONE);
                	params.setMargins(0, 4, 0, 0);
                	params.gravity=Gravity.CENTER;
                	viewHolder.avatarBackground.setLayoutParams(params);
                	viewHolder.avatarBackground.setBackgroundResource(R.drawable.stationAvatarBackground);
                	viewHolder.nameText.setTextColor(getResources().getColor(R.color.hostNameColor));
                }
				else
				{
					viewHolder.verifiedBadge.setVisibility(View.GONE);
					params.setMargins(0, 4, 0, 0);
                	params.gravity=Gravity.CENTER;
                	viewHolder.avatarBackground.setLayoutParams(params);
                	viewHolder.avatarBackground.setBackgroundResource(R.drawable.avatarBackground);
					viewHolder.nameText.setTextColor(getResources().getColor(R.color.normalNameColor));
				}
				// Identity 1 appends a host suffix to the name and uses the host color, and
				// identity 0 forces the normal color. Any other value keeps the color chosen by
				// the name check above.
				int ownerType = statuses.get(position).getOwner().getIdentity();
				if(ownerType == 1)
				{
					viewHolder.nameText.setText(statuses.get(position).getOwner().getTitle() + "(主持人)");
					viewHolder.nameText.setTextColor(getResources().getColor(R.color.hostNameColor));
				}
				else if(ownerType == 0)
				{
					viewHolder.nameText.setTextColor(getResources().getColor(R.color.normalNameColor));
				}
                viewHolder.avatarView.setBackgroundDrawable(getResources().getDrawable(R.drawable.avatarFrame));
                
                // The listener is made again on each bind with the current position, so a recycled
                // avatar never opens the profile of the row's previous post.
                viewHolder.avatarView.setOnClickListener(new OpenOwnerHomeClickListener(this, position));
                viewHolder.timeText.setText(CommonUtils.formatRelativeTime(statuses.get(position).getTime_created() + ""));
                bindAudioSection(viewHolder, position);
                // A count of zero shows the action word instead of "0"; other counts are shortened
                // by formatLongCount.
                long comment_count = statuses.get(position).getComments_count();
                if(comment_count == 0)
                {
                	viewHolder.commentCountText.setText("评论");
                }
                else
                {
	                String commentsFormattedCount = CommonUtils.formatLongCount(comment_count);
	                viewHolder.commentCountText.setText(commentsFormattedCount);
                }
                long reposts_count = statuses.get(position).getReposts_count();
                if(reposts_count == 0)
                {
                	viewHolder.repostCountText.setText("转发");
                }
                else
                {
	                String transpondFormattedCount = CommonUtils.formatLongCount(reposts_count);
	                viewHolder.repostCountText.setText(transpondFormattedCount);
                }
                long praise_count = statuses.get(position).getPraise_count();
                if(praise_count == 0)
                {
                	viewHolder.likeCountText.setText("赞");
                }
                else
                {
	                String praiseFormattedCount = CommonUtils.formatLongCount(praise_count);
	                viewHolder.likeCountText.setText(praiseFormattedCount);
                }
                String imagePath = statuses.get(position).getThumbnail_pic();
                String imageUrls = statuses.get(position).getThumbnail_pics();
                // With no first thumbnail, both picture views are hidden. With a first thumbnail
                // but no extra list, only the single image view is shown. When both are present,
                // the grid is used.
                if(imagePath == null || "".equals(imagePath))
                {
                    viewHolder.imageView.setVisibility(View.GONE);
                    viewHolder.imageGrid.setVisibility(View.GONE);
                }
                else
                {
                	if(imageUrls == null || "".equals(imageUrls))
                	{
		                viewHolder.imageView.setVisibility(View.VISIBLE);
		                viewHolder.imageGrid.setVisibility(View.GONE);
		                imageLoader.displayImage(imagePath, viewHolder.imageView, buildDisplayOptions(1), new ThumbnailLoadListener(this));
		                viewHolder.imageView.setOnClickListener(new ViewOriginalImageClickListener(this, position));
                	}
                	else
                	{
                		// The lists hold the first picture followed by the split extra list. A new
                		// PictureAdapter is attached on each bind, so the grid never shows a
                		// previous row's pictures.
                		List<String> imageList = getThumbnailList(position, false);
                		List<String> originalList = getOriginalList(position, false);
                		viewHolder.imageView.setVisibility(View.GONE);
                		viewHolder.imageGrid.setVisibility(View.VISIBLE);
                		PictureAdapter adapter = new PictureAdapter(PersonHome.this);
                		adapter.setImageUrls(imageList);
                		adapter.setOriginalUrls(originalList);
                		viewHolder.imageGrid.setAdapter(adapter);
                	}
                }
                if(statuses.get(position).getRetweeted_status() != null)
                {
                	viewHolder.retweetLayout.setVisibility(View.VISIBLE);
                	viewHolder.retweetLayout.setOnClickListener(new OpenRetweetedWeiboClickListener(this, position));
                	// Mention rendering for the retweet text runs only for types other than 0. For
                	// type 0 this method does not set the retweet text view.
                	if(statuses.get(position).getWeibo_type() != 0)
                	{
	                	String content = statuses.get(position).getRetweeted_status().getText();
	                	viewHolder.retweetContentText.setText(content);
	                	textRenderer.setMentionText(PersonHome.this, content, viewHolder.retweetContentText, true, statuses.get(position).getWeibo_type());
                	}
                	String retweet_imgPath = statuses.get(position).getRetweeted_status().getThumbnail_pic();
                	String retweet_imageUrls = statuses.get(position).getRetweeted_status().getThumbnail_pics();
                	// Follows the same picture rules as the post's own images, but uses the
                	// retweet views and listeners. The image resets to the default before being
                	// hidden.
                	if(retweet_imgPath == null || "".equals(retweet_imgPath))
                    {
                        viewHolder.retweetImageView.setImageResource(R.drawable.defaultImage);
                        viewHolder.retweetImageView.setVisibility(View.GONE);
                        viewHolder.retweetImageGrid.setVisibility(View.GONE);
                    }
                	else
                	{
                		if(retweet_imageUrls == null || "".equals(retweet_imageUrls))
                    	{
        	                viewHolder.retweetImageView.setVisibility(View.VISIBLE);
        	                viewHolder.retweetImageGrid.setVisibility(View.GONE);
        	                imageLoader.displayImage(retweet_imgPath, viewHolder.retweetImageView, buildDisplayOptions(1), new RetweetThumbnailLoadListener(this));
        	                viewHolder.retweetImageView.setOnClickListener(new RetweetImageClickListener2(this, position));
                    	}
                    	else
                    	{
                    		List<String> imageList = getThumbnailList(position, true);
                    		List<String> originalList = getOriginalList(position, true);
                    		viewHolder.retweetImageView.setVisibility(View.GONE);
                    		viewHolder.retweetImageGrid.setVisibility(View.VISIBLE);
                    		RetweetPictureAdapter adapter = new RetweetPictureAdapter(PersonHome.this, statuses.get(position).getRetweeted_status(), position);
                    		adapter.setImageUrls(imageList);
                    		adapter.setOriginalUrls(originalList);
                    		viewHolder.retweetImageGrid.setAdapter(adapter);
                    	}
                	}
                	bindRetweetAudio(viewHolder, position);
                }
                if(statuses.get(position).getSource() != null && !"".equals(statuses.get(position).getSource()))
                {
                	int sint;
    				// Keeps the text between the first '>' and the last '<', so "<a
    				// href=x>App</a>" gives "App". Plain "Web" has neither character: the start
    				// becomes 0, the end falls below it and is moved to the string's length, and
    				// the whole string is kept.
    				sint = statuses.get(position).getSource().indexOf('>') + 1;
    				int eint = statuses.get(position).getSource().lastIndexOf('<');
    				if(eint < sint)
    				{
    					eint = statuses.get(position).getSource().length();
    				}
    				String sourceString = statuses.get(position).getSource().substring(sint, eint);
    				String sourceText = getResources().getString(R.string.sourceFormat);
                	viewHolder.sourceText.setText(String.format(sourceText, sourceString));
                }
                else
                {
                	viewHolder.sourceText.setText("");
                }
                // Every action area gets a fresh listener for this position on each bind, since
                // the row may have been recycled from another post.
                bindShareClick(viewHolder, position);
                bindCommentClick(viewHolder, position);
                bindRepostClick(viewHolder, position);
                bindLikeClick(viewHolder, position);
            }
            return view;
        }
        
        /**
         * Returns the single thumbnail first, followed by each ';'-separated entry of the extra
         * list. For example, "a" and "b;c" give [a, b, c]. String.split drops trailing empty
         * entries, so "b;c;" still adds only two. The extra list string must not be null.
         */
        private List<String> getThumbnailList(int position, Boolean isRetweeted)
        {
        	List<String> thumbList = new ArrayList<String>();
        	if(!isRetweeted)
        	{
	        	String str = statuses.get(position).getThumbnail_pics();
	        	String[] imageUrls = str.split(";");
	        	thumbList.add(statuses.get(position).getThumbnail_pic());
	        	for(int i = 0; i < imageUrls.length; i++)
	        	{
	        		thumbList.add(imageUrls[i]);
	        	}
        	}
        	else
        	{
        		String str = statuses.get(position).getRetweeted_status().getThumbnail_pics();
	        	String[] imageUrls = str.split(";");
	        	thumbList.add(statuses.get(position).getRetweeted_status().getThumbnail_pic());
	        	for(int i = 0; i < imageUrls.length; i++)
	        	{
	        		thumbList.add(imageUrls[i]);
	        	}
        	}
        	return thumbList;
        }
        
        /**
         * Builds the full-size URL list in the same order as getThumbnailList, so index i in both
         * lists refers to the same picture.
         */
        private List<String> getOriginalList(int position, Boolean isRetweeted)
        {
        	List<String> originalList = new ArrayList<String>();
        	if(!isRetweeted)
        	{
	        	String str = statuses.get(position).getOriginal_pics();
	        	String[] imageUrls = str.split(";");
	        	originalList.add(statuses.get(position).getOriginal_pic());
	        	for(int i = 0; i < imageUrls.length; i++)
	        	{
	        		originalList.add(imageUrls[i]);
	        	}
        	}
        	else
        	{
        		String str = statuses.get(position).getRetweeted_status().getOriginal_pics();
	        	String[] imageUrls = str.split(";");
	        	originalList.add(statuses.get(position).getRetweeted_status().getOriginal_pic());
	        	for(int i = 0; i < imageUrls.length; i++)
	        	{
	        		originalList.add(imageUrls[i]);
	        	}
        	}
        	return originalList;
        }
        
        /**
         * Each listener holds the Status itself, not only the index. The repost area is bound to
         * PraiseClickListener3 with the holder, and the like area to WeiboActionClickListener.
         */
        private void bindShareClick(ViewHolder holder, int position)
        {
        	Status status = statuses.get(position);
        	holder.shareLayout.setOnClickListener(new TranspondClickListener3(this, status));
        }
        
        private void bindCommentClick(ViewHolder holder, int position)
        {
        	Status status = statuses.get(position);
        	holder.commentLayout.setOnClickListener(new CommentClickListener2(this, status, position));
        }
        
        private void bindRepostClick(ViewHolder holder, int position)
        {
        	Status status = statuses.get(position);
        	holder.repostLayout.setOnClickListener(new PraiseClickListener3(this, status, position, holder));
        }
        
        private void bindLikeClick(ViewHolder holder, int position)
        {
        	Status status = statuses.get(position);
        	holder.likeLayout.setOnClickListener(new WeiboActionClickListener(this, status, position));
        }
        
        /**
         * Only type-1 posts are sent for deletion. The callback gets the position, type, id and
         * dialog so it can remove the matching row afterwards. Other types show a failure toast at
         * once, without a request.
         */
        void deleteStatus(int position, int weiboType, long statusId, DialogInterface dialog)
        {
        	if(weiboType == 1)
        	{
				HttpTask task = new HttpTask();
				task.asyncRequestWithId(PersonHome.this, MyApp.userId, MyApp.loginName, statusId, new DeleteWeiboCallback(this, position, weiboType, statusId, dialog));
        	}
        	else
        	{
        		Toast.makeText(PersonHome.this, "微博删除失败", Toast.LENGTH_SHORT).show();
        	}
        }
        
        /**
         * For a post with audio, this sets the length, the progress or stored-file state, the play
         * and long-press listeners and the text visibility. Text that is empty or equal to the
         * share word is hidden. The GIF animates only when this post's program is the one in
         * MyApp.cacheManager and it is not downloading. Posts without audio hide every audio
         * widget and always show the text.
         */
        private void bindAudioSection(ViewHolder holder, int position)
        {
        	Status status = statuses.get(position);
        	String voiceUrl = status.getAudio();
			if (voiceUrl != null && !voiceUrl.equals(""))
			{
				String audioLength=CommonUtils.formatDurationText(status.getAudiolen());
			    holder.audioLengthText.setText(audioLength);
			    holder.audioLengthText.setVisibility(View.VISIBLE);
				if(status.isDownload())
        		{
        			holder.audioProgressText.setText(status.getProgress() + "");          			
			    	holder.audioProgressBar.setVisibility(View.VISIBLE);
			    	holder.audioPlayIcon.setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			// The file name is whatever follows the last '/', so ".../v/abc.amr" is
        			// checked as "abc.amr".
        			String voiceName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1, voiceUrl.length());
		        	int downloadState = getDownloadState(voiceName);
		        	// A stored file shows 100 and hides the play icon. A missing file, or storage
		        	// that is not mounted, shows 0 with the icon.
		        	if(downloadState == 0)
				    {
		        		holder.audioProgressText.setText("100");
				    	holder.audioPlayIcon.setVisibility(View.GONE);
					}
				    else if(downloadState == 1)
				    {
				    	holder.audioProgressText.setText("0");
				    	holder.audioPlayIcon.setVisibility(View.VISIBLE);
				    }
				    else if(downloadState == 2)
				    {
				    	holder.audioProgressText.setText("0");
				    	holder.audioPlayIcon.setVisibility(View.VISIBLE);
				    }
        			holder.audioProgressBar.setVisibility(View.GONE);
        		}
			    PlayClickListener playClickListener = new PlayClickListener();
	    		playClickListener.setPosition(position);
	    		playClickListener.setAudioSize(audioLength);
	    		holder.audioLayout.setOnClickListener(playClickListener);
	    		VoiceModeMenuLongClickListener commentDeleteListener=new VoiceModeMenuLongClickListener(this);
	    		holder.audioLayout.setOnLongClickListener(commentDeleteListener);
	    		if(!status.getText().toString().equals("") 
	    				&& !status.getText().toString().equals("分享"))
				{
	    			textRenderer.setMentionText(PersonHome.this, status.getText().toString(), holder.contentText, true, statuses.get(position).getWeibo_type());
	    			holder.contentText.setVisibility(View.VISIBLE);
				}
	    		else
	    		{
	    			holder.contentText.setVisibility(View.GONE);
	    		}
	    		holder.audioLayout.setVisibility(View.VISIBLE);
	    		// Animation is stopped first so a recycled row does not keep animating the
	    		// previous post's clip.
	    		holder.audioPlayGif.stopAnimation();
				if(status.getPlayVoice(3).isSameProgram(MyApp.cacheManager))
				{
					if(status.isDownload())
					{
						holder.audioPlayGif.stopAnimation();
					}
					else
					{
						holder.audioPlayGif.startAnimation();
					}
				}
				else
				{
					holder.audioPlayGif.stopAnimation();
				}
			}
			else
			{
				holder.audioProgressBar.setVisibility(View.GONE);
    			holder.contentText.setVisibility(View.VISIBLE);
    			holder.audioLayout.setVisibility(View.GONE);
    			holder.audioLengthText.setVisibility(View.INVISIBLE);
    			holder.audioPlayIcon.setVisibility(View.GONE);
    			holder.contentMark.setVisibility(View.VISIBLE);
    			textRenderer.setMentionText(PersonHome.this, status.getText().toString(), holder.contentText, true, statuses.get(position).getWeibo_type());
			}
        }
        
        /**
         * Mirrors bindAudioSection for the retweeted post's clip. The current-program check uses
         * the outer post's id, and tapping the panel opens the retweet details. Without audio, the
         * panel, layout, icon and progress are hidden.
         */
        private void bindRetweetAudio(ViewHolder holder, int position)
        {
        	Status retweetStatus = statuses.get(position).getRetweeted_status();
        	long id = statuses.get(position).getId();
        	if(retweetStatus != null)
        	{
        		String retweetVoiceUrl = retweetStatus.getAudio();
        		if(retweetVoiceUrl != null && !retweetVoiceUrl.equals(""))
    			{
    				String audioLength = CommonUtils.formatDurationText(retweetStatus.getAudiolen());
    				holder.retweetAudioLengthText.setText(audioLength);
    				if(retweetStatus.isDownload())
            		{
    					holder.retweetAudioProgressText.setText(retweetStatus.getProgress() + "");
				    	holder.retweetAudioProgress.setVisibility(View.VISIBLE);
				    	holder.retweetAudioIcon.setVisibility(View.VISIBLE);
            		}
            		else
            		{
		            	String voiceName = retweetVoiceUrl.substring(retweetVoiceUrl.lastIndexOf("/") + 1, retweetVoiceUrl.length());
			        	int downloadState = getDownloadState(voiceName);
			        	if(downloadState == 0)
					    {
			        		holder.retweetAudioProgressText.setText("100");
					    	holder.retweetAudioIcon.setVisibility(View.GONE);
						}
					    else if(downloadState == 1)
					    {
					    	holder.retweetAudioProgressText.setText("0");
					    	holder.retweetAudioIcon.setVisibility(View.VISIBLE);
					    }
					    else if(downloadState == 2)
					    {
					    	holder.retweetAudioProgressText.setText("0");
					    	holder.retweetAudioIcon.setVisibility(View.VISIBLE);
					    }
            			holder.retweetAudioProgress.setVisibility(View.GONE);
            		}
    				PlayClickListener playClickListener = new PlayClickListener();
    	    		playClickListener.setPosition(position);
    	    		playClickListener.setAudioSize(audioLength);
    	    		playClickListener.setRetweeted(true);
    	    		holder.retweetAudioLayout.setOnClickListener(playClickListener);
    	    		VoiceModeMenuLongClickListenerAlt commentDeleteListener = new VoiceModeMenuLongClickListenerAlt(this);
    	    		holder.retweetAudioLayout.setOnLongClickListener(commentDeleteListener);
    	    		holder.retweetAudioPanel.setVisibility(View.VISIBLE);
    	    		holder.retweetAudioPanel.setOnClickListener(new OpenWeiboDetailWithStatusClickListener(this, retweetStatus, position));
    	    		holder.retweetAudioLayout.setVisibility(View.VISIBLE);
    				if(retweetStatus.getPlayVoiceForRetweeted(3,id).isSameProgram(MyApp.cacheManager))
    				{
    					if(retweetStatus.isDownload())
    					{
    						holder.retweetAudioGif.stopAnimation();
    					}
    					else
    					{
    						holder.retweetAudioGif.startAnimation();        						
    					}
    				}
    				else
    				{
    					holder.retweetAudioGif.stopAnimation();
    				}
    			}
    			else
    			{
    				holder.retweetAudioProgress.setVisibility(View.GONE);
        			holder.retweetAudioPanel.setVisibility(View.GONE);
        			holder.retweetAudioLayout.setVisibility(View.GONE);
        			holder.retweetAudioIcon.setVisibility(View.GONE);
    			}
        	}
        }
        
        /**
         * Works as a toggle on MyApp.cacheManager. With no current program, it starts this one. If
         * the program is different, or networkState is not 1, it switches to this program,
         * refreshes the rows and starts it. Tapping the playing program while networkState is 1
         * clears it and stops the service.
         */
        private void playAudio(View view, String url, String voiceLength, ProgramItem2 program)
		{
			if(MyApp.cacheManager == null)
			{
				MyApp.cacheManager = program;
				startRadioService(url, voiceLength, MyApp.cacheManager);
			}
			else
			{
				if(!program.isSameProgram(MyApp.cacheManager) || MyApp.networkState != 1)
				{
					MyApp.cacheManager = program;
					adapter.notifyDataSetChanged();
					startRadioService(url, voiceLength, MyApp.cacheManager);
				}
				else
				{
					MyApp.cacheManager = null;
					stopRadioService();
				}
			}
		}
		
		/*启动播放器服务*将歌曲播放*/
		private void startRadioService(String url, String voiceLength, ProgramItem2 program)
		{
			// Marks playback as active and resets the play index before starting the service. The
			// service receives command 1, the URL, the length text and the program as a
			// serializable in a nested bundle.
			MyApp.networkState = 1;
			MyApp.currentPlayIndex = -1;
			Intent intent = new Intent();
			intent.setClass(PersonHome.this, RadioService.class);
			intent.putExtra("MSG", 1);
			intent.putExtra("voice_url", url);
			intent.putExtra("audiolen", voiceLength);
			Bundle bundle = new Bundle();
			bundle.putSerializable("play_voice", program);
			intent.putExtra("bundle", bundle);
			startService(intent);
		}
		
		/*停止播放服务*/
		private void stopRadioService()
		{
			// Stops the shared player directly before stopping the service, so sound ends even if
			// the service takes time to stop.
			AudioPlayer.getInstance().stop();
			Intent intent = new Intent();
			intent.setClass(PersonHome.this, RadioService.class);
			stopService(intent);
		}
		
		/**
		 * Holds one row's position, retweet flag and formatted clip length, set by the bind
		 * methods right after construction.
		 */
		class PlayClickListener implements View.OnClickListener
		{
			final StatusAdapter adapter = StatusAdapter.this;
			private String audioSize;
			ProgramItem2 voice;
			
			private PlayClickListener()
			{
			}
			
			int position = 0;
			
			public void setPosition(int position)
			{
				this.position = position;
			}
			
			public int getPosition()
			{
				return position;
			}
			
			boolean retweeted = false;
			
			public void setRetweeted(boolean retweeted)
			{
				this.retweeted = retweeted;
			}
			
			public boolean isRetweeted()
			{
				return retweeted;
			}
			
			public String getAudioSize()
			{
				return audioSize;
			}
			
			public void setAudioSize(String audioSize)
			{
				this.audioSize = audioSize;
			}
			
			@Override
			public void onClick(View src)
			{
				ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
				position = getPosition();
				retweeted = isRetweeted();
				audioSize = getAudioSize();
				// Drops the last character of the length text and parses the rest as an integer,
				// then scales it to the MB figure shown in the dialog. For example, "30" plus one
				// trailing character gives 12 × 30 = 360, 360 / 8 = 45, 45 / 1024 ≈ 0.0439, which
				// is truncated to 0.04, plus 0.01 = 0.05.
				String first = audioSize.substring(0, audioSize.length() - 1);
				int length = 12 * (Integer.parseInt(first));
				float tempLength = length / 8.0F;
				float fLength = tempLength / 1024.0F;
				float finalLength = ((int) (fLength * 100.0F)) / 100.0F + 0.01F;
				Log.v("1111111", finalLength+"*********************************");
				String voiceFile = null;
				String voiceSize = "";
				String voiceUrl = "";
				Status tempStatus = null;
				// Picks the retweeted post when flagged, building its program with the outer
				// post's id. Otherwise it builds the program from the post itself.
				if(retweeted)
				{
					tempStatus = statuses.get(position).getRetweeted_status();
					voice = tempStatus.getPlayVoiceForRetweeted(1, statuses.get(position).getId());
				}
				else
				{
					tempStatus = statuses.get(position);
					voice = tempStatus.getPlayVoice(1);
				}
				voiceUrl = tempStatus.getAudio();
				voiceSize=tempStatus.getAudiolen();
        		voiceFile = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1, voiceUrl.length());
        		// A stored file plays at once. A missing file on a mobile network with an estimate
        		// of 1 or more asks first and does nothing else here. Other missing files become
        		// the current program and download through RadioVoiceHelper with page code 1. When
        		// storage is not mounted, the tap is ignored.
        		int downloadState = getDownloadState(voiceFile);
			    if(downloadState == 0)
			    {
			    	playAudio(src, voiceUrl, voiceSize, voice);
					return;
				}
			    else if(downloadState == 1)
			    {
			    	// 移动网络下语音较大时先询问用户
			    	if(activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && finalLength >= 1)
					{
						AlertDialog.Builder downloadBuilder = new AlertDialog.Builder(PersonHome.this);
						downloadBuilder.setTitle("当前语音为" + finalLength + "MB"+"，是否继续播放");
				        downloadBuilder.setIcon(android.R.drawable.ic_dialog_info);
				        downloadBuilder.setNeutralButton(R.string.confirm, new ForwardConfirmListener(this, voiceUrl, voiceFile));
				        downloadBuilder.setNegativeButton(R.string.cancel, new ForwardCancelListener(this));
				        downloadBuilder.show();
				        return;
					}
					else
					{
				    	MyApp.cacheManager = voice;
				    	RadioVoiceHelper.downloadVoiceInList(PersonHome.this, statuses, adapter, voiceUrl, voiceFile, position, retweeted, 1);
					}
					return;
				}
			    else if(downloadState == 2)
			    {
			    	return;
				}
			}
		}
    }
    
    /**
     * Registered in initLayout and unregistered in onDestroy. It runs on the main thread, so it
     * can change statuses and the adapter directly.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals(MyApp.actionState))
			{
				// While networkState is 1: with no current program the rows just refresh. A
				// current program in state 3 reacts to the "state" extra: 0 stops the service with
				// command 3, clears the program, refreshes and shows a failure toast, while 1 and
				// 3 only refresh. networkState 0 clears the program and refreshes.
				if(MyApp.networkState == 1)
		    	{
		    		if(MyApp.cacheManager == null)
		    		{
		    			if(adapter != null)
	    		        {
	    			        adapter.notifyDataSetChanged();
	    		        }
		    		}
		    		else if(MyApp.cacheManager.getState() == 3)
					{
						int state = intent.getIntExtra("state", -1);
			    		switch(state)
			    		{
			    		case 0:
			        		Intent intent2 = new Intent();
			    	    	intent2.setClass(PersonHome.this, RadioService.class);
			    	    	intent2.putExtra("MSG", 3);
			    	    	stopService(intent2);
			    	    	MyApp.cacheManager = null;
			    		    if(adapter != null)
	    		            {
	    			            adapter.notifyDataSetChanged();
	    		            }
		    			    Toast.makeText(PersonHome.this,"语音微博播放失败",Toast.LENGTH_SHORT).show();
			    			break;
			    		case 1:
			    			if(adapter != null)
		    		        {
		    			        adapter.notifyDataSetChanged();
		    		        }
			    			break;
			    		case 3:
			    			if(adapter != null)
		    		        {
		    			        adapter.notifyDataSetChanged();
		    		        }
			    			break;
			    		}
					}
		    	}
		    	else if(MyApp.networkState == 0)
		    	{
		    		MyApp.cacheManager = null;
		    		if(adapter != null)
    		        {
    			        adapter.notifyDataSetChanged();
    		        }
		    	}
			}
			else if(intent.getAction().equals(MyApp.actionDownload))
			{
				int position = intent.getIntExtra("position", -1);
				int weiboPage = intent.getIntExtra("weiboPage", -1);
				boolean isRetweeted = intent.getBooleanExtra("isRetweeted", false);
				// Only downloads tagged with page code 3 and a position inside the list are
				// handled. The URL comes from the current program's name, and the file name is the
				// part after the last '/'.
				if(weiboPage == 3)
				{
					if(position != -1 && statuses != null && position < statuses.size())
					{
						String url = "";
						if(MyApp.cacheManager != null)
						{
							url = MyApp.cacheManager.getName();
						}
						String voiceFile = url.substring(url.lastIndexOf("/") + 1, url.length());
						RadioVoiceHelper.downloadVoiceInList(PersonHome.this, statuses, adapter, url, voiceFile, position, isRetweeted, 3);
					}
				}
			} 
			else if(intent.getAction().equals(MyApp.actionSetFollow))
    		{
		        if(statuses != null)
		        {
			        int weiboType = intent.getIntExtra("weibo_type", 0);
        			long createdId = intent.getLongExtra("id", 0);
        			boolean isFollowing = intent.getBooleanExtra("following", false);
        			// Updates the following flag on every post of the same type. Type 0 matches
        			// the post's user id, and other types match the owner's timestamp against the
        			// broadcast id.
        			for(int i = 0; i < statuses.size(); i++)
        			{
        				if(weiboType == statuses.get(i).getWeibo_type())
        				{
        					if(weiboType == 0)
        					{
        						if(createdId == statuses.get(i).getUser().getId())
        						{
        							statuses.get(i).getUser().setFollowing(isFollowing);
        						}
        					}
        					else
        					{
        						if(createdId == statuses.get(i).getOwner().getTimestamp())
        						{
        							statuses.get(i).getOwner().setFollowing(isFollowing);
        						}	
        					}
        				}
        			}
		        }
		    }
			else if(intent.getAction().equals(MyApp.actionDeleteWeibo))
    		{
				int weiboType=intent.getIntExtra("weibo_type", -1);
				int position=intent.getIntExtra("position", -1);
				long id=intent.getLongExtra("id", 0);
				// Same matching rule as removeStatus: the type and id must both match the entry at
				// the given index before it is removed.
				if(statuses != null && statuses.size() > position)
				{
					if(statuses.get(position).getWeibo_type()==weiboType)
					{
						if(statuses.get(position).getId()==id)
						{
							statuses.remove(position);
		    		        adapter.notifyDataSetChanged();
						}
					}
				}
    		}
			else if(intent.getAction().equals(MyApp.actionUpdateNotReadFans))
	    	{
				// Same display rule as updateBadge, but it takes the count from the broadcast
				// extra instead of the database, and only on the user's own type-1 page.
				if(weiboType == 1 && isSelf)
		    	{
					int notifyCounts = intent.getIntExtra("notify_num", 0);
					if(unreadBadge != null)
					{
						if(notifyCounts > 0)
						{
							unreadBadge.setText(notifyCounts + "");
							unreadBadge.setVisibility(View.VISIBLE);
							MyApp.loginChecked = true;
						}
						else
						{
							unreadBadge.setText("");
							unreadBadge.setVisibility(View.GONE);
						}
					}
		    	}
			}
			else if(intent.getAction().equals("CloseAll"))
	    	{
				// Lets other screens close this activity with a single "CloseAll" broadcast.
				finish();
	    	}
		}
	}
    
    /*后台线程将微博列表数据从服务器获取过来*/
    class LoadStatusesThread extends Thread implements Runnable
    {
		private int requestType = 0;
		private int count = 5;
		
		public LoadStatusesThread(int weiboType)
		{
			requestType = weiboType;
			if(lastStatusId != 0)
			{
				count = pageSize;
			}
		}
		
		public void run()
		{
			int result = 0;
			switch(requestType)
			{
			case 1:
				if(ownerInfo != null && ownerInfo.getName() != null)
				{
					List<Status> newStatuses = fetchStatuses(ownerInfo.getName(), count, 0, lastStatusId);
					if(newStatuses != null)
					{
						result = 1;
					}
					// The handler adds the new posts on the main thread, before it tells the list.
					Message msg = messageHandler.obtainMessage(result, newStatuses);
		            messageHandler.sendMessage(msg);
				}
				break;
			}
		}
		
		/**
		 * Passes a page of 0 to run's call and uses lastId as the cursor. The fixed 3 and the
		 * login name go to HttpTask unchanged.
		 */
		public List<Status> fetchStatuses(String screenName, int count, long page, long lastId) 
		{
			HttpTask task = new HttpTask();
			List<Status> statuses = task.getWiresPaged(PersonHome.this, 3, count, 0, screenName, MyApp.loginName, page, lastId);
			return statuses;
		}
    }
    
    /**
     * Every touch goes to the gesture detector before normal dispatch. Its return value is
     * ignored, so it never stops child views from handling the event.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if(e1 != null && e2 != null)
		{
			final int FLING_MIN_DISTANCE = 50, FLING_MIN_VELOCITY = 0;
			if(e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)
			{
			}
			else if(e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)
			{
			}
		}
		return false;
	}
    
    @Override
    public void onDestroy()
    {
    	// The receiver is null when onCreate took the splash path, so unregistering is skipped
    	// then. Clearing the list drops the posts before the activity goes away.
    	if(receiver != null)
        {
		    unregisterReceiver(receiver);
        }
    	if(statuses != null)
    	{
    		statuses.clear();
    	}
        super.onDestroy();
    }
    
    /**
     * Asks the image cache for a bitmap. If an OutOfMemoryError occurs, it requests garbage
     * collection and tries once more with the same arguments; a second error propagates to the
     * caller.
     */
    private Bitmap loadBitmap(int feedId, int hostId, boolean isAvatar, String url, ImageView defaultIcon)
	{
		Bitmap loadedBitmap;
		AvatarBitmapCallback callback = null;
		try
		{
			callback = new AvatarBitmapCallback(PersonHome.this, defaultIcon);
			loadedBitmap = bitmapLoader.loadBitmap(feedId, hostId, 0, isAvatar, url, callback);
		}
		catch(OutOfMemoryError error)
		{
			System.gc();
			loadedBitmap = bitmapLoader.loadBitmap(feedId, hostId, 0, isAvatar, url, callback);
		}
		return loadedBitmap;
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the single-sign-on handler registered for this request code, if
		// there is one; other results only go to the superclass.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
    
    @Override
	protected void onResume() 
	{
		super.onResume();
		// Paired with StatService.onPause so the statistics service records when this screen is
		// visible.
		StatService.onResume(this);
	}
    
    @Override
  	protected void onPause() 
  	{
  		super.onPause();
  		StatService.onPause(this);
  	}
    
	/**
	 * One per list row, stored as the row's tag. Its fields are looked up once at inflate time and
	 * rebound on every getView.
	 */
	static class ViewHolder
	{
		/*语音博层*/
	    ProgressBar audioProgressBar;
	    TextView audioProgressText;
		TextView audioLengthText;
		RelativeLayout cardLayout;
		ImageView avatarBackground;
		ImageView verifiedBadge;
		/*播放语音条*/
		LinearLayout audioLayout;
		GifView audioPlayGif;
		ImageView audioPlayIcon;
		/*被转发部分*/
		LinearLayout retweetAudioPanel;
		LinearLayout retweetAudioLayout;
		GifView retweetAudioGif;
		ImageView retweetAudioIcon;			
		ProgressBar retweetAudioProgress;
		TextView retweetAudioProgressText;
		TextView retweetAudioLengthText;
		/*统计信息*/
	    RelativeLayout shareLayout;
	    RelativeLayout commentLayout;
	    RelativeLayout repostLayout;
	    RelativeLayout likeLayout;
		/*作者头像*/
		ImageView avatarView;
		ImageView imageView;
		FixGridView imageGrid;
		/*转发信息博层*/
		ImageView retweetImageView;
		FixGridView retweetImageGrid;
		/*标志*/
		ImageView pictureMark;
		ImageView contentMark;
		/*文本博层*/
		TextView nameText;
		TextViewFixTouchConsume contentText;
		TextViewFixTouchConsume retweetContentText;
		/*发布来源*/
        TextView sourceText;
        TextView repostCountText;
		TextView likeCountText;
		TextView commentCountText;
		TextView timeText;
		LinearLayout retweetLayout;
	}
}
