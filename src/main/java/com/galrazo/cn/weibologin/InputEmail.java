/*
 * Activity where a user enters an email or phone number to start a password reset, with a send
 * button that shows a shared countdown between sends. onCreate redirects to the splash screen and
 * finishes if the station data is not loaded; otherwise it registers a receiver, builds the views
 * and attaches the listener classes. The receiver refreshes the button on each countdown broadcast
 * and closes the screen on an InputPhoneNumFinish broadcast. onSendClick checks the global
 * updateChecking flag and the countdown, then sends email input to a PasswordRequestThread and
 * phone input to an HTTP lookup. onDestroy unregisters the receiver.
 */
package com.galrazo.cn.weibologin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galrazo.radio.CountdownTimer;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.util.InputValidator;
import com.galrazo.cn.weibo.PasswordRequestThread;
import com.galrazo.cn.weibo.PasswordResetHandler;
import com.galrazo.cn.weibo.HttpTask;

public class InputEmail extends Activity 
	implements GestureDetector.OnGestureListener {
	
    /**
     * Holds the text read from the input in onSendClick.
     */
    String email = null;
    
    /**
     * Stays null on the splash-redirect path, which is why onDestroy checks it before
     * unregistering.
     */
    private ActionReceiver actionReceiver = null;

	private GestureDetector gestureDetector;

	private LinearLayout layout;
	
	private Button confirmButton;
	private EditText emailInput;
	private Button sendButton;
	
	/**
	 * The process-wide CountdownTimer, fetched on first need in each place that reads it.
	 */
	private CountdownTimer countdown;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without loaded station data the screen hands off to the splash screen; CLEAR_TOP removes
        // activities above it on the back stack.
        if(MyApp.userStations == null || MyApp.stationViews == null){
    		Intent intent = new Intent(this,SplashScreenStart.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    		finish();
    	}
        else{
	        registerActionReceiver();
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.inputEmail);
	        
	        gestureDetector = new GestureDetector(this);
	        
	        layout = (LinearLayout) findViewById(R.id.rootLayout);
	        // Both buttons are looked up with R.id.sendButton, so they are the same view.
	        confirmButton = (Button) findViewById(R.id.sendButton);
	        emailInput = (EditText) findViewById(R.id.emailInput);
	        sendButton = (Button) findViewById(R.id.sendButton);

    		if (countdown == null) {
				countdown = CountdownTimer.getInstance();
			}

			// For example, 42 seconds left shows "42" on the countdown background; at zero the
			// text is 确定 and the layout's background stays.
			final int seconds = countdown.getRemainingSeconds();
    		if (seconds > 0) {
				if (sendButton != null) {
					sendButton.setText(new StringBuilder().append(seconds).toString());
					sendButton.setBackgroundResource(R.drawable.countdownButtonBg);
				}
			} else {
				if (sendButton != null) {
					sendButton.setText("确定");
				}
			}
	        
	        // Layout taps, button clicks and the keyboard action each go to their own listener
	        // class, which holds this activity.
	        layout.setOnClickListener(new InputEmailCloseListener(this));
	
	        confirmButton.setOnClickListener(new InputEmailNextListener(this));
	        
	        emailInput.setOnEditorActionListener(new InputEmailEditorListener(this));
        }
    }
	
	/**
	 * Listens for countdown ticks and the InputPhoneNumFinish broadcast; onDestroy unregisters it.
	 */
	public void registerActionReceiver() {
		actionReceiver = new ActionReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionChronograph);
		filter.addAction("InputPhoneNumFinish");
		registerReceiver(actionReceiver, filter);
	}

	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// At zero this branch restores both the text, 发送, and the normal background, unlike
			// onCreate, which only sets text.
			if (intent.getAction().equals(MyApp.actionChronograph)) {
				if (countdown == null) {
					countdown = CountdownTimer.getInstance();
				}
				
				final int seconds = countdown.getRemainingSeconds();
				if (seconds > 0) {
					if (sendButton != null) {
						sendButton.setText(new StringBuilder().append(seconds).toString());
						sendButton.setBackgroundResource(R.drawable.countdownButtonBg);
					}
				} else {
					if (sendButton != null) {
						sendButton.setText("发送");
						sendButton.setBackgroundResource(R.drawable.sendButtonBg);
					}
				}
			}
			if(intent.getAction().equals("InputPhoneNumFinish")){
				finish();
			}
		}
	}
	
	public void onSendClick(){
		// While the global flag is set, taps are ignored; the email path sets it just before its
		// request thread starts.
		if(!MyApp.updateChecking){
			if (countdown == null) {
				countdown = CountdownTimer.getInstance();
			}
			
			// A running countdown blocks sending, and the toast shows the seconds left, for
			// example 30.
			if (countdown.getRemainingSeconds() > 0) {
				Toast.makeText(InputEmail.this, "密码重置邮件已发出，"+countdown.getRemainingSeconds()+"秒后可再次发送", Toast.LENGTH_LONG).show();
			} else { 
				email = emailInput.getText().toString();
				if (emailInput == null || email == null || email.equals("")){
					Toast.makeText(InputEmail.this,"用户名不能为空",Toast.LENGTH_SHORT).show();
				}else{
					new EmailValidator(InputEmail.this);
					// Email is tested first, so input that passes isEmail never reaches the phone
					// check.
					if(InputValidator.isEmail(email)) {
						MyApp.updateChecking = true;
						new PasswordRequestThread(new PasswordResetHandler(InputEmail.this), 1, email).start();
					} else {
						if(InputValidator.isPhoneNumber(email)) {
							Toast.makeText(InputEmail.this,"正在发送数据，请稍候...",Toast.LENGTH_SHORT).show();
							// Phone input goes to an asynchronous lookup by id, and the callback
							// takes over from there.
							new HttpTask().asyncRequestById(email, new PhoneNumCheckCallback(InputEmail.this));
						} else {
							Toast.makeText(InputEmail.this,"用户名格式不正确",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
		
	}
	final void requestCode(String email) {
		// The current program's code is turned into decimal text, so MyApp.currentProgram must be
		// set.
		HttpTask weiboApi = new HttpTask();
		weiboApi.asyncRequestIntStrings(2, email, new StringBuilder().append(MyApp.currentProgram.getCode()).toString(), MyApp.userId, MyApp.loginName, new PhoneCodeCallback(InputEmail.this,email));
	}
 
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {	
		// The detector's result is ignored, so every touch still reaches the views through super.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Every gesture callback here returns false or does nothing, so gestures trigger no
		// action.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e){}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e){
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){

		return false;
		
	}

	@Override
	public void onLongPress(MotionEvent e){}
	
	@Override
	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
		return false;	
		
	}
	
	@Override
	public void onDestroy() {

		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}

		super.onDestroy();
	}
}
