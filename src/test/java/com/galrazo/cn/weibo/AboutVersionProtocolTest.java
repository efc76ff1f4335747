/*
 * Checks that the about screen's row labelled 使用协议 starts WebViewActivity and that the web view
 * there loads the protocol_url string. Each test gets a new run from setUp, whose server tearDown
 * stops, and the app is started before the about screen is built.
 */
package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The about screen's protocol link opens the user protocol in the in-app web view. */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionProtocolTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theProtocolLinkOpensTheProtocolPageInTheWebView() throws Exception {
		assertNotNull(AppRun.start());

		AboutVersion about = Robolectric.buildActivity(AboutVersion.class).setup().get();
		TextView row = (TextView) about.findViewById(R.id.checkUpdateText);
		// The label confirms that the view with the checkUpdateText id is the protocol row before
		// it is clicked.
		assertEquals("使用协议", row.getText().toString());
		row.performClick();
		Intent next = AppRun.nextStarted(about, 5000);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric does not run a started intent by itself, so the page is built from it here
		// for its setup to load a URL.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		// The expected URL is read from the protocol_url resource, so the check follows whatever
		// that string holds.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.protocol_url),
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
