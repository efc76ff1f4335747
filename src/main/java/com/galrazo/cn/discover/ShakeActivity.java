/*
 * Runs a radio station's shake-to-win screen: each resume shows a spinner and starts
 * ShakeQueryRunnable, whose answer reaches MessageHandler as code 1 and either opens the shake
 * area for a live activity or hides it. ShakeLoop runs on workerThread and polls the shared fields
 * requestPending, nextAction and finished every pollInterval ms. When a request is pending it
 * plays a sound, waits 2.5 s, calls shakeApi.takeActivity and posts code 0, which makes showResult
 * show the outcome and set nextAction for the loop's next sound. shakeResponse is written on the
 * worker thread and read on the main thread after that message. Setting finished, in onDestroy or
 * when the server reports order 40, ends the loop.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.model2.PrizeResult;
import com.galrazo.cn.model2.SubscribedChannel;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.wsdl.WebServiceClient;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ShakeActivity extends Activity implements AMapLocationListener {
	
	private WindowManager windowManager;
	
	private Vibrator vibrator;
	
	private ImageButton shakeButton;
	
	private RelativeLayout shakeArea;
	private RelativeLayout leftPanel;
	private RelativeLayout rightPanel;
	
	private RelativeLayout resultPanel;
	private TextView resultText;
	private LinearLayout topLayout;
	private SlidingDrawer drawer;
	Button startButton;
	private TextView statusText;
	LinearLayout bottomLayout;
	LinearLayout hintLayout;
	private ImageView leftImage;
	private ImageView rightImage;
	
	private TextView titleText;
	private TextView subtitleText;
	private TextView countdownText;
	private TextView activityTitleText;
	private TextView activityTimeText;
	
	ShakeListener shakeListener=null;
	
	private LocationManagerProxy locationManager;
	
	MessageHandler messageHandler;
	
	private PowerManager powerManager=null;
	private PowerManager.WakeLock wakeLock=null;
	
	/**
	 * Consolation lines chosen at random by showResult; random.nextInt(messageCount) gives 0 to 4,
	 * so messageCount must not exceed the array length of 5.
	 */
	private String [] resultMessages={"没摇到啊，积攒点人品继续摇~",
			"哎呀！没中，duang~duang~\n充满着特技的摇才会摇到哦~",
			"木有中呀，继续努力接着摇！",
			"还差一点点就中了>﹏<\n还在等什么，继续摇啊！",
			"没有摇中，大奖还在等着你\n再摇摇看！"};
	
	private ProgressDialog progressDialog=null;
	Dialog infoDialog=null;
	private String phoneModel;
	private String systemVersion;
	
	/**
	 * Started once in onCreate and kept across pause and resume; it stops only when ShakeLoop sees
	 * finished.
	 */
	private Thread workerThread=null;
	
	private ShakeLoop shakeLoop=null;
	/**
	 * Read by ShakeLoop to decide whether to send a shake request; the loop clears it after
	 * posting code 0, and the handler clears it again in case 0 and when no activity is found.
	 */
	boolean requestPending=false;
	boolean activityActive=false;
	private boolean callInProgress=false;
	/**
	 * Ends ShakeLoop's while loop; set in onDestroy and when the activity query returns order 40.
	 */
	boolean finished=false;
	/**
	 * Checked in onPause; only result code 6 clears it, so the wake lock stays held while
	 * WinnerDialog covers this screen.
	 */
	private boolean releaseWakeLock=true;
	/**
	 * Milliseconds ShakeLoop sleeps at the end of every iteration, so a new request or sound can
	 * wait up to this long before it starts.
	 */
	private long pollInterval=300;
	
	/**
	 * Sound command for ShakeLoop: 2 means idle, 1 plays the match sound, and any other value
	 * (showResult uses 100) plays the no-match sound; the loop sets it back to 2 once the sound
	 * has played.
	 */
	private int nextAction=2;
	private int messageCount=5;
	
	private ImageCache imageLoader;
	
	SubscribedChannel currentActivity=null;
	/**
	 * Filled by the worker thread's takeActivity call; later stored in AppConfig.storage for
	 * WinnerDialog when the result code is 6.
	 */
	private PrizeResult shakeResponse=null;
	WebServiceClient shakeApi=null;
	
	/**
	 * One player reused for every sound: playSound resets it before each use, and onDestroy
	 * releases it.
	 */
	private MediaPlayer player=new MediaPlayer();
	
	private Random random=null;
	
	/**
	 * Created with the no-argument constructor in onCreate, so it is bound to the main looper;
	 * this lets ShakeLoop and the query thread hand results to code that changes views.
	 */
	public class MessageHandler extends Handler{
		final ShakeActivity activity = ShakeActivity.this;
		public MessageHandler(){
			super();
		}
		
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The command is an int under the Bundle key "msg": 0 is a finished shake request, 1 a
			// finished activity query, 2 hides the hint, 3 means the account cannot take part.
			int message=msg.getData().getInt("msg");
			
			switch(message){
				case 0:{//识别完成
					hintLayout.setVisibility(View.INVISIBLE);
					if(shakeListener!=null)
						shakeListener.start();
					else
						shakeListener=new ShakeListener(ShakeActivity.this);
					// When the request gave no response, code 2 matches no case in showResult and
					// falls to its default branch, which shows a random consolation line.
					if(shakeResponse!=null)
						showResult(shakeResponse.getResultCode());
					else
						showResult(2);
					requestPending=false;
					break;
				}
				case 2:{//识别中
					hintLayout.setVisibility(View.INVISIBLE);
					break;
				}
				// A non-cancelable dialog that leaves only two exits, both handled by listeners
				// that hold this handler.
				case 3:{//无法进入摇一摇
					dismissLoading();
					new AlertDialog.Builder(ShakeActivity.this)
					.setTitle("警告")
					.setMessage("系统检测到您账户中的手机号码处于未验证状态，未验证的用户将无法参加摇一摇活动，请前往点击下方的“修改手机”按钮进行验证！")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("修改手机", new ShakeInputPhoneListener(this))
					.setNegativeButton("残忍退出", new ShakeExitListener(this))
					.setCancelable(false)
					.show();
					break;
				}
				case 1:{//活动信息查询完成
					// Device model and OS release are captured here so the worker thread can send
					// them with each shake request.
					phoneModel =Build.MODEL + ""; 
			        systemVersion =Build.VERSION.RELEASE + "";
			        // Order 0 marks an activity that is open for shaking; its description and
			        // display name fill the two labels and the shake area becomes clickable.
			        if(currentActivity!=null&&(currentActivity.getOrder()==0)){
			        	activityTitleText.setText("请在"+currentActivity.getDescription());
			        	activityTimeText.setText("收听"+currentActivity.getDisplayName()+"等待主持人宣布开始");
			        	shakeArea.setClickable(true);
						shakeArea.setVisibility(View.VISIBLE);
			        	activityTitleText.setVisibility(View.VISIBLE);
			        	activityTimeText.setVisibility(View.VISIBLE);
						activityActive=true;
			        	dismissLoading();
			        }else if(currentActivity!=null&&(currentActivity.getOrder()==40)){
			        	finished=true;
			        	shakeArea.setClickable(false);
						shakeArea.setVisibility(View.INVISIBLE);
						activityTimeText.setVisibility(View.INVISIBLE);
						
			        	dismissLoading();
			            showLoadingMessage("当前摇一摇版本过低，请更新软件！");
			        }else{
						shakeArea.setClickable(false);
						shakeArea.setVisibility(View.INVISIBLE);
			        	Toast.makeText(ShakeActivity.this.getApplicationContext(), "现在没有活动，收听广播了解最新活动吧~", Toast.LENGTH_LONG).show();
			        	requestPending=false;
			        	if(shakeListener!=null)
							shakeListener.stop();
						else
							shakeListener=new ShakeListener(ShakeActivity.this);
						activityActive=false;
						activityTitleText.setVisibility(View.INVISIBLE);
						activityTimeText.setText("现在没有活动，收听广播了解最新活动吧~");
			        	activityTimeText.setVisibility(View.VISIBLE);
			        	dismissLoading();
			        }
					break;
				}
				default:{
					break;
				}
			}
		}

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}
	
	/**
	 * Polls the shared flags instead of waiting on a signal, so any change is seen at most about
	 * pollInterval ms later, or after a running request finishes.
	 */
	public class ShakeLoop implements Runnable{

		@Override
		public void run() {
			// finished is tested only at the top, so one last pass (sounds, a request and the
			// sleep) can still run after onDestroy sets it.
			while(!finished){
				if(requestPending){
					try {
						// Code 0 plays the male shake sound while the request waits; playback
						// failures are printed and the request goes ahead anyway.
						playSound(ShakeActivity.this,0);
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (SecurityException e1) {
						e1.printStackTrace();
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
		                // Fixed 2.5 s pause between the shake sound and the network call.
		                Thread.sleep(2500);
		            } catch (final java.lang.InterruptedException e) {
		                e.printStackTrace();
		            }
					// Blocking web-service call on this worker thread; it sends the area, version,
					// user, device details and the location values that onLocationChanged stored
					// in MyApp.
					shakeResponse=shakeApi.takeActivity(MyApp.areaCode, "", AppConfig.version+"", MyApp.userId, phoneModel, systemVersion, MyApp.latitude+"", MyApp.longitude+"", MyApp.district, "",MyApp.loginName);
					Message msg=new Message();
					Bundle data=new Bundle();
					data.putInt("msg", 0);
					msg.setData(data);
					// Result code 0 is handled on the main thread, where showResult reads the
					// shakeResponse just written.
					messageHandler.sendMessage(msg);
					requestPending=false;
				}
				
				// Plays at most one result sound per pass; showResult sets nextAction on the main
				// thread after handling message 0.
				switch(nextAction){
					case 2:{
						break;
					}
					case 1:{
						try {
							playSound(ShakeActivity.this,1);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						nextAction=2;
						break;
					}
					default:{
						try {
							playSound(ShakeActivity.this,100);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						nextAction=2;
						break;
					}
				}
				try {
	                Thread.sleep(pollInterval);
	            } catch (final java.lang.InterruptedException e) {
	                e.printStackTrace();
	            }
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shakeActivity);
		
		powerManager=(PowerManager) getSystemService(POWER_SERVICE);  
		// The lock is not reference counted, so the acquire in every onResume does not stack up,
		// and one release frees it.
		wakeLock=powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyLock");  
		wakeLock.setReferenceCounted(false);
		
		windowManager=(WindowManager) getSystemService(WINDOW_SERVICE);
		
		vibrator=(Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		
		leftPanel=(RelativeLayout) findViewById(R.id.leftPanel);
		rightPanel=(RelativeLayout) findViewById(R.id.rightPanel);
		
		topLayout=(LinearLayout) findViewById(R.id.topLayout);
		drawer=(SlidingDrawer) findViewById(R.id.drawer);
		startButton=(Button) findViewById(R.id.startButton);
		statusText=(TextView) findViewById(R.id.statusText);
		bottomLayout=(LinearLayout) findViewById(R.id.bottomLayout);
		hintLayout=(LinearLayout) findViewById(R.id.hintLayout);
		
		shakeArea=(RelativeLayout) findViewById(R.id.shakeArea);
		shakeArea.setVisibility(View.INVISIBLE);

		resultPanel=(RelativeLayout) findViewById(R.id.resultPanel);
		resultText=(TextView) findViewById(R.id.resultText);
		activityTitleText=(TextView) findViewById(R.id.activityTitleText);
		activityTimeText=(TextView) findViewById(R.id.activityTimeText);
		
		shakeApi=new WebServiceClient();
		
		//shake
		shakeListener=new ShakeListener(this);
		// Must exist before the worker thread starts, because ShakeLoop posts to it.
		messageHandler=new MessageHandler();

		locationManager = LocationManagerProxy.getInstance(this);
		
		progressDialog=new ProgressDialog(this);
		//准备dialog
		infoDialog=new Dialog(this,R.style.infoDialog);
		
		random=new Random();
		
		imageLoader=ImageCache.getInstance();
		
		resultPanel.setVisibility(View.GONE);
		
		hintPrefix=getResources().getString(R.string.hintPrefix);
		titlePrefix=getResources().getString(R.string.titlePrefix);
		shakeTitle=getResources().getString(R.string.shakeTitle);
		shakeHint=getResources().getString(R.string.shakeHint);
		winNotice=getResources().getString(R.string.winNotice);
		noWinNotice=getResources().getString(R.string.noWinNotice);
		updatePrompt=getResources().getString(R.string.updatePrompt);
		nextTimeLabel=getResources().getString(R.string.nextTimeLabel);
		endedLabel=getResources().getString(R.string.endedLabel);
		
		locationManager.requestLocationData("lbs", -1, 15, this);
		locationManager.setGpsEnable(false);// false表示纯网络定位
	
		statusText.setText("摇一摇");  
		
		hintLayout.setVisibility(View.INVISIBLE);
		
		drawer.setOnDrawerOpenListener(new ShakeDrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new ShakeDrawerCloseListener(this));
		
		shakeListener.setOnShakeListener(new ShakeDetectListener(this));
		
		topLayout.setOnClickListener(new ShakeCloseListener(this));
		shakeArea.setOnClickListener(new ShakeActiveInfoListener(this));
		
		// The worker starts last, once the views, shakeApi and messageHandler it uses are all set.
		shakeLoop=new ShakeLoop();
		workerThread=new Thread(shakeLoop);
		workerThread.start();
	}
	
    /**
     * Called from onResume; showLoading stops shake detection until the query's code 1 reaches the
     * handler and dismissLoading turns it back on.
     */
    public void refreshActivity(){
    	showLoading();
		(new Thread(new ShakeQueryRunnable(this))).start();
	}
	
	/**
	 * Each panel runs two translations that overlap: the first moves half its height over 0–1000
	 * ms, the second moves half back over 500–1500 ms. For the left panel the offset is -0.5 at
	 * 500 ms, -0.25 at 1000 ms (-0.5 plus half of +0.5) and 0 at 1500 ms; the right panel does the
	 * mirror image.
	 */
	public void animatePanels(){
		AnimationSet animationSet;
		TranslateAnimation animation;
		
		animationSet = new AnimationSet(true);  
        animation = new TranslateAnimation(
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, -0.5f);  
        animation.setDuration(1000);  
        TranslateAnimation animation2 = new TranslateAnimation(
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.5f);  
        animation2.setDuration(1000);  
        animation2.setStartOffset(500);  
        
        animationSet.addAnimation(animation);  
        animationSet.addAnimation(animation2);  
        leftPanel.startAnimation(animationSet);
        
        animationSet = new AnimationSet(true);  
        animation = new TranslateAnimation(
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, +0.5f);  
        animation.setDuration(1000);  
        animation2 = new TranslateAnimation(
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_SELF, -0.5f);  
        animation2.setDuration(1000);  
        animation2.setStartOffset(500);  
        
        animationSet.addAnimation(animation);  
        animationSet.addAnimation(animation2);  
        rightPanel.startAnimation(animationSet);
	}
	
	public void vibrate(){
		// The pattern alternates off and on times: wait 500 ms, buzz 200, wait 500, buzz 200; -1
		// plays it once with no repeat.
		vibrator.vibrate(new long[]{500,200,500,200}, -1);   
	}
	
	/**
	 * Takes a View so it can be bound as a click handler; it only plays the panel animation.
	 */
	public void linshi(View v){
		animatePanels();
	}
	
	/**
	 * 销毁定位
	 */
	private void stopLocation(){
		// Nulling the field makes later calls from onPause, finish and onDestroy do nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	/**
	 * Each result code writes its text and fades in resultPanel, and all codes except 6 set
	 * nextAction to 100 so ShakeLoop plays the no-match sound. Code 6 is the win path: it keeps
	 * the wake lock, queues the match sound, stops detection and opens WinnerDialog. After the
	 * switch, the activity carried by the response can replace currentActivity.
	 */
	public void showResult(int resultCode){
		Logger.debug("resultCode:"+resultCode);
		releaseWakeLock=true;
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.resultPanelShow);
		switch(resultCode){
			case 4:{
				resultPanel.setVisibility(View.VISIBLE);
				resultText.setText("活动因故取消，请关注电台通知！");
				resultPanel.startAnimation(animation);
				nextAction=100;
				break;
			}
			case 1:{
				// Codes 1 and 3 depend on whether currentActivity is open (order 0); if it is, the
				// user is told to wait for the host to start.
				if(currentActivity==null||(currentActivity!=null&&(currentActivity.getOrder()!=0))){
					resultPanel.setVisibility(View.VISIBLE);
					resultText.setText("现在没有活动\n收听广播了解最新活动吧~");
					resultPanel.startAnimation(animation);
					nextAction=100;
				}else{
					resultPanel.setVisibility(View.VISIBLE);
					resultText.setText("还没开始摇奖，请等待主持人宣布开始！");
					resultPanel.startAnimation(animation);
					nextAction=100;
				}
				break;
			}
			case 3:{
				if(currentActivity==null||(currentActivity!=null&&(currentActivity.getOrder()!=0))){
					resultPanel.setVisibility(View.VISIBLE);
					resultText.setText("大奖都被别人摇走啦~\n注意下次摇奖时间");
					resultPanel.startAnimation(animation);
					nextAction=100;
				}else{
					// With an open activity, code 3 shows "prizes gone" only when the response
					// carries no activity id; with an id it shows the waiting message.
					if(shakeResponse==null||shakeResponse.getActivity()==null||shakeResponse.getActivity().getId()==null||shakeResponse.getActivity().getId().equals("")){
						resultPanel.setVisibility(View.VISIBLE);
						resultText.setText("大奖都被别人摇走啦~\n注意下次摇奖时间");
						resultPanel.startAnimation(animation);
						nextAction=100;
					}else{
						resultPanel.setVisibility(View.VISIBLE);
						resultText.setText("还没开始摇奖，请等待主持人宣布开始！");
						resultPanel.startAnimation(animation);
						nextAction=100;
					}
				}
				break;
			}
			case 7:{
				resultPanel.setVisibility(View.VISIBLE);
				resultText.setText("您本次活动已经中过奖啦，快去“我的奖品”中查看吧~");
				resultPanel.startAnimation(animation);
				nextAction=100;
				break;
			}
			case 6:{
				releaseWakeLock=false;
				nextAction=1;
				shakeListener.stop();
				// The response is handed to WinnerDialog through this shared static.
				AppConfig.storage=shakeResponse;
				startActivity(new Intent(this, WinnerDialog.class));
				break;
			}
			case 0:{
				resultPanel.setVisibility(View.VISIBLE);
				resultText.setText(resultMessages[random.nextInt(messageCount)]);
				resultPanel.startAnimation(animation);
				nextAction=100;
				break;
			}
			case 5:{
				resultPanel.setVisibility(View.VISIBLE);
				resultText.setText(resultMessages[random.nextInt(messageCount)]);
				resultPanel.startAnimation(animation);
				nextAction=100;
				break;
			}
			case 8:{
				if(shakeResponse!=null){
					if(shakeResponse.getActivity()!=null){
						// Adds the next draw time only when the response's activity has a
						// non-empty description; each other null case falls back to the bare
						// sold-out line.
						if(shakeResponse.getActivity().getDescription()!=null&&!shakeResponse.getActivity().getDescription().equals("")){
							resultText.setText("刚刚的活动奖品都被抢光了\n下次摇奖时间："+shakeResponse.getActivity().getDescription());
						}else{
							resultText.setText("刚刚的活动奖品都被抢光了");
						}
					}else{
						resultText.setText("刚刚的活动奖品都被抢光了");
					}
				}else{
					resultText.setText("刚刚的活动奖品都被抢光了");
				}
				resultPanel.setVisibility(View.VISIBLE);
				resultPanel.startAnimation(animation);
				nextAction=100;
				break;
			}
			default:{
				resultPanel.setVisibility(View.VISIBLE);
				resultText.setText(resultMessages[random.nextInt(messageCount)]);
				resultPanel.startAnimation(animation);
				nextAction=100;
				break;
			}
		}
		// Takes the response's activity when its id is set, is not "0" or "'0'" and differs from
		// the current one. For example, current id "12" and response id "15" with order 0 rewrite
		// the labels and enable the shake area; id "0" is ignored.
		if(currentActivity!=null&&shakeResponse!=null){
			if(shakeResponse.getActivity()!=null&&shakeResponse.activity.getId()!=null&&!shakeResponse.activity.getId().equals("0")&&!shakeResponse.activity.getId().equals("'0'")&&!shakeResponse.activity.getId().equals(currentActivity.getId())){
				currentActivity=shakeResponse.activity;
				if(currentActivity!=null&&(currentActivity.getOrder()==0)){
					Logger.debug("更新活动信息");
					activityTitleText.setText("请在"+currentActivity.getDescription());
					activityTimeText.setText("收听"+currentActivity.getDisplayName()+"等待主持人宣布开始");
					shakeArea.setClickable(true);
					shakeArea.setVisibility(View.VISIBLE);
					activityTitleText.setVisibility(View.VISIBLE);
					activityTimeText.setVisibility(View.VISIBLE);
					activityActive=true;
				}
			}
		}else if(shakeResponse!=null&&shakeResponse.getActivity()!=null&&shakeResponse.getActivity().getId()!=null&&!shakeResponse.getActivity().getId().equals("0")&&!shakeResponse.getActivity().getId().equals("'0'")){
			currentActivity=shakeResponse.activity;
			if(currentActivity!=null&&(currentActivity.getOrder()==0)){
				Logger.debug("更新活动信息");
				activityTitleText.setText("请在"+currentActivity.getDescription());
				activityTimeText.setText("收听"+currentActivity.getDisplayName()+"等待主持人宣布开始");
				shakeArea.setClickable(true);
				shakeArea.setVisibility(View.VISIBLE);
				activityTitleText.setVisibility(View.VISIBLE);
				activityTimeText.setVisibility(View.VISIBLE);
				activityActive=true;
			}
		}
	}
	
	/**
	 * Only hides the panel; nextAction and shake detection stay as showResult left them.
	 */
	public void hideResultPanel(){
		resultPanel.setVisibility(View.GONE);
	}
	
	/**
	 * All four loading variants reuse one ProgressDialog and stop shake detection while it shows;
	 * they differ only in message, whether it can be cancelled and which cancel listener is
	 * attached.
	 */
	public void showLoading(){
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的样式
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		progressDialog.setMessage("活动信息获取中，请稍候...");
		progressDialog.setOnCancelListener(new ShakeCancelListenerB(this));
		if(shakeListener!=null)
			shakeListener.stop();
		progressDialog.show();
	}
	
	/**
	 * With cancelable false no listener is set, and back cannot dismiss the dialog.
	 */
	public void showLoadingCancelable(boolean cancelable){
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的样式
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(cancelable);// 设置进度条是否可以按退回键取消
		progressDialog.setMessage("活动信息获取中，请稍候...");
		if(cancelable)
			progressDialog.setOnCancelListener(new ShakeCancelListenerC(this));
		if(shakeListener!=null)
			shakeListener.stop();
		progressDialog.show();
	}
	
	public void showLoadingMessage(String message){
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的样式
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		progressDialog.setMessage(message);
		progressDialog.setOnCancelListener(new ShakeCancelListenerD(this));
		if(shakeListener!=null)
			shakeListener.stop();
		progressDialog.show();
	}
	
	public void showLoadingMessageCancelable(String message,boolean cancelable){
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的样式
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(cancelable);// 设置进度条是否可以按退回键取消
		progressDialog.setMessage(message);
		if(cancelable)
			progressDialog.setOnCancelListener(new ShakeCancelListener(this));
		if(shakeListener!=null)
			shakeListener.stop();
		progressDialog.show();
	}
	
	/**
	 * Pairs with the loading methods: it hides the spinner and restarts detection, or makes a new
	 * ShakeListener if finish or onDestroy cleared the old one.
	 */
	public void dismissLoading(){
		if(progressDialog!=null)
			progressDialog.dismiss();
		if(shakeListener!=null)
			shakeListener.start();
		else
			shakeListener=new ShakeListener(this);
	}
	
	/**
	 * Filled from resources in onCreate; until then they hold empty strings.
	 */
	String hintPrefix="";
	String titlePrefix="";
	String shakeTitle="";
	String shakeHint="";
	String winNotice="";
	String noWinNotice="";
	String updatePrompt="";
	String nextTimeLabel="";
	String endedLabel="";
	/**
	 * Location updates stop on every pause; the wake lock is released unless a win has just opened
	 * WinnerDialog.
	 */
	@Override
	protected void onPause() {
		stopLocation();
		super.onPause();
		StatService.onPause(this);
		if(releaseWakeLock){ 
			Logger.debug("允许释放屏幕亮度锁！");
			if(wakeLock!=null)
				wakeLock.release();
		}
		if(shakeListener!=null)
			shakeListener.stop();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		if(shakeListener!=null)
			shakeListener.stop();
	}
	
	/**
	 * Each resume runs a new activity query, so results are refreshed after returning from
	 * WinnerDialog or another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		refreshActivity();
		releaseWakeLock=true;
		// releaseWakeLock is reset first, so the next pause releases this lock unless another win
		// clears the flag.
		if(wakeLock!=null)
			wakeLock.acquire();
		if(shakeListener!=null)
			shakeListener.start();
		else
			shakeListener=new ShakeListener(this);
	}

	/**
	 * The listener is nulled here so later lifecycle callbacks skip it through their null checks.
	 */
	@Override
	public void finish() {
		stopLocation();
		super.finish();
		if(shakeListener!=null){
			shakeListener.stop();
			shakeListener=null;
		}
	}
	
	/**
	 * finished is set first so ShakeLoop leaves its loop on its next check, before the player it
	 * uses is released below.
	 */
	@Override
	protected void onDestroy() {
		finished=true;
		stopLocation();
		super.onDestroy();
		if(wakeLock!=null)
			wakeLock.release();
		if(shakeListener!=null){
			shakeListener.stop();
			shakeListener=null;
		}
		if(player!=null)
			player.release();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * These platform listener callbacks are unused; positions arrive through the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			if(location.getAMapException().getErrorCode() == 0){
				MyApp.setLongitude(location.getLatitude());
				MyApp.setLatitude(location.getLongitude());
				MyApp.setAltitude(location.getAltitude());
				MyApp.setSpeed(location.getSpeed());
				MyApp.setBearing(location.getAccuracy());
				MyApp.setCity(location.getAddress());
				MyApp.setDistrict(location.getStreet());
				
			}
		}
	}
	
	/**
	 * 加载图片
	 * @param imageWidth 宽度
	 * @param center 居中
	 * @param url 图片地址
	 * @return 返回一个Bitmap
	 */
	private Bitmap loadBitmap(int imageWidth,boolean center,String url,int defaultImageRes,String tag){
		// On OutOfMemoryError it runs a GC and tries the same load once more; a second error is
		// not caught and reaches the caller.
		Bitmap result=null;
		ShakeImageCallback imageCallback=null;
		try{
			imageCallback=new ShakeImageCallback(this);
			result=imageLoader.loadBitmap(0, imageWidth, 0, center, url, imageCallback);
		}catch(OutOfMemoryError error){
			System.gc();
			result=imageLoader.loadBitmap(0, imageWidth, 0, center, url, imageCallback);
			System.gc();
		}
		return result;
	}
	
	/**
	 * Copies the bundled sound to external storage the first time and reuses the existing file
	 * after that, so the player can open it by file URI.
	 */
	private File getMatchSoundFile(){
		String dirStr = Environment.getExternalStorageDirectory() + "/ICR/RadioStation/ring/";
		String filename=dirStr+"shake_match.mp3";
		File dir=new File(dirStr);
		if(!dir.exists())
			dir.mkdirs();
		File file=new File(filename);
		boolean exists=file.exists();
		try{
			if(!exists){
				file.createNewFile();
				InputStream stream = getResources().openRawResource(R.raw.shakeMatch);
				FileOutputStream out=new FileOutputStream(filename);
				byte[] buffer=new byte[1024];
				int count=0;
				// Copies 1 KB at a time until read returns -1 at end of stream.
				while((count=stream.read(buffer))>0){
					out.write(buffer, 0, count);
				}
				out.flush();
				out.close();
				stream.close();
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return file;
	}
	/**
	 * Same copy-once scheme as getMatchSoundFile, for the sound played while a shake request
	 * waits.
	 */
	private File getMaleSoundFile(){
		String dirStr = Environment.getExternalStorageDirectory() + "/ICR/RadioStation/ring/";
		String filename=dirStr+"shake_sound_male.mp3";
		File dir=new File(dirStr);
		if(!dir.exists())
			dir.mkdirs();
		File file=new File(filename);
		boolean exists=file.exists();
		try{
			if(!exists){
				file.createNewFile();
				InputStream stream = getResources().openRawResource(R.raw.shakeSoundMale);
				FileOutputStream out=new FileOutputStream(filename);
				byte[] buffer=new byte[1024];
				int count=0;
				while((count=stream.read(buffer))>0){
					out.write(buffer, 0, count);
				}
				out.flush();
				out.close();
				stream.close();
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return file;
	}
	/**
	 * Same copy-once scheme, for the no-match sound that result codes other than 6 queue.
	 */
	private File getNoMatchSoundFile(){
		String dirStr = Environment.getExternalStorageDirectory() + "/ICR/RadioStation/ring/";
		String filename=dirStr+"shake_nomatch.mp3";
		File dir=new File(dirStr);
		if(!dir.exists())
			dir.mkdirs();
		File file=new File(filename);
		boolean exists=file.exists();
		try{
			if(!exists){
				file.createNewFile();
				InputStream stream = getResources().openRawResource(R.raw.shakeNomatch);
				FileOutputStream out=new FileOutputStream(filename);
				byte[] buffer=new byte[1024];
				int count=0;
				while((count=stream.read(buffer))>0){
					out.write(buffer, 0, count);
				}
				out.flush();
				out.close();
				stream.close();
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return file;
	}
	
	
	/**
	 * match 0 picks the male shake sound, 1 the match sound and any other value the no-match
	 * sound. Exceptions from the player go to ShakeLoop, which prints them and goes on.
	 */
	private void playSound(Context context,int match) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        File file;
		switch(match){
			case 0:{
				file=getMaleSoundFile();
				break;
			}
			case 1:{
				file=getMatchSoundFile();
				break;
			}
			default:{
				file=getNoMatchSoundFile();
				break;
			}
		}
		// The shared player must be reset before it can take a new data source, since the previous
		// sound may still be set or playing.
		player.reset(); 
        if (file==null) {
        	player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {
        	player.setDataSource(context, Uri.fromFile(file));
        }
        // Synchronous prepare; it runs on the worker thread, so the UI does not wait on it.
        player.prepare();
        // During a call or ringing the prepared sound is dropped, not started, so it does not play
        // over the call.
        updateCallState();
        if (!callInProgress) {
        	player.start();
        } else {
        	player.reset();
        }
    }
	
	/**
	 * Maps the telephony call state to callInProgress: idle clears it, off-hook and ringing set
	 * it.
	 */
	private void updateCallState() {
    	TelephonyManager telephonyService = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        switch (telephonyService.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                callInProgress = false;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callInProgress = true;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                callInProgress = true;
                break;
        }
    }
	
	final UMSocialService shareService=UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        /**使用SSO授权必须添加如下代码 */  
        super.onActivityResult(requestCode, resultCode, data);  
        // Forwards the result to the SSO handler registered for this request code, if one exists,
        // so a share login started from this screen can finish.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode) ;   
        if(ssoHandler != null){  
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
        }
    }
	
}
