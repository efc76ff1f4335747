/*
 * Lets the user set a new password after verification; the screen needs the verCode and userGuid
 * intent extras and finishes when either is missing or empty. submit checks the two password
 * fields, and only when they pass does it send the guid, new password and code through HttpTask
 * with a PasswordResetCallback that holds this activity. The back and submit controls get listener
 * objects built with this activity.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.R;

public class ResetPassword extends Activity{
	public TextView titleView;
	public LinearLayout backLayout;

	public EditText passwordEdit; //密码输入框
	public EditText confirmEdit;  //密码确认输入框
	public Button submitButton;
	
	public String verCode;
	public String userGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.resetPasswordLayout);	
		
		Intent intent = this.getIntent();
		verCode = intent.getStringExtra("verCode");
		userGuid = intent.getStringExtra("userGuid");

		// finish() does not stop onCreate, so initViews still runs before the activity closes.
		if (verCode==null || userGuid==null) {
			finish();
		} else if (verCode.equals("") || userGuid.equals("")) {
			finish();
		}

		initViews();
	}
	
	public void initViews() {
		titleView = (TextView) findViewById(R.id.resetTitleText);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		confirmEdit = (EditText) findViewById(R.id.confirmEdit);
		submitButton = (Button) findViewById(R.id.submitButton);
		
		backLayout.setOnClickListener(new FinishClickListener4(this));
		submitButton.setOnClickListener(new SubmitClickListener3(this));
	}
	
	public void submit() {
		String password = passwordEdit.getText().toString();   //获取修改密码框中的内容
		String confirm = confirmEdit.getText().toString();    //获取确认密码框中的内容

		//校验两次输入的密码
		if (validatePasswords(password, confirm)) {
			
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.getApplicationContext(), "正在修改密码，请稍候...", 0).show();
			
			// Sends the confirmation value, which validatePasswords has just proved equal to the
			// password.
			new HttpTask().asyncRequestFourth(this.userGuid, confirm, this.verCode, new PasswordResetCallback(this));
			
		}	
	}

	/**
	 * The checks run in order (null, empty, under 6 characters, mismatch), and the first failure
	 * shows its toast; for example "abc12" fails on length, while "abc123" twice returns true.
	 */
	public boolean validatePasswords(String password, String confirm) {
		boolean ret = false;

		if (password == null) {
			Toast.makeText(this.getApplicationContext(), "请输入新密码！", 0).show();
		} else if (confirm == null){
			Toast.makeText(this.getApplicationContext(), "请再次输入密码！", 0).show();
		} else {
			if (password.equals("")) {
				Toast.makeText(this.getApplicationContext(), "请输入新密码！", 0).show();
			} else if(confirm.equals("")) {
				Toast.makeText(this.getApplicationContext(), "请再次输入密码！", 0).show();
			} else if (password.length() < 6 || confirm.length() < 6) {
				Toast.makeText(this.getApplicationContext(), "请输入6位及以上密码！", 0).show();
			} else {
				if(password.equals(confirm)){
					ret = true;
				} else {
					Toast.makeText(this.getApplicationContext(), "两次密码输入不一致，请重新输入！", 0).show();
				}
			}
		}

		return ret;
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
