package com.galrazo.radio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galrazo.cn.badge.BadgeView;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.ContactInfo;
import com.galrazo.cn.silentSlide.handle.PinyinComparator;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.weibo.HttpTask;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 听友列表，包括所有关注的用户列表
 */
@SuppressLint("HandlerLeak")
public class FriendMain extends Activity {

	/**用于更新关注用户的用户信息以及比对更新数目**/
	private SyncThread syncThread;
	public Handler syncHandler;
	/**
	 * 标题栏部分
	 */
	private TextView titleView;
	ListView itemListView;
	ImageView backView;

	/**
	 * 适配器
	 */
	private FriendAdapter adapter;
	/**
	 * 等待页面
	 */
	private ProgressBar loadingBar;
	private ProgressBar moreLoadingBar;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	/**
	 * 关注用户列表为空时显示
	 */
	private LinearLayout emptyLayout;
	private TextView emptyHintView;
	/**
	 * 搜索框及搜索关键字
	 */
	EditText searchEdit;
	String searchKey = "";
	/**
	 * 最终显示的关注用户列表、最近联系人列表以及最近联系人数目
	 */
	List<ContactInfo> showFriendList;
	private List<ContactInfo> allFriendList;
	private int localNum = 0;

	private static boolean applicationStartflag = true;

	int currentpageNo = 0;
	boolean scrollFlag = false;
	boolean scrollEndFlag = false;
	/**
	 * 默认显示条目数
	 */	
	private int pageSize = 20;
	private boolean loadingcontacters = false;// 是否在加载联系人
														// ,防止同时间多次加载
	/** 图片显示参数*/
	private ImageCache imageLoader;
	private DisplayImageOptions options;
	/** 浮动字幕显示参数*/
	private WindowManager wManager;
	private TextView floatTipsView;
	/** 标题栏按钮 */
	private ImageButton addButton;
	/**
	 * 广播接受
	 */
	private SyncReceiver syncReceiver;
	private static boolean resume=false;
	/**
	 * 关注用户超过50个时按拼音首字母分组显示
	 */	
	private static boolean bytitles=false;
	private List<ContactInfo> newFriedsList;
	/**上次加载到的关注用户数目**/
	private static int lastSynNum=-1;
	
	private boolean ableTologinsina=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without this static app state the splash screen runs again. Returning here leaves
		// syncReceiver and floatTipsView null, which onDestroy checks.
		if(MyApp.userStations==null || MyApp.stationViews==null){
			Intent myIntent = new Intent(FriendMain.this,
					SplashScreenStart.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FriendMain.this.startActivity(myIntent);
			FriendMain.this.finish();
			return;
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.friend_main);
		
		wManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		//注册广播
		this.registerMyReceiver();
		newFriedsList=new ArrayList<ContactInfo>();
		resume=true;
		// When autoLoadIntegral is false the views stay uninitialised, searchEdit stays null, and
		// onResume starts no SyncThread.
		if(MyApp.autoLoadIntegral==true){
			//初始化各组件
			initViews();
			//发送同步广播
			sendSyncBroadcast();	
		}
		
	}
	/**
	 * 注册广播接受器
	 */
	private void registerMyReceiver(){
		syncReceiver = new SyncReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionWeiboHasLogin);
		filter.addAction(MyApp.actionReceiveWeixin);
		filter.addAction(MyApp.actionUpdate);
		filter.addAction(MyApp.actionFinishActivity);
		filter.addAction(MyApp.actionFriendChange);
		registerReceiver(syncReceiver, filter);	
	}
	/**
	 * 监听广播接器
	 */
	private class SyncReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			resume=true;
			if (intent.getAction().equals(MyApp.actionWeiboHasLogin)) {	
				resume=true;
				sendSyncBroadcast();
				initViews();	
			}else if(intent.getAction().equals(MyApp.actionReceiveWeixin)){
				initViews();
			}else if (intent.getAction().equals(MyApp.actionUpdate)) {
				sendSyncBroadcast();	
				initViews();
			}else if(intent.getAction().equals(MyApp.actionFinishActivity)){
				finish();
			}else if(intent.getAction().equals(MyApp.actionFriendChange)){
				initViews();
			}
		}
	}
	/**
	 * 同步广播
	 */
	private void sendSyncBroadcast(){
		Intent returnIntent = new Intent(MyApp.actionUpdateNotRead);
		sendBroadcast(returnIntent);
	}

	/**
	 * 初始化各用户组件
	 */
	@SuppressLint("NewApi")
	public void initViews() {
		
		titleView = (TextView) findViewById(R.id.title_text);
		// 关注用户列表
		itemListView = (ListView) this.findViewById(R.id.friend_list);

		emptyLayout = (LinearLayout) this.findViewById(R.id.empty_layout);
		emptyHintView = (TextView) this.findViewById(R.id.empty_hint);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setBackgroundDrawable(null);

		loadingBar = (ProgressBar) this.findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);

		loadingText = (TextView) this.findViewById(R.id.loading_text);
		loadingText.setVisibility(View.GONE);

		loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.GONE);

		imageLoader = ImageCache.getInstance();
		backView = (ImageView) this.findViewById(R.id.back_image);
	
		// 标题栏按钮
		addButton = (ImageButton) findViewById(R.id.add_button);
		// 处理浮动字幕的显示
		if (floatTipsView != null)
			wManager.removeView(floatTipsView);
		floatTipsView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.float_tips, null);
		floatTipsView.setVisibility(View.INVISIBLE);
		// Because the overlay is not focusable and not touchable, it never takes keys or touches
		// from the list beneath it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		wManager.addView(floatTipsView, params);
		//设置监听
		addButton.setOnClickListener(new FriendMainSearchClickListener(this));
		backView.setOnClickListener(new FriendMainClearClickListener(this));
		// 搜索文本框
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		// 列表项点击
		itemListView.setOnItemClickListener(new FriendItemClickListener(this));
		// 列表滚动监听
		itemListView.setOnScrollListener(new FriendScrollListener(this));
		// 标题长按与点击
		titleView.setOnLongClickListener(new TitleLongClickListener(this));
		titleView.setOnClickListener(new TitleClickListener(this));
		
		/**
		 * 创建好布局控件后实例化适配器
		 */
		itemListView.setFastScrollEnabled(true);
		adapter = new FriendAdapter(this.getApplicationContext());
		itemListView.setAdapter(adapter);
		itemListView.setVerticalFadingEdgeEnabled(false);
		itemListView.setDrawingCacheEnabled(false);
		itemListView.setSmoothScrollbarEnabled(true);
		itemListView.setScrollingCacheEnabled(true);
		
		if ((showFriendList != null) && (showFriendList.size() > 0)) {
			loadingBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
		}
		//先加载本地数据库用户信息
		loadFriendList("");
	}

	/**
	 * 供外部监听器按关键字重新加载列表
	 */
	static void loadFriendListFor(FriendMain main, String keyWord) {
		// loadFriendList is private, so listener classes outside FriendMain reload the list
		// through this static entry.
		main.loadFriendList(keyWord);
	}

	/**
	 * 加载用户关注列表数据
	 * 
	 * @param keyWord
	 * 搜索关键字
	 */
	private void loadFriendList(String keyWord) {
		
		List<ContactInfo> contactUser1 = null;

		// 每次从数据库中加载关注用户信息
		AppDatabase dongDB = new AppDatabase(this);
		dongDB.openDatabase();
	
		contactUser1 = dongDB.getLinkmans(MyApp.userId, keyWord);// 用户信息
		allFriendList= dongDB.getLinkmansPaged(MyApp.userId,keyWord);
		// localNum is the size of the paged list taken before the sorted contacts are appended, so
		// it marks where the contacts begin in showFriendList. For example, 3 paged rows and 60
		// contacts give 63 rows, with contacts starting at position 3.
		localNum =allFriendList.size();
		if (contactUser1 != null && !contactUser1.isEmpty()
				&& !contactUser1.equals(null)) {
			Collections.sort(contactUser1, new PinyinComparator());
			// bytitles is static and nothing here sets it back to false. Once any list passes 50
			// entries, section letters are built for every later list in the process.
			if((contactUser1!=null)&&(contactUser1.size()>50)){
				bytitles=true;
			}  
			// Each row takes its pinyin initial as its section only when that initial differs from
			// the row above; otherwise the section is "". For example, sorted titles Amy, Anna,
			// Bob get "A", "", "B". Titles must not be null, because toPinyinInitial calls
			// toCharArray on them.
			if(bytitles){
				for (int i = 0; i < contactUser1.size(); i++) {
					if (i == 0) {
						contactUser1.get(i).setSection(toPinyinInitial(
								contactUser1.get(i).getTitle())
								.substring(0, 1).toUpperCase());
					} else {
						String nameOne = toPinyinInitial(
								contactUser1.get(i - 1).getTitle()).substring(0,
								1).toUpperCase();
						String nameTwo = toPinyinInitial(
								contactUser1.get(i).getTitle()).substring(0, 1).toUpperCase();
						if (!nameTwo.equals(nameOne) && nameTwo != nameOne) {
						
							contactUser1.get(i).setSection(nameTwo);
						} else {
							contactUser1.get(i).setSection("");
						}
					}
				}
			}
			
			allFriendList.addAll(contactUser1);
		}
		showFriendList=allFriendList;
		
		//列表为空时，显示相应提示页面
		if (showFriendList != null && showFriendList.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			if ((keyWord == null) || keyWord.equals("")) {
				emptyHintView.setText("互相关注即可成为听友");
			} else {
				emptyHintView.setText("没有搜索到听友");
			}
			emptyLayout.setVisibility(View.VISIBLE);
		}
		dongDB.closeDatabase();
		
		((FriendAdapter) adapter).notifyDataSetChanged();	
		// Remote sync runs only for the unfiltered list, and only when no ContactSyncTask is
		// running. execute calls onPreExecute on this thread before returning, so an immediate
		// second call already sees loadingcontacters set.
		if(keyWord!=null&&keyWord.equals("")){
			if(!loadingcontacters)
				new ContactSyncTask().execute(new Integer[0]);
		}
	}

	/**
	 * 加载更多关注用户，始终返回null
	 * 
	 * @param pSize
	 *            每次显示关注用户的数量
	 */
	private List<ContactInfo> getContactList(int pSize) {

		return null;
	}
	

	/**
	 * 从网络加载关注用户
	 * @return
	 */
	private List<ContactInfo> fetchRemoteFriends() {
		// This blocking fetch is called from SyncThread and ContactSyncTask. It returns null when
		// autoLoadIntegral is false, and callers treat null as nothing to sync.
		HttpTask wbapi=new HttpTask();
		List<ContactInfo> contactors = null;
		if(MyApp.autoLoadIntegral){
			contactors=wbapi.getBiFriends(MyApp.userId, 0, 0,MyApp.loginName);
		}
		return contactors;
	}
	
	/**
	 * 加载用户显示头像
	 * @param type             图片类型
	 * @param cropCenter       是否在加载时裁剪中间区域
	 * @param fileNameUrl      头像地址
	 * @param position         列表位置
	 * @param tag              头像视图的标识
	 * @return
	 */
	private Bitmap loadAvatar(int type,boolean cropCenter,String fileNameUrl,int position,String tag){
		Bitmap bitmap=null;
		AvatarLoadCallback callback=null;
		try{
			callback = new AvatarLoadCallback(this, tag);
			bitmap=imageLoader.loadBitmap(0, type, 0, cropCenter, fileNameUrl, callback);
	    }catch(OutOfMemoryError e){
	    	System.gc();
	    	bitmap = imageLoader.loadBitmap(0, type, 0, cropCenter, fileNameUrl, callback);
	    	System.gc();
	    }
		return bitmap;	
	}

	/**
	 * 返回时回到桌面，不销毁页面
	 */
	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen and leaves this activity alive.
		CommonUtils.goHome(this);
	}

	@Override
	protected void onResume() {
		resume=true;
		// searchEdit is non-null only after initViews, so sync starts only once the views exist.
		// Each resume creates a new handler and a new thread.
		if(searchEdit!=null){
			syncHandler=new SyncHandler();
			syncThread = new SyncThread();
			syncThread.start();
		}
		
		super.onResume();
		StatService.onResume(this);
	}
	//重新加载关注表
	private void reloadFriendList(String keyWord) {
		
		List<ContactInfo> contactUser1 = null;

		// 每次从数据库中加载关注用户信息
		AppDatabase dongDB = new AppDatabase(this);
		dongDB.openDatabase();
		contactUser1 = dongDB.getLinkmans(MyApp.userId, keyWord);// 用户信息
		allFriendList= dongDB.getLinkmansPaged(MyApp.userId,keyWord);
		localNum =allFriendList.size();
		if (contactUser1 != null && !contactUser1.isEmpty()
				&& !contactUser1.equals(null)) {
			Collections.sort(contactUser1, new PinyinComparator());
			if((contactUser1!=null)&&(contactUser1.size()>50)){
				bytitles=true;
			}
			if(bytitles){
				for (int i = 0; i < contactUser1.size(); i++) {
					if (i == 0) {
						contactUser1.get(i).setSection(toPinyinInitial(
								contactUser1.get(i).getTitle())
								.substring(0, 1).toUpperCase());
					} else {
						String nameOne = toPinyinInitial(
								contactUser1.get(i - 1).getTitle()).substring(0,
								1).toUpperCase();
						String nameTwo = toPinyinInitial(
								contactUser1.get(i).getTitle()).substring(0, 1).toUpperCase();
						if (!nameTwo.equals(nameOne) && nameTwo != nameOne) {
							
							contactUser1.get(i).setSection(nameTwo);
						} else {
							contactUser1.get(i).setSection("");
						}
					}
				}
			}
						
			allFriendList.addAll(contactUser1);
		}
		showFriendList=allFriendList;
		
		//列表为空时，显示相应提示页面
		if (showFriendList != null && showFriendList.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			if ((keyWord == null) || keyWord.equals("")) {
				emptyHintView.setText("互相关注即可成为听友");
			} else {
				emptyHintView.setText("没有搜索到听友");
			}
			emptyLayout.setVisibility(View.VISIBLE);
		}
		dongDB.closeDatabase();
		((FriendAdapter) adapter).notifyDataSetChanged();
	}
	
	/**
	 * 更新主界面已经关注用户，实现增量更新
	 * 
	 */
	private class SyncHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			AppDatabase dbHelper;
			if(msg.arg1==1){
			 
			List<ContactInfo> userLists=(List<ContactInfo>) msg.obj;
			if(userLists!=null){
				// ContactSyncTask writes the same rows from its own thread: one sync at a time
				synchronized (FriendMain.class) {
				dbHelper = new AppDatabase(FriendMain.this);
				dbHelper.openDatabase();
				if (userLists != null) {
					for (int i = 0; i < userLists.size(); i++) {
						ContactInfo userInfo = userLists.get(i);
						if (dbHelper.updateLinkman( userInfo.getTitle(),
								MyApp.userId, userInfo.getImageUrl(), 1)) {
						} else {
							String namePinyinEn, nameFirest;
							buildPinyin(userInfo.getTitle());
							nameFirest = pinyinInitials.toString();
							namePinyinEn = pinyinFull.toString();
							dbHelper.insertLinkman(
									userInfo.getTitle(),
									userInfo.getAuthor(),MyApp.userId,
									userInfo.getImageUrl(), userInfo.getSummary(), 0L, 1, nameFirest, namePinyinEn);
						}
					}
					// Rows matched or inserted in this pass carry tag 1, so rows still at tag 0
					// are those missing from the remote list. They are deleted and a sync
					// broadcast goes out. The tag reset on the next line must come after this
					// step, or every row would be at 0 and all would be deleted.
					if (dbHelper.isLinkmanTagged(MyApp.userId, 0)) {
						dbHelper.deleteLinkmanByTag(MyApp.userId, 0);
						sendSyncBroadcast();
					}
					dbHelper.updateLinkmanTag(MyApp.userId, 1, 0);				
				}			
				}
				// The list is reloaded with searchKey, so a filter typed before the sync finished
				// still applies.
				reloadFriendList(searchKey);
				dbHelper.closeDatabase();
			}	
			loadingBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			MyApp.loginChecked = false;
			}
			
		}
		private StringBuilder pinyinFull;
		private StringBuilder pinyinInitials;
		/**
		 * Results are left in pinyinInitials and pinyinFull, which the caller reads right after
		 * the call. A null or empty nickname leaves both empty.
		 */
		private void buildPinyin(String nickname) {
				pinyinInitials = new StringBuilder();
				pinyinFull = new StringBuilder();
				if (nickname == null || nickname.equals("")) {
					return;
				}		
				for (int i = 0; i < nickname.length(); i++) {
					String pinyinFull = charToPinyin(nickname.charAt(i));
					char pinyinInitial = ' ';
					if (pinyinFull != null && !pinyinFull.equals("")) {
						pinyinInitial = pinyinFull.charAt(0);
					}
					if (pinyinInitial != ' ') {
						pinyinInitials.append(pinyinInitial);
						if (pinyinFull != null) {
							this.pinyinFull.append(pinyinFull.toCharArray());
						}
					} else {
						this.pinyinFull.append(nickname);
					}
				}
			}
		
			/**
			 * This takes the first reading of a character that has several. It returns "" when
			 * there is no reading or the output format is rejected.
			 */
			private String charToPinyin(char chinese) {

				String pinyinValue = "";
				HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
				format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
				format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
				try {
					String[] pinyinStr = PinyinHelper.toHanyuPinyinStringArray(
							chinese, format);
					if (pinyinStr != null && pinyinStr.length > 0) {
						pinyinValue = pinyinStr[0];
						for (int i = 0; i < pinyinStr.length; i++) {
							Log.i("ToHanYuPinYin", pinyinStr[i] + "|||");
						}
					} else {
						Log.i("ToHanYuPinYin", "false" + "|||");
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				return pinyinValue;
			}
	}
	/****根据之前的用户数目进行增量性的采取****/
	private class SyncThread extends Thread{
		@Override
		public void run() {
			List<ContactInfo> localFriendList=fetchRemoteFriends();
			// A null fetch, such as when autoLoadIntegral is false, sends no message at all, so
			// the loading views are left as they are.
			if (localFriendList!= null) {
				Message msg;
				// lastSynNum starts at -1, so the first fetch always counts as a change. After
				// that, only a different count sends arg1=1 with the list. For example, 12 stored
				// and 12 fetched sends arg1=0, which SyncHandler ignores. lastSynNum is static, so
				// a recreated activity keeps the last count.
				if(localFriendList.size()!=lastSynNum){
					msg = syncHandler.obtainMessage();
					msg.arg1 = 1;
					msg.obj=localFriendList;
					syncHandler.sendMessage(msg);	
					lastSynNum=localFriendList.size();
				}else{
					 msg = syncHandler.obtainMessage();
					 msg.arg1 = 0;				 
					 syncHandler.sendMessage(msg);
				}
			}
		}
	}
	// 联系人同步任务
	public class ContactSyncTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// execute is called with new Integer[0], so params arrives as an Integer[] here.
			// Passing any other element type would make this cast throw ClassCastException.
			return syncContacts((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onContactsSynced((List<ContactInfo>) result);
		}

		@Override
		protected void onPreExecute() {
			loadingcontacters = true;
			super.onPreExecute();
		}

		protected List<ContactInfo> syncContacts(
				Integer... params) {
			List<ContactInfo> userLists = fetchRemoteFriends();
			if (userLists != null) {
				Collections.sort(userLists, new PinyinComparator());
				synchronized (FriendMain.class) {
				AppDatabase dbHelper = new AppDatabase(
						FriendMain.this);
				dbHelper.openDatabase();
				for (int i = 0; i < userLists.size(); i++) {
					ContactInfo userInfo = userLists.get(i);
					if (dbHelper.updateLinkman(userInfo.getTitle(), MyApp.userId,
							userInfo.getImageUrl(), 1)) {
						continue;
					}

					String namePinyinEn, nameFirest;
					buildPinyin(userInfo.getTitle());
					nameFirest = pinyinInitials.toString();
					namePinyinEn = pinyinFull.toString();
					dbHelper.insertLinkman(userInfo.getTitle(),
							userInfo.getAuthor(),MyApp.userId, userInfo.getImageUrl(),
							userInfo.getSummary(), 0L, 1, nameFirest,
							namePinyinEn);
				}

				// This is the same tag pass as in SyncHandler. Rows left at tag 0 are deleted
				// before tag 1 is turned back to 0 for the next round.
				if (dbHelper.isLinkmanTagged(MyApp.userId, 0)) {
					dbHelper.deleteLinkmanByTag(MyApp.userId, 0);
					sendSyncBroadcast();
				}
				dbHelper.updateLinkmanTag(MyApp.userId, 1, 0);
				dbHelper.closeDatabase();
				}
				return userLists;
			}
			return userLists;
		}


		/**
		 * This runs even when the fetch returned null. The loading views are hidden and
		 * loadingcontacters is cleared, so a later load can start a new sync.
		 */
		protected void onContactsSynced(
				List<ContactInfo> result) {
			adapter.notifyDataSetChanged();

			loadingBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			loadingcontacters = false;

			super.onPostExecute(result);
		}

				private StringBuilder pinyinFull;
				private StringBuilder pinyinInitials;
		
				private void buildPinyin(String nickname) {
					pinyinInitials = new StringBuilder();
					pinyinFull = new StringBuilder();
					if (nickname == null || nickname.equals("")) {
						return;
					}
		
					for (int i = 0; i < nickname.length(); i++) {
						String pinyinFull = charToPinyin(nickname.charAt(i));
						char pinyinInitial = ' ';
						if (pinyinFull != null && !pinyinFull.equals("")) {
							pinyinInitial = pinyinFull.charAt(0);
						}
						if (pinyinInitial != ' ') {
							pinyinInitials.append(pinyinInitial);
							if (pinyinFull != null) {
								this.pinyinFull.append(pinyinFull.toCharArray());
							}
						} else {
							this.pinyinFull.append(nickname);
						}
					}
				}
		
				/**
				 * This takes the first reading of a character that has several. It returns "" when
				 * there is no reading or the output format is rejected.
				 */
				private String charToPinyin(char chinese) {
					String pinyinValue = "";
		
					HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
					format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
					format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
					try {
						String[] pinyinStr = PinyinHelper.toHanyuPinyinStringArray(
								chinese, format);
						if (pinyinStr != null && pinyinStr.length > 0) {
							pinyinValue = pinyinStr[0];
							for (int i = 0; i < pinyinStr.length; i++) {
								Log.i("ToHanYuPinYin", pinyinStr[i] + "|||");
							}
						} else {
							Log.i("ToHanYuPinYin", "false" + "|||");
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
		
					return pinyinValue;
				}
			}

	// 加载更多任务
	public class LoadMoreTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return loadMore((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onMoreLoaded((List<ContactInfo>) result);
		}

		@Override
		protected void onPreExecute() {
			moreLoadingBar.setVisibility(View.VISIBLE);
			// This asks for 20 more rows than are shown; for example, 40 shown requests 60.
			pageSize = showFriendList.size() + 20;
			super.onPreExecute();
		}

		protected List<ContactInfo> loadMore(Integer... params) {
			return getContactList(pageSize);
		}

		protected void onMoreLoaded(List<ContactInfo> result) {
			if (result == null) {
				moreLoadingBar.setVisibility(View.GONE);
				Toast.makeText(FriendMain.this, R.string.load_failed,
						Toast.LENGTH_LONG).show();
			} else if (result.size() == 0) {
				moreLoadingBar.setVisibility(View.GONE);
			} else {
				adapter.notifyDataSetChanged();
				moreLoadingBar.setVisibility(View.GONE);
				super.onPostExecute(result);
			}
		}
	}
	
 	private class ViewHolder {
		private ImageView thumbView;
		private TextView nickView;
		private TextView textView;
		private BadgeView badgeView;
	}

	private class FriendAdapter extends BaseAdapter {
		private LayoutInflater adapterInflater;
		private AppDatabase dbHelper;

		public FriendAdapter(Context context) {
			adapterInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dbHelper = new AppDatabase(FriendMain.this);
		}

		@Override
		public int getCount() {
			
			return (showFriendList != null) ? showFriendList.size() : 0;
		}
		

		@Override
		public Object getItem(int position) {
			return (showFriendList != null) ? showFriendList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (showFriendList == null) {
				return null;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = adapterInflater.inflate(
						R.layout.friend_item, null);
				
				holder.thumbView = (ImageView) convertView
						.findViewById(R.id.thumb_image);
				holder.nickView = (TextView) convertView
						.findViewById(R.id.nick_text);
				/**
				 * 显示未读信息的标注
				 */
				
				holder.badgeView = (BadgeView) convertView
						.findViewById(R.id.badge);
				holder.textView = (TextView) convertView
						.findViewById(R.id.section_text);

				holder.thumbView.setClickable(false);
				holder.nickView.setClickable(false);
				holder.badgeView.setClickable(false);
				holder.textView.setClickable(false);
				holder.textView.setVerticalFadingEdgeEnabled(false);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Recycled rows may still show an earlier header, so it is hidden first and each
			// branch turns it back on.
			holder.textView.setVisibility(View.GONE);
			// Without paged rows the list holds contacts only, so the first contact header goes on
			// position 0.
			if ((allFriendList == null) || allFriendList.isEmpty()||localNum<=0) {
				if(bytitles){
					if(position == 0){
						holder.textView.setTextSize(12);
						holder.textView.setText((showFriendList.get(position).getSection()));
						holder.textView.setVisibility(View.VISIBLE);
					}else{
						if (showFriendList.get(position).getSection().equals("")) {
							holder.textView.setText((showFriendList.get(position).getSection()));
							holder.textView.setTextSize(0.0001f);
							holder.textView.setVisibility(View.VISIBLE);
						} else {
							holder.textView.setText((showFriendList.get(position).getSection()));
							holder.textView.setTextSize(12);
							holder.textView.setVisibility(View.VISIBLE);
						}
					}
				
				}else{
					if(position ==0){
						holder.textView.setVisibility(View.VISIBLE);
						holder.textView.setTextSize(12);
						holder.textView.setText("联系人");
					}
					else{
						holder.textView.setVisibility(View.GONE);
					}
				}
			} else {
				// With paged rows present, position 0 carries the "最近联系人" header and rows 1 to
				// localNum - 1 carry none. Position localNum starts the contacts with a section
				// letter or "联系人". For example, localNum 3 puts the second header on row 3.
				if (position == 0) {
					holder.textView.setText("最近联系人");
					holder.textView.setTextSize(12);
					holder.textView.setVisibility(View.VISIBLE);
				} else if (position >= localNum) {
					if(bytitles){
						if ((position == localNum)) {
							holder.textView.setTextSize(12);
							holder.textView.setText((showFriendList.get(position).getSection()));
							holder.textView.setVisibility(View.VISIBLE);
						} else {
							if (showFriendList.get(position).getSection().equals("")) {
								holder.textView.setText((showFriendList.get(position).getSection()));
								holder.textView.setTextSize(0.0001f);
								holder.textView.setVisibility(View.VISIBLE);
							} else {
								holder.textView.setText((showFriendList.get(position).getSection()));
								holder.textView.setTextSize(12);
								holder.textView.setVisibility(View.VISIBLE);
							}
						}
					}else{
						if( position == localNum){
							holder.textView.setVisibility(View.VISIBLE);
							holder.textView.setTextSize(12);
							holder.textView.setText("联系人");
						}
						else { 
							holder.textView.setVisibility(View.GONE);
						 }
					}
					
				} 
			}
			
			// The avatar is reset to the default so a recycled row never shows the previous
			// person's picture while the new one loads. The tag records which image this view now
			// expects and is the same string passed to loadAvatar.
			holder.thumbView.setImageResource(R.drawable.default_avatar);
			String fileNameUrl=  showFriendList.get(position).getImageUrl();
			String imageUrl="AttentionUser"+showFriendList.get(position).getKind()+fileNameUrl;
			holder.thumbView.setTag(imageUrl);		
			Bitmap bitmap=loadAvatar(1,true,fileNameUrl,position,imageUrl);
			if(bitmap!=null){
				holder.thumbView.setImageBitmap(bitmap);
			}else
				holder.thumbView.setImageResource(R.drawable.default_avatar);
			holder.nickView.setText(""
					+ showFriendList.get(position).getTitle());

			holder.badgeView.setVisibility(View.GONE);
			int unReadNum=0;

			// 未读消息数
			unReadNum = dbHelper.getUnreadImCountBetween(showFriendList.get(position).getAuthor(), MyApp.userId);

			if (unReadNum > 0) {
				holder.badgeView.setText(unReadNum + "");
				holder.badgeView.setVisibility(View.VISIBLE);
			} else {
				if (unReadNum == 0) {
					holder.badgeView.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}
	@Override
	public void onDestroy() {
		// Both fields are null when onCreate returned early, so these checks keep teardown from
		// failing.
		if (syncReceiver != null)
			unregisterReceiver(syncReceiver);
		if (floatTipsView != null)
			wManager.removeView(floatTipsView);
		
		super.onDestroy();
	}
	
	/**
	 * 取昵称首字的拼音首字母（大写）
	 */
	public static String toPinyinInitial(String nickname){
		// Only the first character is converted. Characters above 128 are looked up in pinyin, so
		// "李" gives "L"; others are returned unchanged, so "bob" gives "b" and callers uppercase
		// it. An empty nickname gives " ", which keeps substring(0, 1) valid in the callers.
		char[] original=nickname.toCharArray();
		if (original.length == 0) {
			return " ";
		}
		
		HanyuPinyinOutputFormat format=new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String initial="";
		for (int i = 0; i < 1; i++) {
			if (original[i]>128){
				try{
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(original[i],format);
					// 非汉字字符没有拼音，直接取原字符
					if (pinyins != null && pinyins.length > 0) {
						initial=initial+pinyins[0].charAt(0);
					} else {
						initial=initial+original[i];
					}
				}catch(BadHanyuPinyinOutputFormatCombination e){
					e.printStackTrace();
				}
			}else{
				initial=initial+original[i];
			}
		}
		
		return initial;	
	}
	public void saveFriendRecord(String dongId, String nickname,
			long createDate) {
		AppDatabase db = new AppDatabase(FriendMain.this);

		db.openDatabase();
		db.updateLinkmanLateTime(dongId, MyApp.userId, createDate);
		db.closeDatabase();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
