/*
 * Shows a Weibo user's gender, location and description. The owner comes from a "Bundle" extra in
 * the launching intent and is looked up by name through HttpTask, with UserInfoCallback receiving
 * the reply. UserInfoHandler parses a JSON reply into a User and fills the views only if the
 * returned name matches the requested one; every failure path shows the same failure toast.
 * Without MyApp's station data the screen routes to SplashScreenStart instead, and a rightward
 * swipe of more than 300 pixels closes it.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.model.Notification2;
import com.tencent.stat.StatService;

import weibo4android.User;
import weibo4android.WeiboException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户个人信息
 */
public class PersonDetailInfo extends Activity implements GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;

	private LinearLayout backLayout;
	private TextView nameView;

	TextView genderView;
	TextView locationView;
	TextView descriptionView;

	private User user;

	private int weiboType;
	private Notification2 owner;
	private String screenName;
	private String extraText;
	private int extraIndex;
	private int extraCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApp.userStations != null && MyApp.stationViews != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layoutPersonDetail);

			this.gestureDetector = new GestureDetector(this);

			this.backLayout = ((LinearLayout) findViewById(R.id.backLayout));
			this.nameView = ((TextView) findViewById(R.id.nameView));
			this.genderView = ((TextView) findViewById(R.id.genderView));
			this.locationView = ((TextView) findViewById(R.id.locationView));
			this.descriptionView = ((TextView) findViewById(R.id.descriptionView));

			// Callers must supply a Bundle extra named "Bundle"; a missing "weibo_type" reads as
			// 0, which skips the lookup and leaves only the back action.
			Bundle b = getIntent().getBundleExtra("Bundle");
			this.weiboType = b.getInt("weibo_type");

			if (this.weiboType != 0) {
				this.owner = ((Notification2) b.getSerializable("Owner"));

				// The owner's name is the key sent in the request and later compared with the
				// returned user's name, while its title is what the name view shows.
				this.screenName = (this.owner.getName());
				this.nameView.setText(this.owner.getTitle());

				HttpTask httpTask = new HttpTask();
				httpTask.asyncRequestWithCallback(this.screenName,
						MyApp.loginName, new UserInfoCallback(this));
			}
			this.backLayout.setOnClickListener(new PersonDetailCloseListener(
					this));
		} else {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Expects what == 1 for success and the JSON text under "Result"; a missing bundle, an empty
	 * result or a parse error each end with a failure toast and leave the views unchanged.
	 */
	private class UserInfoHandler extends Handler {

		public UserInfoHandler() {
		}

		@Override
		public void handleMessage(Message msg) {

			if (msg.what != 1) {
				Toast.makeText(PersonDetailInfo.this, "获取用户信息失败",
						Toast.LENGTH_SHORT).show();
				return;
			}

			Bundle data = msg.getData();

			if (data == null) {
				Toast.makeText(PersonDetailInfo.this, "获取用户信息失败",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String result = data.getString("Result");
			if (result == null || result.equals("")) {
				Toast.makeText(PersonDetailInfo.this, "获取用户信息失败",
						Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				JSONObject json = new JSONObject(result);

				if (json != null) {

					User user = new User();

					try {
						user.init(json);

						String screenName = user.getName();
						// A reply whose user name differs from the requested screenName is dropped
						// silently, so a reply for another account never fills this screen.
						if (screenName != null
								&& screenName
										.equals(PersonDetailInfo.this.screenName)) {
							PersonDetailInfo.this.user = user;
							PersonDetailInfo.this.locationView
									.setText(PersonDetailInfo.this.user
											.getLocation());
							PersonDetailInfo.this.descriptionView
									.setText(PersonDetailInfo.this.user
											.getDescription());
							String gender = PersonDetailInfo.this.user
									.getGender();
							// "m" shows 男 and "f" shows 女; any other or missing gender leaves the
							// view's existing text.
							if (gender != null && gender.equals("m")) {
								PersonDetailInfo.this.genderView.setText("男");
							} else if (gender != null && gender.equals("f")) {
								PersonDetailInfo.this.genderView.setText("女");
							}
						}
					} catch (WeiboException e) {
						e.printStackTrace();
						Toast.makeText(PersonDetailInfo.this, "获取用户信息失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(PersonDetailInfo.this, "获取用户信息失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches reach the gesture detector before normal dispatch, so onFling can close the
		// screen even when the swipe starts over a child view.
		this.gestureDetector.onTouchEvent(ev);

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

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Closes only on a rightward fling longer than 300 pixels, e.g. from x=50 to x=400 is 350;
		// the null checks cover gestures that have no starting event.
		if ((e1 != null) && (e2 != null)
				&& (e2.getX() - e1.getX() > 300.0F)) {
			finish();
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported to StatService as a pair, matching NotifyDetail.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
