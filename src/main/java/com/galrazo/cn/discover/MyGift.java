/*
 * Lists the user's prize records in a ListView and has a separate layout for when the list is
 * empty. onCreate builds the views and adapter, shows a cancellable progress dialog and starts
 * GiftLoadTask on a new thread. The adapter reads the activity's awards field directly. When
 * UiHandler gets a message whose bundle holds msg 1, it picks the content or empty layout by the
 * awards count, refreshes the adapter and dismisses the dialog. Each row shows a name, a date text
 * and a status chosen by the year code, plus an icon from ImageCache with a default drawable when
 * no bitmap comes back.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrazo.radio.R;
import com.galrazo.cn.model2.ProgramDetail;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.wsdl.WebServiceClient;
import com.tencent.stat.StatService;

import java.util.List;

public class MyGift extends Activity {

	ListView awardList;
	/**
	 * Read by both the adapter and UiHandler; null and empty are both treated as no rows.
	 */
	List<ProgramDetail> awards;
	private ProgressDialog progressDialog = null;
	private GiftListAdapter adapter;
	private ImageCache imageManager;
	private LinearLayout backLayout;
	private TextView titleView;
	private RelativeLayout emptyLayout;
	private LinearLayout contentLayout;
	WebServiceClient dataService = new WebServiceClient();
	/**
	 * Created in onCreate on the main thread, so its messages are handled on that thread.
	 */
	UiHandler uiHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_gift);
		imageManager = ImageCache.getInstance();
		backLayout = (LinearLayout) this.findViewById(R.id.back_layout);
		titleView = (TextView) this.findViewById(R.id.title_text);
		awardList = (ListView) this.findViewById(R.id.gift_list);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.gift_empty_layout);
		contentLayout = (LinearLayout) this.findViewById(R.id.gift_content_layout);
		titleView.setText("\u6211\u7684\u5956\u54c1");
		progressDialog = new ProgressDialog(this);
		uiHandler = new UiHandler();
		adapter = new GiftListAdapter(this);
		awardList.setAdapter(adapter);
		awardList.setClickable(true);

		backLayout.setOnClickListener(new CloseClickListener(this));

		// Cancellable, with GiftProgressCancelListener attached, while the load runs on the thread
		// started next.
		this.showCancellableProgress(true);

		new Thread(new GiftLoadTask(this)).start();

	}

	/**
	 * Always cancellable and attaches GiftDialogCancelListener2; it shares the one dialog instance
	 * with the other show methods.
	 */
	public void showProgressDialog() {

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u4e2d\u5956\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e...");
		progressDialog.setOnCancelListener(new GiftDialogCancelListener2(this));
		progressDialog.show();

	}

	/**
	 * A listener is attached only when cancelFlag is true; with false, whatever listener the
	 * shared dialog already had stays in place.
	 */
	public void showCancellableProgress(boolean cancelFlag) {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(cancelFlag);
		progressDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u4e2d\u5956\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e...");
		if (cancelFlag) {
			progressDialog.setOnCancelListener(new GiftProgressCancelListener(
					this));
		}
		progressDialog.show();
	}

	/**
	 * Sets no cancel listener, so one attached earlier by another show method still applies.
	 */
	public void showProgressWithMessage(String message) {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * Same as showCancellableProgress but with a caller-supplied message and
	 * GiftResultCancelListener as the cancel listener.
	 */
	public void showProgressWithMessageAndCancel(String message,
			boolean cancelFlag) {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(cancelFlag);
		progressDialog.setMessage(message);
		if (cancelFlag) {
			progressDialog.setOnCancelListener(new GiftResultCancelListener(
					this));
		}
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	class GiftListAdapter extends BaseAdapter {
		final MyGift activity = MyGift.this;

		private LayoutInflater inflater;
		private Context context;

		public GiftListAdapter(Context context) {
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null or empty list both give a count of 0.
			return MyGift.this.awards == null
					|| MyGift.this.awards.size() <= 0 ? 0
					: MyGift.this.awards.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GiftViewHolder holder;
			// Inflates a row only when none is recycled and caches its child views in a
			// GiftViewHolder kept as the row's tag.
			if (convertView == null) {
				holder = new GiftViewHolder();

				convertView = this.inflater.inflate(R.layout.my_gift_item, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.gift_icon);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.gift_name);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.gift_date);
				holder.statusView = (TextView) convertView
						.findViewById(R.id.gift_status);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.gift_item_layout);

				convertView.setTag(holder);
			} else {
				holder = (GiftViewHolder) convertView.getTag();
			}

			// Clears the icon first so a recycled row does not keep the previous row's image.
			holder.iconView.setImageResource(R.drawable.gift_default_icon);

			String awardUrl = MyGift.this.awards.get(position).getDirector();
			// The tag joins "awardGift", the id, the position and the URL, e.g. id 7 at position 2
			// with URL "u" gives "awardGift72u". It is set on the icon view and passed to the
			// image callback.
			String awardTag = "awardGift"
					+ MyGift.this.awards.get(position).getId() + position
					+ awardUrl;
			holder.iconView.setTag(awardTag);

			// Type 1 with fromCacheOnly true; a null result leaves the default icon.
			Bitmap bitmap = loadAwardBitmap(1, true, awardUrl, position,
					awardTag);

			if (bitmap != null) {
				holder.iconView.setImageBitmap(bitmap);
			} else {
				holder.iconView.setImageResource(R.drawable.gift_default_icon);
			}

			holder.nameView.setText(MyGift.this.awards.get(position).getGenre());
			holder.dateView.setText(MyGift.this.awards.get(position).getCover());
	
			Logger.log(MyGift.this.awards.get(position).getYear() + "");

			// Year code 1 shows one escaped status and leaves the row clickable. Codes 2, 3 and 4
			// each show their own escaped status and make it not clickable. Any other value shows
			// a fallback text without changing the status view's visibility.
			switch (MyGift.this.awards.get(position).getYear()) {
			case 1:
				holder.statusView.setText("\u672a\u9886\u53d6");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.container.setClickable(true);
				Logger.log("case1");
				break;
			case 2:
				holder.statusView.setText("\u5df2\u9886\u53d6");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.container.setClickable(false);
				Logger.log("case2");
				break;
			case 3:
				holder.statusView.setText("\u5df2\u8fc7\u671f");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.container.setClickable(false);
				Logger.log("case3");
				break;
			case 4:
				holder.statusView.setText("\u5df2\u53d6\u6d88");
				holder.statusView.setVisibility(View.VISIBLE);
				holder.container.setClickable(false);
				Logger.log("case4");
				break;

			default:

				holder.statusView.setText("\u5df2\u5931\u6548");
				holder.container.setClickable(false);
				Logger.log("case5");
				break;
			}

			// A listener with the adapter and position is attached to every row, whatever its
			// status.
			holder.container.setOnClickListener(new GiftItemClickListener(this,
					position));
			return convertView;
		}
	}

	/**
	 * On OutOfMemoryError it requests garbage collection and retries once with the same arguments;
	 * a second error propagates to getView.
	 */
	private Bitmap loadAwardBitmap(int type, boolean fromCacheOnly, String url,
			int position, String tag) {
		Bitmap bitmap = null;
		GiftImageLoadCallback callback = null;
		try {

			callback = new GiftImageLoadCallback(this, tag);
			bitmap = imageManager.loadBitmap(0, type, 0, fromCacheOnly, url,
					callback);

		} catch (OutOfMemoryError ome) {

			System.gc();
			bitmap = imageManager.loadBitmap(0, type, 0, fromCacheOnly, url,
					callback);

			System.gc();
		}

		return bitmap;
	}

	/**
	 * Handler created on the main thread; the overridden dispatch, send and toString methods only
	 * call the superclass.
	 */
	public class UiHandler extends Handler {

		public UiHandler() {
		}

		public UiHandler(Looper L) {
			super(L);
		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();

			// Only a bundle int "msg" of 1 is handled; a missing key reads as 0 and falls to
			// default.
			switch (bundle.getInt("msg")) {
			case 1: {

				if (MyGift.this.awards == null
						|| MyGift.this.awards.size() <= 0) {

					contentLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);

				} else {

					emptyLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);

				}

				if (MyGift.this.adapter != null) {
					MyGift.this.adapter.notifyDataSetChanged();
				}

				MyGift.this.dismissProgressDialog();

				break;
			}

			default:
				break;
			}

		}

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}

		@Override
		public java.lang.String toString() {
			return super.toString();
		}

	};

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Row view cache stored as the row's tag by getView.
	 */
	private class GiftViewHolder {
		private TextView nameView;
		private TextView dateView;
		private TextView statusView;
		private ImageView iconView;
		private LinearLayout container;
	}

}
