/*
 * Exercises reading the microblog in Robolectric. setUp creates two accounts on a fresh server,
 * one following the other. Each test seeds posts, comments or reposts, then runs openWeiboSection,
 * which goes from the splash through a real login to the weibo section of the main screen.
 * Sections and tabs are embedded activities of ActivityGroups, so embedded fetches them from the
 * group's LocalActivityManager and sets their parent. Rows are built straight from the adapter and
 * flattened to text by rowTexts for the shows checks. Effects on the server are read back through
 * TimelineCalls, and started activities or services through the shadow application's queues.
 */
package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.cn.imagebrowse.NewImageBbrowse;
import com.galrazo.cn.weibologin.WeiBoLogin;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioService;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.radio.WeiBoMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountCalls;
import standin.StandInServer;
import standin.TimelineCalls;
import weibo4android.Status;

/** Reading the microblog from the weibo section of the main screen, logged in as a registered listener. */
@RunWith(RobolectricTestRunner.class)
public class WeiboReadingTest {

	/**
	 * One server per test, stopped in tearDown, so no accounts or posts carry over between tests.
	 */
	private StandInServer server;
	private TimelineCalls timeline;
	/**
	 * me and host hold the usernames that addAccount returns; tests look for host in the rows as
	 * the poster.
	 */
	private String me;
	private String host;
	private WeiBoMain weibo;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		server = AppRun.startServer();
		AccountCalls accounts = AccountCalls.of(server);
		timeline = TimelineCalls.of(server);
		// Written before any activity is built, so the splash reads it when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
				.edit().putInt("server", 1).commit();
		me = accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		host = accounts.addAccount("主播小李", "secret2", "13900000002", "li@example.com");
		// The follow is what puts the host's posts into the timeline that the my-weibo tab lists.
		timeline.follow(me, host);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The start, a login on the login screen, then the weibo tab of the main screen. */
	private void openWeiboSection() throws Exception {
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		// Waits up to 60 s for the splash to launch the main screen; RadioStation is then built
		// from that intent.
		Intent main = AppRun.nextStarted(splash, 60000);
		RadioStation station = Robolectric.buildActivity(RadioStation.class, main).setup().get();
		Intent intent = new Intent(station, WeiBoLogin.class);
		intent.putExtra("Bundle", new Bundle());
		intent.putExtra("deterClass", RadioStation.class);
		// The login screen is built directly from an intent that carries an empty Bundle extra and
		// a deterClass of RadioStation.
		WeiBoLogin login = Robolectric.buildActivity(WeiBoLogin.class, intent).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText("13900000001");
		((EditText) login.findViewById(R.id.password_input)).setText("secret1");
		// Login is asynchronous; the login screen finishing within 20 s is taken as success.
		login.findViewById(R.id.login_button).performClick();
		assertTrue(AppRun.idleUntil(login::isFinishing, 20000));

		station.findViewById(R.id.tab_weibo).performClick();
		// The section is fetched after the click and then checked for null, so a section that
		// failed to open stops the test here.
		weibo = (WeiBoMain) embedded(station, R.id.tab_weibo);
		assertNotNull(weibo);
	}

	/** A tab of the weibo section: its screen, once its list shows rows. */
	private Activity tab(int tabId, int listId) throws Exception {
		weibo.findViewById(tabId).performClick();
		Activity screen = embedded(weibo, tabId);
		ListView list = (ListView) screen.findViewById(listId);
		// Waits until an adapter exists and has at least one row, so callers can build row 0 at
		// once; a list that stays empty fails after 20 s.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
		return screen;
	}

	/**
	 * The section or tab that a group shows for a tab id, with the group as its parent, as a
	 * device's host gives it to an embedded activity (Robolectric's host leaves it unset).
	 */
	private static Activity embedded(android.app.ActivityGroup group, int tabId) throws Exception {
		// A LocalActivityManager keys its activities by string, and here the key is the tab's
		// resource id passed through String.valueOf.
		Activity activity = group.getLocalActivityManager().getActivity(String.valueOf(tabId));
		// Setting the parent is also what lets the praise test later reach the main screen through
		// weibo.getParent().
		shadowOf(activity).setParent(group);
		return activity;
	}

	private MyWeiBo myWeibo() throws Exception {
		return (MyWeiBo) tab(R.id.tab_my_weibo, R.id.weibo_list_view);
	}

	private static ListView list(Activity screen, int listId) {
		return (ListView) screen.findViewById(listId);
	}

	/** The row as the list draws it. */
	private static View row(ListView list, int position) {
		// Passing null as convertView asks the adapter for a new row view rather than a recycled
		// one, built from its current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** What the list's rows show, one line a row. */
	static String rowTexts(ListView list) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's texts are joined with a pipe after each one, then a newline. For example,
			// a row holding texts A and B gives "A|B|\n". The trailing pipe lets a test match "...
			// 1 号|" without also matching "... 12 号|".
			collect(row(list, i), texts);
			texts.append('\n');
		}
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		// Any TextView subclass, such as a Button, is collected here as a leaf.
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static boolean shows(ListView list, String text) {
		return rowTexts(list).contains(text);
	}

	/** A finger pulls the view down from its top and lets go. */
	public static void pullDown(View view) {
		// All four events share the down time t, and their event times step 50 ms apart.
		long t = SystemClock.uptimeMillis();
		// The touch starts at x 100, 5 px from the top, moves to 60 and then to 400, and lifts
		// there: a 395 px drag downward.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** The height of a row laid out across the host's 480-px-wide screen (800 px high). */
	public static int heightOnScreen(View row) {
		// The width is exactly 480 px and the height unspecified, so the row reports the height
		// its content needs.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return row.getMeasuredHeight();
	}

	private static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes what it returns, so each call sees the next start. The
		// idleUntil result is not asserted, so this returns null if nothing starts within 10 s.
		AppRun.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
		return next[0];
	}

	private static boolean toastSays(String text) throws Exception {
		// Only the latest toast is compared, and the wait ends as soon as its text matches, within
		// 20 s.
		return AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
	}

	@Test
	public void theWeiboSectionListsThePostsOfWhomIFollow() throws Exception {
		timeline.post(host, "早安，今天的新闻节目八点开始");
		openWeiboSection();
		ListView list = list(myWeibo(), R.id.weibo_list_view);
		// The row texts serve as the failure message, so a failed match shows what the list held.
		assertTrue(rowTexts(list), shows(list, "早安，今天的新闻节目八点开始"));
		assertTrue(shows(list, host));
		// a text-only post takes a few lines, so that several fit on the screen
		assertTrue(String.valueOf(heightOnScreen(row(list, 0))), heightOnScreen(row(list, 0)) < 200);
	}

	@Test
	public void pullingTheListDownShowsANewerPost() throws Exception {
		timeline.post(host, "第一条");
		openWeiboSection();
		MyWeiBo mine = myWeibo();
		ListView list = list(mine, R.id.weibo_list_view);
		// This is checked before the second post exists, so a later match can only come from the
		// refresh.
		assertFalse(shows(list, "刚发的一条"));
		timeline.post(host, "刚发的一条");

		// The drag is sent to the pull_refresh_view container that holds the list.
		pullDown(mine.findViewById(R.id.pull_refresh_view));

		assertTrue(AppRun.idleUntil(() -> shows(list, "刚发的一条"), 20000));
		// The older post must still be there, so the refresh adds to the list rather than
		// replacing it.
		assertTrue(shows(list, "第一条"));
	}

	@Test
	public void theFooterLoadsTheOlderPage() throws Exception {
		// Twelve posts against a first page of ten, so the oldest, post 1, stays off the first
		// page.
		for (int i = 1; i <= 12; i++) {
			timeline.post(host, "节目预告 " + i + " 号");
		}
		openWeiboSection();
		MyWeiBo mine = myWeibo();
		ListView list = list(mine, R.id.weibo_list_view);
		// weiboList holds the loaded posts; its size leaves out the footer row that the adapter
		// adds.
		assertEquals(10, mine.weiboList.size());
		assertFalse(shows(list, "节目预告 1 号|"));

		// The adapter's last row is the footer; clicking it asks for the older page.
		row(list, list.getAdapter().getCount() - 1).performClick();

		// The test waits on the data size, then checks that the drawn rows hold both the oldest
		// and the newest post.
		assertTrue(AppRun.idleUntil(() -> mine.weiboList.size() == 12, 20000));
		assertTrue(shows(list, "节目预告 1 号|"));
		assertTrue(shows(list, "节目预告 12 号|"));
	}

	@Test
	public void mentionsOfMeListWhatOthersWrote() throws Exception {
		timeline.post(host, "@听众小王 欢迎收听今晚的节目");
		// One post names the logged-in listener with an @ and one names nobody; only the first
		// belongs in the mentions tab.
		timeline.post(host, "不提到任何人");
		openWeiboSection();
		ListView list = list(tab(R.id.tab_mention_me, R.id.listView), R.id.listView);
		assertTrue(rowTexts(list), shows(list, "欢迎收听今晚的节目"));
		assertFalse(shows(list, "不提到任何人"));
	}

	@Test
	public void commentsToMeListWhatOthersWrote() throws Exception {
		int mine = timeline.post(me, "我的第一条微博");
		timeline.comment(host, mine, "说得好");
		// Sixteen comments in all, and the earliest is left off the tab's first page until the
		// footer loads the next page.
		for (int i = 1; i <= 15; i++) {
			timeline.comment(host, mine, "第 " + i + " 条评论");
		}
		openWeiboSection();
		ListView list = list(tab(R.id.tab_comment_me, R.id.weibo_list), R.id.weibo_list);
		assertFalse(shows(list, "说得好"));

		// a full page ends with the footer, which loads the older page
		View footer = row(list, list.getAdapter().getCount() - 1);
		// The last row's text must end with the footer's label; the failure message is the full
		// list text.
		assertTrue(rowTexts(list), rowTexts(list).endsWith("加载更多|\n"));
		footer.performClick();
		// After the older page loads, both the earliest comment and the last one written are
		// shown.
		assertTrue(AppRun.idleUntil(() -> shows(list, "说得好"), 20000));
		assertTrue(shows(list, "第 15 条评论"));
	}

	@Test
	public void aPostOpensWithItsCommentsAndReposts() throws Exception {
		int post = timeline.post(host, "今晚八点直播");
		timeline.comment(me, post, "一定收听");
		// A third account is made only to repost, so the post gets one comment and one repost.
		String other = AccountCalls.of(server).addAccount("听众小张", "secret3", "13900000003", "zhang@example.com");
		timeline.repost(other, post, "转给大家");
		openWeiboSection();
		ListView list = list(myWeibo(), R.id.weibo_list_view);

		// The item click only records an intent; nextStarted picks it up and the page is built
		// from it.
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = nextStarted();
		assertEquals(WeiBoInterface.class.getName(), open.getComponent().getClassName());
		WeiBoInterface detail = Robolectric.buildActivity(WeiBoInterface.class, open).setup().get();
		ListView items = (ListView) detail.findViewById(R.id.detailList);
		assertTrue(AppRun.idleUntil(() -> shows(items, "一定收听"), 20000));
		// Each tab label carries a count read from the post: one comment, one repost and no
		// praise.
		assertEquals("评论 1", ((TextView) detail.findViewById(R.id.commentTab)).getText().toString());
		assertEquals("转发 1", ((TextView) detail.findViewById(R.id.repostTab)).getText().toString());
		assertEquals("赞 0", ((TextView) detail.findViewById(R.id.praiseTab)).getText().toString());
		// a post with no voice (nor repost) shows no voice
		assertFalse(detail.findViewById(R.id.retweetAudioLayout).isShown());

		// Switching to the reposts tab fills the same detailList with repost rows.
		detail.findViewById(R.id.repostTabLayout).performClick();
		assertTrue(AppRun.idleUntil(() -> shows(items, "转给大家"), 20000));

		// the repost opened from its menu, twice, names the post once and leaves the post's text as it was
		for (int i = 0; i < 2; i++) {
			// The view argument is null; position 1 is the first row below the post's head.
			items.performItemClick(null, 1, 1);
			// Item 0 of the row's menu starts the repost editor, whose intent carries the Status
			// serialized under "WeiBo" in the "bundle" extra.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Status repost = (Status) nextStarted().getBundleExtra("bundle").getSerializable("WeiBo");
			// Each pass takes a new intent from the queue, so the second pass sees what the page
			// builds after the first.
			assertEquals("@主播小李:今晚八点直播", repost.getRetweeted_status().getText());
		}
		assertEquals("今晚八点直播", detail.status.getText());
	}

	@Test
	public void aPostIsPraisedOnceAndASecondPraiseSaysSo() throws Exception {
		timeline.post(host, "为我们的节目点个赞");
		openWeiboSection();
		ListView list = list(myWeibo(), R.id.weibo_list_view);
		// This row view is kept so its praise count can be read after the click, which updates it
		// in place.
		View row = row(list, 0);

		row.findViewById(R.id.praise_layout).performClick();
		assertTrue(toastSays("赞 + 1"));
		assertEquals("1", ((TextView) row.findViewById(R.id.praise_count_text)).getText().toString());

		// A new row is built for the second tap from the adapter's data as it now stands.
		row(list, 0).findViewById(R.id.praise_layout).performClick();
		assertTrue(toastSays("您已经赞过啦~"));

		// reopened, the section shows the kept post with its praise and time
		RadioStation again = Robolectric.buildActivity(RadioStation.class, weibo.getParent().getIntent()).setup().get();
		again.findViewById(R.id.tab_weibo).performClick();
		// weibo is reassigned so that myWeibo and tab work on the new section.
		weibo = (WeiBoMain) embedded(again, R.id.tab_weibo);
		View kept = row(list(myWeibo(), R.id.weibo_list_view), 0);
		assertEquals("1", ((TextView) kept.findViewById(R.id.praise_count_text)).getText().toString());
		String time = ((TextView) kept.findViewById(R.id.time_text)).getText().toString();
		// The time must be one fixed word or digits followed by a fixed suffix, so the exact
		// minute does not matter.
		assertTrue(time, time.matches("刚刚|\\d+分钟前"));
	}

	@Test
	public void myOwnPostIsDeletedFromItsMenu() throws Exception {
		int post = timeline.post(me, "发错了，要删掉");
		openWeiboSection();
		ListView list = list(myWeibo(), R.id.weibo_list_view);
		// the post's own page offers delete too
		list.performItemClick(row(list, 0), 0, 0);
		WeiBoInterface detail = Robolectric.buildActivity(WeiBoInterface.class, nextStarted()).setup().get();
		// Waits up to 20 s for the page to set its status before its menu is opened.
		assertTrue(AppRun.idleUntil(() -> detail.status != null, 20000));
		detail.findViewById(R.id.moreBar).performClick();
		android.widget.ListAdapter actions = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		// On the post's own page, delete is the menu's last item.
		assertEquals("删除微博", actions.getItem(actions.getCount() - 1));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		row(list, 0).findViewById(R.id.more_layout).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// For my own post, slot 2 of the row menu is delete; for another's post the same slot
		// holds report, as anotherOnesPostIsReported shows.
		assertEquals("删除微博", menu.getListView().getAdapter().getItem(2));
		shadowOf(menu).clickOnItem(2);

		assertTrue(toastSays("微博删除成功"));
		// The deletion is checked on the server first, then in the list.
		assertFalse(timeline.exists(post));
		assertFalse(shows(list, "发错了，要删掉"));
	}

	@Test
	public void anotherOnesPostIsReported() throws Exception {
		int post = timeline.post(host, "一条违规的微博");
		openWeiboSection();
		ListView list = list(myWeibo(), R.id.weibo_list_view);

		row(list, 0).findViewById(R.id.more_layout).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("举报该微博", menu.getListView().getAdapter().getItem(2));
		shadowOf(menu).clickOnItem(2);
		Intent open = nextStarted();
		assertEquals(WeiBoInform.class.getName(), open.getComponent().getClassName());
		WeiBoInform inform = Robolectric.buildActivity(WeiBoInform.class, open).setup().get();
		// A report reason is picked before submitting.
		inform.findViewById(R.id.inform_option1).performClick();
		inform.findViewById(R.id.inform_submit).performClick();

		// The server counts reports per post, and exactly one must arrive.
		assertTrue(AppRun.idleUntil(() -> timeline.reports(post) == 1, 20000));
	}

	@Test
	public void aVoicePostIsDownloadedAndPlayed() throws Exception {
		String voice = server.baseUrl() + "/live/1002";
		timeline.postVoice(host, "听听这段语音", voice, 2242);
		openWeiboSection();
		ListView list = list(myWeibo(), R.id.weibo_list_view);
		// The length given as 2242 shows on the row as 2 followed by a double quote.
		assertEquals("2\"", ((TextView) row(list, 0).findViewById(R.id.voice_length_text)).getText().toString());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.voice_layout).getVisibility());

		row(list, 0).findViewById(R.id.voice_layout).performClick();

		final Intent[] started = new Intent[1];
		// Each poll removes one started service, so a service that is not RadioService is passed
		// over and the wait goes on.
		assertTrue(AppRun.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& RadioService.class.getName().equals(started[0].getComponent().getClassName()), 20000));
		// The service gets the post's voice URL as the voice_url extra.
		assertEquals(voice, started[0].getStringExtra("voice_url"));
	}

	@Test
	public void aCommentIsRepliedToFromItsMenu() throws Exception {
		int post = timeline.post(host, "今晚八点直播");
		timeline.comment(host, post, "欢迎收听");
		openWeiboSection();
		ListView list = list(myWeibo(), R.id.weibo_list_view);
		list.performItemClick(row(list, 0), 0, 0);
		WeiBoInterface detail = Robolectric.buildActivity(WeiBoInterface.class, nextStarted()).setup().get();
		ListView items = (ListView) detail.findViewById(R.id.detailList);
		// The comment must show before its menu is opened.
		assertTrue(AppRun.idleUntil(() -> shows(items, "欢迎收听"), 20000));

		// the first row after the post's head
		items.performItemClick(null, 1, 1);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of a comment's menu opens the reply screen.
		assertEquals("回复", menu.getListView().getAdapter().getItem(0));
		shadowOf(menu).clickOnItem(0);
		PublishComment reply = Robolectric.buildActivity(PublishComment.class, nextStarted()).setup().get();
		// The title names the author of the comment being replied to.
		assertEquals("回复 主播小李的评论", ((TextView) reply.findViewById(R.id.title_text)).getText().toString());
		// an empty reply is refused, and the words typed then are sent
		reply.findViewById(R.id.mention_button).performClick();
		assertTrue(toastSays("回复内容不能为空"));
		// type also moves the cursor to the end of the text.
		WritingRun.type(reply, R.id.comment_input, "谢谢主持人");
		reply.findViewById(R.id.mention_button).performClick();

		assertTrue(toastSays("回复成功"));
		// The reply is stored as the newest comment on the post.
		assertEquals("谢谢主持人", WritingRun.commentsOn(post).get(0).getText());
	}

	@Test
	public void aPostsPictureOpensAndItsTextIsCopiedAndShared() throws Exception {
		// The picture is served by the run's own server, so the browser can download it.
		String picture = server.baseUrl() + "/img/cover-1001.jpg";
		timeline.postPicture(host, "演播室的新话筒", picture);
		openWeiboSection();
		ListView list = list(myWeibo(), R.id.weibo_list_view);

		row(list, 0).findViewById(R.id.thumbnail_image).performClick();
		Intent open = nextStarted();
		// The thumbnail hands the full URL to the browser under imageurl in the bundle extra.
		assertEquals(picture, open.getBundleExtra("bundle").getString("imageurl"));
		NewImageBbrowse browse = Robolectric.buildActivity(NewImageBbrowse.class, open).setup().get();
		android.widget.ImageView photo = (android.widget.ImageView) browse.findViewById(R.id.photo_view);
		// Waits up to 10 s for the downloaded image to be set on the photo view.
		assertTrue(AppRun.idleUntil(() -> photo.getDrawable() != null, 10000));

		row(list, 0).findViewById(R.id.more_layout).performClick();
		// Item 1 of the row menu copies the post's text, and only that text, to the clipboard.
		assertEquals("复制微博内容", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("演播室的新话筒", clipboard.getText().toString());

		row(list, 0).findViewById(R.id.more_layout).performClick();
		// Item 0 shares the post; only the resulting toast is checked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(toastSays("分享成功"));
	}
}
