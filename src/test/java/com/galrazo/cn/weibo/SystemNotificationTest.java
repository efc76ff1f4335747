package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.ReadingRecord;
import com.galrazo.cn.model.Contact;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The system notices: after the program's start, notices kept in the local database as the push
 * handler keeps them (type 4) are listed on the notices screen that the push notification opens; a
 * notice opens its detail, a notice with a link opens the link in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemNotificationTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
		assertNotNull(AppRun.start());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void keepNotice(long id, String title, String text, String link) {
		ReadingRecord record = new ReadingRecord(id, 4, System.currentTimeMillis());
		ArrayList<Contact> items = new ArrayList<Contact>();
		items.add(new Contact("ELGG", title, text, text, "", "", link));
		record.setItems(items);
		AppDatabase database = new AppDatabase(RuntimeEnvironment.getApplication());
		database.saveSystemNotifyForUser(record, 4, "ALL", "ELGG");
		database.closeDatabase();
	}

	/** The row of the notice at this place of the list (a header row comes before each notice). */
	private static View row(SystemNotification screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.system_notify_list_view);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void aNoticeOpensItsDetailAndALinkOpensTheWebView() throws Exception {
		keepNotice(501, "停播通知", "今晚十点起设备检修，暂停播出一小时", "");
		keepNotice(502, "听众活动", "周末到台里参加开放日", "http://127.0.0.1:" + AppRun.PORT + "/ad/open-day");
		SystemNotification screen = Robolectric.buildActivity(SystemNotification.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemNotification.class)).setup().get();
		assertEquals(4, ((ListView) screen.findViewById(R.id.system_notify_list_view)).getAdapter().getCount());

		row(screen, 1).findViewById(R.id.son_i_content).performClick();
		Intent detail = AppRun.nextStarted(screen, 5000);
		assertEquals(NotifyDetail.class.getName(), detail.getComponent().getClassName());
		NotifyDetail shown = Robolectric.buildActivity(NotifyDetail.class, detail).setup().get();
		assertEquals("停播通知", ((TextView) shown.findViewById(R.id.notifyTitleView)).getText().toString());
		assertEquals("今晚十点起设备检修，暂停播出一小时", ((TextView) shown.findViewById(R.id.timeView)).getText().toString());

		row(screen, 3).findViewById(R.id.son_i_content).performClick();
		Intent web = AppRun.nextStarted(screen, 5000);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		WebView view = (WebView) page.findViewById(R.id.web_view);
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/ad/open-day"));
	}
}
