/*
 * Collects the SMS verification code for a phone number passed in the launching intent; the
 * "askFor" extra picks the purpose shown in the title and is sent with every request. onCreate
 * reads the extras, builds the views through initViews, creates a CountdownHandler and starts a
 * background thread running CountdownRunnable. CountdownHandler redraws the resend link from the
 * shared countdown field, enabling it only once that field reaches zero. The resend link and the
 * submit button are wired to listener classes, and requestVerifyCode, checkAndSubmitCode and
 * submitCode are public so those listeners can call them; the two request methods send the phone
 * plus the current program code, user id and login name.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

import java.util.regex.Pattern;

/**
 * This class is used for recieve phone number and verify Code....
 * after click the verifying view .. get to next ..
 */
public class InputVerifyCode extends Activity {

	/**
	 * Purpose code from the intent: 0 bind phone, 1 register, 2 reset password; any other value is
	 * shown like 0.
	 */
	int askFor = 0;
	/**
	 * Seconds left before resending is allowed; CountdownHandler reads it on the UI thread.
	 */
	int countdown = 0;

	public TextView titleView;
	private TextView phoneView;
	TextView resendView;
	EditText codeInput;
	public LinearLayout verifyLayout;
	LinearLayout loadingLayout;
	public Button submitButton;
	String phone;

	CountdownHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layoutVerifyCode);

		Intent intent = getIntent();
		this.askFor = intent.getIntExtra("askFor", 0);
		// Defaults to 60 when the caller gives no "time" extra.
		this.countdown = intent.getIntExtra("time", 60);
		this.phone = intent.getStringExtra("phone");

		// A null phone ends the activity before initViews runs, which would otherwise fail on
		// phone.length().
		if (this.phone == null) {
			finish();
			return;
		}
		if (this.phone.equals(""))
			finish();

		initViews();

		this.handler = new CountdownHandler();
		// Resending stays disabled while the countdown runs; CountdownHandler enables it again
		// once countdown is zero.
		this.resendView.setClickable(false);

		Thread thread = new Thread(new CountdownRunnable(this));
		thread.start();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.titleView);
		phoneView = (TextView) findViewById(R.id.phoneView);
		resendView = (TextView) findViewById(R.id.resendView);
		codeInput = (EditText) findViewById(R.id.codeInput);
		verifyLayout = (LinearLayout) findViewById(R.id.backLayout);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		submitButton = (Button) findViewById(R.id.submitButton);

		this.loadingLayout.setVisibility(View.INVISIBLE);
		this.resendView.setClickable(false);

		// 0: bind phone, 1: register, 2: reset password
		if (this.askFor == 0) {
			this.titleView.setText("绑定手机");
			this.submitButton.setText("完    成");
		} else if (this.askFor == 1) {
			this.titleView.setText("账号注册");
		} else if (this.askFor == 2) {
			this.titleView.setText("密码重置");
		} else {
			this.titleView.setText("绑定手机");
			this.submitButton.setText("完    成");
		}

		// An 11-digit number is masked in the middle, e.g. "13812345678" becomes "138" + "****" +
		// "5678" = "138****5678"; any other length is shown unchanged.
		if (this.phone.length() == 11) {
			this.phoneView.setText(this.phone.substring(0, 3) + "****"
					+ this.phone.substring(7));
		} else {
			this.phoneView.setText(this.phone);
		}

		this.loadingLayout.setOnClickListener(new ClearTextClickListener2(this));
		this.codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
		this.verifyLayout.setOnClickListener(new FinishClickListener2(this));
		this.resendView.setOnClickListener(new SubmitClickListener(this));
		this.submitButton.setOnClickListener(new NextStepClickListener(this));
	}

	public void requestVerifyCode() {

		// Disables resend at once so a second tap cannot send a duplicate request before the
		// response arrives.
		this.resendView.setClickable(false);
		HttpTask httpTask = new HttpTask();
		// The program code is joined to "" to pass it as a String; the response goes to
		// SendCodeResponseHandler.
		httpTask.asyncRequestIntStrings(this.askFor, this.phone, ""
				+ MyApp.currentProgram.getCode(), MyApp.userId,
				MyApp.loginName, new SendCodeResponseHandler(this));
	}

	public void checkAndSubmitCode() {

		String code = this.codeInput.getText().toString();
		if (code == null || code.length() <= 0) {
			Toast.makeText(getApplicationContext(), "请输入验证码！",
					Toast.LENGTH_SHORT).show();
		} else if (!Pattern.matches("^[0-9]*$", code)) {
			Toast.makeText(getApplicationContext(), "请输入纯数字验证码！",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "正在提交，请稍候...",
					Toast.LENGTH_SHORT).show();
			submitCode(code);
		}
	}

	public void submitCode(String code) {

		HttpTask httpTask = new HttpTask();
		// Sends the typed code with the same purpose, phone and user fields as the send request;
		// VerifyCodeResponseHandler takes the result.
		httpTask.asyncRequestIntStringsB(this.askFor, this.phone, code, ""
				+ MyApp.currentProgram.getCode(), MyApp.userId,
				MyApp.loginName, new VerifyCodeResponseHandler(this));
	}

	public class CountdownHandler extends Handler {
		public CountdownHandler() {

		}

		public CountdownHandler(Looper looper) {
			super(looper);
		}

		public void dispatchMessage(Message message) {

			super.dispatchMessage(message);

		}

		/**
		 * Acts only on messages whose data bundle holds "msg" as 0; Bundle.getInt also returns 0
		 * when the key is missing, so such messages are treated the same way.
		 */
		public void handleMessage(Message message) {

			super.handleMessage(message);
			Bundle data = message.getData();
			int msg = data.getInt("msg");
			if (msg == 0) {
				// While seconds remain the link is greyed out and shows the count, e.g. countdown
				// 42 gives "重新发送验证码（42）"; at zero it turns active and clickable.
				if (InputVerifyCode.this.countdown != 0) {
					InputVerifyCode.this.resendView.setTextColor(getResources()
							.getColor(R.color.colorDisabled));
					InputVerifyCode.this.resendView.setText("重新发送验证码（"
							+ InputVerifyCode.this.countdown + "）");
					InputVerifyCode.this.resendView.setClickable(false);
				} else {
					InputVerifyCode.this.resendView.setTextColor(getResources()
							.getColor(R.color.colorActive));
					InputVerifyCode.this.resendView.setText("没收到验证码？点击重新发送");
					InputVerifyCode.this.resendView.setClickable(true);
				}
			}
		}

		public boolean sendMessageAtTime(Message message, long uptimeMillis) {
			return super.sendMessageAtTime(message, uptimeMillis);
		}

		public String toString() {
			return super.toString();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
