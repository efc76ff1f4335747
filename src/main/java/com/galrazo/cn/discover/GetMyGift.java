/*
 * Shows a gift record and lets the user submit a code for it on the shared gift_info layout. The
 * record comes from the retained non-configuration object or from AppConfig.secondaryClient, which
 * is cleared once read. initViews fills the rows that have values, loads the image and attaches
 * the submit and close listeners. A single ProgressDialog is configured by several show methods
 * and closed by dismissLoading. GiftResultHandler then turns a status message plus the resultCode
 * field into a toast.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.R;
import com.galrazo.cn.model2.ProgramDetail;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.wsdl.WebServiceClient;
import com.tencent.stat.StatService;

public class GetMyGift extends Activity {

	/**
	 * Gift record shown by the screen; it is kept across configuration changes through
	 * onRetainNonConfigurationInstance.
	 */
	ProgramDetail giftInfo = null;
	/**
	 * One dialog shared by every show method; each call reconfigures it before showing it.
	 */
	private ProgressDialog loadingDialog = null;
	WebServiceClient serviceClient = new WebServiceClient();

	private ImageCache weiboClient;

	private LinearLayout actionLayout;
	private LinearLayout headerLayout;
	private RelativeLayout nameRow;
	private RelativeLayout dateRow;
	private RelativeLayout infoRow;
	private RelativeLayout timeRow;
	private RelativeLayout resultRow;
	private TextView titleView;
	private TextView labelView;
	private TextView nameView;
	private TextView hintView;
	private TextView valueView;
	private TextView descView;
	private TextView infoView;
	private TextView expiryView;
	private TextView pointsView;
	private TextView rankView;
	private TextView scoreView;
	private TextView statusView;

	EditText codeInput;
	private TextView timeView;
	private ImageView imageView;
	private Button submitButton;
	String statusText;

	/**
	 * Handles the outcome of a gift-code request on the thread that created it. It reads the outer
	 * activity's resultCode, so that field carries the actual result.
	 */
	public class GiftResultHandler extends Handler {

		/**
		 * With no Looper argument the handler binds to the creating thread's looper; onCreate
		 * builds it on the main thread, so handleMessage runs there.
		 */
		public GiftResultHandler() {
			super();
		}

		public GiftResultHandler(Looper L) {
			super(L);

		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The status is read from the message Bundle under the key msg; a Bundle without that
			// key yields 0.
			int stat = msg.getData().getInt("msg");
			// Only status 0 dismisses the dialog and shows a toast; any other status leaves the
			// loading dialog on screen and shows nothing.
			if (stat == 0) {
				GetMyGift.this.dismissLoading();
				// resultCode is read when the message is handled, so it must be set before the
				// message is sent. Its initial value 0, negatives and anything above 6 all reach
				// the default toast.
				switch (resultCode) {
				case 1:
					Toast.makeText(getApplicationContext(), "\u606d\u559c\u60a8~\u9886\u5956\u6210\u529f\u5566~", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u7684\u83b7\u5956\u4fe1\u606f\u4e0d\u5b58\u5728\uff01", Toast.LENGTH_LONG).show();
					break;
				case 3:
					Toast.makeText(getApplicationContext(), "\u60a8\u7684\u9886\u5956\u7801\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
					break;
				case 4:
					Toast.makeText(getApplicationContext(), "\u60a8\u5df2\u9886\u53d6\u8fc7\u8be5\u5956\u54c1\uff01", Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(getApplicationContext(), "\u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
					break;
				case 6:
					Toast.makeText(getApplicationContext(), "\u8be5\u5956\u54c1\u5df2\u8d85\u8fc7\u9886\u5956\u671f\u9650", Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(getApplicationContext(), "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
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
	 * Result code picked by the switch in GiftResultHandler; codes 1 to 6 each have their own
	 * message.
	 */
	int resultCode = 0;

	/**
	 * Assigned only at the end of onCreate; on the early-finish path it stays null.
	 */
	GiftResultHandler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gift_info);

		// The dialog is built before the record check, so it exists even when the activity
		// finishes straight away.
		loadingDialog = new ProgressDialog(this);

		// take over the object handed in by the caller and release the shared reference
		Object retained = getLastNonConfigurationInstance();
		// A retained object wins over AppConfig.secondaryClient, and the shared field is cleared
		// right after, so only the first creation can take it from there.
		giftInfo = retained != null ? (ProgramDetail) retained : AppConfig.secondaryClient;
		AppConfig.secondaryClient = null;
		if (giftInfo == null) {
			finish();
			return;
		}
		initViews();
		// Built after initViews and only when a record was found.
		resultHandler = new GiftResultHandler();

	}

	public void initViews() {

		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		nameRow = (RelativeLayout) findViewById(R.id.name_row);
		dateRow = (RelativeLayout) findViewById(R.id.date_row);
		infoRow = (RelativeLayout) findViewById(R.id.info_row);
		timeRow = (RelativeLayout) findViewById(R.id.time_row);
		resultRow = (RelativeLayout) findViewById(R.id.result_row);

		titleView = (TextView) findViewById(R.id.title_view);
		labelView = (TextView) findViewById(R.id.label_view);
		nameView = (TextView) findViewById(R.id.name_view);
		hintView = (TextView) findViewById(R.id.hint_view);
		valueView = (TextView) findViewById(R.id.value_view);
		descView = (TextView) findViewById(R.id.desc_view);
		infoView = (TextView) findViewById(R.id.info_view);
		expiryView = (TextView) findViewById(R.id.expiry_view);
		pointsView = (TextView) findViewById(R.id.points_view);
		rankView = (TextView) findViewById(R.id.rank_view);
		scoreView = (TextView) findViewById(R.id.score_view);

		statusView = (TextView) findViewById(R.id.status_view);

		codeInput = (EditText) findViewById(R.id.gift_info_result);
		timeView = (TextView) findViewById(R.id.time_view);
		imageView = (ImageView) findViewById(R.id.image_view);
		submitButton = (Button) findViewById(R.id.submit_button);

		weiboClient = ImageCache.getInstance();

		
		// The record's director field is used as the image URL; a missing bitmap shows the default
		// drawable instead.
		Bitmap targetBitmap = loadBitmap(1, true, giftInfo.director, 0, "");
		if (targetBitmap != null) {
			imageView.setImageBitmap(targetBitmap);
		} else {
			imageView.setImageResource(R.drawable.default_image);
		}
		
		titleView.setText("\u6211\u7684\u5956\u54c1");

		headerLayout.setVisibility(View.VISIBLE);

		// The result row is hidden for this screen, while the header is shown with a fixed title.
		resultRow.setVisibility(View.GONE);

		// Genre, actors and alias each fill a row that becomes visible only when the value is
		// non-null and not empty.
		if (giftInfo.getGenre() != null && !giftInfo.getGenre().equals("")) {
			nameView.setText(giftInfo.getGenre() + "");
			nameRow.setVisibility(View.VISIBLE);
		}

		if (giftInfo.getActors() != null && !giftInfo.getActors().equals("")) {
			valueView.setText(giftInfo.getActors() + "");
			dateRow.setVisibility(View.VISIBLE);
		}

		if (giftInfo.getAlias() != null && !giftInfo.getAlias().equals("")) {
			infoView.setText(giftInfo.getAlias() + "");
			infoRow.setVisibility(View.VISIBLE);
		}

		// The row is shown only when the URL is non-empty. The poster is not checked, so a null
		// poster displays as the text null.
		if (giftInfo.getUrl() != null && !giftInfo.getUrl().equals("")) {
			pointsView.setText(giftInfo.getUrl() + "");
			scoreView.setText(giftInfo.getPoster() + "");
			timeRow.setVisibility(View.VISIBLE);
		}

		// GiftCodeClickListener handles code submission, and FinishClickListener closes the screen
		// when the action layout is tapped.
		submitButton.setOnClickListener(new GiftCodeClickListener(this));

		actionLayout.setOnClickListener(new FinishClickListener(this));

	}

	/**
	 * Shows a cancellable spinner with the fixed loading message and installs
	 * GiftBackCancelListener for cancellation.
	 */
	public void showLoading() {
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u6d3b\u52a8\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e...");
		loadingDialog.setOnCancelListener(new GiftBackCancelListener(this));
		loadingDialog.show();
	}

	/**
	 * Works like showLoading, but cancelling depends on isCanceled, and only a true value installs
	 * GiftDialogCancelListener. With false, any listener from an earlier call stays on the shared
	 * dialog.
	 */
	public void showCancellableLoading(boolean isCanceled) {
		this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.loadingDialog.setIndeterminate(false);
		this.loadingDialog.setCancelable(isCanceled);
		this.loadingDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u6d3b\u52a8\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e...");
		if (isCanceled) {
			this.loadingDialog.setOnCancelListener(new GiftDialogCancelListener(this));
		}
		this.loadingDialog.show();
	}

	/**
	 * Shows the caller's text as a cancellable spinner and leaves whichever cancel listener an
	 * earlier call installed.
	 */
	public void showLoadingText(String info) {
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(info);
		loadingDialog.show();
	}

	/**
	 * Shows the caller's text; GiftPromptCancelListener is installed only when cancelling is
	 * allowed.
	 */
	public void showCancellableLoadingText(String info, boolean isCanceled) {

		this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.loadingDialog.setIndeterminate(false);
		this.loadingDialog.setCancelable(isCanceled);
		this.loadingDialog.setMessage(info);
		if (isCanceled) {
			this.loadingDialog.setOnCancelListener(new GiftPromptCancelListener(this));
		}
		this.loadingDialog.show();

	}

	/**
	 * The null check guards the field, although onCreate always creates the dialog before anything
	 * else could call this.
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume here is paired with StatService.onPause in onPause, so each visible
		// period is reported as a start and an end.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns the record so the next onCreate after a configuration change gets it from
		// getLastNonConfigurationInstance.
		return giftInfo;
	}

	/**
	 * Asks the image cache for a bitmap of the given type and cache flag, with a GiftImageCallback
	 * bound to this activity. On OutOfMemoryError it requests a garbage collection and tries once
	 * more; an error thrown by that second attempt propagates to initViews.
	 */
	private Bitmap loadBitmap(final int imageType, boolean isUseCache, final String url, final int limitedHeight,
			String anotherImageUrl) {
		GiftImageCallback call = null;
		Bitmap bm = null;
		try {
			call = new GiftImageCallback(this);
			bm = weiboClient.loadBitmap(0, imageType, 0, isUseCache, url, call);
		} catch (OutOfMemoryError ex) {
			// free memory and try once more
			System.gc();
			bm = weiboClient.loadBitmap(0, imageType, 0, isUseCache, url, call);
			System.gc();
		}
		return bm;
	}

}
