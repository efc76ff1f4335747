package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import com.galrazo.cn.gallery.app.GalleryPickerActivity;
import com.galrazo.cn.gallery.MediaRun;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioStation;
import com.galrazo.radio.WeiBoMain;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.AccountCalls;
import standin.StandInServer;
import standin.WritingCalls;
import weibo4android.Status;

/** Writing a post: text, pictures, a voice clip, @ a friend, a topic; an empty post is refused. */
@RunWith(RobolectricTestRunner.class)
public class PublishWeiBoTest {

	/**
	 * Created fresh for each test and stopped in tearDown, so accounts and posts from one test
	 * never reach another.
	 */
	private StandInServer server;
	/**
	 * Adds accounts to this test's server. Each addAccount returns an id, which some tests pass to
	 * follow, makeHost or getMentionsInRange.
	 */
	private AccountCalls accounts;

	@Before
	public void setUp() throws Exception {
		// The new process is set up before the server starts, and AccountCalls is bound to that
		// same server, so every call in a test reaches one server.
		AppRun.newProcess();
		server = AppRun.startServer();
		accounts = AccountCalls.of(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The publish screen as the weibo section's publish button opens it. */
	private PublishWeiBo openPublish(RadioStation station) throws Exception {
		// The weibo section is built with an intent aimed from the running station. Clicking its
		// publish view only records the start, and nextStarted picks up the recorded intent.
		WeiBoMain weibo = Robolectric.buildActivity(WeiBoMain.class, new Intent(station, WeiBoMain.class)).setup().get();
		weibo.findViewById(R.id.weibo_publish).performClick();
		Intent open = AppRun.nextStarted(weibo, 5000);
		// The recorded intent must target PublishWeiBo. It then goes through MediaRun.delivered
		// before the publish screen is built with it.
		assertEquals(PublishWeiBo.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(PublishWeiBo.class, MediaRun.delivered(open)).setup().get();
	}

	@Test
	public void aTextPostShowsInMyTimeline() throws Exception {
		// The account must exist on the server before its phone number and password are saved for
		// the start to use.
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		PublishWeiBo publish = openPublish(WritingRun.start());

		WritingRun.type(publish, R.id.content_edit, "今天的早间新闻真好听");
		publish.findViewById(R.id.submit_layout).performClick();

		// Submitting does not finish the screen at once, so the test waits for isFinishing before
		// it checks the toast and the timeline.
		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		assertEquals("电台微博发送成功", ShadowToast.getTextOfLatestToast());
		List<Status> mine = WritingRun.myTimeline();
		// The timeline starts empty, so exactly one entry shows that the submit posted once.
		assertEquals(1, mine.size());
		assertEquals("今天的早间新闻真好听", mine.get(0).getText());
	}

	@Test
	public void aPostWithPicturesFromTheGallery() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		MediaRun.install();
		// The two pictures have swapped sizes (64 by 48 and 48 by 64), so their files differ and
		// each upload can be matched to its source.
		File picture = MediaRun.addPicture("DCIM/Camera", "IMG_1.jpg", 64, 48);
		File second = MediaRun.addPicture("DCIM/Camera", "IMG_2.jpg", 48, 64);
		PublishWeiBo publish = openPublish(WritingRun.start());

		publish.findViewById(R.id.photo_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, MediaRun.delivered(pick.intent)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.media_grid);
		// The camera tile, then the pictures.
		assertTrue(AppRun.idleUntil(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3, 5000));
		((ToggleButton) grid.getChildAt(1).findViewById(R.id.grid_item_check)).performClick();
		((ToggleButton) grid.getChildAt(2).findViewById(R.id.grid_item_check)).performClick();
		// Confirming sets the picker's result. returnResult then hands that result to the publish
		// screen under the request code the screen used for the pick.
		picker.findViewById(R.id.confirm_button).performClick();
		MediaRun.returnResult(picker, publish, pick.requestCode);
		// The pictures and the "+" tile.
		assertEquals(3, ((LinearLayout) publish.findViewById(R.id.thumbnail_container)).getChildCount());

		WritingRun.type(publish, R.id.content_edit, "演播室的照片");
		publish.findViewById(R.id.submit_layout).performClick();

		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		Status post = WritingRun.myTimeline().get(0);
		assertEquals("演播室的照片", post.getText());
		// the first picture is the post's, the other is listed with it, each as it was picked
		java.util.Set<String> sent = new java.util.HashSet<String>();
		// Both picture addresses of the post are fetched from the server and their bytes collected
		// in a set. The comparison below only needs both picked files to arrive byte for byte,
		// whichever one became the main picture.
		for (String url : new String[] { post.getOriginal_pic(), post.getOriginal_pics() }) {
			sent.add(Arrays.toString(WritingCalls.uploaded(url)));
		}
		assertEquals(new java.util.HashSet<String>(Arrays.asList(Arrays.toString(Files.readAllBytes(picture.toPath())),
				Arrays.toString(Files.readAllBytes(second.toPath())))), sent);
		// Only the end of the thumbnail's address is checked, not its bytes.
		assertTrue(post.getThumbnail_pic().endsWith("small.jpg"));
	}

	@Test
	public void anEmptyPostIsRefused() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		PublishWeiBo publish = openPublish(WritingRun.start());

		// Nothing was typed, so the refusal must happen on the screen at once: the hint toast
		// shows, the loading view stays hidden, the screen stays open and the timeline stays
		// empty.
		publish.findViewById(R.id.submit_layout).performClick();

		assertEquals("请输入微博内容", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, publish.findViewById(R.id.loading_layout).getVisibility());
		assertFalse(publish.isFinishing());
		assertTrue(WritingRun.myTimeline().isEmpty());
	}

	@Test
	public void aFriendNamedWithAtSeesThePostInMentions() throws Exception {
		String wang = accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		String li = accounts.addAccount("听众小李", "secret2", "13900000002", "li@example.com");
		// Wang follows li, so li is the one row the friend list must show when wang is signed in.
		WritingCalls.of(server).follow(wang, li);
		WritingRun.saveLogin("13900000001", "secret1");
		PublishWeiBo publish = openPublish(WritingRun.start());
		// The typed words end in a space, so the appended name stands apart. The expected editor
		// text is these words, then @听众小李, then one more space.
		WritingRun.type(publish, R.id.content_edit, "一起听早间新闻 ");

		publish.findViewById(R.id.at_button).performClick();
		Intent open = AppRun.nextStarted(publish, 5000);
		AttentionUserPage friends = Robolectric.buildActivity(AttentionUserPage.class, MediaRun.delivered(open)).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.content_view);
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
		// Clicking the only row must make the publish screen's editor read the typed words
		// followed by the name. The publish screen's editor is polled because the change is not
		// immediate.
		list.performItemClick(null, 0, 0);
		assertTrue(AppRun.idleUntil(() -> ((EditText) publish.findViewById(R.id.content_edit)).getText().toString()
				.equals("一起听早间新闻 @听众小李 "), 5000));
		publish.findViewById(R.id.submit_layout).performClick();

		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		// Li's mentions are read straight from the server through HttpTask rather than through a
		// screen, so this check depends only on what was posted.
		List<Status> mentions = new HttpTask().getMentionsInRange(RuntimeEnvironment.getApplication(), 20, li,
				MyApp.loginName, 0, 0, false, false);
		assertEquals(1, mentions.size());
		// trim drops the space the editor kept after the name.
		assertEquals("一起听早间新闻 @听众小李", mentions.get(0).getText().trim());
	}

	@Test
	public void aTopicPickedFromTheTopicList() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		accounts.addAccount("听众小李", "secret2", "13900000002", "li@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		RadioStation station = WritingRun.start();
		// Another listener's post names the topic first.
		HttpTask client = new HttpTask();
		// A post by the second account names #早间新闻# first, so the topic list has at least one
		// entry. The token is taken from getAuthToken(...).getTitle(), and getEnabled() must be
		// true for the post to count as accepted.
		String token = client.getAuthToken("13900000002", "secret2", 1).getTitle();
		assertTrue(client.createWirePost(station, "#早间新闻# 今天好听", 0, 0, token, "", 0, "", 0, "",
				MyApp.currentProgram.getCode()).getEnabled());
		PublishWeiBo publish = openPublish(station);

		publish.findViewById(R.id.topic_button).performClick();
		Intent open = AppRun.nextStarted(publish, 5000);
		GetTopiList topics = Robolectric.buildActivity(GetTopiList.class, MediaRun.delivered(open)).setup().get();
		ListView list = (ListView) topics.findViewById(R.id.topic_list_view);
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1, 10000));
		list.performItemClick(null, 0, 0);
		// Picking the topic must put #早间新闻# and a space in the editor. The type call below
		// replaces that text whole, which is why the post holds only the typed line.
		assertTrue(AppRun.idleUntil(() -> ((EditText) publish.findViewById(R.id.content_edit)).getText().toString()
				.equals("#早间新闻# "), 5000));
		WritingRun.type(publish, R.id.content_edit, "#早间新闻# 我也在听");
		publish.findViewById(R.id.submit_layout).performClick();

		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		assertEquals("#早间新闻# 我也在听", WritingRun.myTimeline().get(0).getText());
	}

	@Test
	public void theTopicListLoadsMoreTopicsFromItsFooter() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		RadioStation station = WritingRun.start();
		// One post names 20 topics, more than the list's first page of 15.
		StringBuilder text = new StringBuilder();
		// Builds "#话题1# #话题2# … #话题20# ", so one post adds 20 distinct topics.
		for (int i = 1; i <= 20; i++) {
			text.append("#话题" + i + "# ");
		}
		HttpTask client = new HttpTask();
		String token = client.getAuthToken("13900000001", "secret1", 1).getTitle();
		assertTrue(client.createWirePost(station, text.toString(), 0, 0, token, "", 0, "", 0, "",
				MyApp.currentProgram.getCode()).getEnabled());
		PublishWeiBo publish = openPublish(station);

		publish.findViewById(R.id.topic_button).performClick();
		GetTopiList topics = Robolectric.buildActivity(GetTopiList.class,
				MediaRun.delivered(AppRun.nextStarted(publish, 5000))).setup().get();
		ListView list = (ListView) topics.findViewById(R.id.topic_list_view);
		// Rows are counted without footers. The list must first reach exactly 15 rows, its first
		// page, with exactly one footer as the load-more row.
		assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 15, 10000));
		assertEquals(1, list.getFooterViewsCount());
		// The footer's view is taken from the adapter at the last position and clicked. Afterwards
		// all 20 posted topics must show as rows.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		assertTrue(AppRun.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 20, 10000));
	}

	@Test
	public void aPostWithAVoiceClip() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		PublishWeiBo publish = openPublish(WritingRun.start());

		// Held down for a second and a half, let go where it was pressed: the clip is kept.
		View voice = publish.findViewById(R.id.emoji_toggle_button);
		// Both events share the down time and the point (10, 300), so the release falls where the
		// press began. The thread really sleeps 1500 ms between them, so real time passes while
		// recording, not only the event times.
		long down = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 300, 0));
		Thread.sleep(1500);
		voice.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10, 300, 0));
		// mediaFile is set once the clip is kept. sourceId, checked next, is the value the post
		// later carries as its audio length.
		assertTrue(AppRun.idleUntil(() -> publish.mediaFile != null, 5000));
		assertTrue(publish.sourceId > 850);

		publish.findViewById(R.id.submit_layout).performClick();

		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		Status post = WritingRun.myTimeline().get(0);
		// A voice post without words is sent with the word the app puts in.
		assertEquals("分享", post.getText());
		assertTrue(post.getAudio().endsWith(".amr"));
		// The uploaded audio must match the local clip byte for byte. audiolen must be sourceId as
		// text; for example, a sourceId of 1503 gives "1503".
		assertTrue(Arrays.equals(Files.readAllBytes(publish.mediaFile.toPath()), WritingCalls.uploaded(post.getAudio())));
		assertEquals(String.valueOf(publish.sourceId), post.getAudiolen());
	}

	@Test
	public void aVoiceClipThatCannotBeSavedIsReportedAndTheNextOneIsKept() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		PublishWeiBo publish = openPublish(WritingRun.start());
		// A folder holds the clip's file name, so the clip cannot be written.
		File blocker = new File(Environment.getExternalStorageDirectory(), "reverseme.amr");
		// mkdirs also creates reverseme.amr itself. The child folder makes it non-empty, so it
		// must be deleted before its parent below, since File.delete fails on a non-empty folder.
		assertTrue(new File(blocker, "kept").mkdirs());

		View voice = publish.findViewById(R.id.emoji_toggle_button);
		long down = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// The failure toast is expected right after the press, before any release. The release
		// then leaves mediaFile null.
		assertTrue(AppRun.idleUntil(() -> "语音微博发布失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		voice.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10, 300, 0));
		assertNull(publish.mediaFile);

		// With the folder gone, the next press records again.
		assertTrue(new File(blocker, "kept").delete() && blocker.delete());
		down = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 300, 0));
		Thread.sleep(1500);
		voice.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10, 300, 0));
		assertTrue(AppRun.idleUntil(() -> publish.mediaFile != null, 5000));
	}

	@Test
	public void aHostPickedFromTheHostListSeesThePostInMentions() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		String li = accounts.addAccount("主播小李", "secret2", "13900000002", "li@example.com");
		accounts.addAccount("听众小张", "secret3", "13900000003", "zhang@example.com");
		// Of three accounts only li is made a host, so the host list must hold exactly one item.
		// Zhang is there as a plain listener who must be left out.
		standin.DiscoverCalls.of(server).makeHost(li);
		WritingRun.saveLogin("13900000001", "secret1");
		PublishWeiBo publish = openPublish(WritingRun.start());

		publish.findViewById(R.id.mention_button).performClick();
		Intent open = AppRun.nextStarted(publish, 5000);
		GetHostList hosts = Robolectric.buildActivity(GetHostList.class, MediaRun.delivered(open)).setup().get();
		ListView list = (ListView) hosts.findViewById(R.id.host_list_view);
		// hostList is non-null once loading is done. Its items are counted, not the ListView's
		// rows.
		assertTrue(AppRun.idleUntil(() -> hosts.hostList != null, 10000));
		assertEquals(1, hosts.hostList.getItems().size());
		list.performItemClick(null, 0, 0);
		// Nothing was typed before the pick, so the editor holds only @主播小李 and a space.
		assertTrue(AppRun.idleUntil(() -> ((EditText) publish.findViewById(R.id.content_edit)).getText().toString()
				.equals("@主播小李 "), 5000));
		publish.findViewById(R.id.submit_layout).performClick();

		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		List<Status> mentions = new HttpTask().getMentionsInRange(RuntimeEnvironment.getApplication(), 20, li,
				MyApp.loginName, 0, 0, false, false);
		assertEquals(1, mentions.size());
	}

	@Test
	public void aPostWithAnEmoticonAndAPhotoFromTheCamera() throws Exception {
		accounts.addAccount("听众小王", "secret1", "13900000001", "wang@example.com");
		WritingRun.saveLogin("13900000001", "secret1");
		MediaRun.install();
		PublishWeiBo publish = openPublish(WritingRun.start());

		// The editor has the focus, as on a phone (Robolectric's host keeps no focus of its own).
		shadowOf(publish).setCurrentFocus(publish.findViewById(R.id.content_edit));
		// Position 12 of the emoticon grid must put [哈哈] into the empty editor, so the post's text
		// is that code alone.
		publish.findViewById(R.id.emoji_button).performClick();
		GridView emoticons = (GridView) publish.findViewById(R.id.emoticon_grid);
		assertEquals(View.VISIBLE, emoticons.getVisibility());
		emoticons.performItemClick(null, 12, 12);
		assertEquals("[哈哈]", ((EditText) publish.findViewById(R.id.content_edit)).getText().toString());

		// The picker's camera tile takes the photo into the file that it names.
		publish.findViewById(R.id.photo_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, MediaRun.delivered(pick.intent)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.media_grid);
		// No pictures were added, so the grid's only child is the camera tile.
		assertTrue(AppRun.idleUntil(() -> grid.getChildCount() == 1, 5000));
		grid.getChildAt(0).findViewById(R.id.grid_item_thumb).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera is never run. A picture is copied to the path named by EXTRA_OUTPUT, and the
		// picker then receives RESULT_OK for the capture intent.
		File photo = new File(((android.net.Uri) shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(MediaRun.addPicture("DCIM/Camera", "IMG_2.jpg", 64, 48).toPath(), photo.toPath());
		shadowOf(picker).receiveResult(shot.intent, android.app.Activity.RESULT_OK, null);
		// The picker's own result goes back to the publish screen under the request code of the
		// first pick.
		MediaRun.returnResult(picker, publish, pick.requestCode);
		publish.findViewById(R.id.submit_layout).performClick();

		assertTrue(AppRun.idleUntil(publish::isFinishing, 20000));
		Status post = WritingRun.myTimeline().get(0);
		assertEquals("[哈哈]", post.getText());
		// The post's main picture must be the bytes of the photo file the capture wrote.
		assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), WritingCalls.uploaded(post.getOriginal_pic())));
	}
}
