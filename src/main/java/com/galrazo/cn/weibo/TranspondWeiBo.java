/*
 * Lets the user forward the status named by the "statusId" extra, and optionally post the same
 * text as a comment on it. onCreate reads the intent extras, pre-fills the editor and wires the
 * toolbar views to listener classes. insertEmoticon and MyBroadCastReceiver splice emoticons,
 * topics and mentions into the text at the cursor. ForwardTask sends the forward in the background
 * and writes an outcome code into the shared resultCode field, which its showResult then reads. On
 * code 8 it either finishes or, when the comment box is checked, chains a CommentTask. A screen
 * wake lock is held from onResume until onPause.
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
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.commons.NetworkUtil;
import com.galrazo.cn.model2.LimitSettings;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import weibo4android.Count;
import weibo4android.Status;

/*
 * 微博转发
 */
public class TranspondWeiBo extends Activity{

	public static final String IMAGE_MIME_TYPE = "image/*";
	/**
	 * Text sent by ForwardTask and CommentTask; it must be non-null before either runs, since both
	 * call equals on it.
	 */
	String contentText;
	LinearLayout loadingLayout;
	boolean sending;
	private LinearLayout mentionLayout, locationLayout, emoticonToggleLayout,
			topicLayout, atLayout, pictureLayout,faceLayout;
	private LinearLayout sendingLayout;
	private PowerManager.WakeLock wakeLock;
	private TextView titleView;
	/**
	 * Id of the status being forwarded, taken from the "statusId" extra and passed to both HTTP
	 * calls.
	 */
	private String statusId;
	/**
	 * Read from the "weibo_type" extra, falling back to WEIBO_TYPE_DEFAULT when absent.
	 */
	private int weiboType;
	private CheckBox commentCheckBox;
	private String weiboText;
	private String ownerName;
	/**
	 * Set only on the normal onCreate path; onDestroy unregisters it only when non-null, so the
	 * splash-redirect path, which never registers it, is skipped.
	 */
	private MyBroadCastReceiver receiver;
	List<Status> statuses;
	List<Count> counts;
	Map<String, String> emoticonNames;
	Map<String, String> emoticonCodes;
	/**
	 * Keyed by the decimal string of a drawable resource id; insertEmoticon looks names up with
	 * emoticonResIds[i]+"".
	 */
	Map<String, String> emoticonByResId;
	/**
	 * Resource ids from emoticonData.emojiIds; a grid position is an index into this array.
	 */
	int[] emoticonResIds;
	EmojiCodes emoticonData;
	private UserInfoHolder emoticonPanel;
	TextView hintView;
	GridView emoticonGrid;
	EditText contentEdit;
	private AlertDialog dialog;
	private AlertDialog confirmDialog;
	/**
	 * A negative value makes both tasks report code 0 without touching the network.
	 */
	int channelIndex;
	private String channelName = "";

	MentionHelper emoticonInserter;
	public static final int WEIBO_TYPE_DEFAULT = 1;
	public static final int WEIBO_TYPE_REPLY = 2;
	/**
	 * Shared outcome code, where -1 means idle. The tasks write it in doInBackground, and it is
	 * read on the UI thread in onPostExecute, which AsyncTask runs after doInBackground finishes.
	 */
	int resultCode = -1;
	
	/**
	 * Listens for the name-picker and user/topic-selection actions; the receiver must be
	 * unregistered in onDestroy.
	 */
	public void registerBroadcast() {
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionGetName);
		filter.addAction(MyApp.actionSelectUser);
		this.registerReceiver(receiver, filter);
	}
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// With the app-wide station lists missing, the activity returns to the splash screen with
		// CLEAR_TOP and finishes; none of the view fields are assigned on this path.
		if (MyApp.userStations == null || MyApp.stationViews == null) { // 数据为空时返回启动页重新加载
			Intent i = new Intent(this, SplashScreenStart.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i); 
			finish();
		}
		else {
			// requestWindowFeature must be called before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.transpond_weibo);
			registerBroadcast();
			
			Intent paramIntent = getIntent();
			statusId = paramIntent.getStringExtra("statusId");
			weiboType = paramIntent.getIntExtra("weibo_type",
					WEIBO_TYPE_DEFAULT);
			weiboText = paramIntent.getStringExtra("weibo_text");
			ownerName = paramIntent.getStringExtra("ownername");
			
			LayoutInflater inflater = LayoutInflater.from(this);
			View emoticonDialogView = inflater.inflate(
					R.layout.emoticon_dialog, null);
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
					R.style.dialog_theme)).create();
			dialog.setView(emoticonDialogView);
			emoticonInserter = new MentionHelper();
			
			titleView = (TextView) findViewById(R.id.title_text);
			titleView.setText("转发微博");
			loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
			mentionLayout = (LinearLayout) findViewById(R.id.mention_layout);
			faceLayout=(LinearLayout)findViewById(R.id.face_layout);
			emoticonToggleLayout = (LinearLayout) findViewById(R.id.emoticon_toggle_layout);
			atLayout = (LinearLayout) findViewById(R.id.at_layout);
			pictureLayout = (LinearLayout) findViewById(R.id.picture_layout);
			topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
			locationLayout = (LinearLayout) findViewById(R.id.location_layout);
			commentCheckBox = (CheckBox) findViewById(R.id.comment_check_box);
			// String.format substitutes ownerName into the resource text; a null ownerName is
			// shown as "null".
			commentCheckBox.setText(String.format(getResources().getString(
					R.string.comment_owner_format), ownerName));
			contentEdit = (EditText) findViewById(R.id.content_edit);
			
			// -1 means no channel was passed.
			int channelPosition = paramIntent.getIntExtra("channel", -1);
			// Pre-fills a mention only when there is no passed text and the channel index is in
			// range. For example, channel 2 named "X" gives "@X " with the cursor moved to
			// position 3; otherwise the passed text, possibly null or empty, is set as is.
			if (weiboText == null || weiboText.equals("")) { // 内容为空时自动添加@频道
				if (channelPosition != -1 && MyApp.userStations != null && MyApp.userStations.size() > channelPosition) {
					channelName = MyApp.userStations.get(channelPosition).getName();
					String sendWeb = "@"+channelName+" ";
					contentEdit.setText(sendWeb);
					Selection.setSelection(contentEdit.getText(), contentEdit.getText().length());
				}
				else
					contentEdit.setText(weiboText);
			}
			else
				contentEdit.setText(weiboText);
			
			emoticonGrid = (GridView) findViewById(R.id.emoticon_grid);
			sendingLayout = (LinearLayout) findViewById(R.id.sending_layout);
			hintView = (TextView) findViewById(R.id.hint_text);
			emoticonToggleLayout.setOnClickListener(new EmoticonToggleClickListener(
					this));
			atLayout.setOnClickListener(new AttentionUserClickListener3(this));
			pictureLayout.setOnClickListener(new PictureClickListener(this));
			sendingLayout.setOnClickListener(new SearchClickListener(this));
			contentEdit.setOnTouchListener(new HideViewOnTouchListener(this));
			contentEdit.addTextChangedListener(new ContentWatcher(
					this));
			contentEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
			mentionLayout.setOnClickListener(new MentionClickListener(this));
			topicLayout.setOnClickListener(new TranspondTopicListener(this));
			// This listener replaces the listener set on the same view above.
			// Only the last listener set on a view is kept.
			emoticonToggleLayout.setOnClickListener(new EmoticonToggleClickListener(this));
			
			// The grid's item count comes from this array, so it must be set before the adapter is
			// attached.
			emoticonData = new EmojiCodes();
			emoticonResIds = emoticonData.emojiIds;
			EmoticonAdapter adapter = new EmoticonAdapter(this);
			emoticonGrid.setAdapter(adapter);
			emoticonGrid.setOnItemClickListener(new EmoticonItemClickListener(
					this));
			this.faceLayout.setOnClickListener(new ShowClearDialogListener2(this));
			this.locationLayout.setOnClickListener(new LocationClickListener(this));
		}
	}
	
	
	/**
	 * When the editor is empty or unset, it hides the keyboard and runs SubmitRunnable on a new
	 * thread; otherwise it asks for confirmation through the confirm and cancel listeners.
	 */
	final void submit() {
		if (contentEdit == null || contentEdit.getText() == null
				|| contentEdit.getText().toString().equals("")) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard can only be hidden through a window token, which needs a focused view;
			// with no focus, this step is skipped.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			new Thread(new SubmitRunnable(this)).start();
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("注意");
			builder.setMessage("微博未发送，是否退出发送界面？");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.dialog_confirm,
					new SubmitExitConfirmListener(this));
			builder.setNegativeButton(R.string.dialog_cancel,
					new SubmitExitCancelListener(this));
			builder.show();
		}
	}
	

	
	/**
	 * Maps an outcome code to a toast. Only code 1 sets RESULT_OK with "Type" 1 and finishes; code
	 * 6 and unlisted codes show nothing.
	 */
	private void showResultToast(int resultCode) {
		switch (resultCode) {
		case 0:
			Toast.makeText(this, R.string.result_no_channel,Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.result_success,Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this,WeiBoInterface.class);
			intent.putExtra("Type", 1);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case 2:
			Toast.makeText(this, R.string.result_connection_failed,Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(this, R.string.result_no_network,Toast.LENGTH_LONG).show();
			break;
		case 4: // 发布失败，转发内容为空     
			Toast.makeText(this, R.string.result_empty_content,Toast.LENGTH_LONG).show();
			break;
		case 7:   // 发布失败
			Toast.makeText(this, "发布失败",Toast.LENGTH_LONG).show();
			break;
		case 8:
			Toast.makeText(this, "发布太多了，请先休息一下吧", Toast.LENGTH_LONG).show();
			break;
		case 9:
			Toast.makeText(this, "不能包含非法地址", Toast.LENGTH_LONG).show();
			break;
		case 10:
			Toast.makeText(this, "不能包含广告信息", Toast.LENGTH_LONG).show();
			break;
		case 11:
			Toast.makeText(this, "不能包含非法内容", Toast.LENGTH_LONG).show();
			break;
		case 12:
			Toast.makeText(this, "不合法的评论", Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(this, "不能发布相似内容", Toast.LENGTH_LONG).show();
			break;
		default: // 其他错误
			break;
		}
	}

	
	
	/**
	 * Posts the forward request. doInBackground casts its arguments to Integer[], so execute must
	 * be given an Integer array, as CommentTask is given new Integer[0], or the cast fails.
	 */
	public class ForwardTask extends AsyncTask<Object,Object,Object>{
		/**
		 * Server response, written in the background and read later by showResult on the UI
		 * thread.
		 */
		LimitSettings sendResult = null;
		@Override
		protected Object doInBackground(Object... arg0) {
			return sendInBackground((Integer[])arg0);
		}
		@Override
		protected void onPostExecute(Object result){
			// result is always null because sendInBackground returns null; showResult ignores its
			// argument and reads resultCode instead.
			showResult((Integer)result);
		}
		protected Integer sendInBackground(Integer... arg0) {
			// Empty text is replaced with the default forward text, so this task never produces
			// code 4.
			if (contentText.equals(""))
				contentText = "转发微博"; 
			
			if(channelIndex < 0)
				resultCode = 0;
			else {
				if(NetworkUtil.isNetworkAvailable(TranspondWeiBo.this)) {
					// Requires MyApp.currentProgram to be non-null. The two zeros are fixed
					// arguments of sendWireReply.
					sendResult = new HttpTask().sendWireReply(TranspondWeiBo.this, statusId, contentText, 0, 0, MyApp.loginName, MyApp.userId, MyApp.currentProgram.getCode());
					if (sendResult == null) 
						Logger.debug("CR:null");
					// An enabled response means success (code 8). Otherwise a sensitive-words
					// message left in PublishWeiBo.errorMessage gives code 9 and is cleared so a
					// later send does not see it; anything else gives code 7.
					if( sendResult!=null && sendResult.getEnabled())
						resultCode = 8;
					else if (PublishWeiBo.errorMessage != null && !PublishWeiBo.errorMessage.equals("") && PublishWeiBo.errorMessage.equals("the wire contains sensitive words!")) {
						resultCode = 9;
						PublishWeiBo.errorMessage = null;	
					}
					else
						resultCode = 7;
				}
				else
					resultCode = 3;
			}
			return null;
		}
		   /**
		    * Every case except 8 and default hides the loading view, resets resultCode to -1 and
		    * may show a toast. Case 8 either finishes or chains a comment.
		    */
		   protected void showResult(Integer arg0) {
			   switch (resultCode) {
				case 0:
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					Toast.makeText(TranspondWeiBo.this, R.string.result_no_channel,
							Toast.LENGTH_LONG).show();
					
					break;
				case 1:
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					Toast.makeText(TranspondWeiBo.this, R.string.result_success,
							Toast.LENGTH_LONG).show();
					
					break;
				case 2:
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					Toast.makeText(TranspondWeiBo.this, R.string.result_connection_failed,
							Toast.LENGTH_LONG).show();

					break;
				case 3:
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					Toast.makeText(TranspondWeiBo.this, R.string.result_no_network,
							Toast.LENGTH_LONG).show();

					break;
				case 4: // 发布失败，转发内容为空     
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					Toast.makeText(TranspondWeiBo.this, R.string.result_empty_content,
							Toast.LENGTH_LONG).show();

					break;
				case 5:
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					Toast.makeText(TranspondWeiBo.this, "发布太频繁了，稍后再发吧", Toast.LENGTH_LONG).show();
					break;
				case 6:
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					break;
				case 7:
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					Toast.makeText(TranspondWeiBo.this, "发布失败", Toast.LENGTH_LONG).show();
					break;
				case 8:
					// When commenting is also requested, the loading view stays visible and
					// resultCode stays 8 until CommentTask overwrites it with its own outcome.
					if (commentCheckBox.isChecked()) {
						WeakReference<CommentTask> reference = new WeakReference<CommentTask>(new CommentTask());
						CommentTask task = reference.get();
						task.execute(new Integer[0]);
					} else {
						loadingLayout.setVisibility(View.GONE);
						resultCode = -1;
						if (sendResult != null) {
							// A nonzero count with min value 1 reports points awarded, and with 0
							// reports points deducted. For example, count 5 and min value 1 gives
							// the award text with 5; any other min value shows no toast, but the
							// activity still finishes.
							if (sendResult.getCount() != 0) {
								if (sendResult.getMinValue()==1) {
									Toast.makeText(TranspondWeiBo.this,"发布成功，奖励"+sendResult.getCount()+"积分",Toast.LENGTH_LONG).show();
								}
								else if (sendResult.getMinValue()==0) {
									Toast.makeText(TranspondWeiBo.this,"发布成功，扣除"+sendResult.getCount()+"积分",Toast.LENGTH_LONG).show();
								}
							}
							else
								Toast.makeText(TranspondWeiBo.this,"发布成功",Toast.LENGTH_LONG).show();
						}
						else
							Toast.makeText(TranspondWeiBo.this,"发布成功",Toast.LENGTH_LONG).show();
						// "Type" 1 marks the forward-only path; CommentTask returns "Type" 0.
						Intent intent = new Intent(TranspondWeiBo.this,WeiBoInterface.class);
						intent.putExtra("Type", 1);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					break;
				case 9:
					loadingLayout.setVisibility(View.GONE);
					resultCode = -1;
					Toast.makeText(TranspondWeiBo.this, "不能包含非法内容", Toast.LENGTH_LONG).show();
					break;
				default: // 其他错误
					break;
				}
		   }
		
	}
	/**
	 * Posts contentText as a comment on the same status. Unlike ForwardTask, empty text yields
	 * code 4; when chained from ForwardTask, the text has already been replaced, so that code
	 * cannot arise on that path.
	 */
	public class CommentTask extends AsyncTask<Object,Object,Object>{
		LimitSettings sendResult = null;
		@Override
		protected Object doInBackground(Object... arg0) {
			return sendInBackground((Integer[])arg0);
		}
		@Override
		protected void onPostExecute(Object result){
			showResult((Integer)result);
		}
		   protected Integer sendInBackground(Integer... arg0) {
			    if (!contentText.equals("")) {
			    	if (channelIndex < 0)
			    		resultCode = 0;
			    	else  {
				    	if(NetworkUtil.isNetworkAvailable(TranspondWeiBo.this)) {
				    		sendResult = new HttpTask().addWireComment(TranspondWeiBo.this, statusId, contentText, MyApp.loginName, MyApp.userId);
			    		// As in ForwardTask, an enabled response is code 8 and any other response,
			    		// including null, is code 7.
			    		if( sendResult!=null && sendResult.getEnabled())
			    					resultCode = 8;
			    		else
								resultCode = 7;
				    	}
				    	else
				    		resultCode = 3;
			    	}
			    }
				else
					resultCode = 4;
			   	return null;
		   }
		   
		   protected void showResult(Integer arg0) {
				
			   // The switch reads the shared resultCode, not arg0, which is always null here.
			   switch (resultCode) {
			case 0:
				Toast.makeText(TranspondWeiBo.this, R.string.result_no_channel,
						Toast.LENGTH_LONG).show();
				
				break;
			case 1:
				Toast.makeText(TranspondWeiBo.this, R.string.result_success,
						Toast.LENGTH_LONG).show();
				
				break;
			case 2:
				Toast.makeText(TranspondWeiBo.this, R.string.result_connection_failed,
						Toast.LENGTH_LONG).show();

				break;
			case 3:
				Toast.makeText(TranspondWeiBo.this, R.string.result_no_network,
						Toast.LENGTH_LONG).show();

				break;
			case 4: // 发布失败，转发内容为空     
				Toast.makeText(TranspondWeiBo.this, R.string.result_empty_content,
						Toast.LENGTH_LONG).show();

				break;
			case 5:
				Toast.makeText(TranspondWeiBo.this, "发布太频繁了，稍后再发吧", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(TranspondWeiBo.this, "抱歉，这条微博无法进行评论！", Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(TranspondWeiBo.this, "发布失败", Toast.LENGTH_LONG).show();
				break;
			case 8:
				if (sendResult != null) {
					if (sendResult.getCount() != 0) {
						if (sendResult.getMinValue()==1) {
							Toast.makeText(TranspondWeiBo.this,"发布成功，奖励"+sendResult.getCount()+"积分",Toast.LENGTH_LONG).show();
						}
						else if (sendResult.getMinValue()==0) {
							Toast.makeText(TranspondWeiBo.this,"发布成功，扣除"+sendResult.getCount()+"积分",Toast.LENGTH_LONG).show();
						}
					}
					else
						Toast.makeText(TranspondWeiBo.this,"发布成功",Toast.LENGTH_LONG).show();
				}
				else
					Toast.makeText(TranspondWeiBo.this,"发布成功",Toast.LENGTH_LONG).show();
				Intent intent = new Intent(TranspondWeiBo.this,WeiBoInterface.class);
				// "Type" 0 tells the caller that a comment was posted as well.
				intent.putExtra("Type", 0);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default: // 其他错误
				break;
			}
			// Runs after every case, including default and the finishing case 8, so the loading
			// view is always hidden and the code reset.
			loadingLayout.setVisibility(View.GONE);
			resultCode = -1;
		   }
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the constructing thread; each
	 * message shows the toast for the current resultCode and then resets the screen.
	 */
	private class ResultHandler extends Handler {
		public ResultHandler() {
			super();
		}

		public void handleMessage(Message msg) {
				showResultToast(resultCode);
				loadingLayout.setVisibility(View.GONE);
				resultCode = -1;
		}
	}


	/**
	 * resId is a position in emoticonResIds, not a resource id.
	 */
	public void insertEmoticon(int resId) {
		Drawable d; {
			d = getResources().getDrawable(emoticonResIds[resId]);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
		
		// Looks up the emoticon name by the string form of its resource id.
		String emoticonName = emoticonByResId.get(emoticonResIds[resId]+"");
	
		// Needs a cursor in the editor, because getSelectionStart is -1 without one and substring
		// would then throw.
		int pos = contentEdit.getSelectionStart();
		String value = contentEdit.getText().toString();
		String ori = value.substring(0, pos);
		String aft = value.substring(pos, value.length());
		// Wraps the name in brackets at the cursor. For example, text "ab" with the cursor at 1
		// and name "smile" becomes "a[smile]b", and the cursor moves to 1+5+2=8, just after "]".
		value = ori+"["+emoticonName+"]"+aft;
		contentEdit.setText(value);
		Selection.setSelection(contentEdit.getText(), pos + emoticonName.length()+2);
		// setText removes any existing styling, so mentions are highlighted again over the whole
		// new text.
		emoticonInserter.highlightMentions(this, value, contentEdit);
	}
	
	
	/**
	 * With an empty editor, the first back press only hides an open emoticon grid, and a second
	 * press leaves the screen. With text present, a dialog asks before leaving.
	 */
	public void onBackPressed() {
		if (contentEdit == null || contentEdit.getText() == null
				|| contentEdit.getText().toString().equals("")) {
			if (emoticonGrid.getVisibility() == View.VISIBLE)
				emoticonGrid.setVisibility(View.GONE);
			else
				super.onBackPressed();
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("注意");
			builder.setMessage("微博未发送，是否退出发送界面？");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.dialog_confirm,
					new BackExitConfirmListener(this));
			builder.setNegativeButton(R.string.dialog_cancel,
					new BackExitCancelListener(this));
			builder.show();
		}
	}
	
	// 真正的回退
	void leavePage() {
		// Calls the Activity implementation directly, skipping this class's confirmation override.
		super.onBackPressed();
	}

	/**
	 * One cell per emoticon resource id. getItem returns null and getItemId returns 0 because
	 * clicks are handled by position.
	 */
	class EmoticonAdapter extends BaseAdapter {

		public EmoticonAdapter(Context context) {
		}
		
		public int getCount() {
			return emoticonResIds.length;
		}

		public Object getItem(int pos) {
			return null;
		}

		public long getItemId(int pos) {
			return 0;
		}

		public View getView(int pos, View view, ViewGroup parent) {

			ImageView imageView;
			// Recycles the passed view when present; new cells are 35dp squares converted to
			// pixels with DensityUtil.
			if (view == null) {
				imageView = new ImageView(TranspondWeiBo.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						DensityUtil.dipToPx(TranspondWeiBo.this, 35.0F),
						DensityUtil.dipToPx(TranspondWeiBo.this, 35.0F)));
			} else {
				imageView = (ImageView) view;
			}

			// The emoticon is set as the background, so it is stretched to the cell bounds rather
			// than scaled by the FIT_CENTER scale type.
			imageView.setBackgroundResource(emoticonResIds[pos]);
			return imageView;
		}
	}
	
	protected void onDestroy() {
		if (receiver != null)
			this.unregisterReceiver(receiver);
		super.onDestroy();

	}

	/**
	 * A new dim-screen wake lock is created on every resume, keeping the screen on while this page
	 * is in front.
	 */
	protected void onResume() {
		super.onResume();
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WeiboSet");
		wakeLock.acquire();
	}

	protected void onPause() {
		super.onPause();
		// The lock is released only if it is still held; the field is cleared then, so the next
		// onResume starts with a new lock.
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		}

	}
	
	
public class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(MyApp.actionGetName)) {

				// Unlike the other branches, this one neither moves the cursor nor highlights
				// mentions.
				String sendWeb = "@"+intent.getStringExtra("content");
				contentEdit.setText(sendWeb);
			}
			else if (intent.getAction().equals(MyApp.actionSelectUser)) {
				if (intent.getIntExtra("topic", 0)==1) { // 发话题
					// For example, text "hi" with the cursor at 2 and content "news" becomes
					// "hi#news# ", and the cursor moves to 2+7=9.
					String addText = "#"+intent.getStringExtra("content")+"# ";
					int pos = contentEdit.getSelectionStart();
					String value = contentEdit.getText().toString();
					String ori = value.substring(0, pos);
					String aft = value.substring(pos, value.length());
					value = ori+addText+aft;
					contentEdit.setText(value);
					Selection.setSelection(contentEdit.getText(), pos + addText.length());
					emoticonInserter.highlightMentions(TranspondWeiBo.this, value, contentEdit);
				}
				else if (intent.getIntExtra("topic", 0)==2) { // 带@的话题
					String addText;
					// MyApp.lastResultCode is used as an index into MyApp.userStations; at -1,
					// only the topic is inserted, as in topic 1.
					if (MyApp.lastResultCode != -1) {
						String loginName = MyApp.userStations.get(MyApp.lastResultCode).getName();
						addText = "#"+intent.getStringExtra("content")+"# "+"@"+loginName+" ";
					}
					else {
						addText = "#"+intent.getStringExtra("content")+"# ";
					}
					int pos = contentEdit.getSelectionStart();
					String value = contentEdit.getText().toString();
					String ori = value.substring(0, pos);
					String aft = value.substring(pos, value.length());
					value = ori+addText+aft;
					contentEdit.setText(value);
					Selection.setSelection(contentEdit.getText(), pos + addText.length());
					emoticonInserter.highlightMentions(TranspondWeiBo.this, value, contentEdit);
				}
				else { // 带@的内容
					// Mention branch, taken for any "topic" value other than 1 or 2, including the
					// default 0.
					String addText = "@"+intent.getStringExtra("content")+" ";
					int pos = contentEdit.getSelectionStart();
					String value = contentEdit.getText().toString();
					String ori = value.substring(0, pos);
					String aft = value.substring(pos, value.length());
					value = ori+addText+aft;
					contentEdit.setText(value);
					Selection.setSelection(contentEdit.getText(), pos + addText.length());
					emoticonInserter.highlightMentions(TranspondWeiBo.this, value, contentEdit);
				}
			}

		}
	
	}

	
}
