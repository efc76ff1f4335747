/*
 * Shows one microblog post in detail, with its comments or reposts listed below it in a single
 * ListView whose header is the post itself. onCreate reads the post and its context from the
 * launching Intent. It then binds the header (avatar, name, text, pictures, audio and an optional
 * retweeted post) and starts a LoadStatusesTask for the chosen tab. Results are stored in
 * commentStatuses or repostStatuses, and StatusListAdapter draws whichever list currentTab
 * selects. Audio playback goes through RadioService, with MyApp.cacheManager and
 * MyApp.networkState as app-wide shared state. A broadcast receiver keeps the play animation and
 * the download progress in step with that state.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrazo.radio.GifView;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.ProgramItem2;
import com.galrazo.radio.RadioService;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.Notification2;
import com.dormetro.sr.AudioPlayer;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import weibo4android.Status;
import weibo4android.User;

/**
 * Acts as its own GestureDetector listener: dispatchTouchEvent feeds every touch to the detector,
 * and only onFling does anything with it.
 */
public class WeiBoInterface extends Activity implements GestureDetector.OnGestureListener {

	/**
	 * Folder, relative to the external storage root, in which downloaded audio files are looked
	 * up; getDownloadState appends a file name to it.
	 */
	private static final String DOWNLOAD_PATH = "/ICR/RadioStation/download";
	public static final int STATE_DOWNLOADED = 0; // 已下载
	public static final int STATE_NOT_DOWNLOADED = 1; // 未下载
	public static final int NO_PROGRESS = -1;
	/**
	 * Values returned by status.getWeibo_type(). A plain post takes its author from User. A
	 * retweet-type post takes its author from an owner Notification2, and only that type fetches
	 * comments, reposts and live counts from the server.
	 */
	public static final int TYPE_WEIBO = 0;
	public static final int TYPE_RETWEET = 1;
	public static final int STATE_NO_STORAGE = 2; // 无存储卡

	public static boolean sRefreshing = false;
	public static boolean sTimelineLoaded = false;

	private RelativeLayout replyBar;
	private RelativeLayout shareBar;
	private RelativeLayout moreBar;
	StatusListAdapter commentAdapter;
	private MentionHelper textRenderer;

	private LinearLayout avatarLayout;
	private ImageView avatarView;

	private TextView nameView;
	private TextViewFixTouchConsume contentView;

	ImageView pictureView;
	private GridView pictureGrid;

	private LinearLayout retweetLayout;
	private TextViewFixTouchConsume retweetContentView;
	ImageView retweetPictureView;
	private GridView retweetPictureGrid;
	private LinearLayout retweetStatsLayout;
	private ImageView repostIconView;
	private TextView repostCountView;
	private LinearLayout commentStatsLayout;
	private ImageView commentIconView;
	private TextView commentCountView;
	private LinearLayout praiseStatsLayout;
	private ImageView praiseIconView;
	private TextView praiseCountView;
	private LinearLayout statsBar;
	private TextView timeView;

	private LinearLayout audioLayout;
	ProgressBar audioProgressBar;
	private TextView audioProgressView;
	private TextView audioLengthView;
	private GifView audioAnimView;
	ImageView audioDownloadIcon;

	private LinearLayout retweetAudioLayout;
	private LinearLayout retweetAudioProgressLayout;
	private TextView retweetAudioProgressView;
	private TextView retweetAudioLengthView;
	private GifView retweetAudioAnimView;
	private ImageView retweetAudioDownloadIcon;

	private LinearLayout commentTabLayout;
	TextView commentTabView;
	private LinearLayout repostTabLayout;
	TextView repostTabView;
	private LinearLayout praiseTabLayout;
	private TextView praiseTabView;
	private LinearLayout originalNoticeLayout;
	private LinearLayout retweetNoticeLayout;

	private LinearLayout footerLayout;
	private TextView footerEmptyView;

	private MyBroadCastReceiver broadcastReceiver;

	/**
	 * One receiver handles three actions: playback state, audio download progress and follow
	 * changes. onDestroy unregisters it only when it is set, so it must be registered at most once
	 * per instance, which onCreate does on its normal branch.
	 */
	public void registerReceiver5() {
		broadcastReceiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);
		filter.addAction(MyApp.actionWeiboDownload);
		filter.addAction(MyApp.actionSetFollow);
		registerReceiver(broadcastReceiver, filter);
	}

	private GestureDetector gestureDetector;

	/**
	 * Maps an audio file name to one of three states by checking the download folder on external
	 * storage. For example, with storage mounted and the file "b.mp3" present under DOWNLOAD_PATH,
	 * the result is STATE_DOWNLOADED. If the file is absent the result is STATE_NOT_DOWNLOADED,
	 * and if the media is not mounted it is STATE_NO_STORAGE.
	 */
	int getDownloadState(String name) {
		int result = STATE_NOT_DOWNLOADED;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String sdpath = Environment.getExternalStorageDirectory() + DOWNLOAD_PATH;
			File downloadFile = new File(sdpath + "/" + name);
			if (downloadFile.exists()) {
				result = STATE_DOWNLOADED;
			} else {
				result = STATE_NOT_DOWNLOADED;
			}
		} else {
			result = STATE_NO_STORAGE;
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the app-wide station data this screen cannot run, so it launches the splash
		// screen with FLAG_ACTIVITY_CLEAR_TOP and finishes at once. None of the fields are bound
		// on that path, and the null checks in onDestroy cover it.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			// 此时应该启动正常的 SplashScreenStart
			Intent intent = new Intent(WeiBoInterface.this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			WeiBoInterface.this.finish();
		} else {

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.weiboDetail);

			// Absent extras take defaults: position is -1 (openDetail never sets it), which turns
			// sendPlayBroadcast into a no-op. currentShow must be read before initViews, because
			// bindViews colours the tabs from currentTab.
			Intent intent = this.getIntent();
			Bundle extras = intent.getBundleExtra("bundle");
			position = intent.getIntExtra("position", -1);
			channel = intent.getIntExtra("channel", -1);
			weiboPage = intent.getIntExtra("weiboPage", -1);
			currentTab = intent.getIntExtra("currentShow", 0);
			scrollToComment = intent.getBooleanExtra("scrolltocomment", false);

			// The post arrives serialized under "WeiBo" inside the "bundle" extra. A missing post
			// is replaced with an empty Status so that the getters below have an object to call.
			status = (Status) extras.getSerializable("WeiBo");

			if (status == null) {
				status = new Status();
			}

			// initViews inflates the list header and fills every view field; all the bind steps
			// that follow write into those fields, so it must come first.
			imageManager = ImageCache.getInstance();

			initViews();

			registerReceiver5();
			imageLoader = ImageLoader.getInstance();

			// The avatar URL is the user's profile image for a plain post and the owner's URL for
			// a retweet-type post. It stays empty when the user, the image URL or the owner is
			// missing.
			String url = "";
			weiboType = status.getWeibo_type();
			if (weiboType == TYPE_WEIBO) {
				playVoice = status.getPlayVoice(weiboPage);
				User user = status.getUser();
				if (user != null) {
					URL profileImageURL = user.getProfileImageURL();
					if (profileImageURL != null) {
						url = profileImageURL.toString();
					}
				}
			} else if (weiboType == TYPE_RETWEET) {
				// isRetweeted becomes true only when the retweeted post has a non-empty audio URL.
				// In that case playVoice describes the retweet's audio, and the receiver animates
				// the retweet audio view instead of the main one.
				Status retweetedStatus = status.getRetweeted_status();

				if (retweetedStatus != null) {
					if (retweetedStatus.getAudio() != null && !retweetedStatus.getAudio().equals("")) {
						isRetweeted = true;
					}
				}

				if (isRetweeted) {
					playVoice = retweetedStatus.getPlayVoiceForRetweeted(weiboPage, status.getId());
				} else {
					playVoice = status.getPlayVoice(weiboPage);
				}

				Notification2 owner = status.getOwner();
				if (owner != null) {
					url = owner.getUrl();
				}
			}
			// A non-null bitmap is shown immediately; on null the default avatar stays until the
			// callback delivers an image.
			Bitmap bmp = loadImageBitmap(0, weiboType, 0, true, url, avatarView);

			if (bmp != null) {
				avatarView.setImageBitmap(bmp);
			} else {
				avatarView.setImageResource(R.drawable.defaultAvatar);
			}

			avatarLayout.setOnClickListener(new LoggedInClickListener(this));

			bindAudio();

			// Plain posts show the user's screen name without colouring; the retweet-type branch
			// below adds host marking.
			if (weiboType == TYPE_WEIBO) {
				nameView.setText(status.getUser().getScreenName());
			} else if (weiboType == TYPE_RETWEET) {
				// Owner identity 1 marks a host. The name gets the host suffix and colour.
				if (status.getOwner().getIdentity() == 1) {
					nameView.setText(status.getOwner().getTitle() + "(主持人)");
					nameView.setTextColor(getResources().getColor(R.color.hostName));
				} else {
					nameView.setText(status.getOwner().getTitle());
					nameView.setTextColor(getResources().getColor(R.color.primaryText));
				}
			}
			nameView.getPaint().setFakeBoldText(true);

			// With a single thumbnail, pictureView shows it. When the multi-picture string is also
			// non-empty, a grid of every thumbnail replaces it. For example, thumbnail_pic "a"
			// with thumbnail_pics "b;c" gives a three-cell grid. With no thumbnail, both views are
			// hidden.
			String thumbnailPic = status.getThumbnail_pic();
			if (thumbnailPic != null && !"".equals(thumbnailPic)) {
				String thumbnailPics = status.getThumbnail_pics();
				if (thumbnailPics != null && !"".equals(thumbnailPics)) {
					List<String> thumbUrls = getThumbnailUrls(position, false);
					List<String> originalUrls = getOriginalUrls(position, false);
					pictureView.setVisibility(View.GONE);
					pictureGrid.setVisibility(View.VISIBLE);
					PictureGridAdapter adapter = new PictureGridAdapter(this);
					adapter.setUrls(thumbUrls);
					adapter.setOriginalUrls(originalUrls);
					pictureGrid.setAdapter(adapter);
				} else {
					pictureView.setVisibility(View.VISIBLE);
					pictureGrid.setVisibility(View.GONE);
					pictureView.setImageResource(R.drawable.pictureLoading);
					imageLoader.displayImage(thumbnailPic, pictureView, getDisplayOptions(1), new ImageLoadListener(this));
				}
			} else {
				pictureView.setVisibility(View.GONE);
				pictureGrid.setVisibility(View.GONE);
			}
			pictureView.setOnClickListener(new OpenOriginalImageClickListener(this));

			bindRetweet();

			// The numeric creation time is turned into a string before the relative-time formatter
			// sees it.
			timeView.setText(CommonUtils.formatRelativeTime(status.getTime_created() + ""));

			// The tab labels start from the counts carried by the passed-in post.
			commentTabView.setText(String.format(getResources().getString(R.string.commentCountFormat), status.getComments_count() + ""));
			repostTabView.setText(String.format(getResources().getString(R.string.repostCountFormat), status.getReposts_count() + ""));
			praiseTabView.setText(String.format(getResources().getString(R.string.praiseCountFormat), status.getPraise_count() + ""));

			statsBar.setOnClickListener(new FinishClickListener6(this));

			// The first load uses mode 0 and pageSize (20) items for the tab given by the Intent;
			// its result is handled in onLoadResult.
			new LoadStatusesTask(0, pageSize, currentTab).execute();
		}
	}

	/**
	 * Only retweet-type posts (any non-zero type) open the owner's profile screen, passing the
	 * type and the owner. For a plain post a tap does nothing.
	 */
	final void openPersonHome() {
		if (weiboType != 0) {
			Intent intent = new Intent(WeiBoInterface.this, PersonHome.class);
			Bundle bundle = new Bundle();
			bundle.putInt("weibo_type", weiboType);
			bundle.putSerializable("Owner", status.getOwner());

			intent.putExtra("Bundle", bundle);
			startActivity(intent);
		}
	}

	/**
	 * Binds the main post's audio row and its text. With an audio URL, the text is shown only when
	 * it is meaningful, and the progress and download indicators reflect either an active download
	 * or the file's presence on storage. Without audio, the audio views are hidden and the text is
	 * always rendered.
	 */
	private void bindAudio() {
		String voiceUrl = status.getAudio();
		String audioLen = status.getAudiolen();

		if (voiceUrl != null && !voiceUrl.equals("")) {
			String displayAudioLen = CommonUtils.formatDurationText(audioLen);
			audioLengthView.setText(displayAudioLen);
			audioLengthView.setVisibility(View.VISIBLE);
			// A download in progress shows its stored percentage, the spinner and the download
			// icon. Otherwise the state comes from the file on disk.
			if (status.isDownload()) {
				audioProgressView.setText(status.getProgress() + "");
				audioProgressBar.setVisibility(View.VISIBLE);
				audioDownloadIcon.setVisibility(View.VISIBLE);
			} else {
				// The local file name is the last URL segment; for example, ".../voice/b.mp3"
				// gives "b.mp3".
				String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1, voiceUrl.length());
				int ret = getDownloadState(fileName);
				if (ret == STATE_DOWNLOADED) {
					audioProgressView.setText("100");
					audioDownloadIcon.setVisibility(View.GONE);
				} else if (ret == STATE_NOT_DOWNLOADED) {
					audioProgressView.setText("0");
					audioDownloadIcon.setVisibility(View.VISIBLE);
				} else {
					audioProgressView.setText("0");
					audioDownloadIcon.setVisibility(View.VISIBLE);
				}
				audioProgressBar.setVisibility(View.GONE);
				audioProgressView.setVisibility(View.GONE);
			}

			// When audio is present, an empty text or the literal "分享" hides the text view
			// completely.
			if (status.getText().toString().equals("") || status.getText().toString().equals("分享")) {
				contentView.setVisibility(View.GONE);
			} else {
				textRenderer.setMentionText(this, status.getText().toString(), contentView, true, weiboType);
				contentView.setVisibility(View.VISIBLE);
			}

			audioLayout.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);
			// 如果正在播放, 要区分目前播放的媒体是否是该条微博
			if (playVoice.isSameProgram(MyApp.cacheManager)) {
				// For the program that is currently playing, a post still downloading keeps its
				// animation stopped. Otherwise the start is deferred by setting pendingAnimTarget
				// to 1, and onWindowFocusChanged starts it.
				if (status.isDownload()) {
					audioAnimView.stopAnimation();
				} else {
					pendingAnimTarget = 1;
				}
			} else {
				audioAnimView.stopAnimation();
			}

			// 音频
			audioLayout.setOnClickListener(new VoicePlayClickListener(this, voiceUrl, audioLen, displayAudioLen));
			audioLayout.setOnLongClickListener(new VoiceModeLongClickListener2(this));
		} else {
			// 没有音频时才显示文本
			audioLengthView.setVisibility(View.GONE);
			audioProgressBar.setVisibility(View.GONE);
			audioProgressView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			audioLayout.setVisibility(View.GONE);

			textRenderer.setMentionText(this, status.getText().toString(), contentView, true, weiboType);
		}
	}

	/**
	 * Mirrors bindAudio for the retweeted post's views. It returns at once for plain posts or when
	 * there is no retweet, and it defers the animation with pendingAnimTarget 2. Its "is this
	 * playing" check uses the shared playVoice, the same object bindAudio compares.
	 */
	private void bindRetweetAudio() {
		Status retweetedStatus = status.getRetweeted_status();
		if (retweetedStatus == null || weiboType == TYPE_WEIBO) {
			return;
		}

		String voiceUrl = retweetedStatus.getAudio();
		String audioLen = retweetedStatus.getAudiolen();
		if (voiceUrl != null && !voiceUrl.equals("")) {
			String displayAudioLen = CommonUtils.formatDurationText(audioLen);
			retweetAudioLengthView.setText(displayAudioLen);
			retweetAudioLengthView.setVisibility(View.VISIBLE);
			if (retweetedStatus.isDownload()) {
				retweetAudioProgressView.setText(retweetedStatus.getProgress() + "");
				retweetAudioProgressLayout.setVisibility(View.VISIBLE);
				retweetAudioDownloadIcon.setVisibility(View.VISIBLE);
			} else {
				String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1, voiceUrl.length());
				int ret = getDownloadState(fileName);
				if (ret == STATE_DOWNLOADED) {
					retweetAudioProgressView.setText("100");
					retweetAudioDownloadIcon.setVisibility(View.GONE);
				} else if (ret == STATE_NOT_DOWNLOADED) {
					retweetAudioProgressView.setText("0");
					retweetAudioDownloadIcon.setVisibility(View.VISIBLE);
				} else {
					retweetAudioProgressView.setText("0");
					retweetAudioDownloadIcon.setVisibility(View.VISIBLE);
				}
				retweetAudioProgressLayout.setVisibility(View.GONE);
				retweetAudioProgressView.setVisibility(View.GONE);
			}

			retweetAudioLayout.setVisibility(View.VISIBLE);

			// 如果正在播放, 要区分目前播放的媒体是否是该条微博
			if (playVoice.isSameProgram(MyApp.cacheManager)) {
				if (retweetedStatus.isDownload()) {
					retweetAudioAnimView.stopAnimation();
				} else {
					pendingAnimTarget = 2;
				}
			} else {
				retweetAudioAnimView.stopAnimation();
			}

			// 音频
			retweetAudioLayout.setOnClickListener(new VoicePlayClickListener2(this, voiceUrl, audioLen, displayAudioLen));
			retweetAudioLayout.setOnLongClickListener(new VoiceModeLongClickListener22(this));
		} else {
			// 没有音频时才显示文本
			retweetAudioLengthView.setVisibility(View.GONE);
			retweetAudioProgressLayout.setVisibility(View.GONE);
			retweetAudioProgressView.setVisibility(View.GONE);
			retweetContentView.setVisibility(View.VISIBLE);
			retweetAudioLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the retweet block only when a retweeted post exists: its text, pictures, stats row,
	 * click targets and, last, its audio. With no retweet, every retweet view keeps its layout
	 * default.
	 */
	private void bindRetweet() {
		Status retweetedStatus = status.getRetweeted_status();
		if (retweetedStatus != null) {
			retweetLayout.setVisibility(View.VISIBLE);
			retweetLayout.setOnClickListener(new RetweetClickListener(this, retweetedStatus));
			originalNoticeLayout.setVisibility(View.GONE);
			retweetNoticeLayout.setVisibility(View.VISIBLE);

			String retweeted = retweetedStatus.getText();
			SpannableStringBuilder builder;
			// Plain posts prefix the retweet text with the author, so name "ann" and text "hi"
			// give "@ann:hi". Retweet-type posts, and plain posts without a name, use the text
			// unchanged.
			if (weiboType == TYPE_WEIBO) {
				String userName = retweetedStatus.getUser().getScreenName();
				if (userName != null) {
					builder = new SpannableStringBuilder("@" + userName + ":" + retweeted);
					ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
					builder.setSpan(span, 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					builder = new SpannableStringBuilder(retweeted);
				}
			} else {
				builder = new SpannableStringBuilder(retweeted);
			}

			textRenderer.setMentionText(this, builder.toString(), retweetContentView, true, weiboType);

			// Uses the same picture rules as the main post, but the grid is driven by
			// RetweetPictureAdapter and the single-image loader gets a listener that knows the
			// retweeted post.
			String thumbnailPic = retweetedStatus.getThumbnail_pic();
			if (thumbnailPic != null && !"".equals(thumbnailPic)) {
				String thumbnailPics = retweetedStatus.getThumbnail_pics();
				if (thumbnailPics != null && !"".equals(thumbnailPics)) {
					List<String> thumbUrls = getThumbnailUrls(position, true);
					List<String> originalUrls = getOriginalUrls(position, true);
					retweetPictureView.setVisibility(View.GONE);
					retweetPictureGrid.setVisibility(View.VISIBLE);
					RetweetPictureAdapter adapter = new RetweetPictureAdapter(this, status.getRetweeted_status());
					adapter.setUrls(thumbUrls);
					adapter.setOriginalUrls(originalUrls);
					retweetPictureGrid.setAdapter(adapter);
				} else {
					retweetPictureView.setVisibility(View.VISIBLE);
					retweetPictureGrid.setVisibility(View.GONE);
					retweetPictureView.setImageResource(R.drawable.pictureLoading);
					imageLoader.displayImage(thumbnailPic, retweetPictureView, getDisplayOptions(1),
							new StatusImageLoadingListener(this, retweetedStatus));
				}
			} else {
				retweetPictureView.setVisibility(View.GONE);
				retweetPictureGrid.setVisibility(View.GONE);
			}

			// The stats row is hidden only when both the repost and the comment counts are zero;
			// the praise count plays no part in that choice.
			if (retweetedStatus.getReposts_count() == 0 && retweetedStatus.getComments_count() == 0) {
				retweetStatsLayout.setVisibility(View.GONE);
				commentStatsLayout.setVisibility(View.GONE);
			} else {
				retweetStatsLayout.setVisibility(View.VISIBLE);
				commentStatsLayout.setVisibility(View.VISIBLE);
				repostCountView.setText(retweetedStatus.getReposts_count() + "");
				commentCountView.setText(retweetedStatus.getComments_count() + "");
				praiseCountView.setText(retweetedStatus.getPraise_count() + "");
				retweetStatsLayout.setOnClickListener(new CommentClickListener3(this, retweetedStatus));
				commentStatsLayout.setOnClickListener(new FavoriteClickListener2(this, retweetedStatus));
			}
			retweetPictureView.setOnClickListener(new OriginalImageClickListener3(this, retweetedStatus));

			bindRetweetAudio();
		}
	}

	/**
	 * Builds the thumbnail list with the single thumbnail first, then each ';'-separated entry of
	 * the multi-picture string. For example, "a" and "b;c" give [a, b, c]. The caller has already
	 * checked that the multi-picture string is non-empty, so split always has something to work
	 * on.
	 */
	private List<String> getThumbnailUrls(int position, Boolean isRetweet) {
		List<String> urls = new ArrayList<String>();
		if (!isRetweet) {
			String[] array = status.getThumbnail_pics().split(";");
			urls.add(0, status.getThumbnail_pic());
			for (int i = 0; i < array.length; i++) {
				urls.add(array[i]);
			}
		} else {
			String[] array = status.getRetweeted_status().getThumbnail_pics().split(";");
			urls.add(0, status.getRetweeted_status().getThumbnail_pic());
			for (int i = 0; i < array.length; i++) {
				urls.add(array[i]);
			}
		}
		return urls;
	}

	/**
	 * Builds originals in the same order as getThumbnailUrls. The grid adapters read
	 * originalUrls.get(position) for every thumbnail position, so both strings need the same
	 * number of entries.
	 */
	private List<String> getOriginalUrls(int position, Boolean isRetweet) {
		List<String> orignalUrls = new ArrayList<String>();
		if (!isRetweet) {
			String[] array = status.getOriginal_pics().split(";");
			orignalUrls.add(0, status.getOriginal_pic());
			for (int i = 0; i < array.length; i++) {
				orignalUrls.add(array[i]);
			}
		} else {
			String[] array = status.getRetweeted_status().getOriginal_pics().split(";");
			orignalUrls.add(0, status.getRetweeted_status().getOriginal_pic());
			for (int i = 0; i < array.length; i++) {
				orignalUrls.add(array[i]);
			}
		}
		return orignalUrls;
	}

	/**
	 * Opens another instance of this screen for a given post and tab. Only the post and the tab
	 * are passed, so the new instance has position -1 and will not broadcast download requests.
	 */
	void openDetail(Status targetStatus, int tab) {
		Intent intent = new Intent(this, WeiBoInterface.class);
		Bundle extras = new Bundle();
		extras.putSerializable("WeiBo", targetStatus);
		intent.putExtra("bundle", extras);
		intent.putExtra("currentShow", tab);
		startActivity(intent);
	}

	/**
	 * 发送播放广播
	 */
	final void sendPlayBroadcast() {
		// A download/play request can be broadcast only when the list position of this post is
		// known; the receiver gets the position, the page, the retweet flag and the serialized
		// playVoice.
		if (position != -1) {
			Intent intent = new Intent(MyApp.actionDownload);
			intent.putExtra("position", position);
			intent.putExtra("weiboPage", weiboPage);
			intent.putExtra("isRetweeted", isRetweeted);
			Bundle bundle = new Bundle();
			bundle.putSerializable("play_voice", playVoice);
			intent.putExtra("bundle", bundle);
			sendBroadcast(intent);
		}
	}

	/**
	 * Decides between playing and stopping, using MyApp.cacheManager as the program currently held
	 * for playback. If nothing is held, it plays. If the same program is held and networkState is
	 * 1, which startPlayService sets, it stops and clears cacheManager. If the same program is
	 * held with any other networkState, or a different program is held, this one takes over and
	 * starts.
	 */
	void toggleAudioPlay(View v, String voiceUrl, String audioLen, ProgramItem2 playVoice) {
		if (MyApp.cacheManager == null) {
			MyApp.cacheManager = playVoice;
			startPlayService(voiceUrl, audioLen, playVoice);
		} else {
			if (playVoice.isSameProgram(MyApp.cacheManager)) {
				if (MyApp.networkState == 1) {
					MyApp.cacheManager = null;
					stopPlayService();
				} else {
					MyApp.cacheManager = playVoice;
					startPlayService(voiceUrl, audioLen, playVoice);
				}
			} else {
				MyApp.cacheManager = playVoice;
				startPlayService(voiceUrl, audioLen, playVoice);
			}
		}
	}

	/**
	 * Marks playback as active (networkState 1) and clears the current station index, then starts
	 * RadioService with command 1, the URL, the length and the serialized program.
	 */
	private void startPlayService(String voiceUrl, String audioLen, ProgramItem2 playVoice) {
		MyApp.networkState = 1;
		MyApp.currentPlayIndex = -1;
		Intent musicIntent = new Intent();
		musicIntent.setClass(WeiBoInterface.this, RadioService.class);

		musicIntent.putExtra("MSG", 1);
		musicIntent.putExtra("voice_url", voiceUrl);
		musicIntent.putExtra("audiolen", audioLen);

		Bundle bundle = new Bundle();
		bundle.putSerializable("play_voice", playVoice);

		musicIntent.putExtra("bundle", bundle);
		startService(musicIntent);
	}

	/**
	 * Stops the shared AudioPlayer first and then the service itself.
	 */
	private void stopPlayService() {
		AudioPlayer.getInstance().stop();
		Intent intent = new Intent();
		intent.setClass(WeiBoInterface.this, RadioService.class);
		stopService(intent);
	}

	/**
	 * Comment fetch for the given post id, always from offset 0 with count items; it runs on
	 * LoadStatusesTask's background thread.
	 */
	public List<Status> loadHomeStatuses(String guid, int count) {
		HttpTask task = new HttpTask();
		return task.getCommentsByGuidPaged(this, guid, MyApp.userId, count, 0, MyApp.loginName);
	}

	/**
	 * Repost fetch with the same offset-0, count-sized paging as loadHomeStatuses.
	 */
	public List<Status> loadRepostStatuses(String guid, int count) {
		HttpTask task = new HttpTask();
		return task.fetchThreadWires(this, guid, count, 0, MyApp.loginName);
	}

	private ImageCache imageManager;
	int channel; // 频道编号
	ImageLoader imageLoader;
	Status status;
	int weiboType = 0;
	List<Status> commentStatuses;
	List<Status> repostStatuses;
	int currentTab = 0; // 0:评论 1:转发
	private Boolean scrollToComment = false; // 是否滚动到评论
	/**
	 * -1 means no load is running for that tab. Any other value is the mode (0 or 1) of the
	 * running LoadStatusesTask, and new loads for the tab are refused until onLoaded resets it.
	 */
	private int commentLoadState = -1;
	private int repostLoadState = -1;
	int position;
	int weiboPage = 0;
	boolean isRetweeted;
	/**
	 * Set while a count request is outstanding so that refreshStatusCounts does not send a second
	 * one.
	 */
	boolean isRequesting = false;
	ProgramItem2 playVoice;
	private LinearLayout loadingLayout;
	ListView listView;

	/**
	 * Loads an avatar through ImageCache. On OutOfMemoryError it runs the garbage collector and
	 * retries exactly once; an error on the retry propagates to the caller.
	 */
	private Bitmap loadImageBitmap(int position, int weibotype, int type, boolean newJob, String url, ImageView imageView) {
		AvatarBitmapCallback2 callback = null;
		Bitmap bmp = null;

		try {
			callback = new AvatarBitmapCallback2(WeiBoInterface.this, imageView);
			bmp = imageManager.loadBitmap(position, weibotype, type, newJob, url, callback);
		} catch (OutOfMemoryError e) {
			System.gc();
			bmp = imageManager.loadBitmap(position, weibotype, type, newJob, url, callback);
		}

		return bmp;
	}

	/**
	 * Row avatar loader with the same single GC-and-retry. The image type is fixed at 0, and the
	 * callback is keyed by guId so the result can be matched to the row that asked for it.
	 */
	private Bitmap loadCommentBitmap(int position, int weiboType, boolean newJob, String url, int tab,
			String guId) {
		TaggedImageBitmapCallback callback = null;
		Bitmap bmp = null;

		try {
			callback = new TaggedImageBitmapCallback(this, guId);
			bmp = imageManager.loadBitmap(position, weiboType, 0, newJob, url, callback);
		} catch (OutOfMemoryError e) {
			System.gc();
			bmp = imageManager.loadBitmap(position, weiboType, 0, newJob, url, callback);
		}

		return bmp;
	}

	/**
	 * Menu and action labels, filled from string resources at the start of initViews.
	 */
	String labelReply = "";
	String labelCopy = "";
	String labelRepost = "";
	String labelReport = "";
	String labelDelete = "";
	String labelView = "";
	String labelForward = "";
	String labelFailed = "";
	String labelCancel = "";

	/**
	 * The order matters: labels, the gesture detector and the text renderer come first. Next the
	 * list and the loading view are looked up, and then the action bars are wired. setupList
	 * inflates the header, which is what fills the header view fields used by onCreate afterwards.
	 */
	public void initViews() {

		labelReply = getResources().getString(R.string.reply);
		labelCopy = getResources().getString(R.string.copy);
		labelRepost = getResources().getString(R.string.repost);
		labelReport = getResources().getString(R.string.report);
		labelDelete = getResources().getString(R.string.delete);
		labelView = getResources().getString(R.string.view);
		labelForward = getResources().getString(R.string.forward);
		labelFailed = getResources().getString(R.string.failed);
		labelCancel = getResources().getString(R.string.cancel);

		gestureDetector = new GestureDetector(this);

		textRenderer = new MentionHelper();
		statsBar = (LinearLayout) findViewById(R.id.statsBar);
		listView = (ListView) findViewById(R.id.detailList);

		listView.setDivider(null);

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		// 回复
		replyBar = (RelativeLayout) findViewById(R.id.replyBar);
		replyBar.setOnClickListener(new RepostClickListener(this));
		// 分享
		shareBar = (RelativeLayout) findViewById(R.id.shareBar);
		shareBar.setOnClickListener(new CommentClickListener4(this));

		// 更多
		moreBar = (RelativeLayout) findViewById(R.id.moreBar);
		moreBar.setOnClickListener(new WeiboActionMenuListener(this));

		setupList();

		listView.setSelection(3);

		commentAdapter.notifyDataSetInvalidated();
	}

	/**
	 * A simple dialog titled with the message, with confirm and cancel buttons handled by their
	 * own listeners.
	 */
	void showMessageDialog(String str) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(str);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setNeutralButton(R.string.dialogConfirm, new LoginDialogListener(this));
		dialog.setNegativeButton(R.string.dialogCancel, new DismissDialogListener(this));
		dialog.show();
	}

	/**
	 * Sends a follow/like style request for the given id and name; the result arrives in
	 * LikeResultListener.
	 */
	private void requestFollow(long id, String name) {
		HttpTask task = new HttpTask();
		task.asyncRequestByLong(id, name, MyApp.loginName, new LikeResultListener(this));
	}

	/**
	 * Looks up every header view in the inflated header v. The audio progress texts start hidden.
	 * Tab colours are applied only after both tab text views have been found.
	 */
	private void bindViews(View v) {
		avatarView = (ImageView) v.findViewById(R.id.avatar);
		avatarLayout = (LinearLayout) v.findViewById(R.id.avatarLayout);
		nameView = (TextView) v.findViewById(R.id.name);
		contentView = (TextViewFixTouchConsume) v.findViewById(R.id.content);

		pictureView = (ImageView) v.findViewById(R.id.picture);
		pictureGrid = (GridView) v.findViewById(R.id.pictureGrid);

		retweetLayout = (LinearLayout) v.findViewById(R.id.retweetLayout);
		retweetContentView = (TextViewFixTouchConsume) v.findViewById(R.id.retweetContent);
		retweetPictureView = (ImageView) v.findViewById(R.id.retweetPicture);
		retweetPictureGrid = (GridView) v.findViewById(R.id.retweetPictureGrid);

		retweetStatsLayout = (LinearLayout) v.findViewById(R.id.retweetRepostLayout);
		repostIconView = (ImageView) v.findViewById(R.id.retweetRepostIcon);
		repostCountView = (TextView) v.findViewById(R.id.retweetRepostCount);
		commentStatsLayout = (LinearLayout) v.findViewById(R.id.retweetCommentLayout);
		commentIconView = (ImageView) v.findViewById(R.id.retweetCommentIcon);
		commentCountView = (TextView) v.findViewById(R.id.retweetCommentCount);
		praiseStatsLayout = (LinearLayout) v.findViewById(R.id.retweetPraiseLayout);
		praiseIconView = (ImageView) v.findViewById(R.id.retweetPraiseIcon);
		praiseCountView = (TextView) v.findViewById(R.id.retweetPraiseCount);
		timeView = (TextView) v.findViewById(R.id.time);

		// 音频附件
		audioLayout = (LinearLayout) v.findViewById(R.id.audioLayout);
		audioAnimView = (GifView) v.findViewById(R.id.audioAnim);
		audioAnimView.selectBackground(0);
		audioDownloadIcon = (ImageView) v.findViewById(R.id.audioDownloadIcon);
		audioProgressBar = (ProgressBar) v.findViewById(R.id.audioProgressBar);
		audioProgressView = (TextView) v.findViewById(R.id.audioProgress);
		audioProgressView.setVisibility(View.GONE);
		audioLengthView = (TextView) v.findViewById(R.id.audioLength);

		// 转发音频附件
		retweetAudioLayout = (LinearLayout) v.findViewById(R.id.retweetAudioLayout);
		retweetAudioAnimView = (GifView) v.findViewById(R.id.retweetAudioAnim);
		retweetAudioAnimView.selectBackground(0);
		retweetAudioDownloadIcon = (ImageView) v.findViewById(R.id.retweetAudioDownloadIcon);
		retweetAudioProgressLayout = (LinearLayout) v.findViewById(R.id.retweetAudioProgressLayout);
		retweetAudioProgressView = (TextView) v.findViewById(R.id.retweetAudioProgress);
		retweetAudioProgressView.setVisibility(View.GONE);
		retweetAudioLengthView = (TextView) v.findViewById(R.id.retweetAudioLength);

		commentTabView = (TextView) v.findViewById(R.id.commentTab);
		repostTabView = (TextView) v.findViewById(R.id.repostTab);
		praiseTabView = (TextView) v.findViewById(R.id.praiseTab);

		originalNoticeLayout = (LinearLayout) v.findViewById(R.id.originalNotice);
		retweetNoticeLayout = (LinearLayout) v.findViewById(R.id.retweetNotice);

		updateTabColors(currentTab);

		commentTabLayout = (LinearLayout) v.findViewById(R.id.commentTabLayout);
		commentTabLayout.setOnClickListener(new FirstTabClickListener(this));
		repostTabLayout = (LinearLayout) v.findViewById(R.id.repostTabLayout);
		repostTabLayout.setOnClickListener(new SecondTabClickListener(this));
	}

	/**
	 * Tab 0 highlights the comment label. Any other value highlights the repost label.
	 */
	void updateTabColors(int tab) {
		if (tab == 0) {
			commentTabView.setTextColor(getResources().getColor(R.color.primaryText));
			repostTabView.setTextColor(getResources().getColor(R.color.secondaryText));
		} else {
			commentTabView.setTextColor(getResources().getColor(R.color.secondaryText));
			repostTabView.setTextColor(getResources().getColor(R.color.primaryText));
		}
	}

	/**
	 * The header, then the footer (through updateFooter), then the adapter. Older ListView
	 * versions require header and footer views to be added before setAdapter, and the header must
	 * be bound before onCreate fills it.
	 */
	private void setupList() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.weiboDetailHeader, null);
		bindViews(v);

		listView.addHeaderView(v);

		updateFooter();

		commentAdapter = new StatusListAdapter(this);

		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new WeiboItemClickListener4(this));
	}

	/**
	 * Builds a long-press menu for a comment, but only on retweet-type posts with a known comment
	 * owner and a logged-in user, and only for an index inside commentStatuses.
	 */
	void showCommentMenu(int position) {
		if (commentStatuses != null && commentStatuses.size() > position) {
			Status comment = commentStatuses.get(position);
			long statusId = comment.getId();
			long replyId = status.getId();
			if (weiboType == TYPE_RETWEET && comment.getOwner() != null && MyApp.userId != null) {
				String retweetOwnerName = "";
				if (status.getOwner() != null) {
					retweetOwnerName = status.getOwner().getName();
				}
				Notification2 owner = comment.getOwner();
				Boolean self = false;
				String items[];
				// The comment's author gets reply, copy and delete, with self set to true. The
				// post owner gets reply, copy, report and delete. Anyone else gets reply, copy and
				// report.
				if (MyApp.userId.equals(owner.getName())) {
					items = new String[] {"回复", "复制", "删除评论"};
					self = true;
				} else if (MyApp.userId.equals(retweetOwnerName)) {
					items = new String[] {"回复", "复制", "举报", "删除评论"};
					self = false;
				} else {
					items = new String[] {"回复", "复制", "举报"};
					self = false;
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.dialogListItem, items);
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(null);
				dialog.setAdapter(adapter, new CommentMenuListener(this, statusId, comment, position, self));
				AlertDialog actionDialog = dialog.create();
				Window window = actionDialog.getWindow();
				actionDialog.show();
			}
		}
	}

	/**
	 * Builds the menu for a repost row under the same guards as showCommentMenu. The report entry
	 * is left out when the repost belongs to the logged-in user.
	 */
	final void showRepostMenu(int position) {
		if (repostStatuses != null && repostStatuses.size() > position) {
			Status status = repostStatuses.get(position);
			if (weiboType == TYPE_RETWEET && status.getOwner() != null && MyApp.userId != null) {
				long rId = repostStatuses.get(position).getId();
				String menuItems[] = {"查看微博", "转发", "复制", "举报"};
				String menu[] = null;
				if (MyApp.userId.equals(status.getOwner().getName())) {
					menu = new String[] {"查看微博", "转发", "复制"};
				} else {
					menu = new String[] {"查看微博", "转发", "复制", "举报"};
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.dialogListItem, menu);
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(null);
				dialog.setAdapter(adapter, new RetweetMenuListener(this, status, position, rId));

				AlertDialog actionDialog = dialog.create();
				Window window = actionDialog.getWindow();
				actionDialog.show();
			}
		}
	}

	/**
	 * Selecting the tab that is already shown does nothing; otherwise tab 0 shows comments and any
	 * other value shows reposts.
	 */
	final void switchTab(int tab) {
		if (tab != currentTab) {
			if (tab == 0) {
				showCommentTab();
			} else {
				showRepostTab();
			}
		}
	}

	/**
	 * There are three cases. With a cached list, it shows the list. With no list and no load
	 * running, it shows the spinner and starts a mode-0 load. With a load already running, it only
	 * shows the spinner and waits for that load. currentTab is set before notifyDataSetChanged so
	 * the adapter reads the right list.
	 */
	private void showCommentTab() {
		if (commentStatuses != null) {
			setLoading(false);
			currentTab = 0;
			commentAdapter.notifyDataSetChanged();
		} else if (commentLoadState == -1) {
			setLoading(true);
			currentTab = 0;
			commentAdapter.notifyDataSetChanged();
			new LoadStatusesTask(0, pageSize, currentTab).execute();
		} else {
			setLoading(true);
			currentTab = 0;
			commentAdapter.notifyDataSetChanged();
		}
		updateFooter();
	}

	/**
	 * The same three cases as showCommentTab, applied to repostStatuses and repostLoadState.
	 */
	private void showRepostTab() {
		if (repostStatuses != null) {
			setLoading(false);
			currentTab = 1;
			commentAdapter.notifyDataSetChanged();
		} else if (repostLoadState == -1) {
			setLoading(true);
			currentTab = 1;
			commentAdapter.notifyDataSetChanged();
			new LoadStatusesTask(0, pageSize, currentTab).execute();
		} else {
			setLoading(true);
			currentTab = 1;
			commentAdapter.notifyDataSetChanged();
		}
		updateFooter();
	}

	private void setLoading(boolean loading) {
		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * TYPE_WEIBO falls back to the avatar placeholder; any other value, as used for post pictures,
	 * falls back to the picture placeholder for stub, empty and failed loads. Both memory and disk
	 * caching are on.
	 */
	final DisplayImageOptions getDisplayOptions(int weiboType) {
		int res = R.drawable.defaultAvatar;
		if (weiboType != TYPE_WEIBO) {
			res = R.drawable.defaultPicture;
		}

		return new DisplayImageOptions.Builder()
				.showStubImage(res)
				.showImageForEmptyUri(res)
				.showImageOnFail(res)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * 刷新微博数据
	 */
	private List<Status> fetchByType(int tab, int weiboType, String rootGuid, int count) {
		// For a TYPE_WEIBO post no request is made and null is returned, which onLoadResult treats
		// as a failed load.
		List<Status> statuses = null;
		if (tab == 0) {
			if (weiboType == TYPE_RETWEET) {
				statuses = loadHomeStatuses(rootGuid, count);
			}
		} else if (weiboType == TYPE_RETWEET) {
			statuses = loadRepostStatuses(rootGuid, count);
		}

		return statuses;
	}

	/**
	 * 获取数据后刷新界面
	 */
	private void onLoadResult(List<Status> statuses, int tab, int mode) {
		// A failed load keeps whatever list was already held and only clears the spinner (mode -1)
		// and refreshes the footer.
		if (statuses == null) {
			if (mode == -1) {
				setLoading(false);
			}
			updateFooter();
		} else {
			// An empty result is not stored, so an earlier non-empty list stays in place; with no
			// earlier list, the footer shows its empty text.
			if (statuses.size() != 0) {
				if (tab == 0) {
					commentStatuses = statuses;
				} else {
					repostStatuses = statuses;
				}
			}

			// The adapter is redrawn only when the loaded tab is the one on screen; the other
			// tab's data is just stored for later.
			if (tab == currentTab) {
				if (mode == -1) {
					setLoading(false);
				}
				commentAdapter.notifyDataSetChanged();
			}
			updateFooter();
		}
	}

	/**
	 * Reloads the first pageSize items of a tab, if no load for that tab is running.
	 */
	final void loadPreviousPage(int tab) {
		if (tab == 0) {
			if (commentLoadState == -1) {
				new LoadStatusesTask(1, pageSize, tab).execute();
			}
		} else {
			if (repostLoadState == -1) {
				new LoadStatusesTask(1, pageSize, tab).execute();
			}
		}
	}

	/**
	 * Asks for the current list size plus 20, always from offset 0. For example, with 20 comments
	 * loaded the next request is for 40, and the result replaces the list as a whole.
	 */
	final void loadNextPage() {
		if (currentTab == 0) {
			if (commentLoadState == -1) {
				int nextCount = 20;
				if (commentStatuses != null) {
					nextCount = commentStatuses.size() + 20;
				}
				new LoadStatusesTask(1, nextCount, currentTab).execute();
			}
		} else {
			if (repostLoadState == -1) {
				int nextCount = 20;
				if (repostStatuses != null) {
					nextCount = repostStatuses.size() + 20;
				}
				new LoadStatusesTask(1, nextCount, currentTab).execute();
			}
		}
	}

	/**
	 * The footer is inflated and added once, the first time this runs. After that, only visibility
	 * changes: the footer row shows when the current tab has items, and the empty text shows
	 * otherwise.
	 */
	private void updateFooter() {
		if (footerLayout == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.listFooter, null);
			footerLayout = (LinearLayout) v.findViewById(R.id.footerLayout);
			LinearLayout reload = (LinearLayout) v.findViewById(R.id.footerReload);
			footerEmptyView = (TextView) v.findViewById(R.id.footerEmpty);
			reload.setOnClickListener(new ReloadClickListener2(this));
			listView.addFooterView(v);
		}

		if (currentTab == 0) {
			if (commentStatuses == null || commentStatuses.size() == 0) {
				footerLayout.setVisibility(View.GONE);
				footerEmptyView.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.VISIBLE);
				footerEmptyView.setVisibility(View.GONE);
			}
		} else {
			if (repostStatuses == null || repostStatuses.size() == 0) {
				footerLayout.setVisibility(View.GONE);
				footerEmptyView.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.VISIBLE);
				footerEmptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A single background load for one tab. mode 0 is the first load and mode 1 a reload or next
	 * page; count is the number of items to request from offset 0.
	 */
	public class LoadStatusesTask extends AsyncTask<Integer, Void, List<Status>> {
		int loadMode = 0;
		int loadCount = 0;
		int tabType = 0;

		/**
		 * Runs on the calling thread before execute. Marking the tab's load state here blocks
		 * duplicate loads at once, and each new task also requests fresh counts through
		 * refreshStatusCounts.
		 */
		LoadStatusesTask(int mode, int count, int tab) {
			this.loadMode = mode;
			this.loadCount = count;
			this.tabType = tab;

			if (tab == 0) {
				commentLoadState = mode;
			} else {
				repostLoadState = mode;
			}
			refreshStatusCounts(status);
		}

		@Override
		protected void onPreExecute() {
			// The spinner appears only when this task's tab is the visible one.
			if (currentTab == tabType) {
				if (loadMode != -1) {
					setLoading(true);
				}
			}
			super.onPreExecute();
		}

		@Override
		protected List<weibo4android.Status> doInBackground(Integer... params) {
			List<weibo4android.Status> statuses = doLoad(params);
			return statuses;
		}

		/**
		 * Runs off the main thread and reads the post id from the shared status field.
		 */
		protected List<weibo4android.Status> doLoad(Integer... params) {
			List<weibo4android.Status> statuses = fetchByType(tabType, weiboType,
					status.getId() + "", loadCount);
			return statuses;
		}

		@Override
		protected void onPostExecute(List<weibo4android.Status> result) {
			onLoaded(result);
		}

		/**
		 * Resets the tab's state to -1 and passes that same -1 as the mode, so onLoadResult always
		 * hides the spinner for a finished load on the visible tab.
		 */
		protected void onLoaded(List<weibo4android.Status> statuses) {
			if (tabType == 0) {
				commentLoadState = -1;
				onLoadResult(statuses, tabType, commentLoadState);
			} else {
				repostLoadState = -1;
				onLoadResult(statuses, tabType, repostLoadState);
			}

			// When the screen was opened with scrolltocomment, each finished load posts the scroll
			// runnable to the main thread.
			if (scrollToComment) {
				new Handler().post(scrollRunnable);
			}
			super.onPostExecute(statuses);
		}
	}

	/**
	 * Only type 1 sends the delete request, with the callback given the type, the id and the
	 * dialog. Any other type just shows a failure toast.
	 */
	void deleteStatus(final int type, final long id, final DialogInterface dialog) {
		if (type == 1) {
			HttpTask task = new HttpTask();
			task.asyncRequestWithId(this, MyApp.userId, MyApp.loginName, id, new DeleteWeiboCallback2(this, type, id, dialog));
		} else {
			Toast.makeText(this, "微博删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ignores out-of-range positions. For type 1 it sends both the post id and the comment's id;
	 * any other type only shows a failure toast.
	 */
	void deleteComment(final int type, final int position) {
		if (status != null && commentStatuses != null && commentStatuses.size() > position) {
			long rootGuid = commentStatuses.get(position).getId();
			if (type == 1) {
				HttpTask task = new HttpTask();
				task.asyncRequestWithTwoIds(this, MyApp.userId, MyApp.loginName, status.getId(), rootGuid,
						new DeleteCommentCallback(this, position, rootGuid));
			} else {
				Toast.makeText(this, "评论删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * One adapter serves both tabs: getCount and bindItem read currentTab each time, so switching
	 * tabs needs only notifyDataSetChanged.
	 */
	class StatusListAdapter extends BaseAdapter {
		final WeiBoInterface weiboInterface = WeiBoInterface.this;
		private LayoutInflater inflater;

		public StatusListAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, which also covers the time before the first load
			// finishes.
			int size = 0;
			if (currentTab == 0) {
				if (commentStatuses != null) {
					size = commentStatuses.size();
				}
			} else {
				if (repostStatuses != null) {
					size = repostStatuses.size();
				}
			}

			return size;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Fills one row from the chosen tab's list. Plain posts take the name and avatar from
		 * User. Other posts take them from the owner, marking hosts (identity 1) with a suffix and
		 * a colour.
		 */
		private void bindItem(ViewHolder holder, int tab, int position) {
			List statuses = null;
			String url = "";
			String guid = "";

			if (tab == 0) {
				statuses = commentStatuses;
				holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.commentIcon));
				guid = "comment";
			} else {
				statuses = repostStatuses;
				holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.repostIcon));
				guid = "transpond";
			}

			if (statuses != null) {
				if (weiboType == TYPE_WEIBO) {
					User user = ((Status) statuses.get(position)).getUser();
					if (user != null) {
						url = user.getProfileImageURL().toString();
						holder.nameView.setText(user.getScreenName());
					} else {
						holder.nameView.setText("");
					}

					// The row key is the tab word, then the item id, then the avatar URL; for
					// example, comment 42 with URL u gives "comment42u". The same string goes onto
					// the avatar's tag and to the image callback, which ties each request to its
					// row.
					guid = guid + ((Status) statuses.get(position)).getId() + url;
					holder.avatarView.setTag(guid);
				} else {
					Notification2 notification = ((Status) statuses.get(position)).getOwner();
					if (notification != null) {
						url = notification.getUrl();
						if (notification.getIdentity() == 1) {
							holder.nameView.setText(notification.getTitle() + "(主持人)");
							holder.nameView.setTextColor(getResources().getColor(R.color.hostName));
						} else {
							holder.nameView.setText(notification.getTitle());
							holder.nameView.setTextColor(getResources().getColor(R.color.primaryText));
						}
					} else {
						holder.nameView.setText("");
					}

					guid = guid + ((Status) statuses.get(position)).getId() + url;
					holder.avatarView.setTag(guid);
				}

				// A cached bitmap shows at once; otherwise the default avatar shows until the
				// callback delivers the image.
				Bitmap bmp = loadCommentBitmap(0, weiboType, true, url, position, guid);
				if (bmp != null) {
					holder.avatarView.setImageBitmap(bmp);
				} else {
					holder.avatarView.setImageResource(R.drawable.defaultAvatar);
				}
				holder.timeView.setText(CommonUtils.formatRelativeTime(((Status) statuses.get(position)).getTime_created() + ""));

				textRenderer.setMentionText(WeiBoInterface.this, ((Status) statuses.get(position)).getText().toString(), holder.contentView, true, weiboType);
			}
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;

			// Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view
			// takes the holder back.
			if (view == null) {
				view = inflater.inflate(R.layout.commentItem, null);
				holder = new ViewHolder();
				holder.avatarView = (ImageView) view.findViewById(R.id.itemAvatar);
				holder.nameView = (TextView) view.findViewById(R.id.itemName);
				holder.timeView = (TextView) view.findViewById(R.id.itemTime);
				holder.contentView = (TextViewFixTouchConsume) view.findViewById(R.id.itemContent);
				holder.iconView = (ImageView) view.findViewById(R.id.itemIcon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			bindItem(holder, currentTab, i);

			// The avatar click listener is rebuilt on every bind so that it carries the row index
			// currently shown.
			holder.avatarView.setOnClickListener(new OwnerHomeClickListener(this, i));
			return view;
		}
	}

	/**
	 * Caches the row's child views so that a recycled row does not repeat its findViewById
	 * lookups.
	 */
	static class ViewHolder {
		private ImageView avatarView;
		private TextView nameView;
		private TextView timeView;
		private ImageView iconView;
		private TextViewFixTouchConsume contentView;
	}

	/**
	 * Requests live counts only for non-plain posts and only when no count request is outstanding.
	 * isRequesting is set before sending, and CountHandler clears it for both kinds of message.
	 */
	void refreshStatusCounts(Status status) {
		if (!isRequesting && status.getWeibo_type() != 0 && status != null) {
			isRequesting = true;
			HttpTask task = new HttpTask();
			task.asyncRequestWireLong(this, MyApp.loginName, status.getId(), new StatusCountCallback(this));
		}
	}

	/**
	 * what 0 only releases the request guard. Any other message copies the comment and repost
	 * counts from the "Status" in its data into the tab labels, then releases the guard.
	 */
	private class CountHandler extends Handler {
		public CountHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				isRequesting = false;
			} else {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					Status status = (Status) bundle.getSerializable("Status");
					if (status != null) {
						if (commentTabView != null) {
							commentTabView.setText(String.format(getResources()
									.getString(R.string.commentCountFormat), status.getComments_count() + ""));
						}
						if (repostTabView != null) {
							repostTabView.setText(String.format(getResources()
									.getString(R.string.repostCountFormat), status.getReposts_count() + ""));
						}
					}
				}
				isRequesting = false;
			}
		}
	}

	private Runnable scrollRunnable = new ScrollToTopRunnable(this);

	/**
	 * Minimum rightward fling distance, in pixels, that closes the screen.
	 */
	private int diff = 300;
	/**
	 * Number of items requested by a first load or a reload.
	 */
	private int pageSize = 20;

	/**
	 * Social sharing service; onActivityResult hands its single-sign-on results to it.
	 */
	final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Grid adapter for the retweet's pictures. It pads the grid to full rows of three, and the
	 * padding cells have no image.
	 */
	class RetweetPictureAdapter extends BaseAdapter {
		final WeiBoInterface weiboInterface = WeiBoInterface.this;

		private List<String> urls = new ArrayList<String>();
		List<String> originalUrls = new ArrayList<String>();
		Status retweetStatus;
		int index;

		public RetweetPictureAdapter(Context context) {

		}

		public RetweetPictureAdapter(Context context, Status retweetedStatus) {
			this.retweetStatus = retweetedStatus;
			this.index = index;
		}

		public void setUrls(List<String> list) {
			urls = list;
		}

		public void setOriginalUrls(List<String> list) {
			originalUrls = list;
		}

		/**
		 * The count is padded to a multiple of three up to nine. Size 0, 1 or 2 gives 3; 3 gives
		 * 3; 4 or 5 gives 6; 6 gives 6; 7 or 8 gives 9; 9 or more gives the size itself.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (urls.size() < 3) {
				count = 3;
			} else if (urls.size() > 3 && urls.size() < 6) {
				count = 6;
			} else if (urls.size() > 6 && urls.size() < 9) {
				count = 9;
			} else if (urls.size() >= 3) {
				count = urls.size();
			}

			return count;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView picture;
			if (convertView == null) {
				picture = new ImageView(WeiBoInterface.this);
				picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
				picture.setPadding(0, 0, 0, 0);
				// Each cell is an 80dp square image, converted to pixels for the device density.
				picture.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(WeiBoInterface.this, 80.0F),
						DensityUtil.dipToPx(WeiBoInterface.this, 80.0F)));
			} else {
				picture = (ImageView) convertView;
			}

			// Real cells load the thumbnail and open it by index. Padding cells beyond the URL
			// list get a different click listener instead.
			if (urls.size() > position) {
				imageLoader.displayImage(urls.get(position), picture, getDisplayOptions(TYPE_RETWEET));

				final String originalUrl = originalUrls.get(position);

				picture.setOnClickListener(new ListImageClickListener(this, position));
			} else {
				// 空白格子
				picture.setOnClickListener(new RefreshClickListener2(this));
			}
			return picture;
		}
	}

	/**
	 * Grid adapter for the main post's pictures, with exactly one cell per thumbnail URL and no
	 * padding.
	 */
	class PictureGridAdapter extends BaseAdapter {
		final WeiBoInterface weiboInterface = WeiBoInterface.this;

		private List<String> urls = new ArrayList<String>();
		List<String> originalUrls = new ArrayList<String>();

		public PictureGridAdapter(Context context) {

		}

		public void setUrls(List<String> urls) {
			this.urls = urls;
		}

		public void setOriginalUrls(List<String> originalUrls) {
			this.originalUrls = originalUrls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView picture;
			if (convertView == null) {
				picture = new ImageView(WeiBoInterface.this);
				picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
				picture.setPadding(0, 0, 0, 0);
				picture.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(WeiBoInterface.this, 80.0F),
						DensityUtil.dipToPx(WeiBoInterface.this, 80.0F)));
			} else {
				picture = (ImageView) convertView;
			}

			imageLoader.displayImage(urls.get(position), picture, getDisplayOptions(1));

			final String originalUrl = originalUrls.get(position);

			picture.setOnClickListener(new GridImageClickListener(this, position));

			return picture;
		}
	}

	/**
	 * Starts an animation deferred by bindAudio (1) or bindRetweetAudio (2), and then resets the
	 * flag so that later focus changes do not start it again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (pendingAnimTarget == 1 && audioAnimView != null) {
			audioAnimView.startAnimation();
		} else if (pendingAnimTarget == 2 && retweetAudioAnimView != null) {
			retweetAudioAnimView.startAnimation();
		}
		pendingAnimTarget = 0;
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Unregisters the receiver when it was registered, releases both GIF views and clears the
	 * cached lists. The null checks let this run after the early splash-screen exit too.
	 */
	@Override
	public void onDestroy() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		if (audioAnimView != null) {
			audioAnimView.release();
			audioAnimView = null;
		}
		if (retweetAudioAnimView != null) {
			retweetAudioAnimView.release();
			retweetAudioAnimView = null;
		}
		if (commentStatuses != null) {
			commentStatuses.clear();
			commentStatuses = null;
		}
		if (repostStatuses != null) {
			repostStatuses.clear();
			repostStatuses = null;
		}
		super.onDestroy();
	}

	// 获得焦点时需要启动的动画: 1 原微博音频, 2 转发微博音频
	private int pendingAnimTarget = 0;

	/**
	 * Handles three broadcasts. Playback state drives the play animation, download progress
	 * updates the indicators for this post's audio, and follow changes update the follow flag on
	 * the post's author.
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyApp.actionState)) {
				// With playback marked active: if nothing is held, the animation stops. If this
				// post's program is held, the "state" extra decides the outcome. Broadcasts about
				// other programs are ignored.
				if (MyApp.networkState == 1) {
					if (MyApp.cacheManager == null) {
						if (isRetweeted) {
							retweetAudioAnimView.stopAnimation();
						} else {
							audioAnimView.stopAnimation();
						}
					} else {
						if (MyApp.cacheManager.isSameProgram(playVoice)) {
							int state = intent.getIntExtra("state", -1);
							// State 0 and state 3 stop the animation, and state 1 starts it. State
							// 2 is a playback failure: the service is stopped with command 3, the
							// held program is cleared, the animation stops and a toast reports the
							// failure. A missing state (-1) does nothing.
							switch (state) {
								case 0:
									if (isRetweeted) {
										retweetAudioAnimView.stopAnimation();
									} else {
										audioAnimView.stopAnimation();
									}
									break;
								case 1:
									if (isRetweeted) {
										retweetAudioAnimView.startAnimation();
									} else {
										audioAnimView.startAnimation();
									}
									break;
								case 2:
									Intent musicIntent = new Intent();
									musicIntent.setClass(WeiBoInterface.this, RadioService.class);
									musicIntent.putExtra("MSG", 3);
									stopService(musicIntent);
									MyApp.cacheManager = null;
									if (isRetweeted) {
										retweetAudioAnimView.stopAnimation();
									} else {
										audioAnimView.stopAnimation();
									}

									Toast.makeText(WeiBoInterface.this, "语音播放失败", Toast.LENGTH_SHORT).show();
									break;
								case 3:
									if (isRetweeted) {
										retweetAudioAnimView.stopAnimation();
									} else {
										audioAnimView.stopAnimation();
									}
									break;
								default:
									break;
							}
						}
					}
				} else if (MyApp.networkState == 0) {
					// With playback marked inactive, the held program is cleared and only the main
					// post's animation is stopped.
					MyApp.cacheManager = null;
					audioAnimView.stopAnimation();
				}
			} else if (intent.getAction().equals(MyApp.actionWeiboDownload)) {
				// A missing progress extra reads as -1. Only a matching program updates the views,
				// and it updates the retweet's views when isRetweeted is true and the main post's
				// otherwise.
				int progress = intent.getIntExtra("progress", -1);
				Bundle bundle = intent.getBundleExtra("bundle");
				if (bundle != null) {
					ProgramItem2 uItem = (ProgramItem2) bundle.getSerializable("play_voice");
					if (playVoice != null && playVoice.isSameProgram(uItem)) {
						if (isRetweeted) {
							Status retweetedStatus = status.getRetweeted_status();
							if (progress != -1) {
								retweetedStatus.setProgress(progress);
								retweetAudioProgressView.setText(progress + "");
							}
							// 100 means the download is complete: the downloading flag is cleared
							// and both indicators hide. 0 hides the progress but keeps the
							// download icon. Any other value, including -1, shows both indicators.
							if (progress == 100) {
								retweetedStatus.setDownload(false);
								retweetAudioProgressLayout.setVisibility(View.GONE);
								retweetAudioDownloadIcon.setVisibility(View.GONE);
							} else if (progress == -1) {
								retweetAudioProgressLayout.setVisibility(View.VISIBLE);
								retweetAudioDownloadIcon.setVisibility(View.VISIBLE);
							} else if (progress == 0) {
								retweetAudioProgressLayout.setVisibility(View.GONE);
								retweetAudioDownloadIcon.setVisibility(View.VISIBLE);
							} else {
								retweetAudioProgressLayout.setVisibility(View.VISIBLE);
								retweetAudioDownloadIcon.setVisibility(View.VISIBLE);
							}
						} else {
							if (progress != -1) {
								status.setProgress(progress);
								audioProgressView.setText(progress + "");
							}
							if (progress == 100) {
								status.setDownload(false);
								audioProgressBar.setVisibility(View.GONE);
								audioDownloadIcon.setVisibility(View.GONE);
							} else if (progress == 0) {
								audioProgressBar.setVisibility(View.GONE);
								audioDownloadIcon.setVisibility(View.VISIBLE);
							} else if (progress == -1) {
								audioProgressBar.setVisibility(View.VISIBLE);
								audioDownloadIcon.setVisibility(View.VISIBLE);
							} else {
								audioProgressBar.setVisibility(View.VISIBLE);
								audioDownloadIcon.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			// 用户关注
			} else if (intent.getAction().equals(MyApp.actionSetFollow)) {
				// Applies a follow change only when the broadcast's post type matches this
				// screen's type. Plain posts match on the user id. Other posts match on the
				// owner's timestamp and store the flag with setRead.
				if (status != null) {
					int weiboType = intent.getIntExtra("weibo_type", 0);
					long guid = intent.getLongExtra("id", 0);
					boolean following = intent.getBooleanExtra("following", false);
					if (weiboType == WeiBoInterface.this.weiboType) {
						if (weiboType == TYPE_WEIBO) {
							if (guid == status.getUser().getId()) {
								status.getUser().setFollowing(following);
							}
						} else {
							if (guid == status.getOwner().getTimestamp()) {
								status.getOwner().setRead(following);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector first, and the normal dispatch result is still
		// returned, so the views keep receiving events.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 向右滑动关闭界面
		if (e1 != null && e2 != null) {
			// Only the horizontal distance counts. For example, a start at x=100 and an end at
			// x=450 is a distance of 350, which is above 300 and closes the screen. A leftward
			// fling gives a negative distance and never closes it.
			if (e2.getX() - e1.getX() > diff) {
				finish();
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent paramMotionEvent) {

	}

	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent paramMotionEvent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A successful result with Type 0 reloads comments and Type 1 reloads reposts, each only
		// when that tab is idle. The SSO handler lookup runs only inside this branch, so results
		// that are not RESULT_OK or that carry no data skip both.
		if (resultCode == Activity.RESULT_OK && data != null) {
			int type = data.getIntExtra("Type", -1);
			if (type == 0) {
				if (commentLoadState == -1) {
					new LoadStatusesTask(1, pageSize, 0).execute();
				}
			} else if (type == 1) {
				if (repostLoadState == -1) {
					new LoadStatusesTask(1, pageSize, 1).execute();
				}
			}
			UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
