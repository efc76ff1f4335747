/*
 * Drives my home page after a login as the account that setUp creates, and checks each profile
 * change both on the page and on the server. openMyHome builds the login screen with MyHomePage as
 * its next screen, types the account's phone and password, and builds the page from the started
 * intent once the nickname shows. Each test then clicks a row, builds the screen its intent names,
 * acts on it, and waits with AppRun.idleUntil until the page, a toast and the server's PeopleCalls
 * or AccountCalls view agree.
 */
package com.galrazo.cn.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galrazo.cn.weibologin.WeiBoLogin;
import com.galrazo.radio.AppRun;
import com.galrazo.radio.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountCalls;
import standin.PeopleCalls;
import standin.StandInServer;
import standin.WeiboCalls;

/**
 * My home page as the more menu's "my weibo" opens it for a user who is not signed in: the login
 * screen, then the page with the profile; editing the nickname and intro, picking a city,
 * uploading an avatar, verifying a new phone number, and binding and unbinding a Sina account.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHomePageTest {

	private StandInServer server;
	private AccountCalls accounts;
	private PeopleCalls people;
	/**
	 * Server id of the signed-in account; the phone and password given to addAccount must match
	 * what openMyHome types.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		server = AppRun.newRun();
		accounts = AccountCalls.of(server);
		people = PeopleCalls.of(server);
		me = accounts.addAccount("听众小张", "secret1", "13700000002", "zhang@example.com");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The start, the login screen with MyHomePage as the screen after login, then the page. */
	private MyHomePage openMyHome() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		WeiBoLogin screen = AppRun.openLogin(bundle, MyHomePage.class);
		((EditText) screen.findViewById(R.id.account_input)).setText("13700000002");
		((EditText) screen.findViewById(R.id.password_input)).setText("secret1");
		screen.findViewById(R.id.login_button).performClick();
		// The login must start MyHomePage; the page is then built by hand, since Robolectric does
		// not run started intents.
		Intent home = AppRun.nextStarted(screen, 20000);
		assertEquals(MyHomePage.class.getName(), home.getComponent().getClassName());
		MyHomePage page = Robolectric.buildActivity(MyHomePage.class, home).setup().get();
		assertTrue(AppRun.idleUntil(() -> "听众小张".equals(text(page, R.id.nicknameView)), 15000));
		return page;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the item's editor, types the text and saves it. */
	private static void edit(MyHomePage page, int item, String text) throws Exception {
		page.findViewById(item).performClick();
		// The editor is built from whatever intent the item's click started, so the item decides
		// which field is edited.
		EditPage editor = Robolectric.buildActivity(EditPage.class, AppRun.nextStarted(page, 5000)).setup().get();
		((EditText) editor.findViewById(R.id.edit_text)).setText(text);
		editor.findViewById(R.id.save_button).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void theEditedNicknameAndIntroAreKept() throws Exception {
		MyHomePage page = openMyHome();
		edit(page, R.id.nicknameItem, "小张爱听歌");
		// The toast alone does not prove the save, so the name the server stores for me is checked
		// too.
		assertTrue(AppRun.idleUntil(() -> "个人信息保存完毕！".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertTrue(AppRun.idleUntil(() -> "小张爱听歌".equals(people.name(me)), 15000));
		edit(page, R.id.introItem, "每天早上听交通台");
		assertTrue(AppRun.idleUntil(() -> "每天早上听交通台".equals(text(page, R.id.introView)), 15000));

		// A second page built from the same intent must load both values again, showing they were
		// kept beyond the first page.
		MyHomePage again = Robolectric.buildActivity(MyHomePage.class, page.getIntent()).setup().get();
		assertTrue(AppRun.idleUntil(() -> "小张爱听歌".equals(text(again, R.id.nicknameView))
				&& "每天早上听交通台".equals(text(again, R.id.introView)), 15000));
	}

	@Test
	public void aPickedCityIsKept() throws Exception {
		MyHomePage page = openMyHome();
		page.findViewById(R.id.locationItem).performClick();
		CitySelection picker = Robolectric.buildActivity(CitySelection.class, AppRun.nextStarted(page, 5000)).setup().get();
		android.widget.Spinner provinces = (android.widget.Spinner) picker.findViewById(R.id.province_spinner);
		// Only the province is picked; the city expected below is the one the picker selects for
		// 吉林, and idling the main looper lets the city list follow the new province before
		// confirming.
		provinces.setSelection(((android.widget.ArrayAdapter<String>) provinces.getAdapter()).getPosition("吉林"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		picker.findViewById(R.id.confirm_button).performClick();
		assertTrue(AppRun.idleUntil(() -> "吉林 长春".equals(text(page, R.id.locationView)), 15000));
		MyHomePage again = Robolectric.buildActivity(MyHomePage.class, page.getIntent()).setup().get();
		assertTrue(AppRun.idleUntil(() -> "吉林 长春".equals(text(again, R.id.locationView)), 15000));
	}

	@Test
	public void anAlbumPictureIsUploadedAsTheAvatar() throws Exception {
		MyHomePage page = openMyHome();
		page.findViewById(R.id.avatarItem).performClick();
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the avatar chooser must start an ACTION_PICK for a result.
		shadowOf(chooser).clickOnItem(0);
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A 40 by 40 PNG is written to the cache and handed back as the pick's result through its
		// file Uri.
		File picture = new File(page.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(AppRun.idleUntil(() -> people.avatar(me) != null, 15000));
		assertTrue(AppRun.idleUntil(() -> "头像更改成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
	}

	@Test
	public void aSinaAccountIsBoundAndUnbound() throws Exception {
		MyHomePage page = openMyHome();
		// A first click on the unbound row binds without a confirm step; the row then shows the
		// second element of the server's binding record.
		page.findViewById(R.id.sinaItem).performClick();
		assertTrue(AppRun.idleUntil(() -> people.binding(me, "sina") != null, 15000));
		assertTrue(AppRun.idleUntil(() -> !"未绑定".equals(text(page, R.id.sinaBindView)), 15000));
		assertEquals(people.binding(me, "sina")[1], text(page, R.id.sinaBindView));

		// Clicking the bound row asks for confirmation; its positive button unbinds, so the label
		// returns to 未绑定 and the server drops the record.
		page.findViewById(R.id.sinaItem).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.idleUntil(() -> "未绑定".equals(text(page, R.id.sinaBindView)), 15000));
		assertNull(people.binding(me, "sina"));
	}

	@Test
	public void aNewPhoneNumberIsVerifiedWithTheSentCodeAndKept() throws Exception {
		MyHomePage page = openMyHome();
		page.findViewById(R.id.phoneItem).performClick();
		InputPhoneNum phoneScreen = Robolectric.buildActivity(InputPhoneNum.class, AppRun.nextStarted(page, 5000)).setup().get();
		((EditText) phoneScreen.findViewById(R.id.phone_input)).setText("13700000009");
		phoneScreen.findViewById(R.id.confirm_button).performClick();
		// The phone screen's confirm must start the code screen; the code typed is the one the
		// server issued for the new number.
		InputVerifyCode codeScreen = Robolectric.buildActivity(InputVerifyCode.class, AppRun.nextStarted(phoneScreen, 20000))
				.setup().get();
		((EditText) codeScreen.findViewById(R.id.codeInput)).setText(WeiboCalls.of(server).phoneCode("13700000009"));
		codeScreen.findViewById(R.id.submitButton).performClick();

		// Both screens must close after a good code, and the new number must then show on the page
		// and log in with the old password.
		assertTrue(AppRun.idleUntil(() -> codeScreen.isFinishing() && phoneScreen.isFinishing(), 20000));
		assertTrue(AppRun.idleUntil(() -> "13700000009".equals(text(page, R.id.phoneView)), 15000));
		assertTrue(AppRun.idleUntil(() -> accounts.logsIn("13700000009", "secret1"), 15000));
	}

	@Test
	public void aWeChatAccountBoundToAnotherUserIsMovedHereWhenConfirmed() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("standin_umeng", Context.MODE_PRIVATE).edit()
				.putString("install_id", "0123456789abcdef0123456789abcdef").commit();
		String other = accounts.addAccount("听众老王", "secret3", "13700000003", "wang@example.com");
		MyHomePage page = openMyHome();
		// The login token is saved because the HttpTask calls for the other account run in this
		// process; userId and loginName are set back to me afterwards so the page acts as me.
		String myToken = com.galrazo.radio.MyApp.loginName;
		com.galrazo.cn.model2.ContactInfo info = null;
		final Object[] result = new Object[1];
		// The pair request signs in the other account; its result, a ContactInfo, supplies the
		// address that bindLogin takes.
		new HttpTask().asyncRequestPair("13700000003", "secret3", r -> result[0] = r);
		assertTrue(AppRun.idleUntil(() -> result[0] != null, 15000));
		info = (com.galrazo.cn.model2.ContactInfo) result[0];
		// bindLogin ties the weixin id to the other account, and its reply must be enabled for the
		// test to go on.
		assertTrue(new HttpTask().bindLogin(other, 3, "weixin_0123456789abcdef", "老王", "", info.getAddress()).getEnabled());
		com.galrazo.radio.MyApp.userId = me;
		com.galrazo.radio.MyApp.loginName = myToken;

		page.findViewById(R.id.weixinItem).performClick();
		// A ProgressDialog is an AlertDialog too, so the wait skips it and takes the first showing
		// AlertDialog that is not one, the confirm that moves the binding.
		assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing(), 15000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.idleUntil(() -> people.binding(me, "weixin") != null, 15000));
		assertNull(people.binding(other, "weixin"));
		assertTrue(AppRun.idleUntil(() -> !"未绑定".equals(text(page, R.id.weixinBindView)), 15000));
	}
}
