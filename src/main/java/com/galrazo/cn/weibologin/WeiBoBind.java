/*
 * Shows a screen where the user binds a Weibo identity to an account with an email and password.
 * It runs only when the app-wide station data is loaded, and otherwise sends the user to the
 * splash screen. On creation it wires the buttons to helper listener classes, restores a
 * remembered account from the "weibo_user_info" preferences, and listens for the login-finish
 * broadcast so the screen closes when any login completes. The bind flow checks the input, shows a
 * progress dialog and starts BindLoginTask, and the package-private methods here remain available
 * to the helper tasks. A rightward fling also closes the screen.
 */
package com.galrazo.cn.weibologin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.Article;
import com.galrazo.cn.model.AuthResultParser;
import com.galrazo.cn.weibo.UserInfoHolder;
import com.galrazo.cn.weibo.HttpTask;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 微博绑定界面
 */
public class WeiBoBind extends Activity implements OnGestureListener {
	/**
	 * Used both to encrypt in saveAccount and to decrypt in loadSavedAccount, so changing it makes
	 * passwords that are already stored unreadable.
	 */
	private static String cipherKey = "national";
	EditText accountField;
	EditText passwordField;
	private ImageButton clearButton;
	private LinearLayout bindButton;
	private LinearLayout registerButton;
	private LinearLayout backButton;
	private HttpTask weiboApi;
	ProgressDialog progressDialog;
	private GestureDetector gestureDetector;
	String screenName;
	private UserInfoHolder weiboSession;

	String userId;

	private String userName;// 用户名

	/**
	 * These start as empty strings, so openRegist forwards empty values, never null, unless they
	 * are reassigned.
	 */
	private String url = "";
	private String name = "";
	private String description = "";
	private String phone = "";
	private String location = "";
	private String gender = "";
	int registWay = 1;

	private String email; // 绑定的邮箱

	private MyBroadCastReceiver loginReceiver;

	/**
	 * Passed as the timeout argument of CommonUtils.httpPost on every requestBindRemote call.
	 */
	private int timeout = 10000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the shared data is gone, onCreate returns before any view or receiver is set up, so
		// onDestroy still runs with loginReceiver null.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			// 数据为空时跳转到启动界面，重新加载数据
			Intent intent = new Intent(WeiBoBind.this, SplashScreenStart.class);
			// 在这个跳转的Intent中加入这个flag(清除其上的界面)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();

			return;
		}

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiboBind);

		// Must run before loadSavedAccount, which writes into the fields found here.
		initViews();

		loadSavedAccount();

		bindButton.setOnClickListener(new BindSubmitClickListener(this));

		clearButton.setOnClickListener(new ClearClickListener(this));

		registerButton.setOnClickListener(new BindAuthClickListener(this));

		backButton.setOnClickListener(new FinishClickListener(this));

		passwordField.setOnEditorActionListener(new EditorSubmitListener(this));
	}

	/**
	 * 监听登陆事件
	 */
	public void registerLoginReceiver() {
		// Registered during initViews and unregistered in onDestroy; registering twice would
		// replace the field and leave the first receiver registered.
		loginReceiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionLoginFinish);
		registerReceiver(loginReceiver, filter);
	}

	private void initViews() {
		registerLoginReceiver();
		// The activity itself is the listener; dispatchTouchEvent feeds it every touch.
		this.gestureDetector = new GestureDetector(this);
		accountField = (EditText) findViewById(R.id.accountField);
		passwordField = (EditText) findViewById(R.id.passwordField);
		clearButton = (ImageButton) findViewById(R.id.clearButton);

		registerButton = (LinearLayout) findViewById(R.id.registerButton);
		backButton = (LinearLayout) findViewById(R.id.backButton);
		bindButton = (LinearLayout) findViewById(R.id.bindButton);

		this.weiboApi = new HttpTask();

		// 获取传入的微博昵称和用户id
		Intent intent = getIntent();
		// Both extras are null when the starting intent lacks them; note the key "userID" differs
		// in case from the field name.
		screenName = intent.getStringExtra("screenName");
		userId = intent.getStringExtra("userID");
	}

	private void loadSavedAccount() {
		// 取得sharedPreferences
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"weibo_user_info", Context.MODE_PRIVATE);
		if (!sharedPreferences.getAll().isEmpty()) {
			int tag = sharedPreferences.getInt("tag", 0);
			// Only one remembered account is read, from slot 0, and only when tag is exactly 1.
			if (tag == 1) {
				String userName = sharedPreferences.getString("userName0", "");
				String passWord = sharedPreferences.getString("passWord0", "");
				accountField.setText(userName);
				PasswordCipher passwordCipher = new PasswordCipher();
				String plainPassWord = "";
				try {
					// If decryption throws, plainPassWord stays empty, so the password field is
					// cleared instead of showing cipher text.
					plainPassWord = passwordCipher.decrypt(passWord, cipherKey);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				passwordField.setText(plainPassWord);
			}
		}
	}

	void saveAccount(String userName, String passWord) {
		String encryptedPassWord = "";
		try {
			// If encryption throws, an empty string is what gets stored as the password.
			encryptedPassWord = new PasswordCipher().encrypt(passWord, cipherKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 取得sharedPreferences
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"weibo_user_info", Context.MODE_PRIVATE);
		// 取得sharedPreferences editor
		SharedPreferences.Editor editor = sharedPreferences.edit();

		if (!sharedPreferences.getAll().isEmpty()) {
			boolean isSame = false;
			// 已有账号数据
			int tag = sharedPreferences.getInt("tag", 0);
			if (tag != 0) {
				// 如果此前不为0，则已存储了账号，遍历查找是否相同
				for (int i = 0; i < tag; i++) {
					String temp = sharedPreferences.getString("userName" + i,
							"");
					if (temp.equals(userName)) {
						isSame = true;
						break;
					}
				}
				if (!isSame) {
					// 只有不同的 账号才写入
					// 覆盖最开始的user
					editor.putInt("tag", 1);
					editor.putString("userName0", userName);
					editor.putString("passWord0", encryptedPassWord);
					editor.commit();
				}
			} else {
				// 如果此前为0则还没有记录账号
				editor.putInt("tag", 1);
				editor.putString("userName0", userName);
				editor.putString("passWord0", encryptedPassWord);
				editor.commit();
			}
		} else {
			// 第一次保存 账号数据！
			editor.putInt("tag", 1);
			editor.putString("userName0", userName);
			editor.putString("passWord0", encryptedPassWord);
			editor.commit();
		}
	}

	final void onBindClick() {
		// The email is trimmed but the password is not, so spaces in the password are kept.
		email = accountField.getText().toString().trim();
		String password = passwordField.getText().toString();

		// Emptiness is checked first, so the validator only sees non-empty emails.
		if (!"".equals(email) && !"".equals(password)) {
			EmailValidator emailValidator = new EmailValidator(this);
			if (emailValidator.isValid(email) == false) {
				Toast.makeText(this, "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is indeterminate and cannot be cancelled, and it is kept in a package
				// field for later dismissal.
				progressDialog = ProgressDialog.show(this, "", "\u6b63\u5728\u7ed1\u5b9a...", true,
						false);
				new BindLoginTask(this, email, password).execute();
			}
		} else {
			Toast.makeText(this, "\u8d26\u53f7\u548c\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}
	}

	void startBindTask(String userName, String password, String token,
			String userID, String screenName) {
		// Stored so sendBindResult can put it into the login-finish broadcast.
		this.userName = userName;
		BindTask bindTask = new BindTask(this, userName, userID, userName,
				password, token);
		bindTask.execute();
	}

	/**
	 * Returns a non-null Article only when the parser yields one with a non-empty title. An empty
	 * title with summary "1" shows the credentials message. Any other summary, a null parse, or a
	 * null or empty result shows the same network message, and then null is returned.
	 */
	Article parseBindResult(Context context, String result) {
		Article infoPage = null;
		if (result != null && !result.equals("")) {
			infoPage = AuthResultParser.parseAuthResult(result);
			if (infoPage != null) {
				if (infoPage.getTitle().equals("")) {
					String temp = infoPage.getSummary();
					if (temp.equals("1")) {
						Toast.makeText(context, "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8d26\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e",
								Toast.LENGTH_SHORT).show();
						infoPage = null;
					} else {
						Toast.makeText(context, "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5",
								Toast.LENGTH_SHORT).show();
						infoPage = null;
					}
				}
			} else {
				Toast.makeText(context, "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();
		}
		return infoPage;
	}

	final void sendBindResult(String passWord, String token) {
		Intent intent = new Intent(MyApp.actionLoginFinish);
		// Limits delivery to this app's package; this activity's own receiver also matches the
		// action.
		intent.setPackage(getPackageName());
		intent.putExtra("case", 1);
		intent.putExtra("userName", userName);
		intent.putExtra("passWord", passWord);
		intent.putExtra("token", token);
		sendBroadcast(intent);
		// Closes the screen directly as well, so closing does not depend on the broadcast
		// arriving.
		finish();
	}

	/**
	 * 跳转到完善注册页面
	 * 
	 * @param way 注册方式
	 * @param screenName 微博昵称
	 */
	void openRegist(int way, String screenName) {
		// Uses the screenName parameter rather than the field, while userId comes from the
		// starting intent.
		Intent intent = new Intent(this, WeiBoRegist.class);

		intent.putExtra("regist_way", way);
		intent.putExtra("screen_name", screenName);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("description", description);
		intent.putExtra("phone", phone);
		intent.putExtra("location", location);
		intent.putExtra("gender", gender);

		intent.putExtra("userID", userId);
		startActivity(intent);
	}

	String requestBindRemote(String url, List<NameValuePair> params) {
		return CommonUtils.httpPost(true, url, params, timeout);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector's return value is ignored and normal dispatch always follows, so child
		// views still get every touch.
		this.gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (e1 != null && e2 != null) {
			// A negative difference means the finger moved right. Example: start x 100, end x 250
			// gives -150, which is below -120, so the screen finishes. Velocity is not used.
			if (e1.getX() - e2.getX() < -120) {
				finish();
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// Null when onCreate took the early return.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
		super.onDestroy();
	}

	public class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any login-finish broadcast closes this screen, including the one sendBindResult
			// sends.
			if (action.equals(MyApp.actionLoginFinish)) {
				finish();
			}
		}
	}
}
