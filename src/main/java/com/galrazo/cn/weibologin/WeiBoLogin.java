/*
 * Runs the login screen, with account-and-password login through HttpTask and third-party login
 * through the social SDK for WeChat, QQ and Sina Weibo. onCreate first checks that MyApp's static
 * station data is loaded; if it is not, it hands off to the splash screen. Otherwise initViews
 * wires the widgets, registers a receiver for MyApp.actionLoginFinish and refills the fields from
 * the "weibo_user_info" preferences. The receiver leads into onLoginSuccess, which updates MyApp's
 * shared static state, fetches contacts and the profile, routes according to the "deterClass"
 * extra, and finishes the activity. A rightward fling of more than 120 pixels also closes the
 * screen.
 */
package com.galrazo.cn.weibologin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.galrazo.radio.CoreService;
import com.galrazo.radio.FriendMain;
import com.galrazo.radio.MoreSetting;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.radio.WeiBoMain;
import com.galrazo.cn.model.Article;
import com.galrazo.cn.model.AuthResultParser;
import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.ContactInfo;
import com.galrazo.cn.weibo.InputPhoneNum;
import com.galrazo.cn.weibo.InteractionWeiBo1;
import com.galrazo.cn.weibo.MyHomePage;
import com.galrazo.cn.weibo.WeiBoInterface;
import com.galrazo.cn.weibo.UserInfoHolder;
import com.galrazo.cn.weibo.HttpTask;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Implements OnGestureListener so that gestureDetector can report touches back to this activity;
 * only onFling does anything.
 */
public class WeiBoLogin extends Activity implements GestureDetector.OnGestureListener{

	/**
	 * The screen that asked for login, read from the launch intent's "deterClass" extra. When the
	 * extra is absent it stays null, and onLoginSuccess then just finishes.
	 */
	private Class<?> targetClass;
	/**
	 * Kept so that onLoginSuccess can read its "Bundle" extra, or set data on it and return it as
	 * the result.
	 */
	private Intent launchIntent;
	//微博功能类
	HttpTask weiboClient;
	private GestureDetector gestureDetector;

	/**
	 * Filled only by restoreSavedLogin from storage slot 0. Stays "" when nothing is stored or
	 * decryption throws.
	 */
	private String savedUserName = "";
	private String savedPassword = "";
	public static final String WEIBO_SCOPES="email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
	//第三方登录接口的api
	public UMSocialService loginService;
	public com.umeng.socialize.weixin.a.a_2 weixinHandler;
	public com.umeng.socialize.sso.UMQQSsoHandler qqHandler;

	private ImageButton weixinLoginButton;
	private ImageButton  qqLoginButton;
	private ImageButton sinaLoginButton;
	private ImageButton wirelessLoginButton;

	private EditText accountInput, passwordInput;
	private LinearLayout loginButton;
	private LinearLayout registerButton;
	private LinearLayout forgetPasswordButton;

	//清除账号按钮
	private ImageButton clearButton;

	/**
	 * saveLoginCredentials encrypts with this key and restoreSavedLogin decrypts with it. Both
	 * must use the same value for a stored password to round-trip.
	 */
	private static String cipherKey="national";

	private MyBroadCastReceiver loginReceiver;
	private UserInfoHolder weiboUser;

	private String cachedName;


	String userName;
	/**
	 * Set true in doLogin just before the async password request is sent.
	 */
	boolean loggingIn = false;
	ProgressDialog loginProgressDialog;
	String cachedValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the static station data this screen skips all setup: it restarts the splash
		// screen with CLEAR_TOP and finishes. loginReceiver therefore stays null on this path,
		// which onDestroy checks for.
		if(MyApp.userStations==null||MyApp.stationViews==null){
			Intent startIntent = new Intent(this,SplashScreenStart.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startIntent);
			finish();
		}else{
			loginService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login");
			weixinHandler = new com.umeng.socialize.weixin.a.a_2(this.getApplicationContext(),getResources().getString(R.string.weixin_app_id),getResources().getString(R.string.weixin_app_secret));
			weixinHandler.e();
			qqHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this,  getResources().getString(R.string.qq_app_id),getResources().getString(R.string.qq_app_secret));
			qqHandler.e();
			// Android requires window features to be requested before setContentView, otherwise it
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.weibo_login);
			// Must come after setContentView, because findViewById needs the inflated layout. It
			// must also come before the listener setup below, which dereferences the widgets it
			// assigns.
			initViews();
			Logger.log("微信："+getResources().getString(R.string.weixin_app_id)+"|| QQ:"+getResources().getString(R.string.qq_app_id)+"|| sina："+getResources().getString(R.string.sina_app_key));
			//以下添加点击事件监听器
			loginButton.setOnClickListener(new LoginButtonListener(this));
			weixinLoginButton.setOnClickListener(new SecondaryButtonListener(this));
			qqLoginButton.setOnClickListener(new ThirdButtonListener(this));
			sinaLoginButton.setOnClickListener(new FourthButtonListener(this));
			wirelessLoginButton.setOnClickListener(new FifthButtonListener(this));
			clearButton.setOnClickListener(new LoginCloseListener(this));
			passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
			registerButton.setOnClickListener(new QuickLoginClickListener(this));
			forgetPasswordButton.setOnClickListener(new OpenEmailInputListener(this));
		}
	}

	//广播接收器
	public void registerLoginReceiver(){
		// Registered once from initViews and unregistered in onDestroy. The filter admits only
		// MyApp.actionLoginFinish.
		loginReceiver = new MyBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MyApp.actionLoginFinish);
		registerReceiver(loginReceiver, intentFilter);
	}

	private void initViews() {
		//注册广播
		registerLoginReceiver();
		//执行手势事件
		gestureDetector = new GestureDetector(this);
		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		weixinLoginButton = (ImageButton)findViewById(R.id.weixin_login_button);
		qqLoginButton = (ImageButton)findViewById(R.id.qq_login_button);
		sinaLoginButton = (ImageButton)findViewById(R.id.sina_login_button);
		wirelessLoginButton = (ImageButton)findViewById(R.id.wireless_login_button);
		clearButton = (ImageButton) findViewById(R.id.clear_button);
		forgetPasswordButton = (LinearLayout) findViewById(R.id.forget_password_button);
		loginButton = (LinearLayout)findViewById(R.id.login_button);
		registerButton = (LinearLayout)findViewById(R.id.register_button);
		// The clear-account button starts hidden; LoginCloseListener is attached to it in
		// onCreate.
		clearButton.setVisibility(View.GONE);
		weiboClient = new HttpTask();
		launchIntent = getIntent();
		if(launchIntent != null) {
			Bundle bundle = this.launchIntent.getExtras();
			if(bundle != null){
				// getSerializable returns null when the key is missing, which leaves targetClass
				// null.
				targetClass =(Class<?>) bundle.getSerializable("deterClass");
			}
		}
		restoreSavedLogin();
	}

	//恢复已经保存的 userName password
	private void restoreSavedLogin() {
		//如果已经保存账号信息，则显示
		SharedPreferences sp = getSharedPreferences("weibo_user_info", 0);
		Map<String, ?> map = sp.getAll();
		if(!map.isEmpty()){
			// "tag" counts the stored slots. saveLoginCredentials only ever writes 1 here.
			int tag = sp.getInt("tag", 0);
			//表明有登录入口
			if(tag==1){
				savedUserName = sp.getString("userName0", "");
				String encryPass = sp.getString("passWord0", "");
				PasswordCipher cipher = new PasswordCipher();
				try {
					// If decrypt throws, savedPassword keeps its previous value, initially "", so
					// the password field is shown empty.
					savedPassword = cipher.decrypt(encryPass, cipherKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
				accountInput.setText(savedUserName);
				passwordInput.setText(savedPassword);
			}
		}
	}

	//保存获取到的登录名称
	private void saveElggUserName(String elggName,UserInfoHolder savedUser){
		// Any existing keys in "user_logindata" are cleared first, so after the commit
		// "elggUserName" is the only key left in the file.
		SharedPreferences sp = getSharedPreferences("user_logindata", 0);
		Editor editor = sp.edit();
		if(!sp.getAll().isEmpty()){
			//有对象
			editor.clear();
		}
		editor.putString("elggUserName", elggName);
		editor.commit();
	}

	//首次用户后，存储登录信息，以便于下次打开登录界面时。默认设置登录信息
	final void saveLoginCredentials(String userName, String password,int login_Way) {
		String encryPass="";
		try {
			PasswordCipher cipher = new PasswordCipher();
			encryPass = cipher.encrypt(password, cipherKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences sp=getSharedPreferences("weibo_user_info", 0);
		Editor editor=sp.edit();
		if(!sp.getAll().isEmpty()){
			//表明该结构已有对象
			int tag = sp.getInt("tag",0);
			if(tag==0){
				//表明数据为空
				editor.putInt("tag", 1);
				editor.putString("userName0",userName);
				editor.putString("passWord0", encryPass);
				editor.putInt("loginWay0", login_Way);
				editor.commit();
			}else{
				//尝试获取存储的 对象
				boolean exit=false;
				// A slot saved with login way 0 or an empty password never counts as a match, so
				// it is overwritten the next time.
				for(int i=0;i<tag;i++){
					String tempUserName = sp.getString("userName"+i, "");
					String tempPassWord=sp.getString("passWord"+i, "");
					int tempLoginWay = sp.getInt("loginWay"+i, 0);
					if((tempUserName.equals(userName)&&tempPassWord!=null&&tempLoginWay!=0&&!tempPassWord.equals(""))){
						exit=true;
						break;
					}
				}
				if(!exit){
					editor.putInt("tag", 1);
					editor.putString("userName0",userName);
					editor.putString("passWord0", encryPass);
					editor.putInt("loginWay0", login_Way);
					editor.commit();
				}
			}
		}else{
			//表明没有对象声明,且用户第一次置入。
			editor.putInt("tag", 1);
			editor.putString("userName0",userName);
			editor.putString("passWord0", encryPass);
			editor.putInt("loginWay0", login_Way);
			editor.commit();
		}
	}

	//登录主流程
	final void  doLogin() {
		// displayMode records which login path is active; onActivityResult switches on it. The
		// push client id is saved before the inputs are validated, so this happens even when the
		// form is rejected.
		MyApp.displayMode=1;
		MyApp.setPushClientId(PushManager.getInstance().getClientid(getApplicationContext()));
		MyApp.saveAppConfig(getApplicationContext());
		// The user name is trimmed but the password is not, so spaces around the password are sent
		// as typed.
		userName = accountInput.getText().toString().trim();
		String inputPassWord = passwordInput.getText().toString();

		// 判断用户名和密码是否为空
		if ("".equals(userName) || "".equals(inputPassWord)) {
			Toast.makeText(this, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!InputValidator.isValidUserName(userName)) {
			Toast.makeText(this, "用户名格式不正确", Toast.LENGTH_SHORT).show();
		}else{
			// Indeterminate and not cancelable. Back-key handling is left to
			// BackKeyDismissListener.
			loginProgressDialog = ProgressDialog.show(this, "", "正在登录...",true, false);
			loginProgressDialog.setOnKeyListener(new BackKeyDismissListener(this));
			loggingIn = true;
			// The plain typed password is handed to the callback as well as to the request.
			weiboClient.asyncRequestPair(userName, inputPassWord,new LoginResultCallback(this,inputPassWord));
		}

	}

	//微信登录流程
	public void loginWithWeixin(){
		Toast.makeText(this.getApplicationContext(), "使用微信登录", Toast.LENGTH_SHORT).show();
		// Mode codes used in this class: 1 password, 3 WeChat, 4 Sina, 5 QQ, 6 wireless. Only 4 is
		// forwarded in onActivityResult.
		MyApp.displayMode=3;
		if(weixinHandler==null){
			weixinHandler = new com.umeng.socialize.weixin.a.a_2(this.getApplicationContext(),getResources().getString(R.string.weixin_app_id),getResources().getString(R.string.weixin_app_secret));
			weixinHandler.e();
		}
		if(loginService==null){
			loginService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login");
		}
		loginService.a(WeiBoLogin.this,com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,new ThirdPartyAuthListener(this));
	}

	//QQ登录流程
	public void loginWithQq(){
		Toast.makeText(this.getApplicationContext(), "使用QQ登录", Toast.LENGTH_SHORT).show();
		MyApp.displayMode=5;
		if(qqHandler==null){
			qqHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this,  getResources().getString(R.string.qq_app_id),getResources().getString(R.string.qq_app_secret));
			qqHandler.e();
		}
		if(loginService==null){
			loginService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login");
		}
		loginService.a(WeiBoLogin.this,com.umeng.socialize.bean.SHARE_MEDIA.QQ,new QqAuthListener(this));
	}

	//新浪微博登录流程
	public void loginWithSina(){
		Toast.makeText(this.getApplicationContext(), "使用新浪微博登录", Toast.LENGTH_SHORT).show();
		MyApp.displayMode=4;
		if(loginService==null){
			loginService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login");
		}
		// Registers a Sina SSO handler on the service config each time. onActivityResult later
		// looks it up by request code.
		loginService.getConfig().a(new com.umeng.socialize.sso.SinaSsoHandler());
		loginService.a(WeiBoLogin.this,com.umeng.socialize.bean.SHARE_MEDIA.SINA,new SinaAuthListener(this));
	}

	//无线长春登录流程。
	public void loginWithWireless(){
		Toast.makeText(this.getApplicationContext(), "使用无线长春登录", Toast.LENGTH_SHORT).show();
		MyApp.displayMode=6;
	}

	//分析登录返回结果
	static Article parseLoginResult(Context context,String loginResult) {
		Article a=null;
		if(loginResult==null||loginResult.equals("")){
			Toast.makeText(context, "登录失败，请检查网络连接", Toast.LENGTH_SHORT).show();
		}else{
			a=AuthResultParser.parseAuthResult(loginResult);
			if(a!=null){
				if(a.getTitle().equals("")){
					if(a.getSummary().equals("1")){
						Toast.makeText(context, "登录失败，账号或密码不正确", Toast.LENGTH_SHORT).show();
						a=null;
					}else{
						Toast.makeText(context, "登录失败，请检查网络连接", Toast.LENGTH_SHORT).show();
						a=null;
					}
				}
			}else{
				Toast.makeText(context, "登录失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
		return a;
	}

	//打开绑定手机号界面
	final void openPhoneNumberInput(String bindedWeiboUserName) {
		Intent i =new Intent(this,InputPhoneNum.class);
		i.putExtra("askFor", 1);
		startActivity(i);
	}

	//执行登录之后的操作
	final void onLoginSuccess(Boolean userCanGetContactListDirectly,
							  int loginWay, String elggUserName,UserInfoHolder savedUser,String userName,String password) {
		// The MyApp fields must be set before the calls below. importContactsIfEmpty queries by
		// MyApp.userId, and loadWeiboProfile sends MyApp.userId and MyApp.loginName; loginName
		// comes from elggUserName, not from userName.
		MyApp.autoLoadIntegral=true;
		MyApp.loggedIn = true;
		MyApp.sortOrder = loginWay;
		MyApp.loginName = elggUserName;
		MyApp.userId = userName;
		MyApp.currentStation = null;
		MyApp.firstLaunch=false;
		CoreService.subscribeTime=-1l;
		//save user id in sp
		saveElggUserName(userName,null);
		//加载联系人
		importContactsIfEmpty(userName,password);
		loadWeiboProfile();
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		Intent i2 = new Intent(MyApp.actionWeiboHasLogin);
		WeiBoLogin.this.sendBroadcast(i2);
		// Routing by caller. MyHomePage is started with the forwarded "Bundle" extra. WeiBoMain,
		// FriendMain and RadioStation each get result code 1 with data "1", "3" or "4".
		// InteractionWeiBo1 and WeiBoInterface get result 1 with no data. MoreSetting just
		// finishes. Any other class is started directly.
		if(targetClass != null) {
			if(targetClass == MyHomePage.class) {
				Bundle bundle = this.launchIntent.getBundleExtra("Bundle");
				Intent i = new Intent(this,targetClass);
				i.putExtra("Bundle", bundle);
				startActivity(i);
			} else if(targetClass == WeiBoMain.class){
				launchIntent.setData(Uri.parse("1"));
				setResult(1, launchIntent);
			}else if(targetClass == FriendMain.class){
				launchIntent.setData(Uri.parse("3"));
				setResult(1, launchIntent);
			}else if(targetClass == RadioStation.class){
				launchIntent.setData(Uri.parse("4"));
				setResult(1, launchIntent);
			}else if(targetClass == MoreSetting.class){
				finish();
			}else if(targetClass == InteractionWeiBo1.class){
				setResult(1);
			}else if(targetClass == WeiBoInterface.class){
				setResult(1);
			}
			 else {
				//如果是其他界面则是直接进入该界面。
				Intent intent = new Intent(this, targetClass);
				startActivity(intent);
			}
		}

		// Always reached, even when targetClass is null. Any setResult above must happen before
		// this for the caller to receive it.
		finish();
	}

	//如果本地尚无联系人，则导入联系人。
	public void importContactsIfEmpty(String username, String password) {
		AppDatabase appDb = new AppDatabase(this);
		appDb.openDatabase();
		List<ContactInfo> sList = appDb.getLinkmans(MyApp.userId, "");
		appDb.closeDatabase();
		if (sList == null || sList.size() == 0) {
			new ContactImportTask(username, password).execute(new Integer[] {});
		}
	}

	//加載、保存微博的基本信息。
	private void loadWeiboProfile() {
		// UserInfoSaver receives the profile response; nothing here waits for it.
		HttpTask weiboCenter= new HttpTask();
		weiboCenter.asyncRequestWithCallback(MyApp.userId,MyApp.loginName,new UserInfoSaver(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return  false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
						   float arg3) {
		// A fling that moves right by more than 120 pixels closes the screen. Example: e1.x=100
		// and e2.x=250 give -150, so finish runs; e2.x=200 gives -100 and does nothing. Null
		// events are ignored.
		if ((e1 != null && e2 !=null)&&(e1.getX() - e2.getX()) < -120) {
			finish();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
							float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	//广播接收器
	public class MyBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {

			int type = intent.getIntExtra("case", 0);
			if (intent.getAction().equals(MyApp.actionLoginFinish)) {
				String userName, passWord, token;
				//表示 第三方登录成功；
				if (type == 1){
					userName = intent.getStringExtra("userName");
					passWord = intent.getStringExtra("passWord");
					token = intent.getStringExtra("token");
					onLoginSuccess(true, 2, token,weiboUser,userName,passWord);

				} else if (type == 2){
					int login_Way = intent.getIntExtra("login_way", 0);
					userName = intent.getStringExtra("userName");
					passWord = intent.getStringExtra("passWord");
					token = intent.getStringExtra("token");
					onLoginSuccess(true, login_Way,token,weiboUser,userName,passWord);
				}
				WeiBoLogin.this.finish();
			}

		}
	}

	@Override
	public void onDestroy(){
		// The null check covers the splash-redirect path in onCreate, where the receiver was never
		// registered.
		if(loginReceiver != null){
			unregisterReceiver(loginReceiver);
		}
		super.onDestroy();
	}

	//已登录时从服务器获取联系人列表
	private List<ContactInfo> loadLocalContacts() {
		HttpTask weiboCenter= new HttpTask();
		List<ContactInfo> ds = null;
		if(MyApp.autoLoadIntegral){
			ds = weiboCenter.getBiFriends(MyApp.userId, 0, 0,MyApp.loginName);
		}
		return ds;
	}

	//通知其他界面刷新显示
	private void sendContactsRefreshBroadcast() {
		// Tells other screens that the contact data changed.
		Intent ni = new Intent(MyApp.actionUpdateNotRead);
		WeiBoLogin.this.sendBroadcast(ni);
	}

	/**
	 * Fetches contacts in the background and writes them to AppDatabase in onPostExecute on the UI
	 * thread. strFirst and strAll are scratch buffers: buildPinyinIndex overwrites them for each
	 * contact, and they are read straight away by the following insert.
	 */
	public class ContactImportTask extends AsyncTask {
		private boolean done = false;
		public boolean isDone() {
			return done;
		}
		public void setDone(boolean done) {
			this.done = done;
		}
		private StringBuilder strFirst;
		private StringBuilder strAll;
		private String accountName;
		private String accountPassword;

		ContactImportTask(String accountName,String accountPassword){
			super();
			this.accountName = accountName;
			this.accountPassword = accountPassword;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadContacts((Integer[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			saveContacts((List<ContactInfo>)result);
		}

		protected List<ContactInfo> loadContacts(Integer... params) {
			return loadLocalContacts();
		}

		/**
		 * A null result writes nothing and leaves done false. Each fetched contact is first
		 * updated with value 1; if no row was updated, it is inserted with pinyin keys and value
		 * 1. When markLinkmansRead(userId, 0) returns true, rows still with value 0 are deleted
		 * and a refresh broadcast is sent. updateLinkmanTag then moves the 1 values back to 0,
		 * ready for the next pass.
		 */
		protected void saveContacts(List<ContactInfo> result){
			if (result != null) {
				List<ContactInfo> dataList = result;
				AppDatabase db = new AppDatabase(WeiBoLogin.this);
				db.openDatabase();
				for (int i = 0; i < dataList.size(); i++) {
					ContactInfo ad = dataList.get(i);
					boolean updated = db.updateLinkman(ad.getTitle(),
							MyApp.userId, ad.getImageUrl(), 1);
					if (!updated) {
						buildPinyinIndex(ad.getTitle());
						db.insertLinkman(ad.getTitle(), ad.getAuthor(),
								MyApp.userId, ad.getImageUrl(),
								ad.getSummary(), 0L, 1,
								strFirst.toString(), strAll.toString());
					}
				}
				if (db.markLinkmansRead(MyApp.userId, 0)) {
					db.deleteLinkmanByTag(MyApp.userId, 0);
					sendContactsRefreshBroadcast();
				}
				db.updateLinkmanTag(MyApp.userId, 1, 0);
				db.closeDatabase();

				this.setDone(true);
			}
			super.onPostExecute(result);
		}

		/**
		 * Builds the initial letters and the full pinyin of a name. A character with no reading
		 * appends the whole name to strAll. Example: "李a" gives strFirst "l" and strAll "li李a". A
		 * null or empty name leaves both buffers empty.
		 */
		private void buildPinyinIndex(String nickName) {
			strFirst = new StringBuilder();
			strAll = new StringBuilder();
			if (nickName == null || nickName.equals("") ) {
				return;
			}
			char c;
			for (int i = 0; i < nickName.length(); i++) {
				String pinyin = toPinyin(nickName.charAt(i));
				if(pinyin != null && !pinyin.equals(""))
					c =pinyin.charAt(0);
				else {
					c = ' ';
				}
				if (c != ' ') {
					strFirst.append(c);
					if(pinyin != null)
						strAll.append(pinyin.toCharArray());
				} else {
					strAll.append(nickName);
				}
			}
		}

		/**
		 * Uses lowercase output with no tone marks. For a character with several readings the
		 * first one is used. Returns "" for characters with no reading, or if the format is
		 * rejected.
		 */
		private String toPinyin(char pChar) {
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			//设置大小写类型
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			//设置为不带声调
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			String rnt = "";
			try {
				String[] strArray = PinyinHelper.toHanyuPinyinStringArray(pChar,format);
				if(strArray != null && strArray.length > 0){
					rnt = strArray[0];
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			return rnt;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		/**执行第三方登录的回调的方法*/
		switch (MyApp.displayMode){
			//sina 的结果回调。
			case 4:
				if (loginService==null){
					loginService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login");
				}
				com.umeng.socialize.sso.UMSsoHandler ssoHandler = loginService.getConfig().getSsoHandler(requestCode);
				if(ssoHandler != null){
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				} else {
					loginService.getConfig().getSsoHandler(requestCode).authorizeCallBack(requestCode,resultCode,data);
				}
				break;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Paired with StatService.onPause below, so the statistics service sees each visible
		// session.
		StatService.onResume(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPause(this);
	}

}
