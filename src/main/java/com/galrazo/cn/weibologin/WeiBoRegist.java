/*
 * Registration screen that completes sign-up for a phone number and passcode passed in the
 * starting intent. If app-wide station data is missing, onCreate restarts the splash screen.
 * Otherwise it wires the views and listeners and requests a prompt for the current program. A
 * submit goes through submitRegistration, then validateAndRegister, then an asynchronous request
 * answered by RegistResultCallback. dismissProgress, saveUserCredentials, finishWithLoginResult
 * and showClearInviteDialog have package visibility, so the listener classes in this package can
 * call them. Other helpers turn a drawable into a bitmap and save it as a PNG, and an inner
 * listener handles the gender dialog.
 */
package com.galrazo.cn.weibologin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.weibo.HttpTask;
import com.tencent.stat.StatService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class WeiBoRegist extends Activity implements OnGestureListener {

	// Key text for the DES encryption in saveUserCredentials. Its eight characters fill the whole
	// 8-byte key that PasswordCipher builds, so the '1' that PasswordCipher appends never reaches
	// the key.
	private static String cipherKey = "national";
	private TextView phoneView, inviteCodeInput;
	EditText nicknameInput, passwordInput;
	HttpTask weiBoApi;
	private LinearLayout agreementLayout, genderContainer, genderButton;
	private RelativeLayout registerButton;
	private CheckBox agreeCheckBox;
	public String phone, passCode;
	TextView titleView, genderView, hiddenHintView;
	AlertDialog genderDialog;
	private ProgressDialog progressDialog;
	// Timeout passed to CommonUtils.httpPost by postForm.
	private int timeout = 10000;
	private String realUserName = "";
	String emptyText = "";
	/** 手势识别器 */
	private GestureDetector gestureDetector;
	private TextView agreementLink;
	private EmailValidator helper;
	private EmailValidator.InputListener helperListener;

	// defaultGender holds the gender last confirmed in the gender dialog, starting at female.
	String nickname = "", password = "", inviteCode = "", gender = "",
			defaultGender = "女";
	// Registration is refused in validateAndRegister until this flag is true.
	boolean agreed = false;
	String genderCode = "";
	String[] genderOptions = new String[] { "男", "女" };
	// Starts with index 0 selected, the first entry of genderOptions.
	GenderChoiceListener genderListener = new GenderChoiceListener(0);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent AppStart = null;
		// Without these app-wide lists the screen cannot work, so the splash screen is brought to
		// the top and the rest of setup is skipped.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			// 应用尚未初始化或数据为空
			AppStart = new Intent(this, SplashScreenStart.class);
			AppStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(AppStart);
			this.finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
		setContentView(R.layout.weibo_regist);
		Intent recIntent = getIntent();
		phone = recIntent.getStringExtra("phone");
		passCode = recIntent.getStringExtra("passCode");
		// Each missing or empty phone or passCode extra calls finish() on the activity.
		if (phone == null) {
			this.finish();
		}
		if ("".equals(phone)) {
			this.finish();
		}
		if (passCode == null) {
			this.finish();
		}
		if ("".equals(passCode)) {
			this.finish();
		}
		Logger.info("Activity收到的passCode");
		initViews();
		loadPushData();
		// 注册按钮方法
		registerButton.setOnClickListener(new RegistClickListener(this));
		// This replaces the CloseClickListener that initViews set on the same view, so
		// RegistFinishListener is the listener in effect.
		genderButton.setOnClickListener(new RegistFinishListener(this));
		// 弹出性别选择
		genderContainer.setOnClickListener(new GenderPickListener(this));
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// The activity itself is the gesture listener, and dispatchTouchEvent feeds this detector.
		gestureDetector = new GestureDetector(this);
		helper = new EmailValidator(this);
		titleView = (TextView) findViewById(R.id.title_text);
		nicknameInput = (EditText) findViewById(R.id.nickname_input);
		passwordInput = (EditText) findViewById(R.id.password_input);

		registerButton = (RelativeLayout) findViewById(R.id.register_button);
		genderButton = (LinearLayout) findViewById(R.id.gender_button);
		genderContainer = (LinearLayout) findViewById(R.id.gender_container);
		genderView = (TextView) findViewById(R.id.gender_text);
		phoneView = (TextView) findViewById(R.id.phone_text);
		inviteCodeInput = (TextView) findViewById(R.id.invite_code_input);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_check_box);
		agreementLink = (TextView) findViewById(R.id.agreement_link);
		hiddenHintView = (TextView) findViewById(R.id.hidden_hint_text);
		agreementLayout = (LinearLayout) findViewById(R.id.agreement_layout);
		// 屏蔽无效控件
		hiddenHintView.setVisibility(View.GONE);
		// 区号0431的用户屏蔽同意框
		if (MyApp.areaCode.equals("0431")) {
			agreementLayout.setVisibility(View.GONE);
		} else {
			agreementLayout.setVisibility(View.VISIBLE);
		}
		// 填充手机号码
		phoneView.setText(phone + "");
		// 同意条款
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckedListener(
				this));
		// 协议内容
		agreementLink.setOnClickListener(new OpenWebViewListener(this));
		// weiBoApi is created here, so initViews must run before loadPushData, which uses it.
		weiBoApi = new HttpTask();
		genderButton.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * 加载推送消息
	 */
	private void loadPushData() {
		// No request is made when there is no current program.
		if (MyApp.currentProgram != null) {
			weiBoApi.fetchAsync(
					MyApp.currentProgram.getCode() + "",
					new RegistPromptCallback(this));
		}
	}

	/**
	 * 提交注册
	 */
	final void submitRegistration() {
		// 强制开启推送
		MyApp.setPushClientId(PushManager.getInstance()
				.getClientid(getApplicationContext()));
		// The push client id is stored and the config saved before validation, so this happens
		// even when validation then fails.
		MyApp.saveAppConfig(getApplicationContext());
		// Nickname and invite code are trimmed and the invite code is uppercased, e.g. " ab12 "
		// becomes "AB12"; the password is passed untrimmed.
		validateAndRegister(nicknameInput.getText().toString().trim(),
				passwordInput.getText().toString(), inviteCodeInput.getText()
						.toString().trim().toUpperCase());
	}

	/**
	 * 验证参数并提交到服务器注册
	 * 
	 * @param newNickName
	 *            用户昵称
	 * @param newPassword
	 *            密码
	 * @param newInviteCode
	 *            推荐码（可为空）
	 */
	final void validateAndRegister(String newNickName, String newPassword,
			String newInviteCode) {
		// 验证昵称是否为空以及长度的合法性
		if (newNickName == null || "".equals(newNickName)) {
			// Checks run in a fixed order and only the first failure shows a toast: empty
			// nickname, forbidden @ # < > characters, length limits, empty or short password,
			// invite code, and agreement.
			Toast.makeText(this, "用户昵称不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (newNickName.contains("@") || newNickName.contains("#")
					|| newNickName.contains("<") || newNickName.contains(">")) {
				Toast.makeText(this, "用户昵称含有非法字符", Toast.LENGTH_SHORT).show();
			} else {
				// Limits use CommonUtils.getByteLength, not the character count: a result of 3 is
				// rejected, 4 through 30 pass, and 31 is rejected.
				long nickNameLength = CommonUtils.getByteLength(newNickName);
				if (nickNameLength < 4) {
					Toast.makeText(this, "用户昵称不能小于4个字符",
							Toast.LENGTH_SHORT).show();
				} else {
					if (nickNameLength > 30) {
						Toast.makeText(this, "用户昵称不能大于30个字符",
								Toast.LENGTH_SHORT).show();
					} else {
						// 验证密码的合法性
						if (newPassword == null || "".equals(newPassword)) {
							Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT)
									.show();
						} else if (newPassword.length() < 6) {
							// Example: a 5-character password is rejected and a 6-character one
							// passes.
							Toast.makeText(this, "请输入六位以上的密码",
									Toast.LENGTH_SHORT).show();
						} else {
							// 验证推荐码的合法性
							if (newInviteCode != null
									&& !InputValidator.isValidInviteCode(newInviteCode)) {
								// A null code skips this check; the form always passes a string,
								// so an empty code still goes through isValidInviteCode.
								Toast.makeText(this, "请填写正确的推荐码",
										Toast.LENGTH_SHORT).show();
							} else {
								// 验证是否同意协议
								if (!agreed) {
									Toast.makeText(this, "请阅读并同意手机广播服务使用协议",
											Toast.LENGTH_SHORT).show();
								} else {
									// Non-cancelable dialog, closed through dismissProgress.
									progressDialog = ProgressDialog.show(this,
											"", "注册中...", true, false);
									nickname = newNickName;
									// ANDROID_ID is read once and then cached in MyApp for later
									// requests.
									if (MyApp.androidId == null) {
										MyApp.androidId = Settings.Secure.getString(
												getContentResolver(),
												Settings.Secure.ANDROID_ID);
									}
									// RegistResultCallback is also given the plain password, for
									// use once the reply arrives.
									weiBoApi.asyncRequestSevenStrings(
											newNickName,
											newPassword,
											PushManager.getInstance()
													.getClientid(
															getApplicationContext()),
											phone, passCode, newInviteCode,
											MyApp.androidId,
											new RegistResultCallback(this,
													newPassword));
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 关闭进度指示框
	 */
	final void dismissProgress() {
		// Calling this twice is harmless, because the field is nulled after the first dismissal.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 图片转bitmap
	 * 
	 * @param d
	 * @return
	 */
	Bitmap drawableToBitmap(Drawable d) {
		// d must be a BitmapDrawable; any other drawable type makes this cast throw.
		BitmapDrawable bd = (BitmapDrawable) d;
		return bd.getBitmap();
	}

	/**
	 * 将bitmap保存为磁盘文件
	 * 
	 * @param mBtp
	 * @return
	 */
	File saveBitmapToFile(Bitmap mBtp) {
		File file = null;
		if (mBtp == null) {
			return null;
		}
		// The path is always the same file in the external storage root, so each call replaces the
		// previous image.
		String fileName = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/image.png";
		file = new File(fileName);

		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {

			// A failure to create the file is rethrown as an unchecked IllegalStateException.
			throw new IllegalStateException("Failed to create "
					+ file.toString());
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			DataOutputStream dos = new DataOutputStream(bos);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			mBtp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b = baos.toByteArray();
			try {
				// Write failures are only printed, and the stream is closed either way.
				dos.write(b);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					dos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			// Here too the error is only printed, and the File is still returned even if nothing
			// was written.
			e.printStackTrace();
		}

		return file;
	}

	// 保存账号信息
	void saveUserCredentials(String userName, String passWord) {
		String passWord2 = "";
		try {
			PasswordCipher dp2 = new PasswordCipher();
			// encrypt returns the DES ciphertext as a lowercase hex string; if it throws,
			// passWord2 keeps its initial value, and that is what gets stored.
			passWord2 = dp2.encrypt(passWord, this.cipherKey);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		SharedPreferences sp = getSharedPreferences("weibo_user_info",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Layout: "tag" holds the entry count, and each entry j is stored under userName<j> and
		// passWord<j>.
		Map values = sp.getAll();
		if (!values.isEmpty()) {
			int i = sp.getInt("tag", 0);
			if (i != 0) {

				// Example: with tag 2 and stored names "a" and "b", saving "b" returns without
				// writing, while saving "c" writes "c" into slot 0 and sets tag to 1.
				for (int j = 0; j < i; j++) {
					String readName = sp.getString("userName" + j, "");
					if (readName.equals(userName)) {
						return;
					}
				}
				editor.putInt("tag", 1);
				editor.putString("userName0", userName);
				editor.putString("passWord0", passWord2);
				editor.commit();
			} else {
				editor.putInt("tag", 1);
				editor.putString("userName0", userName);
				editor.putString("passWord0", passWord2);
				editor.commit();
			}
		} else {
			editor.putInt("tag", 1);
			editor.putString("userName0", userName);
			editor.putString("passWord0", passWord2);
			editor.commit();
		}
	}

	// 将账号密码和登陆方式通过广播返回给登陆页面
	final void finishWithLoginResult(Boolean result, int loginWay, String tag,
			String alias, String passWord) {
		// The first broadcast carries only a close flag.
		Intent f = new Intent("InputPhoneNumFinish");
		f.putExtra("close", "close");
		sendBroadcast(f);

		Intent regCallbackIntent = new Intent(MyApp.actionLoginFinish);
		// setPackage limits delivery to receivers in this app.
		regCallbackIntent.setPackage(getPackageName());
		// case 2 together with login_way, token, userName and passWord carry the result; the token
		// comes from tag and the user name from alias.
		regCallbackIntent.putExtra("case", 2);
		regCallbackIntent.putExtra("login_way", loginWay);
		regCallbackIntent.putExtra("token", tag);
		regCallbackIntent.putExtra("userName", alias);
		regCallbackIntent.putExtra("passWord", passWord);
		sendBroadcast(regCallbackIntent);
		finish();
	}

	final void showClearInviteDialog() {
		// The dialog cannot be dismissed without choosing a button; "自动清除" goes to
		// RegistDialogConfirmListener and "返回修改" to NoopDialogListener.
		new AlertDialog.Builder(this)
				.setTitle("警告")
				.setMessage(
						"系统检测到您的手机号码并非首次注册，因此无法被推荐，点击“自动清除”按钮，系统将自动帮您去掉邀请码并完成注册，也可以点击“返回修改”，回到上一步骤重新填写手机号码或手工删除推荐码！")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("自动清除", new RegistDialogConfirmListener(this))
				.setNegativeButton("返回修改", new NoopDialogListener(this))
				.setCancelable(false).show();
	}

	private String postForm(String destination, List<NameValuePair> form) {
		// Posts the form through CommonUtils.httpPost using this screen's timeout and returns the
		// response string.
		return CommonUtils.httpPost(true, destination, form, timeout);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is passed to the gesture detector before normal dispatch; all the gesture
		// callbacks below do nothing, so the result comes from super.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports page resume and pause to the statistics SDK so the time spent on this screen is
		// tracked.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		this.finish();
	}

	// Tracks the selected item in the gender dialog and applies it when the positive button is
	// pressed.
	class GenderChoiceListener implements DialogInterface.OnClickListener {
		/** 当前选项 */
		private int which = 0;

		/**
		 * 构造器
		 * 
		 * @param which
		 *            0 为男，1 为女
		 */
		public GenderChoiceListener(int which) {
			this.which = which;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Android passes an item index of 0 or more for list taps and negative button
			// constants for the buttons (BUTTON_POSITIVE is -1, BUTTON_NEGATIVE is -2).
			if (which >= 0) {
				// 选项更改
				this.which = which;
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				// 确定按钮
				genderView.setText(genderOptions[this.which]);
				// Example: tap item 1, then press the positive button; genderView shows
				// genderOptions[1] and defaultGender copies that text.
				defaultGender = genderView.getText().toString();

			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				// 取消按钮
				genderDialog.dismiss();
			}
		}
	}
}
