/*
 * Runs the screen for writing a reply to a comment. onCreate sends the user back to the splash
 * screen when the app-wide station data is missing; otherwise it wires the views to listener
 * objects that receive this activity. Emoticons from EmojiCodes fill a grid, and tapping one
 * inserts a bracketed code at the cursor. A user-selection broadcast inserts an "@nick " mention
 * the same way. Publishing runs in an AsyncTask that writes the shared resultCode field, which the
 * UI thread then turns into a toast and resets to -1. A screen wake lock is held between onResume
 * and onPause.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Selection;
import android.text.Spannable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.cn.commons.NetworkUtil;

import java.util.List;
import java.util.Map;

import weibo4android.Count;

public class ReplyComment extends Activity {
	private TextView titleView;
	private LinearLayout emoticonButton; 
	
	private PowerManager.WakeLock wakeLock;
	private String statusId;
	private String commentId;
	private UserInfoHolder helper;
	int weiboType;
	String content;
	List<weibo4android.Status> statuses;
	List<Count> counts;
	Map<String, String> codeMap;
	Map<String, String> nameMap;
	Map<String, String> emoticonCodes;
	int[] emoticonIds;
	EmojiCodes emoticonData;
	GridView emoticonGrid;
	LinearLayout loadingLayout;
	private LinearLayout imageButton;   //贴图
	private LinearLayout topicButton;   //话题
	private LinearLayout locationButton;//地址
	private LinearLayout friendButton;  //@好友
	private LinearLayout videoButton;   //视频
	private LinearLayout voteButton;    //投票
	private LinearLayout sendButton;
	private CheckBox forwardCheck;
	EditText commentInput;
	private AlertDialog emoticonDialog;
	AlertDialog alertDialog;
	MentionHelper emoticonHelper;
	boolean ready;
	public static final int FIRST_TYPE=1; 
	public static final int SECOND_TYPE=2;
	public static final String IMAGE_MIME_TYPE = "image/*";  
	//动态注册广播接收器
	private MyBroadCastReceiver receiver;
	/**
	 * Registered only on the normal onCreate path, so onDestroy must null-check receiver before
	 * unregistering it.
	 */
	public void initReceiver(){
		// 创建接收器
		receiver = new MyBroadCastReceiver();
		// 创建过滤器
		IntentFilter filter = new IntentFilter();
		// 指定action,只接收广播
		filter.addAction(MyApp.actionSelectUser);
		// 注册接收器
		registerReceiver(receiver,filter);
	}
	/**
	 * publish treats a negative value as not allowed (result code 0); the default of 0 lets
	 * publishing go ahead.
	 */
	int commentLimit;
	
	
	/**
	 * Ignores the message contents and reports whatever resultCode currently holds, then hides the
	 * progress view and resets the code.
	 */
	private class ReplyHandler extends Handler {
		public ReplyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			showResultToast(resultCode);
			loadingLayout.setVisibility(View.GONE);//取消进度框
			resultCode=-1;           //复位发布信息
		}
	}

	//发布结果码，-1为复位状态
	int resultCode = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When either static is null, the splash screen is restarted with CLEAR_TOP and this
		// activity finishes without registering the receiver or binding any views.
		if(MyApp.userStations==null||MyApp.stationViews==null){
			Intent intent = new Intent(ReplyComment.this,
					SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			startActivity(intent);
			finish();
			
		}else{
  			// Must come before setContentView, or the window feature request fails.
  			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.replyCommentLayout);
			//动态注册广播接收器
			initReceiver();
			
			Intent intent = this.getIntent();
			statusId = intent.getStringExtra("statusId");
			commentId = intent.getStringExtra("commentId");
			weiboType = intent.getIntExtra("weibo_type",0);
			
			LayoutInflater factory = LayoutInflater.from(this);		
			final View view = factory.inflate(R.layout.emoticonDialogLayout, null);
			// The dialog is built with the themed context here but is not shown in this method.
			emoticonDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
			R.style.dialogTheme)).create();
			
			emoticonDialog.setView(view);
			emoticonHelper = new MentionHelper();
			
			titleView = (TextView) this.findViewById(R.id.titleText);
			titleView.setText("回复评论");

			//进度条view
			loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLayout);
			imageButton = (LinearLayout) this.findViewById(R.id.imageButton);
			sendButton = (LinearLayout) this.findViewById(R.id.sendButton);
			locationButton = (LinearLayout) this.findViewById(R.id.locationButton);
			videoButton = (LinearLayout) this.findViewById(R.id.videoButton);
			voteButton = (LinearLayout) this.findViewById(R.id.voteButton);
			friendButton = (LinearLayout) this.findViewById(R.id.friendButton);
			topicButton = (LinearLayout) this.findViewById(R.id.backLayout);
	
			forwardCheck = (CheckBox) this.findViewById(R.id.forwardCheck);
			commentInput = (EditText) this.findViewById(R.id.commentInput);
			// Places the cursor at the end of any existing text, which is position 0 for an empty
			// field.
			Selection.setSelection(commentInput.getText(), commentInput.getText().length());
			//表情相关控件
			emoticonGrid = (GridView) this.findViewById(R.id.emoticonGrid);
			emoticonButton = (LinearLayout) this.findViewById(R.id.emoticonButton);
			hintView = (TextView) this.findViewById(R.id.hintView);
			//添加表情
			emoticonButton.setOnClickListener(new ReplyClearDialogListener(this));
			
	
			//触摸输入框时做的事情
			commentInput.setOnTouchListener(new ReplyTouchListener(this));
	
			commentInput.addTextChangedListener(new ReplyTextWatcher(this));
			commentInput.setOnEditorActionListener(new ReplyEditorActionListener(this));
	
			//发帖时添加图片
			imageButton.setOnClickListener(new ReplyClickListener2(this));
			topicButton.setOnClickListener(new ReplyButtonClickListener(this));
			friendButton.setOnClickListener(new AttentionListClickListener(this));
			//设置表情并显示出来
			emoticonData = new EmojiCodes();
			// This array sets both the grid size and the index that insertEmoticon looks up, so
			// the two stay in step.
			emoticonIds = this.emoticonData.emojiIds;
			EmoticonAdapter adapter = new EmoticonAdapter(this);
			emoticonGrid.setAdapter(adapter);
			emoticonGrid.setOnItemClickListener(new ReplyItemClickListener(this));
			
			sendButton.setOnClickListener(new InputToggleListener(this));
		}

	}

	TextView hintView;


	//自定义的网格适配器，用于显示各表情的图片
	class EmoticonAdapter extends BaseAdapter {
		public EmoticonAdapter(Context context) {

		}

		public int getCount() {
			return emoticonIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view;
			// New cells are made 35dp square via DensityUtil; recycled cells keep their size.
			if (convertView == null) {
				view = new ImageView(ReplyComment.this);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(ReplyComment.this, 35.0F), DensityUtil.dipToPx(ReplyComment.this, 35.0F)));
			} else {
				view = (ImageView) convertView;
			}
			// Set on every bind because a recycled view may still show another emoticon.
			view.setBackgroundResource(emoticonIds[position]);
			return view;
		}
	}

	//在输入框中插入表情
	public void insertEmoticon(int position) {
		Drawable emoticonDrawable = getResources().getDrawable(emoticonIds[position]);
		emoticonDrawable.setBounds(0, 0, emoticonDrawable.getIntrinsicWidth(), emoticonDrawable.getIntrinsicHeight());

		//对插入的表情进行编码，格式为“[表情名字]”
		String emoticonCode = emoticonCodes.get("" + emoticonIds[position]);
		//在输入框中插入表情，在光标处插入表情。
		int selectPosition = commentInput.getSelectionStart();  //获取光标的位置
		String contentString = commentInput.getText().toString();
		// Splits the text at the cursor; for text "ab", cursor 1 and code "smile", the result is
		// "a[smile]b", and the cursor moves to 1 + 2 + 5 = 8.
		String firstStr=contentString.substring(0,selectPosition);
		String lastStr=contentString.substring(selectPosition,contentString.length());
		contentString= firstStr+"["+emoticonCode+"]"+lastStr;
		
		
		// setText replaces the whole text and resets the selection, so the cursor has to be placed
		// again afterwards.
		commentInput.setText(contentString);
		//把光标定位到表情的后面
		Spannable spanText = commentInput.getText();
		//设置光标的移动
		Selection.setSelection(spanText, selectPosition + 2 + emoticonCode.length());//表情对应代码的长度加[ ]的总长度，
		
		//语法解析
		emoticonHelper.highlightMentions(this,contentString, commentInput);
		
	}

	@Override
	public void onBackPressed() {
		
		// The checks run in order: non-empty input shows the exit prompt first; otherwise a
		// visible emoticon grid is hidden; only then does back behave normally.
		if (commentInput != null && commentInput.getText() != null && !commentInput.getText().toString().equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("注意");
			builder.setMessage("微博未发送，是否退出发送界面？");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.neutralLabel,new ReplyDialogListener(this));
			builder.setNegativeButton(R.string.negativeLabel, new ReplyNoopDialogListener(this));
			builder.show();
		} else if (emoticonGrid.getVisibility() == View.VISIBLE) {
			emoticonGrid.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
			
		}
	}
		
	
	/**
	 * Inserts the nickname from the "content" extra at the cursor; for text "hi", cursor 2 and
	 * nick "tom", the text becomes "hi@tom " and the cursor moves to 2 + 5 = 7.
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(MyApp.actionSelectUser)){
				String userNick = intent.getStringExtra("content");
				String nickName = "@"+userNick +" ";
				//在输入框中插入@用户
				int selectPosition = commentInput.getSelectionStart();  //获取光标的位置
				String contentString = commentInput.getText().toString();
				String firstStr=contentString.substring(0,selectPosition);
				String lastStr=contentString.substring(selectPosition,contentString.length());
				contentString= firstStr+nickName+lastStr;
				commentInput.setText(contentString);
				Spannable spanText = commentInput.getText();
				//设置光标的移动
				Selection.setSelection(spanText, selectPosition + nickName.length());
				
				//语法解析
				emoticonHelper.highlightMentions(ReplyComment.this,contentString, commentInput);
			}
		}
		
	}

	/**
	 * doInBackground returns null, so onPostExecute passes null on to showResult, which switches
	 * on the resultCode field rather than its argument.
	 */
	public class PublishCommentTask extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Holds the server response from the background call; the UI thread reads it in case 8 to
		 * word the success toast.
		 */
		LimitSettings result = null;

		@Override
		protected Integer doInBackground(Integer... params) {

			return publish(params);

		}

		protected void onPostExecute(Integer result) {

			showResult(result);

		}

		protected Integer publish(Integer... params) {
			// The checks run in order: empty content gives 4, a negative limit gives 0, no network
			// gives 3; otherwise an enabled response gives 8 and anything else gives 7.
			if (!content.equals("")) {
				if(commentLimit<0){
					resultCode = 0;//评论不允许
				}else{
					if(NetworkUtil.isNetworkAvailable(ReplyComment.this)){
						result = new HttpTask().addWireComment(ReplyComment.this,commentId, content,MyApp.loginName, MyApp.userId);
						if(result!=null && result.getEnabled()){
							resultCode=8;
						}else{
							resultCode = 7;
						}
						
						
					}else{
						resultCode = 3;
					}

				}
			} else {
				resultCode = 4;
			}
			return null;
		}

		protected void showResult(Integer code) {

			switch (resultCode) {
			case 0:
				Toast.makeText(ReplyComment.this, R.string.msgEmpty, Toast.LENGTH_LONG).show();
				break;
			case 1:
				//发布成功
				Toast.makeText(ReplyComment.this, R.string.msgSuccess, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(ReplyComment.this, R.string.msgDuplicate, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(ReplyComment.this, R.string.msgNoRight, Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(ReplyComment.this, R.string.msgNotAllowed, Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(ReplyComment.this, "发布太频繁了，稍后再发吧", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(ReplyComment.this, "抱歉，这条微博无法进行评论！", Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(ReplyComment.this, "发布失败", Toast.LENGTH_LONG).show();
				break;
			case 8:
				// With a non-zero count, minValue 1 shows a reward and 0 shows a deduction; any
				// other minValue shows no toast. The activity finishes in every case-8 branch.
				if(result!=null){
					if(result.getCount()!=0){//积分变化的情况
						if(result.getMinValue()==1){//奖励
							Toast.makeText(ReplyComment.this, "发布成功，奖励" + result.getCount()+"积分", Toast.LENGTH_LONG).show();
						}else if(result.getMinValue()==0){//扣除
							Toast.makeText(ReplyComment.this, "发布成功，扣除" + result.getCount()+"积分", Toast.LENGTH_LONG).show();
						}
					}else{//无积分变化的情况
						Toast.makeText(ReplyComment.this,  "发布成功", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(ReplyComment.this, "发布成功", Toast.LENGTH_LONG).show();
				}
				
				finish();
				break;	
			default:
				break;
			}
			// Runs for every code, including the default, so the next publish starts from the
			// reset state -1.
			loadingLayout.setVisibility(View.GONE);//取消进度框
			resultCode=-1;           //复位发布信息
		}

	}

	/**
	 * Despite the dialog text, this runs only for non-empty input. When the input is empty it
	 * hides the keyboard, if a view holds focus, and finishes after a background delay.
	 */
	final void sendComment() {
		// A null view or null text counts as empty, the same as an empty string.
		boolean isEmpty = commentInput == null || commentInput.getText() == null || commentInput.getText().toString().equals("");
		if (!isEmpty) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("注意");
			builder.setMessage("评论未发送，是否退出发送界面？");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.neutralLabel,new HideKeyboardDialogListener(this));
			builder.setNegativeButton(R.string.negativeLabel, new ReplyDialogCancelListener(this));
			builder.show();
		}else{
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			if (ReplyComment.this.getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(ReplyComment.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			new Thread(new FinishAfterDelayRunnable(this)).start();
		}
	}


	/**
	 * Used by ReplyHandler. Codes 5 and 8 carry different messages from showResult, and only code
	 * 1 finishes the activity here.
	 */
	private void showResultToast(int resultCode) {
		switch (resultCode) {
		case 0:
			Toast.makeText(ReplyComment.this, R.string.msgEmpty, Toast.LENGTH_LONG).show();
			break;
		case 1:
			//发布成功
			Toast.makeText(ReplyComment.this, R.string.msgSuccess, Toast.LENGTH_LONG).show();
			finish();
			break;
		case 2:
			Toast.makeText(ReplyComment.this, R.string.msgDuplicate, Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(ReplyComment.this, R.string.msgNoRight, Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(ReplyComment.this, R.string.msgNotAllowed, Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(ReplyComment.this, "不能发布相似内容", Toast.LENGTH_LONG).show();
			break;
		case 6:
			Toast.makeText(ReplyComment.this, "抱歉，这条微博无法进行评论！", Toast.LENGTH_LONG).show();
			break;
		case 7:
			Toast.makeText(ReplyComment.this, "发布失败", Toast.LENGTH_LONG).show();
			break;
		case 8:
			Toast.makeText(ReplyComment.this, "发布太多了，请先休息一下吧", Toast.LENGTH_LONG).show();
			break;
		case 9:
			Toast.makeText(ReplyComment.this, "不能包含非法地址", Toast.LENGTH_LONG).show();
			break;	
		case 10:
			Toast.makeText(ReplyComment.this, "不能包含广告信息", Toast.LENGTH_LONG).show();
			break;	
		case 11:
			Toast.makeText(ReplyComment.this, "不能包含非法内容", Toast.LENGTH_LONG).show();
			break;
		case 12:
			Toast.makeText(ReplyComment.this, "不合法的评论", Toast.LENGTH_LONG).show();
			break;	
		default:
			break;
		}
	}

	// 确定退出：真正的回退
	void onDialogConfirm() {
		// Calls the superclass directly to skip this class's onBackPressed override, which would
		// show the exit prompt again while input is non-empty.
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// receiver is null when onCreate took the splash-redirect path.
		if (receiver!=null) unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override  
	protected void onResume() {  
		super.onResume();  
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//保持屏幕不关闭
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WeiboSet");
		wakeLock.acquire();
	}

	@Override  
	protected void onPause() {  
		super.onPause();  
		if (wakeLock != null) {
			// The reference is cleared only after a release; a lock that is not held is left in
			// place.
			if ( wakeLock.isHeld() )
			{
				wakeLock.release();
				wakeLock = null;
			}
		}
	}
}
