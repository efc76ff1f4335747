/*
 * Tests the update check on the splash and on the about screen against the client version the
 * server reports. In the first test the server announces version 2. The splash's offer is
 * declined, so the main screen still starts, and then the about screen's check row offers it
 * again. Accepting starts UpdateService, which is run by hand, downloads the package and starts a
 * view intent for the package archive. The second test leaves the server's version alone, so the
 * check row only shows a toast.
 */
package com.galrazo.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import com.galrazo.cn.weibo.AboutVersion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** About: the version check, and the update package downloaded with its progress, then installed. */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionUpdateTest {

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
	public void checkForUpdateDownloadsTheNewVersionAndAsksToInstallIt() throws Exception {
		// Version 2 with the package RadioStation-2.apk; the end of the test expects that file
		// name and the body the server serves for it.
		server.setClientVersion(2, "0", "RadioStation-2.apk", "修复了若干问题");
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		assertTrue(AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		// Declining on the splash leaves the update to the about screen; the splash must still go
		// on to the main screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(RadioStation.class.getName(), AppRun.nextStarted(splash, 5000).getComponent().getClassName());
		// Clears the dialog record, so the next getLatestAlertDialog gives the about screen's
		// dialog and not the splash's.
		ShadowAlertDialog.reset();

		AboutVersion about = Robolectric.buildActivity(AboutVersion.class).setup().get();
		about.findViewById(R.id.footerLayout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work, so the service start is recorded before the queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent update;
		// Started services are taken in order until UpdateService turns up; other services, such
		// as the core service the splash starts, are skipped, and update ends null if it never
		// started.
		while ((update = app.getNextStartedService()) != null
				&& !update.getComponent().getClassName().equals(UpdateService.class.getName())) {
		}
		assertNotNull(update);

		// Robolectric does not run started services itself, so the service is created and handed
		// its start command here with start id 1.
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		final Intent[] install = new Intent[1];
		// On each turn every activity started so far is drained, and the last ACTION_VIEW one is
		// kept as the install request.
		assertTrue(AppRun.idleUntil(() -> {
			Intent next;
			while ((next = app.getNextStartedActivity()) != null) {
				if (Intent.ACTION_VIEW.equals(next.getAction())) {
					install[0] = next;
				}
			}
			return install[0] != null;
		}, 20000));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's data is the file's path; the file's name and content must match the package
		// the server served for version 2.
		File apk = new File(install[0].getData().getPath());
		assertEquals("RadioStation-2.apk", apk.getName());
		assertEquals("stand-in update package RadioStation-2.apk, version 2\n",
				new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void checkForUpdateWithTheSameVersionSaysItIsTheLatest() throws Exception {
		// assertNotNull only checks that the splash went on to a next screen.
		assertNotNull(AppRun.start());

		AboutVersion about = Robolectric.buildActivity(AboutVersion.class).setup().get();
		ViewGroup row = (ViewGroup) about.findViewById(R.id.footerLayout);
		assertEquals("检查更新", ((TextView) row.getChildAt(0)).getText().toString());
		row.performClick();
		// Read right after the click, without turning the looper: the toast is shown on the click
		// itself.
		assertEquals("已是最新版本，不需要更新", ShadowToast.getTextOfLatestToast());
	}
}
