/*
 * Collects a phone number for binding, registration or password reset and checks its format. If
 * the format is valid, it sends the number to the server through HttpTask with PhoneCheckCallback.
 * requestCode asks the server for a code for a number, passing askFor, the program code and the
 * user identity on to SendCodeCallback. A receiver registered in onCreate closes the screen when
 * an "InputPhoneNumFinish" broadcast arrives, and it is unregistered on back or on destroy.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.util.Logger;

public class InputPhoneNum extends Activity {


	public LinearLayout backLayout;
	public EditText phoneInput;
	public Button confirmButton;
	public TextView titleView;
	
	private MyBroadCastReceiver receiver;
	/**
	 * Taken from the "askFor" extra: 0 means bind, 1 register and 2 reset password. Any other
	 * value falls back to the bind title.
	 */
	int askFor = 0;
	String phoneNumber = "";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input_phone_num);
		Intent it = getIntent();
		askFor = it.getIntExtra("askFor", 0);
		title = it.getStringExtra("title");
        setupViews(askFor);
        initReceiver();
        
	}
	
	public void initReceiver(){
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("InputPhoneNumFinish");
		registerReceiver(receiver, filter);
	}

	public void setupViews(int askFor){
		titleView = (TextView)findViewById(R.id.title_text);
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		phoneInput = (EditText)findViewById(R.id.phone_input);
		confirmButton = (Button)findViewById(R.id.confirm_button);
		if(askFor == 0)
			titleView.setText("绑定手机");
		else if(askFor == 1)
			titleView.setText("账号注册");
		else if(askFor == 2)
			titleView.setText("密码重置");
		else
			titleView.setText("绑定手机");
		
		// A non-empty title extra replaces the title chosen from askFor.
		if(title != null && !title.equals(""))
			titleView.setText(title);
		backLayout.setOnClickListener(new InputPhoneNumCloseListener(this));
		confirmButton.setOnClickListener(new InputPhoneNumConfirmListener(this));
	}
	
	final void submitPhone(){
		// The button stays disabled while a request is in flight. Here only the two invalid-input
		// branches turn it back on.
		confirmButton.setClickable(false);
		phoneNumber = phoneInput.getText().toString().trim();
		Logger.debug("电话号码：" + phoneNumber);
		if(phoneNumber != null && !phoneNumber.equals("")){
			if(InputValidator.isPhoneNumber(phoneNumber)){
				Toast.makeText(getApplicationContext(), "正在提交请求，请稍候....", Toast.LENGTH_SHORT).show();
				new HttpTask().asyncRequestById(phoneNumber, new PhoneCheckCallback(this));
			}else{
				Toast.makeText(getApplicationContext(), "手机号码格式错误，请重新输入！", Toast.LENGTH_LONG).show();
				confirmButton.setClickable(true);
			}
		}else{
			Toast.makeText(getApplicationContext(), "手机号码格式错误，请重新输入！", Toast.LENGTH_LONG).show();
			confirmButton.setClickable(true);
		}
	}
	
	void requestCode(String phone){
		// Sends askFor, the phone, the program code as a string, the user id and the login name.
		// SendCodeCallback is also given the phone number.
		new HttpTask().asyncRequestIntStrings(askFor, phone, String.valueOf(MyApp.currentProgram.getCode()), MyApp.userId, MyApp.loginName, new SendCodeCallback(this, phone));
	}
	
	@Override
    protected void onPause() {
   	 super.onPause();
    }
	@Override
    protected void onResume() {
   	 super.onResume();
   	
   }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters on back and nulls the field so that the later onDestroy skips a second
		// unregister, since Android throws when asked to unregister a receiver that is no longer
		// registered.
		if(receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	public class MyBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context c, Intent i) {
			String action = i.getAction();
			// Only this action is registered, so receiving it finishes the screen.
			if(action.equals("InputPhoneNumFinish")){
				InputPhoneNum.this.finish();
			}
		}
	}
}
