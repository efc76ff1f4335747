/*
 * Runs a one-to-one chat screen for a single contact. onCreate reads the contact from the
 * launching intent, builds the voice-recording dialog, the input bar and the emoticon grid, and
 * binds MessageAdapter to the messages field; after most changes that field is replaced by a fresh
 * list from AppDatabase through loadMessages. Sending a text, image or voice message first saves
 * it, reloads the list, then hands the upload to ImageSender, FileUploader or VoiceRecorder. A
 * polling thread checks the upload result every 200 ms and posts the outcome to a Handler, which
 * marks failures in the database or calls PushHelper.sendPacket. Voice playback state lives in
 * static MyApp fields such as cacheManager and networkState. MyBroadCastReceiver reloads the list
 * when an incoming-message broadcast arrives. onCreate needs a "Bundle" extra holding a
 * "currentFriend" contact, and initListeners must run before the adapter is set.
 */
package com.galrazo.cn.weixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore.MediaColumns;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.GifView;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.ProgramItem2;
import com.galrazo.radio.RadioService;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.radio.VoiceDownloader;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.commons.NetworkUtil;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.ContactInfo;
import com.galrazo.cn.database.IM;
import com.galrazo.cn.database.ImContent;
import com.galrazo.cn.getui.PushHelper;
import com.galrazo.cn.getui.PushNotifier;
import com.galrazo.cn.weibo.DensityUtil;
import com.galrazo.cn.weibo.EmojiCodes;
import com.galrazo.cn.weibo.FileUploader;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.weibo.ImageSender;
import com.galrazo.cn.weibo.MentionHelper;
import com.galrazo.cn.weibo.VoiceRecorder;
import com.dormetro.sr.AudioPlayer;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Of the gesture callbacks only onFling acts; the others return false or do nothing, and
 * dispatchTouchEvent feeds every touch to the detector.
 */
public class ChatMainWeixin extends Activity implements GestureDetector.OnGestureListener {

	/**
	 * Read as the photo path when a REQUEST_CAMERA result arrives, so it has to point at the
	 * capture file before the camera is launched; being static, it is shared by every instance of
	 * this screen.
	 */
	public static File cameraFile;

	static final String cameraDirPath = "/ICR/RadioStation/ImageCacheData/MyCamera/";

	/**
	 * These two codes are the only ones onActivityResult decodes as images; any other code is
	 * handed to the share SDK's single sign-on handler.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;
	public static final String IMAGE_MIME_TYPE = "image/*";
	/**
	 * Has the same value as Activity.RESULT_OK and hides it inside this class.
	 */
	public static final int RESULT_OK = -1;
	public static final int MAX_IMAGE_SIZE = 10;

	/**
	 * Static, so it holds the title of the contact from whichever chat screen ran onCreate last;
	 * setCurrentUser writes it.
	 */
	public static String currentUser = null;

	GridView emoticonGrid;

	private String currentUserId;

	/**
	 * Taken from the contact's getAuthor; used as the peer id for database reads and as the
	 * recipient in every PushHelper.sendPacket call.
	 */
	private String friendUserId;

	String friendName;

	/**
	 * Required: onCreate finishes when it is absent or has no author, and every send path reads
	 * its image URL.
	 */
	private ContactInfo currentFriend;

	/**
	 * Looked up by insertEmoticon with the emoticon drawable id written as decimal text, giving
	 * the name placed between brackets.
	 */
	Map<String, String> emoticonNames;

	// 表情面板资源
	private int[] emoticonResIds;
	/**
	 * Supplies emojiIds, which initListeners copies into emoticonResIds; a grid position indexes
	 * that array both for drawing and for insertEmoticon.
	 */
	EmojiCodes emoticonResources;

	/**
	 * Turns bracketed emoticon names into images, both in the input field after an insert and in
	 * text rows of the list.
	 */
	MentionHelper richTextParser;

	String currentImageUrl;

	/**
	 * Set by saveBitmapToFile through the image loading methods; it always names the same
	 * image.png at the external storage root, overwritten by each pick, and onActivityResult sends
	 * it.
	 */
	private File pickedImageFile;

	AlertDialog voiceDialog;
	boolean isVoiceMode;
	VoiceRecorder voiceRecorder;
	ImageView voiceIconView;
	ImageView voiceLevelView;
	ImageView voiceCancelView;
	TextView voiceTipView;
	/**
	 * Created in onCreate as a VoiceHintHandler on the thread running onCreate.
	 */
	Handler uiHandler;
	ProgressBar voiceProgressBar;
	float voiceLevel;

	private MyBroadCastReceiver receiver;
	private ImageCache imageLoader;
	/**
	 * Holds the whole picked image as read by loadBitmapFromStream, before decoding.
	 */
	private byte[] pickedImageBytes;
	/**
	 * Pixel size, converted from 100 dp in onCreate, that the image cache gets for chat thumbnails
	 * and for the cached copy of a sent image.
	 */
	private int thumbnailMaxSize;
	private boolean stateFlag;
	private GestureDetector gestureDetector;
	/**
	 * Acquired fresh in each onResume and released and cleared in onPause, so the display is held
	 * on only while this chat is in front.
	 */
	private PowerManager.WakeLock wakeLock;

	long lastTime = 0;

	boolean showEmoticons = true;
	boolean showKeyboard = true;

	private TextView titleView = null;
	private LinearLayout inputBar = null;
	ImageButton emoticonButton = null;
	ImageButton voiceButton = null;
	ImageButton keyboardButton = null;
	ImageButton photoButton = null;
	EditText inputEditText = null;
	ListView messageList = null;
	List<ChatMessage> messages = null;
	MessageAdapter messageAdapter = null;
	boolean isPanelHidden = true;
	private String lastImagePath = "";
	private int voiceLevelValue = 0;
	private Bitmap cachedAvatarSelf = null;
	private Bitmap cachedAvatarFriend = null;
	ContentResolver contentResolver = null;
	/**
	 * 600 / 5 = 120; the polling threads loop pollCountLimit * 5 = 600 times for voice and
	 * pollCountLimit * 6 = 720 times for images, sleeping 200 ms between polls, so they give up
	 * after roughly 120 s and 144 s.
	 */
	private int pollCountLimit = 600 / 5;
	/**
	 * Used in onCreate as the dp size behind thumbnailMaxSize, not as a compression quality.
	 */
	private int thumbnailQuality = 100;
	/**
	 * Screen size in pixels from onCreate; decodeSampledBitmap uses both values for its sample
	 * size and setBubbleWidth uses the width.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Set by onPause so that the next onResume reloads data and clears the notification once.
	 */
	private boolean pausedFlag = false;

	// 微信分享
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Filled from string resources in onCreate before initListeners attaches the listeners.
	 */
	String emptyText = "";
	String resendText = "";
	String okText = "";
	String cancelText = "";
	String copyText = "";
	String deleteText = "";
	String recordText = "";
	String shareText = "";
	String forwardText = "";

	/**
	 * onCreate posts an empty message with what 2 to it right after starting InitTask.
	 */
	Handler handler = new ChatMainHandler(this);

	/**
	 * Builds the screen in a fixed order: load the contact or leave, set user ids, register the
	 * receiver, build the voice dialog and input views, read strings, then initListeners, the
	 * adapter and the loading thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Rebuilds the app-wide resource strings when the static station lists are null, before
		// any code below reads them.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			MyApp app = (MyApp) this.getApplication();
			if (app != null) {
				app.loadResourceStrings();
			}
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_main_weixin);
		int padding = thumbnailQuality;
		thumbnailMaxSize = DensityUtil.dipToPx(this, padding);

		// The launching intent must carry a "Bundle" extra; without a "currentFriend" entry the
		// splash screen is opened with FLAG_ACTIVITY_CLEAR_TOP and the checks below close this
		// screen.
		final Bundle bundle = this.getIntent().getBundleExtra("Bundle");
		if (bundle.getSerializable("currentFriend") != null) {
			this.currentFriend = (ContactInfo) bundle
					.getSerializable("currentFriend");
			if (this.currentFriend == null) {
				finish();
			}
		} else {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		if (this.currentFriend == null) {
			finish();
		}
		// finish only schedules the close and does not leave onCreate; this is the check that
		// returns, so code after it always has a contact with an author.
		if (this.currentFriend == null || this.currentFriend.getAuthor() == null) {
			finish();
			return;
		}
		this.friendUserId = this.currentFriend.getAuthor();
		if (this.currentFriend.getTitle() == null) {
			finish();
		}
		// The contact's title is the name shown in the title bar and stored in the static
		// currentUser.
		setCurrentUser(this.currentFriend.getTitle());
		this.currentUserId = MyApp.userId;

		imageLoader = ImageCache.getInstance();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Registered here and unregistered in onDestroy; its handlers touch the adapter and list
		// only when a broadcast arrives.
		registerReceiver6();

		// The activity is its own gesture listener; dispatchTouchEvent passes every touch to this
		// detector.
		this.gestureDetector = new GestureDetector(this);

		// 录音提示框
		final View view = LayoutInflater.from(this).inflate(
				R.layout.voice_record_dialog, null);
		voiceIconView = (ImageView) view
				.findViewById(R.id.voice_icon);
		voiceLevelView = (ImageView) view
				.findViewById(R.id.voice_level);
		voiceCancelView = (ImageView) view
				.findViewById(R.id.voice_cancel);
		voiceTipView = (TextView) view.findViewById(R.id.voice_tip);
		voiceProgressBar = (ProgressBar) view
				.findViewById(R.id.voice_progress);
		// The dialog is themed through a ContextThemeWrapper and shows the inflated view; its
		// icon, level, cancel, tip and progress views are kept in fields so they can be updated
		// while recording.
		voiceDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.voice_dialog_theme)).create();
		voiceDialog.setView(view);

		this.uiHandler = new VoiceHintHandler(this);
		richTextParser = new MentionHelper();

		this.titleView = (TextView) findViewById(R.id.title_text);
		this.titleView.setText(currentFriend.getTitle());

		this.inputEditText = (EditText) findViewById(R.id.input_edit);
		this.inputEditText.setOnClickListener(new LoadMoreClickListener(this));

		this.inputEditText
				.setOnEditorActionListener(new EditorActionListener(this));
		this.inputEditText
				.setOnFocusChangeListener(new FocusLoadListener(this));

		// A view keeps only one touch listener, so this ChatTouchListener is replaced when
		// initListeners later sets TouchDismissListener on the same field.
		this.inputEditText.setOnTouchListener(new ChatTouchListener(this));

		this.inputEditText
				.setOnCreateContextMenuListener(new ChatContextMenuListener(this));

		this.inputEditText.setOnKeyListener(new ChatKeyListener(this));

		this.messageList = (ListView) findViewById(R.id.message_list);

		this.inputBar = (LinearLayout) findViewById(R.id.input_bar);
		this.emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);

		this.voiceButton = (ImageButton) findViewById(R.id.voice_button);

		this.keyboardButton = (ImageButton) findViewById(R.id.keyboard_button);
		this.photoButton = (ImageButton) findViewById(R.id.photo_button);

		this.emoticonGrid = (GridView) findViewById(R.id.emoticon_grid);

		emptyText = this.getResources().getString(R.string.text_empty);
		resendText = this.getResources().getString(R.string.text_resend);
		okText = getResources().getString(R.string.text_ok);
		cancelText = getResources().getString(R.string.text_cancel);
		copyText = getResources().getString(R.string.text_copy);
		deleteText = getResources().getString(R.string.text_delete);
		recordText = getResources().getString(R.string.text_record);
		shareText = getResources().getString(R.string.text_share);
		forwardText = getResources().getString(R.string.text_forward);

		// Must run before the adapter is set: it creates the empty messages list that
		// MessageAdapter.getCount reads and the emoticon ids the grid adapter counts.
		initListeners();

		// The adapter reads the messages field on each call rather than holding a copy, so a later
		// reassignment by loadMessages shows after notifyDataSetChanged.
		messageAdapter = new MessageAdapter(this);
		messageList.setAdapter(messageAdapter);
		if (messages != null && messages.size() > 1) {
			messageList.setSelection(messages.size() - 1);
		}

		messageList.setOnTouchListener(new TouchDismissListener(this));

		this.inputEditText.setFocusableInTouchMode(true);

		// InitTask runs off the main thread; onResume starts it again after each pause.
		Thread thread = new Thread(new InitTask(this));
		thread.start();

		handler.sendEmptyMessage(2);

		if (messageList != null) {
			if (messages != null) {
				messageList.setSelection(messages.size() - 1);
			}
		}

	}

	/**
	 * Draw the voice level icon for the current recording volume.
	 */
	public void updateVoiceLevelIcon() {
		// Maps the recorder's static volume onto seven icons; for example a volume of 120 falls in
		// the 100 to 160 band and shows voice_level_3, and anything above 350 shows voice_level_7.
		voiceLevelValue = VoiceRecorder.volume;
		if (voiceLevelValue < 50) {
			voiceLevelView.setImageResource(R.drawable.voice_level_1);
		} else if (voiceLevelValue > 50 && voiceLevelValue < 100) {
			voiceLevelView.setImageResource(R.drawable.voice_level_2);
		} else if (voiceLevelValue > 100 && voiceLevelValue < 160) {
			voiceLevelView.setImageResource(R.drawable.voice_level_3);
		} else if (voiceLevelValue > 160 && voiceLevelValue < 220) {
			voiceLevelView.setImageResource(R.drawable.voice_level_4);
		} else if (voiceLevelValue > 220 && voiceLevelValue < 270) {
			voiceLevelView.setImageResource(R.drawable.voice_level_5);
		} else if (voiceLevelValue > 270 && voiceLevelValue < 350) {
			voiceLevelView.setImageResource(R.drawable.voice_level_6);
		} else if (voiceLevelValue > 350) {
			voiceLevelView.setImageResource(R.drawable.voice_level_7);
		}
	}

	/**
	 * Starts with an empty list so the adapter has data before the first load, starts
	 * DelayedInitThread, and wires the input field, the buttons and the emoticon grid.
	 */
	private void initListeners() {

		this.messages = new ArrayList<ChatMessage>();
		DelayedInitThread th = new DelayedInitThread(this);
		th.start();

		// Replaces the touch listener set in onCreate, since a view holds only one.
		inputEditText.setOnTouchListener(new TouchDismissListener(this));
		inputEditText.addTextChangedListener(new InputTextWatcher(this));

		inputBar.setOnClickListener(new BackClickListener(this));
		emoticonButton.setOnClickListener(new VoiceToggleListener(this));

		// 表情面板
		emoticonResources = new EmojiCodes();
		emoticonResIds = emoticonResources.emojiIds;
		// emoticonResIds is assigned first because this adapter's getCount returns its length.
		EmoticonAdapter emoticonAdapter = new EmoticonAdapter(this);
		emoticonGrid.setAdapter(emoticonAdapter);
		emoticonGrid.setOnItemClickListener(new ItemClickListener(this));

		photoButton.setOnClickListener(new RefreshClickListener(this));

		keyboardButton.setOnTouchListener(new VoiceRecordTouchListener(this));

		voiceButton.setOnClickListener(new SendClickListener(this));

	}

	/**
	 * If the input was in the other mode, restores the text field and the emoticon button
	 * background and sets isPanelHidden back to true; then opens the emoticon grid when it is not
	 * already showing.
	 */
	final void showInputPanel() {

		if (!isPanelHidden) {
			emoticonButton.setBackgroundResource(R.drawable.emoticon_button_bg);
			keyboardButton.setVisibility(View.GONE);

			inputEditText.setVisibility(View.VISIBLE);

			isPanelHidden = true;
		}

		if (emoticonGrid.getVisibility() != View.VISIBLE) {

			// Hides the soft keyboard before showing the grid; with no focused view there is no
			// keyboard to hide.
			if (getCurrentFocus() != null)
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			emoticonGrid.setVisibility(View.VISIBLE);
			if (messages != null && messages.size() > 1) {
				// The scroll is posted so it runs after the grid change has been laid out; it is
				// skipped for lists of zero or one row.
				Handler mHandler = new Handler();
				mHandler.post(new ScrollToLastItemRunnable(this));
			}
		}

	}

	final void showImagePickerDialog() {
		// The dialog listener receives the tapped index: 0 for the album entry, 1 for the camera
		// entry.
		CharSequence[] items = new CharSequence[] { "手机相册", "相机拍照" };
		AlertDialog.Builder builder = new AlertDialog.Builder(ChatMainWeixin.this);
		builder.setTitle("选择图片");
		builder.setItems(items, new ImageSourceDialogListener(ChatMainWeixin.this));
		builder.create();
		builder.show();
	}

	/**
	 * Splices the emoticon name in brackets at the cursor and moves the cursor past it; example:
	 * text "abcd" with the cursor at 2 and name "smile" becomes "ab[smile]cd" with the cursor at 2
	 * + 5 + 2 = 9. It needs a cursor inside the field, since substring is given the selection
	 * start.
	 */
	public void insertEmoticon(int position) {

		Drawable img = getResources().getDrawable(emoticonResIds[position]);
		img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
		String insertContent = emoticonNames.get(""
				+ emoticonResIds[position]);
		int index = inputEditText.getSelectionStart();

		String content = inputEditText.getText().toString();

		String sub1 = content.substring(0, index);
		String sub2 = content.substring(index, content.length());
		String s1 = sub1 + "[" + insertContent + "]" + sub2;

		inputEditText.setText(s1);
		// 光标移到插入的表情之后
		Selection.setSelection(inputEditText.getText(), index + insertContent.length() + 2);
		// Re-renders the whole field so every bracketed name shows as an image.
		richTextParser.highlightMentions(this, s1, inputEditText);// 将普通文本替换为表情

	}

	// 发送图片消息
	void sendImageMessage(File file, Bitmap image) {
		// Uses the current time both as the timestamp handed to IM and as the thumbnail's cache
		// name, so 12345 gives "12345.jpg"; the message is saved and shown before any upload
		// starts.
		String nickname = MyApp.currentStation != null ? MyApp.currentStation
				.getIcon() : "";
		long duration = System.currentTimeMillis();
		IM chatMsg = new IM(MyApp.userId, friendUserId, 0,
				nickname, currentFriend.getImageUrl(), duration, "true",
				2, 0, "");
		List<ImContent> contents = new ArrayList<ImContent>();
		String path = duration + ".jpg";
		imageLoader.cacheBitmap(path, image, thumbnailMaxSize);
		ImContent mess = new ImContent(1, "", "", path, "", 0L);
		contents.add(mess);
		chatMsg.setMessages(contents);
		// The long returned by saveMessage is stored with setSendTime and is the key later passed
		// to PushHelper.updateStatus.
		chatMsg.setSendTime(saveMessage(chatMsg));
		// Reassigns messages with a fresh list from the database, which is what the adapter
		// redraws from.
		messages = loadMessages();
		messageAdapter.notifyDataSetChanged();
		if (messages != null && messages.size() > 1) {
			messageList.setSelection(messages.size() - 1);
		}

		// The sender starts uploading before the polling thread is made; the thread gets the last
		// row index, the same text tag getView puts on that row's tag view for progress updates.
		ImageSender imgsender = new ImageSender(file);
		imgsender.start();
		ImageSendThread th = new ImageSendThread(imgsender, chatMsg, file,
				messages.size() - 1);
		th.start();
	}

	// 重新发送图片消息
	void sendCachedImage(IM chatMessage) {
		// Looks for the cached image in the NormalPic folder under the path stored in the
		// message's first content; a missing file only shows a toast and leaves the status alone.
		String baseDir = Environment.getExternalStorageDirectory()
				.toString();
		File dir = new File(baseDir + "/ICR/RadioStation/ImageCacheData/"
				+ "NormalPic" + "/");
		ImContent o = chatMessage != null && chatMessage.getMessages() != null
				&& chatMessage.getMessages().size() > 0
				? (ImContent) chatMessage.getMessages().get(0) : null;
		File file = new File(dir, o.getPath());
		if (file.exists()) {
			// Sets status 2 before the upload; status 1 is what each failure path in this class
			// writes.
			PushHelper.updateStatus(this, chatMessage.getSendTime(), 2);
			messages = loadMessages();
			messageAdapter.notifyDataSetChanged();
			ImageSender imgsender = new ImageSender(file);
			imgsender.start();
			new ImageSendThread(imgsender, chatMessage, file, messages.size() - 1).start();

		} else {
			Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
		}
	}

	// 发送语音消息
	void sendVoiceMessage(VoiceRecorder mRecorder, String localPath,
			long l) {
		// Builds a voice message whose content stores the local recording path and the length l,
		// saves and shows it, then lets VoicePollThread wait for the recorder's upload result.
		String nickname = MyApp.currentStation != null ? MyApp.currentStation
				.getIcon() : "";
		long duration1 = System.currentTimeMillis();
		IM chatMsg = new IM(MyApp.userId, friendUserId, 0,
				nickname, currentFriend.getImageUrl(), duration1, "true",
				2, 1, "");
		List<ImContent> contents = new ArrayList<ImContent>();
		ImContent mess = new ImContent(2, "", "", localPath, "", l);
		contents.add(mess);
		chatMsg.setMessages(contents);
		chatMsg.setSendTime(saveMessage(chatMsg));

		messages = loadMessages();
		messageAdapter.notifyDataSetChanged();
		if (messages != null && messages.size() > 1) {
			messageList.setSelection(messages.size() - 1);
		}

		VoicePollThread th = new VoicePollThread(mRecorder, chatMsg, l);
		th.start();

	}

	// 重新发送语音文件
	void sendFileMessage(IM chatMessage) {
		// Resends a voice file found by its bare name in the download folder; example: a stored
		// path "x/y/v1.amr" gives "v1.amr". The upload runs through FileUploader and
		// ImagePollThread, which sends the packet with the stored length.
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "/ICR/RadioStation/download";
		ImContent o = null;
		if (chatMessage != null && chatMessage.getMessages() != null
				&& chatMessage.getMessages().size() > 0) {
			o = (ImContent) chatMessage.getMessages().get(0);
		}
		String path = o.getPath();
		final String fileName = path.substring(
				path.lastIndexOf("/") + 1, path.length());
		File file = new File(dir, fileName);
		if (file != null && file.exists()) {
			PushHelper.updateStatus(this, chatMessage.getSendTime(), 2);
			messages = loadMessages();
			messageAdapter.notifyDataSetChanged();
			FileUploader uploader = new FileUploader(file);
			uploader.start();
			ImagePollThread th = new ImagePollThread(uploader,
					chatMessage, file, o.getLength());
			th.start();
		} else {
			Toast.makeText(this, "语音不存在", Toast.LENGTH_SHORT).show();
		}
	}

	// 发送文字消息
	void sendTextMessage(String text) {

		// Saves first so the text shows at once; with no network the row is marked with status 1
		// right away instead of sending.
		String nickname = MyApp.currentStation != null ? MyApp.currentStation
				.getIcon() : "";
		long duration = System.currentTimeMillis();

		IM chatMsg = new IM(MyApp.userId, friendUserId, 0,
				nickname, currentFriend.getImageUrl(), duration, "true",
				2, 0, "");
		List<ImContent> contents = new ArrayList<ImContent>();
		ImContent mess = new ImContent(0, text, "", "",
				"", 0L);
		contents.add(mess);
		chatMsg.setMessages(contents);
		long ret = saveMessage(chatMsg);
		chatMsg.setSendTime(ret);

		messages = loadMessages();
		messageAdapter.notifyDataSetChanged();
		if (messages != null && messages.size() > 1) {
			messageList.setSelection(messages.size() - 1);
		}
		if (NetworkUtil.isNetworkAvailable(this)) {
			// ImSendResultListener receives the send outcome for this message.
			PushHelper.sendPacket(friendUserId, currentFriend.getImageUrl(),
					chatMsg.getDuration(), 0,
					((ImContent) chatMsg.getMessages().get(0)).getText(), "", 0L,
					new ImSendResultListener(this, chatMsg));
		} else {
			PushHelper.updateStatus(this, ret, 1);
			messages = loadMessages();
			messageAdapter.notifyDataSetChanged();
			if (messages != null && messages.size() > 1) {
				messageList.setSelection(messages.size() - 1);
			}
		}
	}

	// 重新发送
	void resendMessage(IM chatMessage) {
		// Resends only the text of the first content; sets status 2 and redraws before trying, and
		// writes status 1 again when there is no network.
		PushHelper.updateStatus(this, chatMessage.getSendTime(), 2);

		messages = loadMessages();
		messageAdapter.notifyDataSetChanged();

		if (NetworkUtil.isNetworkAvailable(this)) {

			PushHelper.sendPacket(friendUserId, currentFriend.getImageUrl(),
					chatMessage.getDuration(), 0,
					((ImContent) chatMessage.getMessages().get(0)).getText(), "", 0L,
					new ImResendResultListener(this, chatMessage));
		} else {
			PushHelper.updateStatus(this, chatMessage.getSendTime(), 1);
			messages = loadMessages();
			messageAdapter.notifyDataSetChanged();
		}
	}

	// 删除消息
	void deleteMessage(long sendtime) {
		// Deletes by the key stored as send time, reloads, and broadcasts actionUpdateNotRead so
		// unread counts refresh elsewhere; the adapter check lets this run before the adapter
		// exists.
		AppDatabase db = new AppDatabase(this);
		db.deleteIm(sendtime);
		db.closeDatabase();

		messages = loadMessages();
		// 更新未读消息
		Intent intent = new Intent(MyApp.actionUpdateNotRead);
		sendBroadcast(intent);

		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
			if (messages != null && messages.size() > 1) {
				messageList.setSelection(messages.size() - 1);
			}
		}

	}

	// 保存消息
	private long saveMessage(IM message) {
		// Inserts the message with its contents and moves the contact's latest time to
		// message.getDuration(); the returned key is what callers store with setSendTime.
		AppDatabase db = new AppDatabase(this);
		long ret = db.insertImWithContents(message);
		db.updateLinkmanLateTime(currentFriend.getAuthor(), MyApp.userId,
				message.getDuration());
		db.closeDatabase();
		return ret;
	}

	// 加载消息
	final List<ChatMessage> loadMessages() {
		// Runs on the calling thread and returns a new list on each call for the current contact
		// and user; callers assign it to messages.
		AppDatabase db = new AppDatabase(this);
		db.openDatabase();
		List<ChatMessage> ret = db.getImMessages(friendUserId, currentUserId);
		db.closeDatabase();
		return ret;
	}

	final void clearUnread() {
		AppDatabase db = new AppDatabase(this);
		db.openDatabase();
		db.resetSendType(1);
		db.closeDatabase();
	}

	/**
	 * Listens for playback state, incoming messages and send results; onDestroy unregisters it.
	 */
	public void registerReceiver6() {
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);
		filter.addAction(MyApp.actionReceiveWeixin);
		filter.addAction(MyApp.actionSendWeixinResult);
		registerReceiver(receiver, filter);
	}

	// 发送广播更新未读消息
	public void sendReadBroadcast() {
		Intent intent = new Intent(MyApp.actionUpdate);
		sendBroadcast(intent);
	}

	/**
	 * Nothing here, the super call included, runs unless resultCode is RESULT_OK. Each branch sets
	 * bitmap, and a non-null bitmap also means pickedImageFile was just written.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			Bitmap bitmap;
			switch (requestCode) {

			// Camera path: read the EXIF orientation, decode a sampled copy, rotate it upright,
			// then shrink and save it.
			case REQUEST_CAMERA: {
				String pathName = cameraFile.getPath();
				Bitmap bm = null;
				try {
					ExifInterface exif = new ExifInterface(pathName);
					// A missing tag gives -1, no case matches and the rotation stays at 0 degrees.
					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);
					bm = decodeSampledBitmap(pathName);
					int digree = 0;
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree = 270;
						break;
					}
					if (bm != null) {
						// 旋转图片
						Matrix m = new Matrix();
						int width = bm.getWidth();
						int height = bm.getHeight();
						// createBitmap with a rotation matrix returns the rotated bounds; a 600 x
						// 800 photo tagged 90 degrees comes back 800 x 600.
						m.setRotate(digree);
						bm = Bitmap.createBitmap(bm, 0, 0, width,
								height, m, true);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bm != null) {
					bitmap = scaleAndSaveBitmap(bm);
				} else {
					bitmap = null;
				}
				break;
			}

			case REQUEST_GALLERY:
				if (data != null) {
					bitmap = loadBitmapFromUri(data.getData());
				} else {
					bitmap = null;
				}
				break;

			default: {
				// Any other request code goes to the share SDK's single sign-on handler for that
				// code, and no image is sent.
				UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
				if (ssoHandler != null) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
				bitmap = null;
				break;
			}

			}

			// The bitmap check decides the send: a null bitmap shows the toast even though
			// pickedImageFile may still name an earlier picture.
			File file = this.pickedImageFile;
			if (file != null && bitmap != null) {
				sendImageMessage(file, bitmap);
			} else if (bitmap == null) {
				Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Decodes in two passes, first only the bounds and then the pixels with a sample size; images
	 * up to 480 x 800 decode at full size. Example with a 1080 x 1920 screen and a 3000 x 4000
	 * photo: computeSampleSize gets 1920 and 2073600, the raw size is 3 and it rounds to 4, so
	 * about 750 x 1000 is decoded.
	 */
	public Bitmap decodeSampledBitmap(String pathName) {

		// 先只解码图片尺寸，不加载进内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		int outWidth = options.outWidth;
		int outHeight = options.outHeight;

		if (outWidth <= 480 && outHeight <= 800) {
			options.inJustDecodeBounds = false;
		} else {
			Rect displayRect = createRect(screenWidth, screenHeight);
			int w = displayRect.width();
			int h = displayRect.height();
			// The longer screen side becomes the side limit and the screen's pixel count the pixel
			// limit.
			int largestSize = w > h ? w : h;
			int minSize = w * h;
			int initialSize = computeSampleSize(options, largestSize, minSize);
			options.inSampleSize = initialSize;
			options.inJustDecodeBounds = false;
		}

		// 再次解码，真正把图片加载到内存
		return BitmapFactory.decodeFile(pathName, options);
	}

	private Rect createRect(int screenWidth, int screenHeight) {
		return new Rect(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Rounds the raw size up to a power of two when it is 8 or less, otherwise up to a multiple of
	 * 8; examples: 3 gives 4, 8 stays 8, 9 and 12 give 16, 17 gives 24.
	 */
	public int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;

		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * lowerBound is the least factor that brings the pixel count under maxNumOfPixels, upperBound
	 * the largest that keeps both sides at least minSideLength, and -1 turns either limit off.
	 * Example, 3000 x 4000 with 2073600 and 1920: lowerBound is ceil(sqrt(5.79)) = 3, upperBound
	 * is min(1, 2) = 1, so 3 is returned.
	 */
	private int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 :
				(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 :
				(int) Math.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// When both limits are set and the bounds overlap, the side limit wins and upperBound is
		// returned.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Resolves the picked URI to a file path through the DATA column, then decodes, rotates by
	 * EXIF, shrinks and saves the same way the camera path does; a URI with no file path returns
	 * null.
	 */
	public Bitmap loadBitmapFromUri(Uri source) {

		Bitmap bm = null;
		String[] proj = { MediaColumns.DATA };
		Cursor cursor = managedQuery(source, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			cursor.moveToFirst();
			// Kept in lastImagePath, then replaced by the saved file's path once the bitmap is
			// stored.
			lastImagePath = cursor.getString(column_index);
			if (lastImagePath != null) {
				int digree = 0;
				try {
					ExifInterface exif = new ExifInterface(lastImagePath);
					// 读取图片中相机方向信息
					int ori = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);

					bm = decodeSampledBitmap(lastImagePath);

					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree = 270;
						break;

					}
					if (bm != null) {
						// 旋转图片
						Matrix m = new Matrix();
						int width = bm.getWidth();
						int height = bm.getHeight();
						m.setRotate(digree);
						bm = Bitmap
								.createBitmap(bm, 0, 0, width, height, m,
										true);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bm != null) {
					// 等比压缩

					int width = bm.getWidth();
					int height = bm.getHeight();
					// Example: a 1000 x 750 bitmap scales by 480 / 1000 = 0.48 to 480 x 360;
					// narrower images keep their size.
					int newWidth = 480;
					if (width > newWidth) {
						// 设置压缩比例
						float scaleWidth = ((float) newWidth) / width;
						Matrix m = new Matrix();
						m.postScale(scaleWidth, scaleWidth);

						bm = Bitmap.createBitmap(bm, 0, 0, width, height, m,
								true);
					}

					pickedImageFile = saveBitmapToFile(bm);
					lastImagePath = pickedImageFile.getPath();
				}
				// The cursor comes from managedQuery; it is closed here only below SDK level 14,
				// and a failure to parse the SDK string is ignored.
				try {
					int sysversion = Integer.parseInt(Build.VERSION.SDK);
					if (sysversion < 14) {
						cursor.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return bm;
	}

	/**
	 * Shrinks to 480 px wide keeping the aspect ratio, saves through saveBitmapToFile and records
	 * the file; the caller checks bm for null before calling.
	 */
	public Bitmap scaleAndSaveBitmap(Bitmap bm) {
		// 等比压缩
		int width = bm.getWidth();
		int height = bm.getHeight();
		int newWidth = 480;
		if (width > newWidth) {
			// 设置压缩比例
			float scaleWidth = ((float) newWidth) / width;
			Matrix m = new Matrix();
			m.postScale(scaleWidth, scaleWidth);

			bm = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);
		}

		pickedImageFile = saveBitmapToFile(bm);
		lastImagePath = pickedImageFile.getPath();
		return bm;
	}

	/**
	 * Reads the whole stream into pickedImageBytes, decodes it, then shrinks and saves it like the
	 * other loaders.
	 */
	public Bitmap loadBitmapFromStream(Uri source) {

		try {
			pickedImageBytes = readStreamToBytes(contentResolver
					.openInputStream(Uri.parse(source.toString())));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bitmap b = decodeBytes(pickedImageBytes, null);
		// 等比压缩
		int width = b.getWidth();
		int height = b.getHeight();
		int newWidth = 480;
		if (width > newWidth) {
			// 设置压缩比例
			float scaleWidth = ((float) newWidth) / width;
			Matrix m = new Matrix();
			m.postScale(scaleWidth, scaleWidth);

			b = Bitmap.createBitmap(b, 0, 0, width, height, m, true);
		}

		pickedImageFile = saveBitmapToFile(b);
		lastImagePath = pickedImageFile.getPath();
		return b;
	}

	/**
	 * Writes to one fixed file, image.png at the external storage root, deleting any old copy
	 * first; the bitmap is compressed to PNG in memory and then written through a buffered stream.
	 * A failed create throws IllegalStateException, while a failed open only prints and still
	 * returns the path.
	 */
	private File saveBitmapToFile(Bitmap bm) {
		File f = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/image.png");
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException("Failed to create " + f.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			BufferedOutputStream outBos = new BufferedOutputStream(fOut);
			DataOutputStream dos = new DataOutputStream(outBos);

			ByteArrayOutputStream outPut = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, outPut);
			byte[] content = outPut.toByteArray();
			try {
				dos.write(content);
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
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * Null data gives null; the options are passed only when given.
	 */
	public static Bitmap decodeBytes(byte[] data, BitmapFactory.Options opts) {
		Bitmap b;
		if (data != null) {
			if (opts != null) {
				b = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} else {
				b = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} else {
			b = null;
		}
		return b;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1, then closes the input; example: 2500 bytes
	 * arrive as 1024, 1024 and 452.
	 */
	public static byte[] readStreamToBytes(InputStream inputStream)
			throws Exception {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		while (true) {
			int len = inputStream.read(buffer);
			if (len != -1) {
				outSteam.write(buffer, 0, len);
			} else {
				break;
			}
		}
		byte[] data = outSteam.toByteArray();
		outSteam.close();
		inputStream.close();
		return data;
	}

	/**
	 * Asks the image cache for the bitmap with a callback keyed by callobj, the same string
	 * getView puts on the target view's tag. On OutOfMemoryError it runs a garbage collection and
	 * retries once; a second error propagates. Callers show a default image when the result is
	 * null.
	 */
	final Bitmap loadAvatar(int viewtag, int type, int sizetype,
			boolean is_jpg, String url, String callobj) {

		Bitmap bm = null;
		AvatarImageCallback callback = null;
		try {
			callback = new AvatarImageCallback(this, callobj);
			bm = imageLoader.loadBitmap(viewtag, type, sizetype, is_jpg, url, callback);
		} catch (OutOfMemoryError e) {
			System.gc();
			bm = imageLoader.loadBitmap(viewtag, type, sizetype, is_jpg, url, callback);
		}
		return bm;
	}

	private Bitmap loadButtonImage(int viewtag, int type, int sizetype,
			boolean is_jpg, String url, String callobj, String selfupload, String friendupload) {

		Bitmap bm = null;
		ButtonImageCallback callback = null;
		try {
			callback = new ButtonImageCallback(this, callobj, selfupload, friendupload, sizetype);
			bm = imageLoader.loadBitmap(viewtag, type, sizetype, is_jpg, url, callback);
		} catch (OutOfMemoryError e) {
			System.gc();
			bm = imageLoader.loadBitmap(viewtag, type, sizetype, is_jpg, url, callback);
		}
		return bm;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the emoticon grid; only the next press sends both broadcasts and
		// closes the screen.
		if (emoticonGrid.getVisibility() == View.VISIBLE) {
			emoticonGrid.setVisibility(View.GONE);
		} else {
			sendReadBroadcast();

			Intent intent = new Intent(MyApp.actionUpdateNotRead);
			sendBroadcast(intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A dim-screen wake lock keeps the display on while the chat is in front.
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WeiboSet");
		wakeLock.acquire();
		StatService.onResume(this);
		// After a pause this cancels notification 0, reruns InitTask and sends the read broadcast,
		// once per pause.
		if (pausedFlag) {
			if (PushNotifier.notifier != null) {
				PushNotifier.notifier.cancel(0);
			}
			Thread thread = new Thread(new InitTask(this));
			thread.start();
			sendReadBroadcast();

			pausedFlag = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		pausedFlag = true;
		StatService.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's answer is ignored so normal dispatch always continues.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	// 向右滑动关闭页面
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Closes on a rightward swipe longer than 300 px whatever the speed; example: down at x
		// 100 and up at x 450 gives 350 and closes. It returns false so the event is not claimed.
		if (e1 != null && e2 != null && e2.getX() - e1.getX() > 300) {
			finish();
		}
		return false;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made by registerReceiver6 in onCreate.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		if (messages != null && messages.size() > 0) {
			messages.clear();
			messages = null;
		}

		if (emoticonNames != null && !emoticonNames.isEmpty()) {

			emoticonNames.clear();
			emoticonNames = null;
		}

		if (cachedAvatarSelf != null) {
			cachedAvatarSelf.isRecycled();
			cachedAvatarSelf = null;
		}
		if (cachedAvatarFriend != null) {
			cachedAvatarFriend.isRecycled();
			cachedAvatarFriend = null;
		}

	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String user) {
		currentUser = user;
	}

	/**
	 * Draws each stored message from the outer messages field, choosing one of two row layouts by
	 * isSelected and the content by getStatus; its helpers handle voice download, playback through
	 * RadioService and the long-press menus.
	 */
	class MessageAdapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater inflater = null;
		private int selfViewType = 0;
		private int otherViewType = 1;

		final ChatMainWeixin outer = ChatMainWeixin.this;
		final ChatMainWeixin owner = outer;

		public MessageAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int arg0) {
			return messages.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int position) {
			// Returns 0 or 1, inside the range a getViewTypeCount of 2 allows, so a recycled row
			// only comes back to a row of the same layout.
			return messages.get(position).isSelected() ? selfViewType
					: otherViewType;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		// 判断本地文件是否存在
		// state :0 文件存在 , 1 文件不存在 , 2 sd卡异常
		private int getLocalFileState(String requestDownUrl) {

			// Checks only a bare file name inside the download folder, so callers strip the path
			// up to the last slash first.
			int state;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String baseDir = Environment
						.getExternalStorageDirectory() + "/";
				String dirPah = baseDir + "/ICR/RadioStation/download";
				File f = new File(dirPah + "/" + requestDownUrl);
				if (!f.exists()) {
					state = 1;
				} else {
					state = 0;
				}
			} else {
				state = 2;
			}
			return state;

		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {

			// Holder pattern: the child views are found once per new row and kept in its tag.
			ViewHolder v;
			if (convertView == null) {
				v = new ViewHolder();
				if (getItemViewType(position) == selfViewType) {
					convertView = inflater.inflate(
							R.layout.chat_item_self, null);
					v.voiceAnimation = (GifView) convertView
							.findViewById(R.id.voice_animation);
					// The background index differs by side, 0 for chat_item_self and 1 for
					// chat_item_other.
					v.voiceAnimation.selectBackground(0);
				} else {
					convertView = inflater.inflate(
							R.layout.chat_item_other, null);
					v.voiceAnimation = (GifView) convertView
							.findViewById(R.id.voice_animation);
					v.voiceAnimation.selectBackground(1);
				}

				// 时间
				v.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				// 文字消息
				v.contentText = (TextView) convertView
						.findViewById(R.id.content_text);
				// 图片
				v.imageButton = (ImageButton) convertView
						.findViewById(R.id.image_button);

				// 语音
				v.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.content_layout);

				// 头像
				v.avatarView = (ImageView) convertView
						.findViewById(R.id.avatar);

				// 语音未读标示
				v.unreadIcon = (ImageView) convertView
						.findViewById(R.id.unread_icon);
				v.playingProgress = (ProgressBar) convertView
						.findViewById(R.id.playing_progress);

				v.tagText = (TextView) convertView
						.findViewById(R.id.tag_text);
				// 语音时长
				v.durationText = (TextView) convertView
						.findViewById(R.id.duration_text);

				// 图片进度条
				v.uploadProgress = (ProgressBar) convertView
						.findViewById(R.id.upload_progress);
				v.sendLayout = (LinearLayout) convertView
						.findViewById(R.id.send_layout);

				// 进度文字
				v.progressText = (TextView) convertView
						.findViewById(R.id.progress_text);

				convertView.setTag(v);

			} else {

				v = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep their old visibility, so every optional view is hidden here and
			// the code below shows only what this row needs.
			v.contentText.setVisibility(View.GONE);
			v.imageButton.setVisibility(View.GONE);

			v.contentLayout.setVisibility(View.GONE);
			v.tagText.setVisibility(View.GONE);
			v.playingProgress.setVisibility(View.GONE);
			v.unreadIcon.setVisibility(View.GONE);
			v.uploadProgress.setVisibility(View.GONE);
			v.sendLayout.setVisibility(View.GONE);
			v.progressText.setVisibility(View.GONE);

			if (getItemViewType(position) == selfViewType) {

				// Rows using chat_item_self draw the contact's avatar; the first bitmap loaded is
				// kept in cachedAvatarFriend and reused for every later row.
				if (cachedAvatarFriend != null) {
					v.avatarView.setImageBitmap(cachedAvatarFriend);

				} else {
					String fromUserAvatar = currentFriend.getImageUrl();
					// The key joins a prefix, the row's play position and the URL, so each row's
					// callback has its own tag.
					String currentCallObj = "ChatMainUser"
							+ messages.get(position).getPlayPosition()
							+ fromUserAvatar;

					v.avatarView.setTag(currentCallObj);
					Bitmap bm = loadAvatar(0,
							1, 0, true, fromUserAvatar, currentCallObj);

					if (bm != null) {
						cachedAvatarFriend = bm;
						v.avatarView
								.setImageBitmap(cachedAvatarFriend);
					} else {
						v.avatarView
								.setImageResource(R.drawable.default_avatar);
					}
				}

				// 发送失败
				if (messages.get(position).getType() == 1
						&& getItemViewType(position) == otherViewType) {
					v.sendLayout.setVisibility(View.VISIBLE);
					String nickname = MyApp.currentStation != null ? MyApp.currentStation
							.getIcon() : "";
					IM data = CommonUtils.toIm(
							messages.get(position), friendUserId,
							currentUserId, currentFriend.getImageUrl(),
							nickname);
					v.sendLayout
							.setOnClickListener(new ResendClickListener(
									position, data));
				} else if (messages.get(position).getType() == 2
						&& getItemViewType(position) == otherViewType) {
					// 图片发送进度
					v.uploadProgress.setVisibility(View.VISIBLE);
					if (MyApp.currentStationId != -1) {
						v.progressText.setText(MyApp.getCurrentStationId() + "%");
						v.progressText.setVisibility(View.VISIBLE);
					} else {
						v.progressText.setText("");
					}
				}

			} else {

				// Rows using chat_item_other take the avatar from cachedAvatarSelf, then the
				// current station's icon, then the "avatar_url" saved in the "AppConfig"
				// preferences, which defaults to empty.
				if (cachedAvatarSelf != null) {
					v.avatarView.setImageBitmap(cachedAvatarSelf);

				} else if (MyApp.currentStation != null) {
					String fromUserAvatar = MyApp.currentStation.getIcon();
					String currentCallObj = "ChatMainUser"
							+ messages.get(position).getPlayPosition()
							+ fromUserAvatar;

					v.avatarView.setTag(currentCallObj);
					Bitmap bm = loadAvatar(0,
							1, 0, true, fromUserAvatar, currentCallObj);

					if (bm != null) {
						cachedAvatarSelf = bm;
						v.avatarView
								.setImageBitmap(cachedAvatarSelf);
					} else {
						v.avatarView
								.setImageResource(R.drawable.default_avatar);
					}
				} else {

					String url = getSharedPreferences("AppConfig", 0).getString("avatar_url", "");

					String fromUserAvatar = url;
					String currentCallObj = "ChatMainUser"
							+ messages.get(position).getPlayPosition()
							+ fromUserAvatar;

					v.avatarView.setTag(currentCallObj);
					Bitmap bm = loadAvatar(0,
							1, 0, true, fromUserAvatar, currentCallObj);

					if (bm != null) {
						cachedAvatarSelf = bm;
						v.avatarView
								.setImageBitmap(cachedAvatarSelf);
					} else {
						v.avatarView
								.setImageResource(R.drawable.default_avatar);
					}
				}

				// 发送失败
				if (messages.get(position).getType() == 1) {
					// A row of type 1 gets the resend control; its click opens the menu for an IM
					// built from this row by CommonUtils.toIm.
					v.sendLayout.setVisibility(View.VISIBLE);
					String nickname = MyApp.currentStation != null ? MyApp.currentStation
							.getIcon() : "";
					IM data = CommonUtils.toIm(
							messages.get(position), currentUserId,
							friendUserId, nickname,
							currentFriend.getImageUrl());

					v.sendLayout
							.setOnClickListener(new ResendClickListener(
									position, data));
				} else if (messages.get(position).getType() == 2) {
					// 图片发送进度
					v.uploadProgress.setVisibility(View.VISIBLE);
					if (MyApp.currentStationId != -1) {
						v.progressText.setText(MyApp.getCurrentStationId() + "%");
						v.progressText.setVisibility(View.VISIBLE);
					} else {
						v.progressText.setText("");
					}
				}
			}

			// A zero time hides the label; otherwise formatTimeAgo turns it into text.
			long duration = messages.get(position).getDuration();
			if (duration == 0) {
				v.timeText.setVisibility(View.GONE);
			} else {

				v.timeText.setText("" + formatTimeAgo(duration));
				v.timeText.setVisibility(View.VISIBLE);
			}

			// getStatus picks the content kind: 0 text, 1 image, 2 voice; any other value shows no
			// content.
			switch (messages.get(position).getStatus()) {
			case 0:
				// 文本内容
				v.contentText.setVisibility(View.VISIBLE);
				v.contentText
						.setOnLongClickListener(new TextLongClickListener(
								messages.get(position)
										.getPlayPosition(), position));
				richTextParser.setMentionText(
						ChatMainWeixin.this,
						messages.get(position).getText()
								.toString(), v.contentText, false, 0);
				break;
			// Prefers the locally uploaded path, then the remote URL; with neither, the button
			// shows no image but stays visible and clickable.
			case 1: {

				// 图片
				String selfUpload = messages.get(position).getLocalImagePath();
				String friendUpload = messages.get(position).getImageUrl();

				if (selfUpload != null && !selfUpload.equals("")) {
					String currentCallObj = "ChatMainWeixin"
							+ messages.get(position).getPlayPosition()
							+ selfUpload;

					String friendUploadCallObj = "ChatMainWeixin"
							+ messages.get(position).getPlayPosition()
							+ friendUpload;

					v.imageButton.setTag(currentCallObj);
					Bitmap bm = loadButtonImage(3, 2,
							thumbnailMaxSize, true, selfUpload,
							currentCallObj, friendUpload, friendUploadCallObj);

					if (bm != null) {
						v.imageButton.setImageBitmap(bm);
					} else {
						v.imageButton.setImageBitmap(null);
					}
				} else if (friendUpload != null
						&& !friendUpload.equals("")) {
					String currentCallObj = "ChatMainWeixin"
							+ messages.get(position).getPlayPosition()
							+ friendUpload;
					v.imageButton.setTag(currentCallObj);
					Bitmap bm = loadAvatar(3, 0,
							thumbnailMaxSize, true, friendUpload,
							currentCallObj);

					if (bm != null) {
						v.imageButton.setImageBitmap(bm);
					} else {
						v.imageButton.setImageBitmap(null);
					}
				} else {
					v.imageButton.setImageBitmap(null);
				}

				v.imageButton.setVisibility(View.VISIBLE);
				v.imageButton
						.setOnClickListener(new ImageClickListener(this,
								position));

				v.imageButton
						.setOnLongClickListener(new ImageLongClickListener(
								messages.get(position)
										.getPlayPosition(), position));
				break;
			}
			case 2: {

				// For voice rows the server id field holds the length in milliseconds, shown in seconds
				// with a one-character suffix.
				String time_str = CommonUtils
						.formatDurationText("" + messages.get(position).getServerId());
				v.durationText.setText(time_str);
				v.durationText.setVisibility(View.VISIBLE);
				// The unread marker shows only when isLoading is false.
				if (messages.get(position).isLoading()) {
					v.unreadIcon.setVisibility(View.GONE);
				} else {
					v.unreadIcon.setVisibility(View.VISIBLE);
				}
				String selfUploadFile = messages.get(position)
						.getLocalImagePath();

				if (selfUploadFile != null && !selfUploadFile.equals("")) {

					if (messages.get(position).isPlaying()) {
						v.playingProgress.setVisibility(View.VISIBLE);
					} else {
						v.playingProgress.setVisibility(View.GONE);
					}

				} else {
					String friendUploadFile = messages.get(position)
							.getAudioUrl();
					if (friendUploadFile != null
							&& !friendUploadFile.equals("")) {
						if (messages.get(position).isPlaying()) {
							v.playingProgress.setVisibility(View.VISIBLE);
						} else {
							v.playingProgress.setVisibility(View.GONE);
						}
					}

				}

				final long pos = messages.get(position)
						.getPlayPosition();
				VoiceClickListener listener = new VoiceClickListener();
				listener.setPosition(position);
				v.contentLayout.setOnClickListener(listener);

				v.contentLayout
						.setOnLongClickListener(new MessageLongClickListener(
								pos));

				// Only the row whose play position matches MyApp.cacheManager can animate; all
				// other rows stop, so a recycled view does not keep an earlier row's animation.
				if (MyApp.cacheManager != null
						&& MyApp.cacheManager
								.matchesProgramId(pos)) {
					if (messages.get(position).isPlaying()) {
						v.voiceAnimation.stopAnimation();
					} else {
						v.voiceAnimation.startAnimation();
					}
				} else {
					v.voiceAnimation.stopAnimation();
				}
				// 设置语音气泡宽度
				int time = Integer.parseInt(time_str.substring(0,
						time_str.length() - 1));
				// time holds the whole seconds parsed from time_str without its one-character
				// suffix, so a text made of 12 and the suffix gives 12.
				setBubbleWidth(time, v);
				v.contentLayout.setVisibility(View.VISIBLE);
				break;
			}
			default:
				break;
			}

			// Tags the tag view with the row index as text; ImageSendHandler finds the view by
			// that tag to hide it when an upload reaches 100.
			if (messages != null && messages.size() > 0) {
				v.tagText.setTag("" + position);
			}

			return convertView;

		}

		// 按语音时长设置气泡宽度
		private void setBubbleWidth(int time, ViewHolder v) {
			// Base width is 28.2% of the screen width, plus 10 px per second from 3 to 9 s, then
			// 80 to 120 px in 10-second bands; example: a 1080 px screen gives 304 px, and 25 s
			// adds 90 for 394 px.
			int maxWidth = (int) (0.282 * screenWidth);
			if (time <= 2) {
				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time == 3) {
				maxWidth = maxWidth + 10;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time == 4) {
				maxWidth = maxWidth + 20;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time == 5) {
				maxWidth = maxWidth + 30;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time == 6) {
				maxWidth = maxWidth + 40;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time == 7) {
				maxWidth = maxWidth + 50;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time == 8) {
				maxWidth = maxWidth + 60;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time == 9) {
				maxWidth = maxWidth + 70;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time >= 10 && time < 20) {
				maxWidth = maxWidth + 80;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time >= 20 && time < 30) {
				maxWidth = maxWidth + 90;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time >= 30 && time < 40) {
				maxWidth = maxWidth + 100;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time >= 40 && time < 50) {
				maxWidth = maxWidth + 110;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (time >= 50) {
				maxWidth = maxWidth + 120;

				v.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

		// 更新语音播放状态
		void closeVoiceButtons(long messageId, int status) {
			// Stores the play status for the message in the database; it does not refresh the
			// list.
			AppDatabase db = new AppDatabase(ChatMainWeixin.this);
			db.openDatabase();
			db.updateImPlay(messageId, status);
			db.closeDatabase();
		}

		// 下载并播放语音
		private void playVoiceAt(String url, String filename, int index,
				long messageId) {
			// Starts only when the row is not already playing, the URL is not empty and the id is
			// positive; it records the item in MyApp.cacheManager, marks the row playing at
			// progress 0, redraws, then starts a VoiceDownloader for the URL and file name with a
			// VoicePlayCallback.
			if (!messages.get(index).isPlaying()
					&& url != null && !url.equals("")
					&& messageId > 0) {
				MyApp.cacheManager = new ProgramItem2(1, url, messageId);
				messages.get(index).setPlaying(true);
				messages.get(index).setProgress(0);
				messageAdapter.notifyDataSetChanged();

				new VoiceDownloader(url, filename,
						new VoicePlayCallback(this, index, url, messageId)).start3();
			}
		}

		void setVoiceLoadButtons(int progress) {
			// Broadcasts the value as the "progress" extra of actionDownload.
			Intent intent = new Intent(MyApp.actionDownload);
			intent.putExtra("progress", progress);
			ChatMainWeixin.this.sendBroadcast(intent);
		}

		private Date toDate(long dateString) {
			return new Date(dateString);
		}

		private String formatTimeAgo(long dt) {
			String ret = "";
			// Times older than one day, or in the future, show as month-day hour:minute in GMT+8;
			// otherwise whole hours, or whole minutes within the first hour, with anything under a
			// minute shown as one minute. Examples: 9,000,000 ms gives 2 hours, 45 minutes gives
			// 45, 30 seconds gives 1 minute.
			long mills = System.currentTimeMillis() - dt;

			if (mills > 86400000L || mills < 0) {
				Date d = toDate(dt);
				if (d != null) {
					SimpleDateFormat ts = new SimpleDateFormat("MM-dd HH:mm");
					ts.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
					String date = ts.format(d);
					ret = String.valueOf(date);
				}
			} else {
				long hour = mills / (1000 * 60 * 60);
				if (hour > 0) {
					ret = hour + "小时前";
				} else if (hour == 0) {
					long min = (mills % (1000 * 60 * 60)) / (1000 * 60);
					if (min > 0) {
						ret = min + "分钟前";
					} else if (min == 0) {
						ret = "1分钟前";
					}
				}
			}
			return ret;
		}

		// 语音播放/停止
		private void toggleVoicePlay(View v, String url, String callTime,
				long messageId) {

			// Three cases: with nothing recorded, playback starts; with the same id while
			// MyApp.networkState is 1, which startVoicePlayService sets, it stops; anything else
			// switches to this message, redraws and starts it.
			if (MyApp.cacheManager == null) {
				MyApp.cacheManager = new ProgramItem2(1, url, messageId);
				startVoicePlayService(url, callTime, messageId);
			} else if (MyApp.cacheManager != null
					&& MyApp.cacheManager.matchesProgramId(messageId)
					&& MyApp.networkState == 1) {
				MyApp.cacheManager = null;
				stopVoicePlayService();

			} else {
				MyApp.cacheManager = new ProgramItem2(1, url, messageId);
				messageAdapter.notifyDataSetChanged();
				startVoicePlayService(url, callTime, messageId);
			}

		}

		final void startVoicePlayService(String url, String audiolen,
				long position) {
			// Marks playback as running through MyApp.networkState and resets currentPlayIndex
			// before asking RadioService to play; the "MSG" extra of 1 and the "play_voice" bundle
			// entry describe the voice.
			MyApp.networkState = 1;
			MyApp.currentPlayIndex = -1;

			Intent intent = new Intent();
			intent.setClass(ChatMainWeixin.this, RadioService.class);

			intent.putExtra("MSG", 1);// 播放语音的标识号
			intent.putExtra("voice_url", url);
			intent.putExtra("audiolen", audiolen);

			Bundle b = new Bundle();
			b.putSerializable("play_voice", new ProgramItem2(1, url, position));
			intent.putExtra("bundle", b);

			ChatMainWeixin.this.startService(intent);

		}

		// 停止播放语音
		private void stopVoicePlayService() {

			// Stops the shared AudioPlayer before stopping the service.
			AudioPlayer.getInstance().stop();
			Intent intent = new Intent();
			intent.setClass(ChatMainWeixin.this, RadioService.class);
			ChatMainWeixin.this.stopService(intent);

		}

		private class ViewHolder {
			private TextView timeText;
			private ImageView avatarView;
			private TextView contentText;
			private ImageButton imageButton;
			private LinearLayout contentLayout;
			private GifView voiceAnimation;
			private ImageView unreadIcon;
			private ProgressBar playingProgress;
			private TextView tagText;
			private TextView durationText;
			private ProgressBar uploadProgress;
			private LinearLayout sendLayout;
			private TextView progressText;

		}

		// 长按删除图片
		class ImageLongClickListener implements View.OnLongClickListener {

			final MessageAdapter outer = MessageAdapter.this;
			/**
			 * rId and messageId both hold the row's play position; the dialog listener receives
			 * this object to reach them and the row index.
			 */
			long rId = 0;
			long messageId = 0;
			private int position = 0;

			ImageLongClickListener(long id, int i) {
				rId = id;
				messageId = id;
				position = i;
			}

			@Override
			public boolean onLongClick(View arg0) {

				CharSequence[] items = new CharSequence[] { "删除图片" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChatMainWeixin.this);
				builder.setItems(items, new ImageDeleteDialogListener(this));
				builder.create();
				builder.show();

				return false;

			}
		}

		// 点击语音
		private class VoiceClickListener implements View.OnClickListener {
			/**
			 * Set by getView through setPosition; the row is looked up again at click time in the
			 * current messages list.
			 */
			private int position = 0;

			@Override
			public void onClick(View arg0) {

				int currentPos = getPosition();
				String callTime = String
						.valueOf(messages.get(currentPos).getServerId());
				String localUrl = messages.get(currentPos).getLocalImagePath();
				String remoteUrl = messages.get(currentPos).getAudioUrl();
				long playPos = messages.get(currentPos).getPlayPosition();

				// A local path is tried first; if its file exists in the download folder it plays,
				// stores play status 1 for the message and sends the read broadcast.
				if (localUrl != null && !localUrl.equals("")) {

					int start = localUrl.lastIndexOf("/");
					String requestDownUrl = localUrl.substring(start + 1,
							localUrl.length());

					if (getLocalFileState(requestDownUrl) == 0) {

						toggleVoicePlay(arg0, localUrl, callTime, playPos);
						closeVoiceButtons(messages.get(currentPos).getPlayPosition(), 1);
						sendReadBroadcast();

						// 更新未读数
						if (!messages.get(currentPos).isSent()) {

							closeVoiceButtons(messages.get(currentPos).getPlayPosition(), 1);
							sendReadBroadcast();
						}
						return;
					}

				}

				// Otherwise the remote URL decides: state 0 plays it, state 1 downloads it through
				// playVoiceAt, and state 2, storage not mounted, does nothing.
				remoteUrl = messages.get(currentPos).getAudioUrl();
				if (remoteUrl != null && !remoteUrl.equals("")) {
					int start = remoteUrl.lastIndexOf("/");
					String requestDownUrl = remoteUrl.substring(start + 1,
							remoteUrl.length());

					int state = getLocalFileState(requestDownUrl);
					// 本地存在语音文件
					if (state == 0) {

						toggleVoicePlay(arg0, remoteUrl, callTime, playPos);

						// 更新未读数
						if (!messages.get(currentPos).isSent()) {

							closeVoiceButtons(messages.get(currentPos).getPlayPosition(), 1);
							sendReadBroadcast();
						}

					// 本地语音文件不存在
					} else if (state == 1) {
						playVoiceAt(remoteUrl, requestDownUrl, currentPos,
								playPos);
					}

				}

			}

			public void setPosition(int i) {
				position = i;
			}

			public int getPosition() {
				return position;
			}
		}

		class MessageLongClickListener implements View.OnLongClickListener {

			final MessageAdapter outer = MessageAdapter.this;

			long messageId = 0;

			MessageLongClickListener(long id) {
				messageId = id;
			}

			@Override
			public boolean onLongClick(View arg0) {
				// The two lists differ only in the first entry; MyApp.voicePlayDevice equal to 3
				// picks the earpiece entry and its listener, any other value the speaker entry.
				CharSequence[] itemsEarpiece = new CharSequence[] { "使用听筒播放语音", "删除信息" };
				CharSequence[] itemsSpeaker = new CharSequence[] { "使用扬声器播放语音", "删除信息" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChatMainWeixin.this);
				if (MyApp.voicePlayDevice == 3) {
					builder.setItems(itemsEarpiece, new MessageDeleteDialogListener(this));
					builder.create();
					builder.show();

				} else {
					builder.setItems(itemsSpeaker, new SpeakerModeDialogListener(this));
					builder.create();
					builder.show();

				}
				return false;
			}
		}

		// 文本长按事件
		class TextLongClickListener implements View.OnLongClickListener {

			final MessageAdapter outer = MessageAdapter.this;

			long messageId = 0;
			int position = 0;

			TextLongClickListener(long id, int i) {
				messageId = id;
				position = i;
			}

			@Override
			public boolean onLongClick(View arg0) {

				// The listener gets index 0 for share, 1 for copy and 2 for delete.
				CharSequence[] items = new CharSequence[] { "分享", "复制信息", "删除信息" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChatMainWeixin.this);
				builder.setItems(items, new MessageOptionsListener(this));
				builder.create();
				builder.show();

				return false;

			}

		}

		// 发送失败点击事件
		class ResendClickListener implements View.OnClickListener {

			final MessageAdapter adapter = MessageAdapter.this;

			int position = 0;
			IM message;

			ResendClickListener(int i, IM data) {
				position = i;
				message = data;
			}

			@Override
			public void onClick(View v) {
				// Index 0 is resend and 1 is delete, handled by ChatMenuClickListener through this
				// listener's position and IM.
				CharSequence[] items = new CharSequence[] { "重新发送", "删除信息" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChatMainWeixin.this);
				builder.setTitle("选择");
				builder.setItems(items, new ChatMenuClickListener(this));
				builder.create();
				builder.show();

			}
		}

	}

	// 轮询录音上传结果
	private class VoicePollThread extends Thread implements Runnable {

		private String url;
		private VoiceRecorder r;
		private VoiceSendHandler handler;

		public VoicePollThread(VoiceRecorder mRecorder, IM msg, long l) {
			this.r = mRecorder;
			handler = new VoiceSendHandler(msg, l);
		}

		@Override
		public void run() {

			// Polls the recorder every 200 ms up to 600 times: null or empty means failure, "0"
			// means not done yet, and anything else is the uploaded URL, accepted only if the
			// recording file exists and its duration is not 0. Without a network what stays 0, so
			// the message is marked failed.
			int what = 0;
			if (NetworkUtil.isNetworkAvailable(ChatMainWeixin.this)) {
				for (int pollCount = 0; pollCount < pollCountLimit * 5; pollCount++) {

					url = r.getServerResponse();

					if (url == null || url.equals("")) {
						handler.sendEmptyMessage(0);
						return;
					}

					if (url.equals("0")) {
						if (pollCount == (pollCountLimit * 5) - 1) {// 超时
							handler.sendEmptyMessage(0);
							return;
						}
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					File f = r.getOutputFile(); // 录音文件

					if (f == null || !f.exists() || r.getDuration() == 0) {
						handler.sendEmptyMessage(0);
						return;
					}

					handler.setUrl(url);
					break;
				}
				what = 1;
			}

			// Drops the recorder reference before reporting.
			r = null;
			handler.sendEmptyMessage(what);
		}
	}

	private class EmoticonAdapter extends BaseAdapter {

		public EmoticonAdapter(Context context) {

		}

		@Override
		public int getCount() {
			return emoticonResIds.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView;

			if (convertView == null) {
				imageView = new ImageView(ChatMainWeixin.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						DensityUtil.dipToPx(ChatMainWeixin.this, 35.0F),
						DensityUtil.dipToPx(ChatMainWeixin.this, 35.0F));
				imageView.setLayoutParams(params);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setBackgroundResource(emoticonResIds[position]);
			return imageView;

		}
	}

	/**
	 * Created in a polling thread's constructor, so its messages run on the looper of the thread
	 * that built that poller; what 0 marks the message failed, and what 1 calls
	 * PushHelper.sendPacket with 2, the URL and the length when the network is up.
	 */
	class VoiceSendHandler extends Handler {

		private String url;
		IM message;
		private long duration;
		final ChatMainWeixin owner = ChatMainWeixin.this;

		VoiceSendHandler(IM message, long l) {
			this.message = message;
			duration = l;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				PushHelper.updateStatus(ChatMainWeixin.this,
						message.getSendTime(), 1);
				messages = loadMessages();
				messageAdapter.notifyDataSetChanged();
				if (messages != null && messages.size() > 1) {
					messageList.setSelection(messages.size() - 1);
				}
				break;
			case 1:
				if (NetworkUtil.isNetworkAvailable(ChatMainWeixin.this)) {
					PushHelper.sendPacket(friendUserId,
							currentFriend.getImageUrl(),
							message.getDuration(),
							2, "", this.url, duration,
							new SendResultListener(this));

				}
				break;
			default:
				break;
			}
		}

		/**
		 * Called by the polling thread before it posts what 1, so handleMessage reads the URL of
		 * this upload.
		 */
		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * what 0 marks failure; what 1 calls PushHelper.sendPacket with 1 and the uploaded path, or
	 * marks failure when offline; what 3 redraws upload progress.
	 */
	class ImageSendHandler extends Handler {

		private String path;
		private int progress;
		private long position;
		IM message;
		final ChatMainWeixin owner = ChatMainWeixin.this;

		ImageSendHandler(IM msg) {
			this.message = msg;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				PushHelper.updateStatus(ChatMainWeixin.this,
						message.getSendTime(), 1);
				messages = loadMessages();
				messageAdapter.notifyDataSetChanged();
				if (messages != null && messages.size() > 1) {
					messageList.setSelection(messages.size() - 1);
				}
				break;
			case 1:
				if (NetworkUtil.isNetworkAvailable(ChatMainWeixin.this)) {
					PushHelper.sendPacket(friendUserId,
							currentFriend.getImageUrl(),
							message.getDuration(),
							1, "", this.path, 0L,
							new SendResultListenerIgnoreCase(this));
					break;
				}
				PushHelper.updateStatus(ChatMainWeixin.this,
						message.getSendTime(), 1);
				messages = loadMessages();
				messageAdapter.notifyDataSetChanged();
				if (messages != null && messages.size() > 1) {
					messageList.setSelection(messages.size() - 1);
				}

				break;

			case 3:

				TextView loadpro;
				// At 100 the progress view tagged with this row index is hidden; below that only
				// the list is redrawn.
				if (this.progress != 100) {
					loadpro = (TextView) messageList
							.findViewWithTag("" + this.position);
				} else {
					loadpro = (TextView) messageList
							.findViewWithTag("" + this.position);
					if (loadpro != null) {
						loadpro.setVisibility(View.GONE);
					}
				}
				messageAdapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
		}

		public void setPath(String path) {
			this.path = path;
		}

		/**
		 * Stores the latest progress and row index before the poller posts what 3.
		 */
		public void setProgress(int progerss, long pos) {
			this.progress = progerss;
			this.position = pos;
		}
	}

	// 广播接收器
	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For playback state while MyApp.networkState is 1, state 1 reloads the list and state
			// 0 clears MyApp.cacheManager; with networkState 0 the record is cleared too, which
			// makes getView stop every row's animation.
			if (intent.getAction().equals(MyApp.actionState)) {
				if (MyApp.networkState == 1) {
					int state = intent.getIntExtra("state", -1);
					if (state == 1) {
						messages = loadMessages();
						if (messageAdapter != null) {
							messageAdapter.notifyDataSetChanged();
						}
					} else if (state == 0) {
						MyApp.cacheManager = null;
						if (messageAdapter != null) {
							messageAdapter.notifyDataSetChanged();
						}
					}
				} else if (MyApp.networkState == 0) {
					MyApp.cacheManager = null;
					if (messageAdapter != null) {
						messageAdapter.notifyDataSetChanged();
					}
				}
			} else if (intent.getAction().equals(MyApp.actionReceiveWeixin)) {
				// An incoming message reloads the list and scrolls to the last row.
				messages = loadMessages();
				messageAdapter.notifyDataSetChanged();
				if (messages != null && messages.size() > 1) {
					messageList.setSelection(messages.size() - 1);
				}
			} else {
				intent.getAction().equals(MyApp.actionSendWeixinResult);
			}
		}

	}

	// 轮询语音文件上传结果
	private class ImagePollThread extends Thread implements Runnable {

		private String response;
		private FileUploader uploader;
		private File file;
		private VoiceSendHandler handler;

		public ImagePollThread(FileUploader uploader, IM msg,
				File file, long duration) {
			this.uploader = uploader;
			this.file = file;
			this.handler = new VoiceSendHandler(msg, duration);
		}

		@Override
		public void run() {

			// Same poll rules as the recorder poller but against FileUploader, closing it on
			// failure or timeout; success goes through VoiceSendHandler, so the resent voice is
			// sent with its stored length.
			int what = 0;
			if (NetworkUtil.isNetworkAvailable(ChatMainWeixin.this)) {

				for (int pollCount = 0; pollCount < pollCountLimit * 5; pollCount++) {

					response = uploader.getResponse();

					if (file != null) {
						if (response == null || response.equals("")) {
							uploader.close();
							handler.sendEmptyMessage(0);
							return;
						}

						if (!response.equals("0")) {
							handler.setUrl(response);
							break;
						}
					}

					if (pollCount == (pollCountLimit * 5) - 1) {// 超时
						uploader.close();
						handler.sendEmptyMessage(0);
						return;
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				what = 1;
			}

			handler.sendEmptyMessage(what);

		}

	}

	// 轮询图片上传结果与进度
	public class ImageSendThread extends Thread implements Runnable {

		private String response;
		private int progress = 0;
		private ImageSender sender;
		private File file;
		private ImageSendHandler handler;
		private int position;

		public ImageSendThread(ImageSender sender, IM msg, File file, int pos) {
			super();
			this.sender = sender;
			this.file = file;
			this.handler = new ImageSendHandler(msg);

			this.progress = 0;
			this.position = pos;

		}

		@Override
		public void run() {

			int what = 0;

			// Polls up to 720 times, about 144 s; each "0" answer posts what 3 with the sender's
			// progress and the row index so the list shows upload progress, and any other
			// non-empty answer is taken as the uploaded path.
			if (NetworkUtil.isNetworkAvailable(ChatMainWeixin.this)) {

				for (int pollCount = 0; pollCount < pollCountLimit * 6; pollCount++) {
					if (file != null) {

						response = sender.getResponse();
						progress = sender.getProgress();
						if (response == null || response.equals("")) {
							sender.closeStreams();
							handler.sendEmptyMessage(0);
							return;
						}

						if (!response.equals("0")) {
							handler.setPath(response);
							break;
						}

						handler.setProgress(progress, position);
						handler.sendEmptyMessage(3);
					}

					if (pollCount == (pollCountLimit * 6) - 1) {// 超时
						sender.closeStreams();
						handler.sendEmptyMessage(0);
						return;
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				what = 1;
			}

			handler.sendEmptyMessage(what);

		}

	}

}
