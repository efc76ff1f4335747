/*
 * Lets the user compose a short post with text, emoticons, @mentions, #topics#, picked images and
 * a recording, and then publish it. onCreate builds the screen only when MyApp.userStations and
 * MyApp.stationViews are both set; otherwise it sends the user to SplashScreenStart. It fills the
 * text from intent extras and shows one thumbnail per entry of mediaList. A broadcast receiver
 * inserts names and topics at the cursor. PublishTask checks the input and polls the two uploaders
 * until they return ids, then posts. It passes its outcome to showResult on the UI thread through
 * the shared resultCode field. The bitmap loaders scale images to a width of 480 and write them to
 * one fixed PNG file.
 */
package com.galrazo.cn.weibo;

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
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.commons.ImageLoader2;
import com.galrazo.cn.commons.NetworkUtil;
import com.galrazo.cn.gallery.data.MediaEntity;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.model2.LimitSettings;
import com.tencent.stat.StatService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 写微博界面，包括表情、@、话题和发送图片。
 */

public class PublishWeiBo extends Activity
{
   
    /**
     * Post text read by doPublish; it must be non-null before the task runs, because the first
     * check calls content.equals.
     */
    String content;//微博内容
    /**
     * When non-null, doPublish waits on voiceUploader's response before posting.
     */
    File mediaFile;//待上传的单个文件
    private static final String CAMERA_DIR ="/ICR/RadioStation/ImageCacheData/"+"MyCamera/";
    public static File cacheFile;
    public static final int TOPIC_PLAIN=1;
    public static final int TOPIC_CHANNEL=2;
    public static final int MENTION_ONLY=3;
    
    boolean enabled=true;
    boolean visible=true;
    public static final String IMAGE_MIME_TYPE="image/*";//图片mime类型
    
    /**
     * Keyed by the emoticon resource id written as a decimal string; insertEmoticon reads it to
     * get the placeholder text.
     */
    Map<String,String> emoticonMap;//表情和占位符的对应关系Map
    private int[] emoticonIds;//表情资源的id的集合
    /**
     * Limit used by updateCountText, which shows maxLength minus the weighted length; the shown
     * value goes negative once the text is longer than 140.
     */
    private static final int maxLength=140;
    /**
     * Static, so all instances of this activity share it; updateLevelIcon reads it to pick the
     * level drawable.
     */
    public static int charCount=0;
    private static final String topicPrefix="#";
    private static final String topicPostfix="#";
    private boolean autoSend = false;// 自动发送
    private boolean isTopic = false;//当前是否未话题微博
    private String topicName = "";//话题名称
    public static final int NO_RESULT=-1;
    /**
     * Static and read by doPublish after a failed post; the one message it recognises is cleared
     * to null so that it cannot affect the next post.
     */
    public static String errorMessage=null;//post的错误信息
    GridView emoticonGrid;//表情面板

    private LinearLayout extraLayout;

    EditText contentEdit;//输入框
    private int accountIndex; // 账号index
    MentionHelper spanHelper;//@和话题高亮Helper
    private UserInfoHolder optionsHolder;
    
    private File outputFile;//本地文件
    long tmpId=0;
    /**
     * doPublish fills it from voiceUploader.getResponse() and sends it to createWirePost; it stays
     * "" when no mediaFile is set.
     */
    String imageId="";//图片上传返回的Id
    /**
     * doPublish fills it from imageUploader.getResponse() while imageFiles is non-empty; otherwise
     * it stays "" for createWirePost.
     */
    private String audioId="";//音频ID
    private String mentionName="";//@的名称
    private String imagePath="";//图片文件的绝对地址，存储
    /**
     * Holds the latest decoded or scaled image; each loader writes it to disk, and onDestroy
     * recycles it.
     */
    private Bitmap currentBitmap, previousBitmap;//当前的Bitmap和上一个Bitmap
    ArrayList<MediaEntity> mediaList;//媒体信息集合
    
    private DisplayImageOptions displayOptions;//imageloader 缓存配置
    private ImageLoader imageLoader;//imageloader
    private ImageLoader2 thumbnailLoader;//异步加载缩略图
    AmrRecorder recorder;
    long sourceId=0;
    private TextView countView;//剩余字数textview
    private LinearLayout submitLayout;//submit Layout
    /**
     * Written by doPublish on the background thread and read by showResult on the UI thread;
     * showResult resets it to NO_RESULT after each run.
     */
    int resultCode=NO_RESULT;
    private ContentResolver contentResolver=null;//内容解析器，用来读取图片Uri
    AlertDialog progressDialog;// 进度条dialog
    private AlertDialog pendingDialog;
    private PowerManager.WakeLock wakeLock;
    TextView hintView;

    /**
     * The polling loop runs up to maxRetries*5 = 1500 times with a 500 ms sleep, so the wait for
     * uploads is limited to about 750 seconds.
     */
    private int maxRetries=300;
    ProgressBar progressBar;//进度条
    TextView progressText;//进度文本
    ImageView photoIcon;//图片图标
    ImageView atIcon;
    ImageView levelIcon;//字数图标
    private LinearLayout thumbnailContainer;
    private int thumbnailSize=5;
    /**
     * Keyed by MediaEntity.path, so removeThumbnail can find the view for a path; a second entity
     * with the same path replaces the first entity's entry.
     */
    private HashMap<String,ImageView> thumbnailViews=new HashMap<String, ImageView>();
    /**
     * Rebuilt from mediaList by refreshImageList; doPublish checks it to decide whether to wait
     * for imageUploader.
     */
    ArrayList<File> imageFiles;//选择的图片本地绝对路径的集合
    ImageUploader imageUploader;//图片上传任务
    FileUploader voiceUploader;//声音上传
    Handler messageHandler;//发布微博handler.

    LinearLayout loadingLayout;
    private HorizontalScrollView thumbnailScroll;
    private ContentResolver resolver;
    private LinearLayout photoButton;
    ImageButton emojiButton2;// 表情（小键盘）
    private LinearLayout locationButton;
    private LinearLayout albumButton;//相册选择图片
    private LinearLayout cameraButton;//照相
    private LinearLayout mentionButton;//@按钮
    private LinearLayout topicButton; //话题
    private LinearLayout emojiButton;//表情
    private LinearLayout atButton;
    private MyBroadCastReceiver receiver;
    float scale;
    private int screenWidth=0;
    private int screenHeight=0;
    /**
     * Listens for MyApp.actionGetName and MyApp.actionSelectUser; onDestroy unregisters the
     * receiver only when this method has set it.
     */
    public void registerReceiver4(){
    	receiver=new MyBroadCastReceiver();
    	IntentFilter filter=new IntentFilter();
    	filter.addAction(MyApp.actionGetName);
    	filter.addAction(MyApp.actionSelectUser);
    	registerReceiver(receiver, filter);
    }
    
    /**
     * Built during field initialisation, before onCreate runs, and attached to contentEdit in
     * onCreate.
     */
    private TextWatcher textWatcher = new ContentTextWatcher(this);


    /**
     * Sets up the compose screen. Window features, views, the progress dialog and listeners are
     * configured in a fixed order, and the current text length is shown at the end.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The whole setup depends on the station lists in MyApp; without them the else branch
        // leaves every view field null.
        if(!(MyApp.userStations==null||MyApp.stationViews==null)){
        imageFiles=new ArrayList<File>();
        
        // A new instance starts with mediaList null, so this always allocates; the bundle below
        // may replace it.
        if(mediaList==null){
        	mediaList=new ArrayList<MediaEntity>();
        }
        
        
        final Intent intent = getIntent();
        
        if(!(intent==null)){
        	// If the extras have no "dataList" entry, getSerializable gives null and mediaList
        	// becomes null again; refreshThumbnails and onActivityResult both accept a null
        	// mediaList.
        	final Bundle bundle=intent.getExtras();
        	if(!(bundle==null))
        	mediaList=(ArrayList<MediaEntity>)bundle.getSerializable("dataList");
        }
        
       
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.publish_weibo);
        registerReceiver4();
        //获取手机屏幕高宽
        DisplayMetrics dm=this.getResources().getDisplayMetrics();
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
        	
            // These views belong to the inflated dialog layout, not to the activity's own content;
            // thumbnailContainer and thumbnailScroll, by contrast, come from the activity layout.
            View v=LayoutInflater.from(this).inflate(R.layout.upload_progress_dialog, null);
            photoIcon=(ImageView)v.findViewById(R.id.photo_icon);
            atIcon=(ImageView)v.findViewById(R.id.at_icon);
            levelIcon=(ImageView)v.findViewById(R.id.level_icon);
            progressText=(TextView)v.findViewById(R.id.progress_text);
            progressBar=(ProgressBar)v.findViewById(R.id.progress_bar);
            thumbnailContainer=(LinearLayout)findViewById(R.id.thumbnail_container);
            // Only created and given its view here; it is not shown by this method.
            progressDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog_theme)).create();
            progressDialog.setView(v);
            thumbnailScroll=(HorizontalScrollView)findViewById(R.id.thumbnail_scroll);
            messageHandler=new DismissProgressHandler(PublishWeiBo.this);
            
            // 实例化辅助工具类们
            spanHelper = new MentionHelper();

            // 处理发送中界面

            loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

            cameraButton = (LinearLayout) findViewById(R.id.camera_button);
            locationButton = (LinearLayout) findViewById(R.id.location_button);
            emojiButton = (LinearLayout) findViewById(R.id.emoji_button);
            atButton = (LinearLayout) findViewById(R.id.at_button);
            photoButton=(LinearLayout) findViewById(R.id.photo_button);
            topicButton = (LinearLayout) findViewById(R.id.topic_button);
            mentionButton=(LinearLayout) findViewById(R.id.mention_button);
            albumButton = (LinearLayout) findViewById(R.id.album_button);
            extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
            emojiButton2 = (ImageButton) findViewById(R.id.emoji_toggle_button);
            contentEdit = (EditText) findViewById(R.id.content_edit);

            // 从intent中获取数据！！
            Intent i = getIntent();

            // Prefill rules. Take topic "abc", isInteraction true and channel 2 with at least 3
            // stations: the text becomes "#abc# @Name ". If the channel is missing (-1) or out of
            // range, the text is just "#abc#".
            isTopic = i.getBooleanExtra("isTopic", false);
            isInteraction = i.getBooleanExtra("isInteraction", false);
            topicName = i.getStringExtra("topic");
            int channel = i.getIntExtra("channel", -1);
            if (isTopic
                    && (topicName != null && !topicName.equals(""))) {
                if (isInteraction) {
                    if (channel != -1 && MyApp.userStations != null
                            && MyApp.userStations.size() > channel) {
                        mentionName = MyApp.userStations.get(channel).getName();
                        String text = topicPrefix + topicName + topicPostfix
                                + " @" + mentionName + " ";
                        contentEdit.setText(text);
                    } else {
                        String text = topicPrefix + topicName + topicPostfix;
                        contentEdit.setText(text);
                    }

                } else {
                    String text =topicPrefix + topicName + topicPostfix;
                    contentEdit.setText(text);
                }
            }

            // Puts the cursor after any prefilled text, so typing continues after the topic or
            // mention.
            Selection.setSelection(contentEdit.getText(),
                    contentEdit.getText().length()); // 设置选中
            
            emoticonGrid = (GridView) findViewById(R.id.emoticon_grid);

            submitLayout = (LinearLayout) findViewById(R.id.submit_layout);
            countView = (TextView) findViewById(R.id.count_text);
            hintView = (TextView) findViewById(R.id.hint_text);
         

            // 加载imageLoader
            imageLoader=ImageLoader.getInstance();
            thumbnailLoader=new ImageLoader2(thumbnailSize);
            int loadingResId=R.drawable.thumbnail_default;
            int failedResId=R.drawable.thumbnail_default;
            // Used for thumbnails without a MediaStore id: they are cached in memory only, decoded
            // as RGB_565, and show thumbnail_default when the URI is empty or loading fails.
            displayOptions = new DisplayImageOptions.Builder()
    		.showImageForEmptyUri(loadingResId)
    		.showImageOnFail(failedResId)
    		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//图片裁剪适配屏幕。
    		.bitmapConfig(Bitmap.Config.RGB_565)//输出的位图编码格式
    		.cacheInMemory(true)
    		.cacheOnDisc(false).build();
            resolver=this.getContentResolver();
            //加装ThumbnailsView
            refreshThumbnails();
    		// This runs after refreshThumbnails, so the strip is visible even when
    		// refreshThumbnails hid it for an empty mediaList.
    		thumbnailScroll.setVisibility(View.VISIBLE);
            
            submitLayout.setOnClickListener(new SendClickListener(this));

            contentEdit.setOnTouchListener(new PublishTouchListener(this));
            contentEdit.addTextChangedListener(textWatcher);
            contentEdit.setSelection(contentEdit.length());//设置焦点在末尾
            // 响应事件
            contentEdit.setOnEditorActionListener(new EditorSendListener(this));

            cameraButton.setOnClickListener(new CameraClickListener(this));
            
            emojiButton2.setOnTouchListener(new VoiceRecordTouchListener(this));
            emojiButton.setOnClickListener(new PublishTogglePanelListener(this));
            topicButton.setOnClickListener(new TopicPickClickListener(this));
            atButton.setOnClickListener(new AttentionUserClickListener2(this));
            photoButton.setOnClickListener(new GalleryPickClickListener(this));
            albumButton.setOnClickListener(new OpenGalleryListener(this));

            // 生成表情包
            emoticonSource = new EmojiCodes();
            // emoticonIds must be set before the adapter is attached, because getCount and getView
            // read it.
            emoticonIds = emoticonSource.emojiIds;

            EmoticonAdapter emoticonAdapter = new EmoticonAdapter(this);
            emoticonGrid.setAdapter(emoticonAdapter);
            emoticonGrid.setOnItemClickListener(new PublishItemClickListener(this));

            
            locationButton.setOnClickListener(new PublishSubmitClickListener(this));
            mentionButton.setOnClickListener(new PublishHostListClickListener(this));
         
            // Shows 140 minus the weighted length of any prefilled text, for example 137 for
            // "#abc#" (5 ASCII chars = 2.5, rounded to 3).
            updateCountText();

        }else{
        	// CLEAR_TOP removes activities above the splash screen if it is already in the task.
        	// The receiver was never registered on this path, so onDestroy skips the unregister.
        	Intent intent=new Intent(this,SplashScreenStart.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        }
        }

    /**
     * Picks one of seven drawables from charCount ranges. A value exactly on a boundary (50, 100,
     * 160, 220, 270, 350) matches no branch and leaves the icon unchanged.
     */
    public void updateLevelIcon() {
        if (charCount < 50) {
            levelIcon.setImageResource(R.drawable.level_1);
        } else if (charCount > 50 && charCount < 100) {
            levelIcon.setImageResource(R.drawable.level_2);
        } else if (charCount > 100 && charCount < 160) {
            levelIcon.setImageResource(R.drawable.level_3);
        } else if (charCount > 160 && charCount < 220) {
            levelIcon.setImageResource(R.drawable.level_4);
        } else if (charCount > 220 && charCount < 270) {
            levelIcon.setImageResource(R.drawable.level_5);
        } else if (charCount > 270 && charCount < 350) {
            levelIcon.setImageResource(R.drawable.level_6);
        } else if (charCount > 350) {
            levelIcon.setImageResource(R.drawable.level_7);

        }

    }
    //字数统计，ASCII字符算半个字
    long countChars(CharSequence chars) {

        // Chars 1..126 count as half a char and all others, including 0 and 127, as one.
        // Math.round rounds .5 up: "a" gives 1, "abc" gives 2 and "ab中" gives 2.
        double count = 0;
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            if (c > 0 && c < 127) {
                count += 0.5;
            } else {
                count += 1;
            }
        }
        return Math.round(count);
    }

    final void updateCountText() {
        // For example, 10 CJK chars show 130, and 300 ASCII chars (150) show -10.
        countView.setText(String.valueOf(maxLength - getTextLength()));
    }
    //获得输入字符串长度
    private long getTextLength() {
        // Measures the plain text of the field, so spans do not change the count.
        return countChars(contentEdit.getText().toString());
    }

    private boolean isInteraction = false;
    //submit处
    final void submitPost() {
        // An empty text does not ask for confirmation. The keyboard is hidden, and PublishFinishRunnable
        // runs on its own thread. A non-empty text shows the discard dialog instead.
        if (contentEdit == null || contentEdit.getText() == null || contentEdit.getText().toString().equals("")) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            Thread thread = new Thread(new PublishFinishRunnable(this));
            thread.start();
            return;
        }

        // Shown only when some text is present; the two listeners decide whether to leave or stay.
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
        alertbuilder
                .setTitle("注意")
                .setMessage(
                        "微博未发送，是否退出发送界面？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNeutralButton(R.string.confirm, new PublishHideKeyboardListener(this))
                .setNegativeButton(R.string.cancel, new PublishCancelListener(this)).show();

    }

    final void reset() {
    }



    /**
     * One grid cell per entry in emoticonIds. getItem returns null and getItemId returns 0, so a
     * click handler can rely only on the position.
     */
    class EmoticonAdapter extends BaseAdapter {

        public EmoticonAdapter(Context context) {

        }

        @Override
        public int getCount() {

            return emoticonIds.length;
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

            ImageView iView;

            // Reuses convertView when possible; a new cell is a fit-centre ImageView sized by
            // DensityUtil.dipToPx(35) in both directions.
            if (convertView == null) {
                iView = new ImageView(PublishWeiBo.this);
                iView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(
                        DensityUtil.dipToPx(PublishWeiBo.this, 35.0F), DensityUtil.dipToPx(
                                PublishWeiBo.this, 35.0F));
                iView.setLayoutParams(layoutParam);
            } else {
                iView = (ImageView) convertView;
            }
            // Set on every call, because a recycled view may still show another emoticon.
            iView.setBackgroundResource(emoticonIds[position]);

            return iView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
        // Only successful results are handled; a cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
        	//返回选择的图片
        	if(requestCode==0){
        		// The returned list replaces the earlier selection. clearThumbnails empties
        		// mediaList and the strip before addAll, and refreshThumbnails rebuilds the strip.
        		final ArrayList<MediaEntity>datalist=data.getExtras().getParcelableArrayList("dataList");
        		if(datalist!=null){
        		clearThumbnails();
        		if(mediaList==null){
        			mediaList=new ArrayList<MediaEntity>();
        		}
        		
        		mediaList.addAll(datalist);
        		refreshThumbnails();
        		}
        	}
            switch (requestCode) {

            case 2:
                data.getData();
                break;

            }

        }
        
        // The superclass handler is called only for RESULT_OK results.
        if (resultCode == Activity.RESULT_OK)
        	super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Resolves a MediaStore image Uri to a file path, decodes a subsampled bitmap, rotates it by
     * its EXIF orientation, narrows it to a width of 480 and saves it. imagePath ends up as the
     * saved file's path. It returns null when the query gives no cursor.
     */
    public Bitmap loadBitmapFromUri(Uri uri) {

        Bitmap bitmap = null;
        Bitmap newBitmap;
        String[] filePathColumn = {
            MediaStore.Images.Media.DATA
        };

        // managedQuery ties the cursor to the activity's lifecycle, which is why it is closed by
        // hand only on old versions below.
        Cursor cursor = this.managedQuery(uri, filePathColumn, null,
                null, null);

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            imagePath = cursor.getString(columnIndex);

            try {
                ExifInterface exif = new ExifInterface(imagePath);
                // The default -1 stands for a missing tag; it matches none of the rotation cases,
                // so the degree stays 0.
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, -1);

                // Decoding happens before the rotation, so the rotation works on the already
                // subsampled bitmap.
                currentBitmap=decodeSampledBitmap(imagePath);

                int degree = 0;

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {

                    degree = 180;
                }

                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
                if (currentBitmap != null) {

                    Matrix matrix = new Matrix();

                    int width = currentBitmap.getWidth();
                    int height = currentBitmap.getHeight();

                    // A 90 or 270 degree turn swaps the output size; for example, 600x800 becomes
                    // 800x600 before the width check below.
                    matrix.setRotate(degree);

                    currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
                            width, height, matrix, true);

                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Scaling and saving are skipped when decoding failed or the ExifInterface constructor
            // threw; in that case outputFile and imagePath keep their earlier values.
            if (currentBitmap != null) {

                int width = currentBitmap.getWidth();
                int height = currentBitmap.getHeight();
                if (width > 480) {

                    // 只有宽度大于480才进行缩小
                    int maxWidth = 480;
                    // The height is scaled by the same ratio as the width. For example, width 1000
                    // and height 800 give a target of 480x384.
                    int maxHeight = (int) ((long) height * maxWidth / width);

                    newBitmap = ThumbnailUtils
                            .extractThumbnail(currentBitmap, maxWidth, maxHeight);
                    currentBitmap = newBitmap;
                }

                // 存储图片
                outputFile = saveBitmapToFile(currentBitmap);
                imagePath = outputFile.getPath();
               
            }

            try {
                // Build.VERSION.SDK is a string; a parse failure is swallowed and the cursor is
                // left to the activity.
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            } catch (Exception e) {

            }

            bitmap = currentBitmap;
        }

        return bitmap;

    }

    /**
     * Two-pass decode: the first pass reads only the image size; the second pass decodes the
     * image, subsampled when it exceeds 480x800.
     */
    public Bitmap decodeSampledBitmap(String path){
    	BitmapFactory.Options options=new BitmapFactory.Options();
    	options.inJustDecodeBounds=true;
    	// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
    	// outHeight.
    	BitmapFactory.decodeFile(path, options);
    	
    	int width=options.outWidth;
    	int height=options.outHeight;
    	// The locals below hide the screenWidth and screenHeight fields; they hold the same
    	// values, read from the Rect.
    	if(width>480||height>800){
    	Rect bounds;
    	bounds=createRect(screenWidth,screenHeight);
    	
    	int screenWidth=bounds.width();
    	int screenHeight=bounds.height();

    	// Example: on a 720x1280 screen, a 3264x2448 photo gives lowerBound 3 and upperBound 1.
    	// The result of 3 is rounded up to 4, so the photo decodes at 816x612.
    	int maxSize=screenWidth>screenHeight?screenWidth:screenHeight;
    	int maxArea=screenWidth*screenHeight;
    		options.inSampleSize=calculateSampleSize(options,maxSize,maxArea);
    		options.inJustDecodeBounds=false;
 
    	}else{
    		options.inJustDecodeBounds=false;
    	}

    	// Decodes at full size when the image fits in 480x800, because inSampleSize is left at its
    	// default.
    	return BitmapFactory.decodeFile(path, options);

    }
    
   

    //处理加载本地Bitmap
    public void processBitmap(Bitmap bitmap) {
        // Same width rule as the other loaders for an already decoded bitmap. The bitmap must be
        // non-null, because its width is read first. Here a 1000x800 bitmap becomes 480x384, while
        // a 480-wide one is saved as is.
        Bitmap newBitmap;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > 480) {

            // 只有宽度大于480才进行缩小
            int maxWidth = 480;

            // Same proportional scale as in loadBitmapFromUri. A 1000x800 bitmap becomes
            // 480x384.
            int maxHeight = (int) ((long) height * maxWidth / width);

            newBitmap = ThumbnailUtils
                    .extractThumbnail(bitmap, maxWidth, maxHeight);

            currentBitmap = newBitmap;

        } else {
            // 不做处理
            currentBitmap = bitmap;
        }

        outputFile = saveBitmapToFile(currentBitmap);
        imagePath = outputFile.getPath();

    }

    private byte[] imageBytes;
    //从Uri读取图片
    public void loadBitmapFromStream(Uri uri) {

        // Reads the whole stream into imageBytes. If reading throws, imageBytes keeps its previous
        // value, which is null on the first call.
        Bitmap newBitmap;

        try {

            imageBytes = readStream(resolver.openInputStream(Uri
                    .parse(uri.toString())));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentBitmap = decodeBytes(imageBytes, null);
        if (currentBitmap == null) {
            return;
        }

        int width = currentBitmap.getWidth();
        int height = currentBitmap.getHeight();
        int maxWidth, maxHeight;
        if (width > 480) {

            // 只有宽度大于480才进行缩小
            maxWidth = 480;
            // Same scaling rule as the other loaders: the height scaled by the width's ratio,
            // applied only when the width is above 480.
            maxHeight = (int) ((long) height * maxWidth / width);

            newBitmap = ThumbnailUtils.extractThumbnail(currentBitmap,
                    maxWidth, maxHeight);
            currentBitmap=newBitmap;
        }
        // 存储图片
        outputFile= saveBitmapToFile(currentBitmap);
        imagePath = outputFile.getPath();



    }

    // 保存Bitmap到本地
    private File saveBitmapToFile(Bitmap bitmap) {
        // Always writes to image.png at the root of external storage. Each save deletes the
        // previous file, so every loader shares, and overwrites, one output file.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/image.png";
        File file = new File(path);
        // 如果存在先删除
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("Failed to create " + file.toString());
        }

        FileOutputStream fOut = null;

        try {
            fOut = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            DataOutputStream dos = new DataOutputStream(bos);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] buffer = baos.toByteArray();

            try {
                dos.write(buffer);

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

        return file;

    }

    // Bitmap decode
    public static Bitmap decodeBytes(final byte[] bytes, BitmapFactory.Options opts) {
        // Returns null for null bytes or undecodable data, so callers check the result before
        // reading its size.
        Bitmap bm = null;
        if (bytes != null) {

            if (opts != null) {

                bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            } else {

                bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

        }
        return bm;
    }

    // byte[] 转换
    public static byte[] readStream(InputStream inStream) throws Exception {

        // Copies the stream in 1 KB chunks until read returns -1, then closes both the buffer and
        // the input stream.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {

            baos.write(buffer, 0, len);
        }
        byte[] data = baos.toByteArray();
        baos.close();
        inStream.close();
        return data;

    }

    /**
     * 插入表情资源
     * 
     * @param imgIndex
     *            记录表情图片数组标记
     */
    public void insertEmoticon(int imgIndex) {

        // Inserts "[placeholder]" at the cursor and moves the cursor after the "]". With the
        // cursor at 3 and placeholder "xy", the cursor moves to 3+2+2 = 7. emoticonMap must hold
        // the id, because emoStr.length() is called on the looked-up value.
        Drawable drawable = getResources().getDrawable(emoticonIds[imgIndex]);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        String emoStr = emoticonMap.get(String.valueOf(emoticonIds[imgIndex]));

        int index = contentEdit.getSelectionStart();// 获取光标所在位置
        String text = contentEdit.getText().toString();
        String preText = text.substring(0, index);
        String nextText = text.substring(index, text.length());
        String newText = preText + "[" + emoStr + "]" + nextText;
        contentEdit.setText(newText);
        // 设置光标位置
        Selection.setSelection(contentEdit.getText(), index + emoStr.length() + 2);

        spanHelper.highlightMentions(PublishWeiBo.this, newText,
                contentEdit);

    }

    private Rect createRect(int width,int height){
    	return new Rect(0,0,width,height);
    }
    
  
    
    /**
     * Rounds the initial size up to a power of two when it is at most 8, and otherwise up to a
     * multiple of 8. For example, 3 becomes 4, 5 becomes 8, 9 becomes 16 and 17 becomes 24.
     */
    public int calculateSampleSize(BitmapFactory.Options options,int maxSize,int maxArea){
    	int initialSize=computeInitialSampleSize(options,maxSize,maxArea);
    	int roundedSize;
    	if(initialSize<=8){
    		roundedSize=1;
    		while(roundedSize<initialSize){
    			roundedSize<<=1;
    		}
    	}else{
    		roundedSize=(initialSize+7)/8*8;
    	}
    	
    	return roundedSize;
    			
    }
    
    /**
     * A value of -1 means that no limit is set. lowerBound is the smallest factor that keeps the
     * pixel count within maxArea; upperBound is the largest factor that keeps both sides at least
     * maxSize. If the two conflict, the area limit wins.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options,int maxSize,int maxArea){
    	double w=options.outWidth;
    	double h=options.outHeight;
    	int lowerBound=(maxArea==-1)?1:(int)Math.ceil(Math.sqrt(w*h/maxArea));
    	int upperBound=(maxSize==-1)?128:(int)Math.min(Math.floor(w/maxSize),Math.floor(h/maxSize));
    	if(upperBound<lowerBound){
    		return lowerBound;
    	}
    	
    	if((maxSize==-1)&&(maxArea==-1)){
    		return 1;
    	}else if(maxSize==-1){
    		return lowerBound;
    	}else{
    		return (int)upperBound;
    	}
    
    }
    
    /**
     * With empty text, the first back press closes an open emoticon grid and the next one leaves.
     * With text present, a confirmation dialog appears instead.
     */
    @Override
    public void onBackPressed() {
        if (contentEdit == null || contentEdit.getText() == null || contentEdit.getText().toString().equals("")) {

            if (emoticonGrid.getVisibility() == View.VISIBLE) {
                emoticonGrid.setVisibility(View.GONE);
            } else
                super.onBackPressed(); // 真正的回退
            return;
        }

        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
        alertbuilder
                .setTitle("注意")
                .setMessage(
                        "微博未发送，是否退出发送界面？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNeutralButton(R.string.confirm, new PublishPanelDismissListener(this))
                .setNegativeButton(R.string.cancel, new PublishNoOpDialogListener(this)).show();

    }

    // 真正的回退
    void leavePage() {
        // Calls the Activity implementation directly, skipping this class's override and its
        // dialog.
        super.onBackPressed();
    }

    /**
     * Unregisters the receiver only if onCreate registered it; both bitmaps are recycled before
     * the superclass runs.
     */
    @Override
    public void onDestroy() {
       
        if(receiver!=null)
        	unregisterReceiver(receiver);
        if(currentBitmap!=null)
        currentBitmap.recycle();
        if(previousBitmap!=null)
        	previousBitmap.recycle();
  
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // A fresh dim-screen wake lock is taken on each resume and released in onPause, so it is
        // held only while the screen is in the foreground.
        super.onResume();
        PowerManager manager=(PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock=manager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WeiboSet");
        wakeLock.acquire();
        
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lock is cleared after release, so the next onResume builds a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        StatService.onPause(this);
    }
    
    //刷新filelist。
    final void refreshImageList(){
    	// mediaList must be non-null. Entries with a null or empty path are skipped, so imageFiles
    	// can be shorter than mediaList.
    	if(imageFiles!=null){
    		imageFiles.clear();
    	}else
    	imageFiles=new ArrayList<File>();
    	for(int i=0;i<mediaList.size();i++){
    		if(!(mediaList.get(i).path==null||mediaList.get(i).path.equals("")))
    			imageFiles.add(new File(mediaList.get(i).path));
    	}
    }
    
    //生成Thumbnails
    private void refreshThumbnails(){
    	// Appends one view per entity, plus an add button, without removing existing children;
    	// onActivityResult calls clearThumbnails first.
    	if(mediaList!=null&&!mediaList.isEmpty()){
        		thumbnailScroll.setVisibility(View.VISIBLE);
        	}else{
        		thumbnailScroll.setVisibility(View.GONE);
        		return;
        	}
    	
  
    	for(MediaEntity entity:mediaList){
    		ImageView imageView=(ImageView)LayoutInflater.from(PublishWeiBo.this).inflate(R.layout.thumbnail_item, thumbnailContainer,false);
    		thumbnailContainer.addView(imageView);
    		thumbnailViews.put(entity.path, imageView);
    		if(entity.id!=null){

        		// entity.id must parse as a long. A bitmap returned at once is shown now;
        		// otherwise ThumbnailHandler sets the image when a message arrives.
        		Bitmap bitmap=thumbnailLoader.loadThumbnail(resolver,Long.parseLong(entity.id), 1, null, 0, new ThumbnailHandler(imageView));
        		if(bitmap!=null)
        			imageView.setImageBitmap(bitmap);

        	}else{
        		imageLoader.displayImage("file://"+entity.path, imageView, displayOptions);
        	}
    		imageView.setOnClickListener(new MediaEntityClickListener(this, entity));
    		
    	}
    	//末尾添加图片按钮
    	ImageView addImageView=(ImageView)LayoutInflater.from(PublishWeiBo.this).inflate(R.layout.thumbnail_item, thumbnailContainer,false);
    	addImageView.setBackgroundResource(R.drawable.add_image);
    	addImageView.setOnClickListener(new GalleryPickClickListener(this));
    	thumbnailContainer.addView(addImageView);
    }
    
    /**
     * Empties both the strip and mediaList, which replaces the whole selection; thumbnailViews is
     * not cleared here.
     */
    private void clearThumbnails(){
    	if((mediaList!=null&&mediaList.size()>0)||thumbnailContainer.getChildCount()>0){
    		thumbnailContainer.removeAllViews();
    		mediaList.clear();
    	}
    }
    
    /**
     * Returns false for an unknown path. The add button stays in the strip, which is hidden once
     * no media remains.
     */
    boolean removeThumbnail(String fileUrl){
    	boolean result;
    	if(thumbnailViews.containsKey(fileUrl)){
    		thumbnailContainer.removeView(thumbnailViews.get(fileUrl));
    		thumbnailViews.remove(fileUrl);
    		removeMediaEntry(mediaList,fileUrl);
    		if(mediaList.size()==0)
    		thumbnailScroll.setVisibility(View.GONE);
    		result=true;
    	}else{
    		result=false;
    	}
    	
    	return result;
    }
    
    /**
     * Removes only the first entry whose path equals url; a later duplicate stays in the list.
     */
    private void removeMediaEntry(ArrayList<MediaEntity>list,String url){
    	for(int i=0;i<list.size();i++){
    		if(list.get(i).path.equals(url)){
    			list.remove(i);
    			break;
    		}
    	}
    
    }


    /**
     * Built with the no-argument constructor from refreshThumbnails, which runs on the main
     * thread, so handleMessage updates the view on that thread.
     */
    private class ThumbnailHandler extends Handler{
    	private ImageView imageView;
    	ThumbnailHandler(ImageView imageView){
    		this.imageView=imageView;
    	}

		/**
		 * Expects a Bitmap under the "bitmap" key; a missing or null one falls back to
		 * thumbnail_default.
		 */
		@Override
		public void handleMessage(Message msg) {
			if(imageView!=null){
				Bundle bundle=msg.getData();
				Bitmap bitmap=(Bitmap)bundle.getParcelable("bitmap");
				if(bitmap!=null)
					imageView.setImageBitmap(bitmap);
				else
					imageView.setImageResource(R.drawable.thumbnail_default);
			}
		}
    }
    
    /**
     * Inserts names and topics chosen on other screens. actionGetName replaces the whole text,
     * while actionSelectUser inserts at the cursor and highlights the text again.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The whole text becomes "@" plus the name, with no trailing space and no highlight
			// pass.
			if(intent.getAction().equals(MyApp.actionGetName)){
				String mention="@"+intent.getStringExtra("content");
				contentEdit.setText(mention);
			}else if(intent.getAction().equals(MyApp.actionSelectUser)){
				//话题
				if(intent.getIntExtra("topic", 0)==1){
				    // Example: with text "hi", the cursor at 2 and content "news", the text
				    // becomes "hi#news# " and the cursor moves to 2+7 = 9.
				    String mention="#"+intent.getStringExtra("content")+"# ";
				    int index = contentEdit.getSelectionStart();// 获取光标所在位置
	                String text = contentEdit.getText().toString();
	                String preText = text.substring(0, index);
	                String nextText = text.substring(index, text.length());
	                String newText = preText + mention + nextText;
	                contentEdit.setText(newText);
	                Selection.setSelection(contentEdit.getText(), index + mention.length());

	                spanHelper.highlightMentions(PublishWeiBo.this, newText,
	                        contentEdit);
	                
				}else if(intent.getIntExtra("topic", 0)==2){
					String mention;
					// lastResultCode is used as an index into userStations, so any value other
					// than -1 must be within range.
					if(MyApp.lastResultCode!=-1){
						String stationName=MyApp.userStations.get(MyApp.lastResultCode).getName();
						mention="#"+intent.getStringExtra("content")+"# @"+stationName+" ";
					}else{
						mention="#"+intent.getStringExtra("content")+"# ";
					}
					int index = contentEdit.getSelectionStart();// 获取光标所在位置
	                String text = contentEdit.getText().toString();
	                String preText = text.substring(0, index);
	                String nextText = text.substring(index, text.length());
	                String newText = preText + mention + nextText;
	                contentEdit.setText(newText);
	                Selection.setSelection(contentEdit.getText(), index + mention.length());

	                spanHelper.highlightMentions(PublishWeiBo.this, newText,
	                        contentEdit);
				}else{
					// Any topic value other than 1 or 2, including a missing extra, inserts a
					// plain "@name ".
					String mention="@"+intent.getStringExtra("content")+" ";
				    int index = contentEdit.getSelectionStart();// 获取光标所在位置
	                String text = contentEdit.getText().toString();
	                String preText = text.substring(0, index);
	                String nextText = text.substring(index, text.length());
	                String newText = preText + mention + nextText;
	                contentEdit.setText(newText);
	                Selection.setSelection(contentEdit.getText(), index + mention.length());

	                spanHelper.highlightMentions(PublishWeiBo.this, newText,
	                        contentEdit);
				}
				
				
			}
		}
    	
    }
    
    EmojiCodes emoticonSource;
    boolean loading;

    /**
     * A raw AsyncTask: doPublish runs off the main thread and showResult runs on it; they
     * communicate through resultCode and the result field rather than the return value.
     */
    public class PublishTask extends AsyncTask{
    	/**
    	 * onPostExecute's parameter of the same name hides this field only inside that method;
    	 * showResult reads the field.
    	 */
    	LimitSettings result=null;
		@Override
		protected Object doInBackground(Object... args) {
			// The parameters are cast to Integer[]; doPublish does not read them.
			return doPublish((Integer[])args);
		}
		/**
		 * doPublish always returns null; showResult ignores its argument and switches on
		 * resultCode.
		 */
		@Override
		protected void onPostExecute(Object result) {
			showResult((Integer)result);
		}
		
		 /**
		  * Checks run in order: empty post (4), account (0), network (3). The task then waits for
		  * uploads and posts, with 7 for failure, 9 for rejected content and 8 for success.
		  */
		 protected Integer doPublish(Integer... args){

        	// Empty text with no mediaFile and no imageFiles counts as an empty post; text with
        	// any media passes.
        	if(content.equals("")&&mediaFile==null&&imageFiles.isEmpty()){
        		resultCode=4;
        		return null;
        	}
        	//检查账户
        	if(accountIndex<0){
        		// A negative accountIndex stops the task before any network check.
        		resultCode=0;
        		return null;
        	}
        	//检查网络
        	if(!NetworkUtil.isNetworkAvailable(PublishWeiBo.this)){
        		resultCode=3;
        		return null;
        	}
        	//检查内容
        	if(content.equals("")){
        		// A post with media but no text is sent with a fixed default text.
        		content="分享";
        	}
       	    //等待上传完成，每500毫秒查询一次，"0"表示尚未完成
        	for(int i=0;i<maxRetries*5&&(mediaFile!=null||!imageFiles.isEmpty());i++){
        		// When only mediaFile is set, the voiceUploader response goes into imageId; when
        		// only images are set, the imageUploader response goes into audioId.
        		if(mediaFile!=null&&imageFiles.isEmpty()){
                	imageId=voiceUploader.getResponse();
                	if(imageId==null||imageId.equals("")){
                		resultCode=7;
                		return null;
                	}
                	if(!imageId.equals("0")){
                		break;
                	}
        		}else if(mediaFile==null&&!imageFiles.isEmpty()){
        			audioId=imageUploader.getResponse();
        			if(audioId==null||audioId.equals("")){
                		resultCode=7;
                		return null;
        			}
        			if(!audioId.equals("0")){
        				break;
        			}
        		}else if(mediaFile!=null&&!imageFiles.isEmpty()){
        			imageId=voiceUploader.getResponse();
        			audioId=imageUploader.getResponse();
        			if(imageId==null||imageId.equals("")||audioId==null||audioId.equals("")){
        				resultCode=7;
        				return null;
        			}
        			if(!imageId.equals("0")&&!audioId.equals("0")){
        				break;
        			}
        		}
        		// The last pass, i = 1499, ends with a timeout code instead of another sleep.
        		if(i==maxRetries*5-1){
        			resultCode=7;
        			return null;
        		}
        		
        		try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        	
        	//微博内容上传
        	result=new HttpTask().createWirePost(PublishWeiBo.this,content,0,0,MyApp.loginName,imageId,sourceId,"",0L,audioId,MyApp.currentProgram.getCode());
        	// createWirePost gets the text, the login name, both ids ("" when there is no upload),
        	// sourceId and MyApp.currentProgram's code; a null result is logged before the checks
        	// below.
        	if(result==null)
        	Logger.log("CR:null");
        	
        	// Both a null result and one with getEnabled() false are treated as failure.
        	if(result==null||!result.getEnabled()){
        		if(errorMessage!=null&&!errorMessage.equals("")){
        			// Only this exact server message maps to code 9; any other message gives the
        			// generic failure 7.
        			if(errorMessage.equals("the wire contains sensitive words!")){
        				resultCode=9;
        				errorMessage=null;
        				return null;
        			}
        		}
        		resultCode=7;
        		return null;
        	}else{
        		resultCode=8;
        		// Tells other screens that the list should refresh, before showResult closes this
        		// screen.
        		Intent intent=new Intent(MyApp.actionUpdateWeiboList);
      		    PublishWeiBo.this.sendBroadcast(intent);
        	}
			return null;
        }

        /**
         * Maps resultCode to a toast. doPublish sets only 0, 3, 4, 7, 8 and 9; cases 1, 2, 5 and 6
         * are reached only if resultCode is set elsewhere.
         */
        protected void showResult(Integer args){
        	// NO_RESULT matches no case, so only the loading layout is hidden.
        	switch(resultCode){
        	

			case 0:
				Toast.makeText(PublishWeiBo.this, R.string.account_invalid, Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(PublishWeiBo.this, R.string.post_failed, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(PublishWeiBo.this, R.string.post_rejected, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(PublishWeiBo.this, R.string.network_unavailable, Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(PublishWeiBo.this, R.string.content_empty, Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(PublishWeiBo.this, "发布太频繁了，稍后再发吧", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(PublishWeiBo.this, "抱歉，这条微博无法进行评论！", Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(PublishWeiBo.this, "抱歉，发布失败，请检查网络连接", Toast.LENGTH_LONG).show();
				break;
			case 8:
					// On success, a nonzero count is reported as a reward when getMinValue() is 1
					// and as a deduction when it is 0. Any other value with a nonzero count shows
					// no toast.
					if(result!=null){
						if(result.getCount()!=0){
							if(result.getMinValue()==1){
							Toast.makeText(PublishWeiBo.this, "电台微博发送成功，奖励"+result.getCount()+"积分", Toast.LENGTH_LONG).show();
							}else if(result.getMinValue()==0){
								Toast.makeText(PublishWeiBo.this, "电台微博发送成功，扣除"+result.getCount()+"积分", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(PublishWeiBo.this, "电台微博发送成功", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(PublishWeiBo.this, "电台微博发送成功", Toast.LENGTH_LONG).show();
					}

				// The screen closes only on success; every failure keeps it open so the user can
				// retry.
				finish();
				break;
			case 9:
				Toast.makeText(PublishWeiBo.this, "抱歉，微博中包含违规内容，请检查后重新发布！", Toast.LENGTH_LONG).show();
				break;
				
			}
			// Runs for every code, after the toast. Resetting resultCode means a later run cannot
			// show a stale outcome.
			loadingLayout.setVisibility(View.GONE);
			resultCode=NO_RESULT;
        }
        
        
    }
	  
}
