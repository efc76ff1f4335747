package com.galrazo.cn.wsdl;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galrazo.cn.database.MessageRecord;

@RunWith(RobolectricTestRunner.class)
public class AdParserTest {

	@Test
	public void keepsOnlySplashAdsWithTheirImageAndDecodedLink() {
		String xml = "<ads>"
				+ "<ad><imgurl>http://127.0.0.1/a.jpg</imgurl><adurl>x</adurl><showLocation>1</showLocation>"
				+ "<modelNo>3</modelNo><actionName>http%3A%2F%2F127.0.0.1%2Fpage</actionName></ad>"
				+ "<ad><imgurl>http://127.0.0.1/b.jpg</imgurl><showLocation>2</showLocation></ad>"
				+ "<ad><showLocation>1</showLocation></ad>"
				+ "</ads>";
		List<MessageRecord> ads = new AdParser().parseAds(xml);
		assertEquals(2, ads.size());
		assertEquals("http://127.0.0.1/a.jpg", ads.get(0).getReceiver());
		assertEquals("http://127.0.0.1/page", ads.get(0).getExtra());
		assertEquals(3, ads.get(0).getCreatedTime());
		// values of one ad do not leak into the next
		assertEquals("", ads.get(1).getReceiver());
		assertEquals("", ads.get(1).getExtra());
	}
}
