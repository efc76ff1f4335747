/*
 * Shows and edits the signed-in user's profile and its QQ, WeChat and Sina bindings. loadProfile
 * fetches on a worker thread and posts message 1 to handler, so showProfile fills the views on the
 * UI thread from MyApp.currentStation. Accepted edits arrive through ChangeFinishReceiver or the
 * gender dialog and call saveProfile, which sends every shown field; SaveProfileHandler then calls
 * onResult, which reloads. A binding runs authorize, then the sign-in listener, then server tasks
 * whose result codes reach handler; the static authorizing flag stops a second sign-in while one
 * runs.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.cn.model.Settings2;
import com.galrazo.cn.model2.SnsBinding;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.weibologin.ProfileSaveThread;
import com.galrazo.cn.weibologin.SaveProfileHandler;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 我的主页：昵称、简介、性别、所在地、头像、手机验证，以及QQ、微信、新浪微博账号的绑定与解绑
 */
public class MyHomePage extends Activity implements SaveProfileHandler.ResultListener {

	/** Login-way codes of the bindings, as UserDetailParser gives them. */
	static final int TYPE_WEIXIN = 3;
	static final int TYPE_SINA = 4;
	static final int TYPE_QQ = 5;

	/**
	 * onActivityResult tells the album result from the camera result by these request codes.
	 */
	static final int REQUEST_GALLERY = 1;
	static final int REQUEST_CAMERA = 2;

	/** True while a third-party sign-in for a binding is under way. */
	static boolean authorizing;

	TextView nicknameView;
	TextView introView;
	TextView genderView;
	TextView locationView;
	TextView phoneView;
	private TextView qqBindView;
	private TextView weixinBindView;
	private TextView sinaBindView;
	private ImageView avatarView;

	AlertDialog genderDialog;
	/**
	 * Indexes 0 and 1 are the dialog items; GenderChoiceListener keeps the picked index and
	 * compares the item text with genderView.
	 */
	CharSequence[] genderOptions = new CharSequence[] { "\u7537", "\u5973" };
	DialogInterface.OnClickListener genderListener = new GenderChoiceListener();
	/**
	 * -1 means no item has been picked since the dialog last closed; GenderChoiceListener sets it
	 * back after every button.
	 */
	private int genderChoice = -1;

	/** The item whose editor was opened last (R.id.nicknameItem, introItem, locationItem, phoneItem). */
	int pendingAction;

	SnsBinding snsBinding;
	ProgressDialog bindingDialog;
	/**
	 * Created on the first authorize() and kept, so the sign-in and the later getPlatformInfo call
	 * use the same service.
	 */
	UMSocialService socialService;

	/** The camera's picture file. */
	File cameraFile;

	/**
	 * Read from the "weibo_type" extra of the starting intent's "Bundle"; stays 0 when that bundle
	 * is missing.
	 */
	private int weiboType;
	private SaveProfileHandler saveHandler;
	/**
	 * Registered in onCreate for MyApp.actionChangeFinish and unregistered in onDestroy.
	 */
	private final ChangeFinishReceiver changeReceiver = new ChangeFinishReceiver();

	/**
	 * Messages of the binding tasks and the profile loader, as a Bundle: msg 0 with result 10/11
	 * (bind done/failed), 20/21 (unbind done/failed), 30 (the account is bound to another user),
	 * 9999 (failure); msg 1: the profile was (re)loaded.
	 */
	Handler handler = new Handler() {
		// The Handler is made while the activity is built on the main thread, so these cases run
		// on the UI thread even when a worker thread sent the message.
		@Override
		public void handleMessage(Message message) {
			Bundle bundle = message.getData();
			// Message 1 only refreshes the views; a message without "msg" reads 0 and goes to the
			// result switch.
			if (bundle.getInt("msg") == 1) {
				showProfile();
				return;
			}
			switch (bundle.getInt("result")) {
			case 10:
				dismissBindingDialog();
				resetBindingState();
				Toast.makeText(MyHomePage.this, "\u7ED1\u5B9A\u6210\u529F", Toast.LENGTH_SHORT).show();
				loadProfile();
				break;
			case 11:
				dismissBindingDialog();
				resetBindingState();
				Toast.makeText(MyHomePage.this, "\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
				break;
			case 20:
				Toast.makeText(MyHomePage.this, "\u89E3\u9664\u7ED1\u5B9A\u6210\u529F", Toast.LENGTH_SHORT).show();
				loadProfile();
				break;
			case 21:
				Toast.makeText(MyHomePage.this, "\u89E3\u9664\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
				break;
			// Unlike 10, 11 and the default, 30 keeps snsBinding and authorizing as they are while
			// RetryDialog asks; only the progress dialog closes.
			case 30:
				dismissBindingDialog();
				new RetryDialog(MyHomePage.this).show();
				break;
			// Any other code, 9999 included, closes the dialog and forgets the binding under way.
			default:
				dismissBindingDialog();
				resetBindingState();
				Toast.makeText(MyHomePage.this, "Sorry~\u64CD\u4F5C\u5931\u8D25\uFF01\u8BF7\u91CD\u8BD5~", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the app's station data the page returns to the splash screen, clearing the
		// activities above it, and stops before any view or receiver is set up.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_home_page);
		Bundle bundle = getIntent().getBundleExtra("Bundle");
		if (bundle != null) {
			weiboType = bundle.getInt("weibo_type");
		}
		nicknameView = (TextView) findViewById(R.id.nicknameView);
		introView = (TextView) findViewById(R.id.introView);
		genderView = (TextView) findViewById(R.id.genderView);
		locationView = (TextView) findViewById(R.id.locationView);
		phoneView = (TextView) findViewById(R.id.phoneView);
		qqBindView = (TextView) findViewById(R.id.qqBindView);
		weixinBindView = (TextView) findViewById(R.id.weixinBindView);
		sinaBindView = (TextView) findViewById(R.id.sinaBindView);
		avatarView = (ImageView) findViewById(R.id.avatarView);

		findViewById(R.id.back_layout).setOnClickListener(new FinishClickListener3(this));
		findViewById(R.id.avatarItem).setOnClickListener(new PhotoPickClickListener(this));
		findViewById(R.id.nicknameItem).setOnClickListener(new NicknameEditClickListener(this));
		findViewById(R.id.introItem).setOnClickListener(new IntroEditClickListener(this));
		findViewById(R.id.genderItem).setOnClickListener(new GenderClickListener(this));
		findViewById(R.id.locationItem).setOnClickListener(new CitySelectClickListener(this));
		findViewById(R.id.phoneItem).setOnClickListener(new PhoneVerifyClickListener(this));
		findViewById(R.id.qqItem).setOnClickListener(new BindItemClickListener(TYPE_QQ));
		findViewById(R.id.weixinItem).setOnClickListener(new BindItemClickListener(TYPE_WEIXIN));
		findViewById(R.id.sinaItem).setOnClickListener(new BindItemClickListener(TYPE_SINA));

		// saveHandler is set just before the receiver is registered, so onDestroy can use it to
		// tell whether registration happened.
		saveHandler = new SaveProfileHandler(this, this);
		registerReceiver(changeReceiver, new IntentFilter(MyApp.actionChangeFinish));
		// The flag is static and outlives earlier pages, so each new page clears it before any
		// binding row is tapped.
		authorizing = false;
		// Shows the profile that is already loaded at once, then refreshes it from the server.
		showProfile();
		loadProfile();
	}

	@Override
	protected void onDestroy() {
		// After the early return in onCreate, saveHandler is null and no receiver was registered;
		// unregistering it then would throw IllegalArgumentException.
		if (saveHandler != null) {
			unregisterReceiver(changeReceiver);
		}
		dismissBindingDialog();
		super.onDestroy();
	}

	/** Loads the signed-in user's profile into MyApp.currentStation, then shows it. */
	void loadProfile() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread because it goes to the server; message 1 is sent whatever
				// the outcome, and showProfile then shows what MyApp.currentStation holds.
				new HttpTask().loadUserProfile(MyApp.userId, MyApp.loginName);
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("msg", 1);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}).start();
	}

	/** Shows the profile kept in MyApp.currentStation. */
	void showProfile() {
		Settings2 profile = MyApp.currentStation;
		// Only a profile whose getUrl() equals MyApp.userId is shown; a profile of another user,
		// or none, leaves the views as they are.
		if (profile == null || !MyApp.userId.equals(profile.getUrl())) {
			return;
		}
		nicknameView.setText(profile.getTitle());
		introView.setText(profile.getLabel());
		genderView.setText(genderName(profile.getTag()));
		locationView.setText(profile.getNote());
		phoneView.setText(profile.getToken());
		showBinding(qqBindView, profile.getQqBinding());
		showBinding(weixinBindView, profile.getWxBinding());
		showBinding(sinaBindView, profile.getXlBinding());
		// An empty icon URL keeps the avatar already in the view.
		if (!TextUtils.isEmpty(profile.getIcon())) {
			ImageLoader.getInstance().displayImage(profile.getIcon(), avatarView);
		}
	}

	private void showBinding(TextView view, SnsBinding binding) {
		// A null binding and an unbound one both show the same fixed label.
		if (binding != null && binding.isBound()) {
			view.setText(binding.getBindName());
		} else {
			view.setText("\u672A\u7ED1\u5B9A");
		}
	}

	/** The gender as shown ("男"/"女") from the profile's code ("m"/"f"). */
	static String genderName(String code) {
		if ("m".equals(code)) {
			return "\u7537";
		} else if ("f".equals(code)) {
			return "\u5973";
		}
		// Codes other than "m" and "f" are shown as they are, and null as an empty text.
		return code == null ? "" : code;
	}

	/** Saves the profile as the page shows it. */
	void saveProfile() {
		// Reverses genderName: "男" becomes "m", "女" becomes "f", and any other text is sent
		// unchanged.
		String gender = genderView.getText().toString();
		if (gender.equals("\u7537")) {
			gender = "m";
		} else if (gender.equals("\u5973")) {
			gender = "f";
		}
		// Every field is sent from the views, so a save writes all of them, not only the one just
		// edited; the thread reports to saveHandler.
		new ProfileSaveThread(saveHandler, MyApp.userId, nicknameView.getText().toString(),
				introView.getText().toString(), locationView.getText().toString(), gender,
				MyApp.loginName, phoneView.getText().toString(), MyApp.androidId).start();
	}

	/** The profile was saved (false) or the avatar uploaded (true): shows what the server keeps. */
	@Override
	public void onResult(boolean uploadAvator) {
		// Both cases reload the profile, so uploadAvator does not change what happens.
		loadProfile();
	}

	/** The current binding of this type, from the loaded profile, or null. */
	SnsBinding currentBinding(int type) {
		Settings2 profile = MyApp.currentStation;
		if (profile == null) {
			return null;
		}
		// Any type other than QQ or WeChat gets the Sina binding.
		if (type == TYPE_QQ) {
			return profile.getQqBinding();
		} else if (type == TYPE_WEIXIN) {
			return profile.getWxBinding();
		}
		return profile.getXlBinding();
	}

	/** Signs in on the platform of this type; the sign-in's listener goes on with the binding. */
	void authorize(int type) {
		// A second tap while a sign-in runs is dropped; the sign-in listeners, cancelBinding and
		// resetBindingState set the flag back to false.
		if (authorizing) {
			return;
		}
		authorizing = true;
		if (socialService == null) {
			socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
		}
		// Sina goes through WeiboAuthListener; any other type uses SnsAuthListener, as QQ when it
		// is TYPE_QQ and as WeChat otherwise.
		if (type == TYPE_SINA) {
			socialService.a(this, SHARE_MEDIA.SINA, new WeiboAuthListener(this));
		} else {
			socialService.a(this, type == TYPE_QQ ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN, new SnsAuthListener(type));
		}
	}

	/** Checks on the server whether the account is bound to another user, then binds it. */
	void bindSnsAccount(int type, String uid) {
		// The server work runs on a new thread so the UI thread is not blocked.
		new Thread(new PostWeiboTask(this, type, uid)).start();
	}

	/** Binds the account to the signed-in user. */
	void applyBinding(int type, String bindId, String bindName, String avatarUrl) {
		new Thread(new SendWeiboTask(this, type, bindId, bindName, avatarUrl)).start();
	}

	/** Unbinds the account of this type. */
	void unbindSnsAccount(int type) {
		new Thread(new FavoriteTask(this, type)).start();
	}

	/** Gives up the binding under way. */
	void cancelBinding() {
		authorizing = false;
		dismissBindingDialog();
	}

	/** Forgets the binding under way. */
	void resetBindingState() {
		snsBinding = null;
		authorizing = false;
	}

	private void dismissBindingDialog() {
		// Checks both null and isShowing, so it can be called when no dialog was ever opened or
		// the dialog has already closed.
		if (bindingDialog != null && bindingDialog.isShowing()) {
			bindingDialog.dismiss();
		}
	}

	/** Takes the picked or taken picture as the avatar and uploads it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or shot leaves the avatar as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the size, so sampleSize can choose a reduction before
			// the full picture is loaded into memory.
			options.inJustDecodeBounds = true;
			if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				options.inSampleSize = sampleSize(options.outWidth);
				options.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
			} else if (requestCode == REQUEST_CAMERA && cameraFile != null) {
				BitmapFactory.decodeFile(cameraFile.getPath(), options);
				options.inSampleSize = sampleSize(options.outWidth);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(cameraFile.getPath(), options);
			}
		} catch (Exception e) {
			Logger.e("\u8BFB\u53D6\u5934\u50CF\u5931\u8D25\uFF1A" + e);
		} catch (OutOfMemoryError e) {
			Logger.e("\u8BFB\u53D6\u5934\u50CF\u5931\u8D25\uFF1A" + e);
		}
		if (bitmap == null) {
			Toast.makeText(this, "\u5934\u50CF\u8BFB\u53D6\u5931\u8D25\uFF01", Toast.LENGTH_SHORT).show();
			return;
		}
		// The scaled copy is saved in the app's cache dir under a fixed name, replacing the
		// previous one.
		File file = new File(getCacheDir(), "avatar.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Scales to 200 pixels wide and keeps the aspect ratio, with Math.max guarding a zero
			// width; a 250 by 375 decode gives 200 by 200*375/250 = 300, saved as JPEG at quality
			// 90.
			Bitmap.createScaledBitmap(bitmap, 200, 200 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true)
					.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Logger.e("\u4FDD\u5B58\u5934\u50CF\u5931\u8D25\uFF1A" + e);
			return;
		}
		// The view shows the decoded bitmap, not the scaled copy; the upload is given saveHandler,
		// as saveProfile's thread is.
		avatarView.setImageBitmap(bitmap);
		new HttpTask().uploadAvatar(saveHandler, MyApp.userId, MyApp.loginName, file);
	}

	/** The largest power-of-two sample size that keeps the decoded width at 200 or more. */
	private static int sampleSize(int width) {
		// Width 1000 gives 2 (500 ≥ 200), then 4 (250 ≥ 200), and stops at 125 < 200, so 4 and a
		// decoded width of 250; a width under 400, or 0 when the bounds decode failed, gives 1.
		int size = 1;
		while (width / (size * 2) >= 200) {
			size *= 2;
		}
		return size;
	}

	/** Opens the picture source picked: 0 the album, 1 the camera. */
	void pickPhoto(int source) {
		if (source == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_GALLERY);
		} else {
			// Falls back to the internal cache dir when getExternalCacheDir returns null because
			// external storage is not available.
			cameraFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "avatar_camera.jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full picture to cameraFile instead of
			// returning it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		}
	}

	/** Gets the text an editor (EditPage, CitySelection, the phone check) sends back. */
	class ChangeFinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String content = intent.getStringExtra("content");
			// A broadcast without "content" changes nothing.
			if (content == null) {
				return;
			}
			if (pendingAction == R.id.nicknameItem) {
				nicknameView.setText(content);
			} else if (pendingAction == R.id.introItem) {
				introView.setText(content);
			} else if (pendingAction == R.id.locationItem) {
				locationView.setText(content);
			} else if (pendingAction == R.id.phoneItem) {
				phoneView.setText(content);
			} else {
				// With no editor pending, the text is dropped and nothing is saved.
				return;
			}
			// Cleared before the save, so a later broadcast is ignored until pendingAction is set
			// again.
			pendingAction = 0;
			saveProfile();
		}
	}

	/** The gender dialog: an item marks the choice, OK takes it, Cancel closes. */
	class GenderChoiceListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Android passes the item index (0 or more) for a list tap and negative constants for
			// the buttons; a tap only records the choice and keeps the dialog open.
			if (which >= 0) {
				genderChoice = which;
				return;
			}
			// Saves only on OK with a pick that differs from the shown gender: with "男" shown,
			// picking item 1 and pressing OK sets "女" and saves.
			if (which == DialogInterface.BUTTON_POSITIVE && genderChoice >= 0
					&& !genderOptions[genderChoice].toString().equals(genderView.getText().toString())) {
				genderView.setText(genderOptions[genderChoice]);
				saveProfile();
			}
			// Any button, OK or Cancel, clears the pick and closes the dialog.
			genderChoice = -1;
			dialog.dismiss();
		}
	}

	/** A binding row: unbinds a bound account (after a confirmation), else signs in to bind one. */
	class BindItemClickListener implements View.OnClickListener {
		final int type;

		BindItemClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View view) {
			SnsBinding binding = currentBinding(type);
			// A bound row asks before unbinding; an unbound row, or one with no loaded profile,
			// starts the sign-in.
			if (binding != null && binding.isBound()) {
				new AlertDialog.Builder(MyHomePage.this).setTitle("\u89E3\u9664\u7ED1\u5B9A")
						.setMessage("\u786E\u5B9A\u89E3\u9664\u4E0E" + binding.getBindName() + "\u7684\u7ED1\u5B9A\u5417\uFF1F")
						.setPositiveButton("\u786E\u5B9A", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								unbindSnsAccount(type);
							}
						}).setNegativeButton("\u53D6\u6D88", null).show();
			} else {
				authorize(type);
			}
		}
	}

	/**
	 * The sign-in on QQ or WeChat for a binding (WeiboAuthListener does it for Sina): takes the
	 * profile, keeps it as the binding under way and checks it on the server.
	 */
	class SnsAuthListener implements SocializeListeners.UMAuthListener, SocializeListeners.UMDataListener {
		final int type;
		private String uid;

		SnsAuthListener(int type) {
			this.type = type;
		}

		private SHARE_MEDIA platform() {
			return type == TYPE_QQ ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN;
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA media) {
			// A sign-in without a uid counts as failed and clears the flag for another try.
			if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
				authorizing = false;
				Toast.makeText(MyHomePage.this, "\u767B\u5F55\u6388\u6743\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_LONG).show();
				return;
			}
			uid = value.getString("uid");
			// Indeterminate and not cancelable, so it stays until the handler, cancelBinding or
			// onDestroy closes it.
			bindingDialog = ProgressDialog.show(MyHomePage.this, "", "\u6B63\u5728\u7ED1\u5B9A...", true, false);
			// The same object takes the profile data; its second onComplete finishes this step.
			socialService.getPlatformInfo(MyHomePage.this, platform(), this);
		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA media) {
			authorizing = false;
			Toast.makeText(MyHomePage.this, "\u6388\u6743\u9519\u8BEF,\u8BF7\u91CD\u8BD5", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA media) {
			authorizing = false;
			Toast.makeText(MyHomePage.this, "\u7528\u6237\u53D6\u6D88\u6388\u6743\u7533\u8BF7", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(int status, Map<String, Object> info) {
			// A status other than 200, or no data, clears the flag and closes the progress dialog
			// through cancelBinding.
			if (status != 200 || info == null) {
				cancelBinding();
				return;
			}
			String id = uid;
			String name;
			String avatar;
			if (type == TYPE_WEIXIN) {
				// For WeChat, a unionid, when present, replaces the sign-in's uid as the id that
				// is bound.
				if (info.get("unionid") != null) {
					id = info.get("unionid").toString();
				}
				// Missing names fall back to a fixed default, and a missing avatar URL becomes an
				// empty string.
				name = info.get("nickname") != null ? info.get("nickname").toString() : "\u5FAE\u4FE1\u7528\u6237";
				avatar = info.get("headimgurl") != null ? info.get("headimgurl").toString() : "";
			} else {
				name = info.get("screen_name") != null ? info.get("screen_name").toString() : "QQ\u7528\u6237";
				avatar = info.get("profile_image_url") != null ? info.get("profile_image_url").toString() : "";
			}
			// Kept in snsBinding until a handler result clears it; the server check runs with the
			// same id.
			snsBinding = new SnsBinding(type, 0, id, name, avatar);
			bindSnsAccount(type, id);
		}
	}

	/** Asks whether to bind an account that is bound to another user; OK binds it here. */
	class RetryDialog {
		final MyHomePage page;

		RetryDialog(MyHomePage page) {
			this.page = page;
		}

		void show() {
			// Not cancelable, so only its two buttons close it; each button's listener gets this
			// RetryDialog.
			new AlertDialog.Builder(page).setTitle("\u63D0\u793A")
					.setMessage("\u8BE5\u8D26\u53F7\u5DF2\u7ED1\u5B9A\u5176\u4ED6\u7528\u6237\uFF0C\u662F\u5426\u6539\u4E3A\u7ED1\u5B9A\u5F53\u524D\u7528\u6237\uFF1F")
					.setPositiveButton("\u786E\u5B9A", new RetryOkClickListener(this))
					.setNegativeButton("\u53D6\u6D88", new CancelRetryClickListener(this))
					.setCancelable(false).show();
		}
	}
}
