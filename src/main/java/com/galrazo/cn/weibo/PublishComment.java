/*
 * Screen for writing a comment on a post, or a reply to another comment. The user types text and
 * can insert topics, mentions and emoji at the cursor. The text is posted by a background task.
 * The select-user broadcast and the emoji path both splice text in at the current selection, then
 * re-run mention highlighting over the whole input. PostCommentTask sends the comment and, when
 * the forward box is ticked, chains a ForwardCommentTask. Both tasks report through the shared
 * resultCode field, which UI-thread code reads and resets to -1. onResume takes a screen-dim wake
 * lock that onPause releases, and onDestroy unregisters the receiver that onCreate registers.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Selection;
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
import com.galrazo.cn.commons.NetworkUtil;
import com.galrazo.cn.model2.LimitSettings;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import weibo4android.Count;

public class PublishComment extends Activity 
{
	TextView counterView;
	EditText commentInput;
	String commentContent;
	/**
	 * Set by loadBitmapFromUri to the file path read from the media store row; stays empty until
	 * an image is loaded.
	 */
	private String imagePath = "";
	/**
	 * Read from the "weibo_type" extra; defaults to TYPE_COMMENT (1) when the extra is absent.
	 */
	int  weiboType;
	String commentType;
	String statusId; 
	/**
	 * A negative value makes both send tasks stop with result code 0 before any network check.
	 */
	int loginState;
	boolean pendingSend;
	MentionHelper textHighlighter;	
	/**
	 * Status code shared by the send tasks, ResultHandler and showResultMessage; -1 means nothing
	 * is pending, and readers set it back to -1 after showing it.
	 */
	int resultCode = -1;
	
	EmojiCodes emojiSource;
	Map<String, String> emojiCodes;
	Map<String, String> emojiIcons;
	Map<String, String> emojiNames;
	/**
	 * Drawable ids from EmojiCodes; a grid position indexes this array, and the id written as a
	 * decimal string is the key into emojiNames.
	 */
	int[] emojiResIds;
	
	public static final String IMAGE_MIME_TYPE = "image/*";	
	public static final int TYPE_COMMENT = 1;	
	/**
	 * One bit left of TYPE_COMMENT, so it equals 2 and the two values can be tested as separate
	 * bits.
	 */
	public static final int TYPE_REPOST = TYPE_COMMENT << 1;
	
	private Bitmap selectedBitmap;
	
	private MyBroadCastReceiver receiver;
	private String username;

	private TextView titleView;

	private PowerManager.WakeLock wakeLock;
	private LinearLayout mentionButton;

	private LinearLayout topicButton;

	private LinearLayout pictureButton;

	private LinearLayout locationButton;

	private LinearLayout friendButton;

	private LinearLayout emojiToggleButton;

	private LinearLayout pickImageButton;
	
	private CheckBox forwardCheckBox;
	
	/**
	 * Raw image size from the bounds-only decode in loadBitmapFromUri, before any sampling is
	 * applied.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;

	LinearLayout progressLayout;	
	private UserInfoHolder dataLoader;
	
	private LinearLayout emojiButton; 
	
	private AlertDialog emojiDialog;
	private AlertDialog confirmDialog;
	
	GridView emojiGrid;
	
	List<weibo4android.Status> statuses;
	
	List<Count> counts;

	// Lets listener classes outside this activity fall back to the default back behaviour
	static void callSuperOnBackPressed(PublishComment comment) {
		comment.superOnBackPressed();
	}

	/**
	 * The filter lists only actionSelectUser; this registration is undone in onDestroy.
	 */
	public void registerCommentReceiver(){
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionSelectUser);
		registerReceiver(receiver, filter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The compose screen is built only when the app's station data is loaded; otherwise the
		// else branch sends the user to the splash screen and finishes, and receiver stays null.
		if(MyApp.userStations!=null&&MyApp.stationViews!=null){
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.publish_comment);
			registerCommentReceiver();
			Intent intent = getIntent();
			statusId  = intent.getStringExtra("statusId");
			weiboType = intent.getIntExtra("weibo_type",TYPE_COMMENT);
			commentType  = intent.getStringExtra("comment_type");
			username = intent.getStringExtra("username");
			View view= LayoutInflater.from(this)
					.inflate(R.layout.emoji_dialog, null);
			emojiDialog=new AlertDialog.Builder(new ContextThemeWrapper(PublishComment.this,R.style.dialog_theme)).create();
			emojiDialog.setView(view);
			textHighlighter = new MentionHelper();
			titleView = (TextView)findViewById(R.id.title_text);
			// The "comment" type gets the plain title and keeps the forward checkbox; any other
			// value shows a reply title with the username and hides the checkbox at the check
			// below, so forwarding is offered only for new comments.
			if(commentType.equals("comment")){
				titleView.setText("发布评论");
			}else{
				titleView.setText("回复 "+username+"的评论");
				titleView.setTextSize(20.0F);
			}
			progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
			mentionButton =  (LinearLayout) findViewById(R.id.mention_button);
			pickImageButton = (LinearLayout) findViewById(R.id.pick_image_button);
			pictureButton = (LinearLayout) findViewById(R.id.picture_button);
			friendButton = (LinearLayout) findViewById(R.id.friend_button);
			emojiToggleButton = (LinearLayout) findViewById(R.id.emoji_toggle_button);
			locationButton = (LinearLayout) findViewById(R.id.location_button);
			topicButton = (LinearLayout)findViewById(R.id.topic_button);
			forwardCheckBox = (CheckBox)findViewById(R.id.forward_checkbox);
			forwardCheckBox.setText(R.string.forward_also);

			if(!commentType.equals("comment")){
				forwardCheckBox.setVisibility(View.GONE);
			}
			commentInput = (EditText)findViewById(R.id.comment_input);
			// Puts the cursor after any existing text, so later inserts at the selection land
			// after it.
			Selection.setSelection(commentInput.getText(), commentInput.getText().length());
			emojiGrid = (GridView) findViewById(R.id.emoji_grid);
			emojiButton=(LinearLayout)findViewById(R.id.emoji_button);
			counterView=(TextView)findViewById(R.id.counter_text);
			emojiButton.setOnClickListener(new ShowOptionsDialogListener(this));
			commentInput.setOnTouchListener(new TouchHidePanelListener(this));		
			commentInput.addTextChangedListener(new CommentTextWatcher(this));
			commentInput.setOnEditorActionListener(new CommentEditorActionListener(this));		
			mentionButton.setOnClickListener(new SendCommentClickListener(this));
			topicButton.setOnClickListener(new SubmitClickListener2(this));
			locationButton.setOnClickListener(new AttentionUserClickListener(this));
			pictureButton.setOnClickListener(new TopicGradeClickListener(this));
			friendButton.setOnClickListener(new HostListClickListener(this));
			emojiToggleButton.setOnClickListener(new TopicListClickListener(this));
			emojiSource = new EmojiCodes();
			// Must run before the adapter is attached, because getCount reads the length of this
			// array.
			emojiResIds = emojiSource.emojiIds;
			EmojiAdapter adapter = new EmojiAdapter(this);		
			emojiGrid.setAdapter(adapter);
			emojiGrid.setOnItemClickListener(new CommentItemClickListener2(this));
			pickImageButton.setOnClickListener(new ToggleInputPanelListener(this));
		}else{
			Intent intent = new Intent(PublishComment.this,SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
	}
	
	/**
	 * A Handler built with no arguments delivers on the looper of the thread that creates it. Each
	 * message shows the pending code, hides the progress panel and clears the code, so a later
	 * message does not repeat the toast.
	 */
	private class ResultHandler extends Handler {
		public ResultHandler() {
		}
		
		@Override
		public void handleMessage(Message msg){
			showResultMessage(resultCode);
			progressLayout.setVisibility(View.GONE);
			resultCode=-1;
		}
	}
	
	public class MyBroadCastReceiver extends BroadcastReceiver{  
		public MyBroadCastReceiver(){  
   
		}  
		@Override  
		public void onReceive(Context context, Intent intent){  
			// This branch replaces the whole input with "@" plus the name, dropping any earlier
			// text.
			if(intent.getAction().equals(MyApp.actionGetName)){
				String mensionText = "@"+intent.getStringExtra("content");
				commentInput.setText(mensionText);
			}else if(intent.getAction().equals(MyApp.actionSelectUser)){
				// A topic extra of 1 inserts "#name# "; any other value, including the default 0
				// when the extra is missing, inserts a mention "@name ".
				if(intent.getIntExtra("topic", 0)==1){
					String topicText = "#"+intent.getStringExtra("content")+"# ";
					// Example: text "hi there" with the cursor at 2 and content "tv" gives before
					// "hi", after " there", a new value of "hi#tv#  there", and a cursor at 2 + 5
					// = 7.
					int keyValue = commentInput.getSelectionStart();				
					String content = commentInput.getText().toString();
					String before = content.substring(0, keyValue);
					String after = content.substring(keyValue, content.length());
					String newValue = before + topicText + after;
					commentInput.setText(newValue);
					// The cursor goes right after the inserted text, so repeated picks append in
					// order.
					Selection.setSelection(commentInput.getText(), keyValue + topicText.length());
					// setText replaced the content with a plain string, so highlighting is applied
					// again over the whole new value.
					textHighlighter.highlightMentions(PublishComment.this, newValue, commentInput);
									
				}else{
					String mensionText = "@"+intent.getStringExtra("content")+ " ";
					int keyValue = commentInput.getSelectionStart();				
					String content = commentInput.getText().toString();
					String before = content.substring(0, keyValue);
					String after = content.substring(keyValue, content.length());
					String newValue = before + mensionText + after;
					commentInput.setText(newValue);
					Selection.setSelection(commentInput.getText(), keyValue + mensionText.length());
					textHighlighter.highlightMentions(PublishComment.this, newValue, commentInput);
					
				}
			}
			
		}  
	}  

	class EmojiAdapter extends BaseAdapter {				
		public EmojiAdapter( Context c ) {

		}
		
		@Override
		public int getCount() {
				// One grid cell for each emoji id.
				return emojiResIds.length;		
		}
		
		@Override
		public Object getItem( int position ) {
			// Cells are identified only by position; getItem and getItemId carry no data.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
		  ImageView v;
		  // Only newly created cells get the fixed 35dp square size; recycled ones already have
		  // it.
		  if ( convertView == null ) {
		    v = new ImageView(PublishComment.this);
		    v.setScaleType( ImageView.ScaleType.FIT_CENTER );
		    v.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(PublishComment.this, 35.0F),DensityUtil.dipToPx(PublishComment.this, 35.0F)));
		  }
		  else {
		    v = (ImageView)convertView;
		  }
		  // Set on every call, because a recycled cell may still show a different emoji.
		  v.setBackgroundResource(emojiResIds[position]);
		
		  return v;		
		}
		
	}	
	
	/**
	 * Inserts the emoji's name in square brackets at the cursor, then highlights the text again.
	 */
	public void insertEmoji(int position){
		Drawable drawable =  getResources().getDrawable(emojiResIds[position]);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		
		// The name is looked up with the resource id as a decimal string.
		String str = emojiNames.get(emojiResIds[position]+"");
		
		int keyValue = commentInput.getSelectionStart();
					
		String content = commentInput.getText().toString();
		String before = content.substring(0, keyValue);
		String after = content.substring(keyValue, content.length());
		String newValue = before + "[" + str + "]" + after;
		commentInput.setText(newValue);
		// The cursor skips the name plus its two brackets. Example: name "ha" inserted at 4 gives
		// "[ha]" and a cursor at 4 + 2 + 2 = 8.
		Selection.setSelection(commentInput.getText(), str.length() + 2 + keyValue);
		textHighlighter.highlightMentions(PublishComment.this, newValue, commentInput);		
	}		
	
	/**
	 * Non-empty text asks for confirmation before leaving; empty text hides the keyboard and runs
	 * FinishPublishCommentRunnable on a new thread.
	 */
	final void onSendClicked() {		
		if (commentInput!=null && commentInput.getText()!=null && !commentInput.getText().toString().equals("")) {
			AlertDialog.Builder adb=new AlertDialog.Builder(this);						
			adb.setTitle("注意");	
			adb.setMessage("评论未发送，是否退出发送界面？");										
			adb.setIcon(android.R.drawable.ic_dialog_info);
			adb.setNeutralButton(R.string.dialog_ok,
								 new HideKeyboardAndFinishListener(this));			
			adb.setNegativeButton(R.string.dialog_cancel, 								   
								  new PublishCommentCancelListener(this));	
			adb.show();
		} else {
			InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);						
			if (getCurrentFocus() != null) {
				// Hiding needs a window token, so it is done only when some view has focus.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			Thread thread = new Thread(new FinishPublishCommentRunnable(this));
			thread.start();			
		}
	}

	/**
	 * Codes -1 and any value without a case show nothing. Only code 1 also sets RESULT_OK with
	 * Type 0 and finishes the screen.
	 */
	private void showResultMessage(int resultCode) {
		switch (resultCode) {
			case -1:	//没有消息
				break;
			case 0:		//sina微博未认证
				Toast.makeText(this , R.string.weibo_not_authorized, Toast.LENGTH_LONG).show();
				break;
			case 1:		//评论成功
				Toast.makeText(PublishComment.this , R.string.comment_success , Toast.LENGTH_LONG).show();
				Intent intent = new Intent(PublishComment.this, WeiBoInterface.class);
				intent.putExtra("Type",0);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case 2:		//未认证REFRESH
				Toast.makeText(this , R.string.not_authorized_refresh, Toast.LENGTH_LONG).show();
				break;
			case 3:		//网络不可用
				Toast.makeText(this , R.string.network_unavailable, Toast.LENGTH_LONG).show();
				break;
			case 4:		//发送为空
				Toast.makeText(this , R.string.content_empty, Toast.LENGTH_LONG).show();
				break;
			case 5:		//相似内容
				Toast.makeText(this , "不能发布相似内容" , Toast.LENGTH_LONG).show();
				break;
			case 6:		//不可评论
				Toast.makeText(this , "抱歉，这条微博无法进行评论！" , Toast.LENGTH_LONG).show();
				break;
			case 7:		//发送不成功
				Toast.makeText(this , "发布失败" , Toast.LENGTH_LONG).show();
				break;												
			case 8:		//发送过频
				Toast.makeText(this , "发布太多了，请先休息一下吧" , Toast.LENGTH_LONG).show();
				break;	
			case 9:		//含有非法地址
				Toast.makeText(this , "不能包含非法地址" , Toast.LENGTH_LONG).show();
				break;		
			case 10:		//含有广告内容
				Toast.makeText(this , "不能包含广告信息" , Toast.LENGTH_LONG).show();
				break;	
			case 11:		//含有非法内容
				Toast.makeText(this , "不能包含非法内容" , Toast.LENGTH_LONG).show();
				break;												
			case 12:		//不合法的评论
				Toast.makeText(this , "不合法的评论" , Toast.LENGTH_LONG).show();
				break;												
		}			
	}	
	
	@Override
	public void onBackPressed() {
		// Checks run in order: unsaved text first, then the open emoji grid, then default back.
		// With empty text and the grid open, back only hides the grid.
		if (commentInput!=null && commentInput.getText()!=null && !commentInput.getText().toString().equals("")) {
			AlertDialog.Builder adb=new AlertDialog.Builder(this);						
			adb.setTitle("注意");	
			adb.setMessage("微博未发送，是否退出发送界面？");
			adb.setIcon(android.R.drawable.ic_dialog_info);
			adb.setNeutralButton(R.string.dialog_ok, 								   
								 new PanelDismissListener(this));
			adb.setNegativeButton(R.string.dialog_cancel, 								   
								  new CancelPublishCommentListener(this));					
			adb.show();			
		} else if (emojiGrid.getVisibility()==View.VISIBLE) {
			emojiGrid.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}							
	}	
	
	/**
	 * Resolves the uri to a file path from the DATA column of the first cursor row. It reads only
	 * the bounds first, then decodes with a sample size chosen to fit within 480x800.
	 */
	public Bitmap loadBitmapFromUri(Uri uri) {
		String []pro = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, pro,null,null,null); 
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		imagePath = cursor.getString(column_index);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight but returns no
		// pixels.
		options.inJustDecodeBounds = true;
		selectedBitmap = BitmapFactory.decodeFile(imagePath,options);
		options.inJustDecodeBounds = false;
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		// The sample size is the larger of width over 480 and height over 800, with integer
		// division. For example, 4000x3000 gives 8, and 0 is raised to 1 below.
		int be =  Math.max(imageWidth/480, imageHeight/800);
		if (be <= 0)
			be = 1;
		// Images within 480x800, including exactly 480x800, are decoded at full size. Example:
		// 400x300 uses a sample size of 1.
		if(imageWidth <= 480 && imageHeight <= 800){
			options.inSampleSize = 1;
			selectedBitmap = BitmapFactory.decodeFile(imagePath,options);					    
			int width = selectedBitmap.getWidth();
			int height = selectedBitmap.getHeight();
			System.out.println(width+" "+height);
			be = 1;
		}
		// Larger images are decoded with the ratio above as the sample size.
		if((imageWidth>480)||(imageHeight>800)){
			// Example: 1000x600 gives max(1000/480, 600/800) = max(2, 0) = 2, which decodes about
			// 500x300. A size of 481x100 gives 1, so it is still decoded at full size.
			options.inSampleSize = be;
			selectedBitmap = BitmapFactory.decodeFile(imagePath,options);
			int width = selectedBitmap.getWidth();
			int height = selectedBitmap.getHeight();
			System.out.println(width+" "+height);
		}	 
		return selectedBitmap;
	}	
	
	@Override
	public void onDestroy(){
		// Null when onCreate took the splash-screen path, which returns before registering.
		if(receiver!=null)
			this.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// A new lock is taken on each resume; onPause releases it and sets it to null, so each
		// resume and pause pair holds exactly one lock.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WeiboSet");
		wakeLock.acquire();				
		// Statistics page tracking, paired with StatService.onPause in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
	        if (wakeLock.isHeld()) {
	    	    wakeLock.release();
                wakeLock = null;
            } 
        }      			
		StatService.onPause(this);
	}
	
	/**
	 * Sends the comment off the UI thread. sendComment reports through the resultCode field and
	 * returns null. showResult, which runs on the UI thread, switches on that field and ignores
	 * its argument.
	 */
	public class PostCommentTask extends AsyncTask<Integer, Integer, Integer> {
		
		/**
		 * Server response: its enabled flag decides success, and its count and min value choose
		 * the points message.
		 */
		LimitSettings result = null;
		
		@Override
		protected Integer doInBackground(Integer... params) {										
			return sendComment(params);
		}

		@Override
		protected void onPostExecute(Integer result) {																									
			showResult(result);
		}

		protected Integer sendComment(Integer... params) {						
			// commentContent must be non-null here; an empty string gives code 4 without any
			// network call.
			if (!commentContent.equals("")) {
				if (loginState<0) {
					resultCode=0;								//sina微博未认证					
				} else {
					if (NetworkUtil.isNetworkAvailable(PublishComment.this)) {			//网络可用									
						// Runs on the background thread. A non-null response with enabled set
						// gives code 8; a null or disabled response gives 7.
						result = new HttpTask().addWireComment(PublishComment.this, statusId, commentContent, MyApp.loginName, MyApp.userId);
						if(result != null && result.getEnabled()){
							resultCode=8;								//评论成功		
						}else{
							resultCode=7; //发布不成功
						}
					} else {
						resultCode=3;							//网络不可用
					}
				}				
			} else {
				resultCode=4;								//发送为空
			}			
					
			return null;
		}
		
		protected void showResult(Integer status) {
			switch (resultCode) {
				case 0:		//sina微博未认证
					Toast.makeText(PublishComment.this , R.string.weibo_not_authorized, Toast.LENGTH_LONG).show();
					break;
				case 1:		//评论成功
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.comment_success , Toast.LENGTH_LONG).show();
					break;
				case 2:		//未认证REFRESH
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.not_authorized_refresh, Toast.LENGTH_LONG).show();
					break;
				case 3:		//网络不可用
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.network_unavailable, Toast.LENGTH_LONG).show();
					break;
				case 4:		//发送为空
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.content_empty, Toast.LENGTH_LONG).show();
					break;
				case 5:		//发送过频
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , "发布太频繁了，稍后再发吧" , Toast.LENGTH_LONG).show();
					break;	
				case 6:		//不可评论
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , "抱歉，这条微博无法进行评论！" , Toast.LENGTH_LONG).show();
					break;	
				case 7:		//发送不成功
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , "发布失败" , Toast.LENGTH_LONG).show();
					break;	
				case 8:
					// With the forward box ticked, the screen stays open: the progress panel
					// remains and resultCode stays 8 until ForwardCommentTask overwrites it and
					// finishes.
					if(forwardCheckBox.isChecked()){
						WeakReference<ForwardCommentTask> weakRef = new WeakReference<ForwardCommentTask>(new ForwardCommentTask());
						ForwardCommentTask pivUpdateListTask = weakRef.get();
						pivUpdateListTask.execute();
					}else{						
						progressLayout.setVisibility(View.GONE);
						resultCode=-1;
						if(result != null){
							if(result.getCount()!=0){
								// A min value of 1 means a reward and 0 means a deduction; any
								// other value with a nonzero count shows no toast. Example: count
								// 5 with min value 1 shows the reward text with 5.
								if(result.getMinValue() ==1){
									Toast.makeText(PublishComment.this , "发布成功，奖励"+result.getCount()+"积分" , Toast.LENGTH_LONG).show();
								}else if(result.getMinValue() ==0){
									Toast.makeText(PublishComment.this , "发布成功，扣除"+result.getCount()+"积分" , Toast.LENGTH_LONG).show();
								}							
							}else{
								Toast.makeText(PublishComment.this , "发布成功" , Toast.LENGTH_LONG).show();
							}
							
						}else{
							Toast.makeText(PublishComment.this , "发布成功" , Toast.LENGTH_LONG).show();
						}				
						
						
						// Returns Type 0 to the caller; the forward path returns Type 1 instead.
						Intent intent = new Intent(PublishComment.this, WeiBoInterface.class);						
						intent.putExtra("Type",0);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					break;				
			}						
		}
		

	}
	
	/**
	 * Reposts the post with the comment text through sendWireReply, using the same resultCode
	 * protocol as PostCommentTask.
	 */
	public class ForwardCommentTask extends AsyncTask<Integer, Integer, Integer> {
		
		LimitSettings result = null;
		
		@Override
		protected Integer doInBackground(Integer... params) {										
			return sendForward(params);
		}

		@Override
		protected void onPostExecute(Integer result) {																									
			showResult(result);
		}

		protected Integer sendForward(Integer... params) {			
			// Empty text is replaced with a default repost text, so this task never produces code
			// 4.
			if (commentContent.equals("")) {
				commentContent = "转发微博";			
			}
			
			if (loginState<0) {
				resultCode=0;								//sina微博未认证					
			} else {
				if (NetworkUtil.isNetworkAvailable(PublishComment.this)) {			//网络可用									
					// Passes zeros for two arguments plus the current program's code, so
					// MyApp.currentProgram must be set before this task runs.
					result = new HttpTask().sendWireReply(PublishComment.this,
													statusId,
													commentContent,0,0,
													MyApp.loginName, 
													MyApp.userId, MyApp.currentProgram.getCode());
					if (result != null && result.getEnabled()) {
						resultCode=8;	       							//发布成功								
					}else{					
						// On failure, the static PublishWeiBo.errorMessage is inspected. The
						// sensitive-words message maps to code 9 and is cleared so later sends
						// don't see it; any other message gives 7 and is left in place.
						if (PublishWeiBo.errorMessage!=null && !PublishWeiBo.errorMessage.equals("")) {
							if (PublishWeiBo.errorMessage.equals("the wire contains sensitive words!")) {
								resultCode=9;							//含有敏感词
								PublishWeiBo.errorMessage=null;
							} else {			
								resultCode=7;							//发布不成功								
							}
						} else {													
							resultCode=7;								//发布不成功
						}
					}									
				} else {
					resultCode=3;							//网络不可用
				}
			}				
					
			return null;
		}
		
		protected void showResult(Integer status) {
			
			switch (resultCode) {
				case 0:		//sina微博未认证
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.weibo_not_authorized, Toast.LENGTH_LONG).show();
					break;
				case 1:		//评论成功
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.comment_success , Toast.LENGTH_LONG).show();
					break;
				case 2:		//未认证REFRESH
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.not_authorized_refresh, Toast.LENGTH_LONG).show();
					break;
				case 3:		//网络不可用
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.network_unavailable, Toast.LENGTH_LONG).show();
					break;
				case 4:		//发送为空
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , R.string.content_empty, Toast.LENGTH_LONG).show();
					break;
				case 5:		//发送过频
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , "发布太频繁了，稍后再发吧" , Toast.LENGTH_LONG).show();
					break;	
				case 6:		//不可评论
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					break;	
				case 7:		//发送不成功
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					Toast.makeText(PublishComment.this , "发布失败" , Toast.LENGTH_LONG).show();
					break;	
				case 8:						
					progressLayout.setVisibility(View.GONE);
					resultCode=-1;
					
					if(result != null){
						if(result.getCount()!=0){
							if(result.getMinValue() ==1){
								Toast.makeText(PublishComment.this , "发布成功，奖励"+result.getCount()+"积分" , Toast.LENGTH_LONG).show();
							}else if(result.getMinValue() ==0){
								Toast.makeText(PublishComment.this , "发布成功，扣除"+result.getCount()+"积分" , Toast.LENGTH_LONG).show();
							}							
						}else{
							Toast.makeText(PublishComment.this , "发布成功" , Toast.LENGTH_LONG).show();
						}
						
					}else{
						Toast.makeText(PublishComment.this , "发布成功" , Toast.LENGTH_LONG).show();
					}				
					
					Intent intent = new Intent(PublishComment.this, WeiBoInterface.class);
					// Type 1 marks a forwarded result, unlike the Type 0 set by PostCommentTask.
					intent.putExtra("Type",1);
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
			}
			// Runs after every case, so codes without a case, such as 9, just hide the progress
			// panel and reset, with no toast.
			progressLayout.setVisibility(View.GONE);
			resultCode=-1;
		}
		

	}		

	/**
	 * Calls Activity's default back handling directly, skipping the unsaved-text dialog and the
	 * emoji-grid check in onBackPressed. Listener classes reach it through callSuperOnBackPressed.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}
	
}
