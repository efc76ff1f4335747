/*
 * Shows the details of a subscribed channel on the shared gift_info layout. The channel comes from
 * the retained non-configuration object or from AppConfig.primaryClient, and the activity finishes
 * at once when neither gives one. initViews binds the views, fills the rows of the first item and
 * of the channel, and asks ImageCache for the first item's image. The channel is retained across
 * configuration changes, and tapping the action layout is passed to ActiveInfoCloseListener.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.R;
import com.galrazo.cn.model2.SubscribedChannel;
import com.galrazo.cn.model2.MediaItem;
import com.galrazo.cn.util.Logger;
import com.galrazo.cn.weibo.ImageCache;

public class ActiveInfoAtivity extends Activity {

	/**
	 * Channel the screen shows; onCreate sets it and onRetainNonConfigurationInstance hands it
	 * back, so it outlives a recreated activity.
	 */
	private SubscribedChannel lottery = null;

	/**
	 * Shared ImageCache instance; it is assigned in initViews before the first loadBitmap call,
	 * which depends on it being set.
	 */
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

	private TextView timeView;
	private EditText data1View;
	private ImageView imageView;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gift_info);

		// take over the object handed in by the caller and release the shared reference
		Object retained = getLastNonConfigurationInstance();
		// A retained object wins over AppConfig.primaryClient, so a recreated screen keeps its
		// channel even though the shared field was cleared on the first creation.
		lottery = retained != null ? (SubscribedChannel) retained : AppConfig.primaryClient;
		// Clearing the shared field means a second creation finds null here; after a configuration
		// change the channel comes back from onRetainNonConfigurationInstance.
		AppConfig.primaryClient = null;
		// With no channel the activity closes and initViews is skipped, so every view field stays
		// null.
		if (lottery == null) {
			finish();
			return;
		}
		Logger.debug(lottery.getDisplayName() + "");
		initViews();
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

		data1View = (EditText) findViewById(R.id.gift_info_result);
		timeView = (TextView) findViewById(R.id.time_view);
		imageView = (ImageView) findViewById(R.id.image_view);
		submitButton = (Button) findViewById(R.id.submit_button);

		weiboClient = ImageCache.getInstance();

		// The first item's title and thumbnail text each fill a row that is made visible only when
		// the text is non-null and not empty; otherwise the row keeps the visibility the layout
		// gives it.
		if (lottery.items.get(0) != null) {
			if (lottery.items.get(0).getTitle() != null && !lottery.items.get(0).getTitle().equals("")) {
				nameView.setText(lottery.items.get(0).getTitle() + "");
				nameRow.setVisibility(View.VISIBLE);
			}

			if (lottery.items.get(0).getThumbnail() != null && !lottery.items.get(0).getThumbnail().equals("")) {
				valueView.setText(lottery.items.get(0).getThumbnail() + "");
				dateRow.setVisibility(View.VISIBLE);
			}
		}

		if (lottery.getIconUrl() != null && !lottery.getIconUrl().equals("")) {
			infoView.setText(lottery.getIconUrl() + "");
			infoRow.setVisibility(View.VISIBLE);
		}

		// Inserts the channel description and display name into a fixed message; through string
		// concatenation a null value appears as the text null.
		timeView.setText("\u672c\u6b21\u6447\u5956\u65f6\u6bb5\u4e3a\uff1a" + lottery.getDescription() + "\n\u8bf7\u7559\u610f\u6536\u542c" + lottery.getDisplayName() + "\u53c2\u4e0e\u6447\u5956");

		resultRow.setVisibility(View.VISIBLE);

		// The first item is cast to MediaItem. The image view is changed only when its URL is
		// non-empty, and it falls back to the default drawable when the cache returns no bitmap
		// for this call.
		if (((MediaItem) lottery.getItems().get(0)).getUrl() != null && !((MediaItem) lottery.getItems().get(0)).getUrl().equals("")) {
			Logger.debug(((MediaItem) lottery.getItems().get(0)).getUrl() + "");
			Bitmap targetBitmap = loadBitmap(1, true, ((MediaItem) lottery.getItems().get(0)).getUrl(), 0, "");
			if (targetBitmap != null) {
				imageView.setImageBitmap(targetBitmap);
			} else {
				imageView.setImageResource(R.drawable.default_image);
			}
		}

		actionLayout.setOnClickListener(new ActiveInfoCloseListener(this));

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
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return lottery;
	}

	/**
	 * Asks the image cache for a bitmap of the given type and cache flag, with an
	 * ActiveInfoImageCallback bound to this activity. On OutOfMemoryError it requests a garbage
	 * collection and tries the load once more; an error thrown by the second attempt is not
	 * caught.
	 */
	private Bitmap loadBitmap(final int imageType, boolean isUseCache, final String url, final int limitedHeight,
			String anotherImageUrl) {
		ActiveInfoImageCallback call = null;
		Bitmap bm = null;
		try {
			call = new ActiveInfoImageCallback(this);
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
