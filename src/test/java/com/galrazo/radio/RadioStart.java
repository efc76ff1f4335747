/*
 * Boots the app as a user would and prints what the main screen shows, rather than asserting
 * anything. It starts the local server, builds the splash activity, pages through the first-run
 * guide if it is visible, then follows the intent the splash starts. CoreService is created from
 * the splash's queued service intent so the synced station list can be printed. The main
 * activity's visible texts are printed and its window is drawn to a 480x800 PNG.
 */
package com.galrazo.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start of the program (not a test): the stand-in server, then the launcher activity
 * SplashScreenStart, followed as a user would to the main screen, whose content is printed and
 * drawn to target/start-screen.png. Run it with: mvn -q test -Dtest=RadioStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioStart {

	@Test
	public void start() throws Exception {
		StandInServer server = AppRun.startServer();
		System.out.println("stand-in server on " + server.baseUrl());
		SplashScreenStart splash = Robolectric.buildActivity(SplashScreenStart.class).setup().get();
		if (splash.viewFlipper != null && splash.viewFlipper.getVisibility() == View.VISIBLE) {
			System.out.println("first start: " + splash.viewFlipper.getChildCount() + " guide pages");
			// Waits up to 30 s for startState to leave 2 before paging; the guide's start button
			// is on the last page, so the flipper is advanced until its final child shows.
			AppRun.idleUntil(() -> splash.startState != 2, 30000);
			while (splash.viewFlipper.getDisplayedChild() < splash.viewFlipper.getChildCount() - 1) {
				splash.viewFlipper.showNext();
			}
			splash.viewFlipper.getCurrentView().findViewById(R.id.guide_start_button).performClick();
		}
		// A null intent means no screen was started within 30 s, and the run ends with exit status
		// 1.
		Intent next = AppRun.nextStarted(splash, 30000);
		if (next == null) {
			System.out.println("the splash opened no screen");
			System.exit(1);
		}
		// Robolectric only records started services, so the queued CoreService start is replayed
		// by hand with start id 1.
		Intent service = shadowOf(splash.getApplication()).getNextStartedService();
		if (service != null) {
			Robolectric.buildService(CoreService.class, service).create().startCommand(0, 1);
		}
		System.out.println("stations synced: " + (MyApp.stationViews == null ? 0 : MyApp.stationViews.size()));
		for (ProgramItem item : MyApp.stationViews) {
			System.out.println("  " + item.getChannel() + " | " + item.getName() + " " + item.getTime()
					+ " | " + item.getHost());
		}
		Activity main = Robolectric.buildActivity(RadioStation.class, next).setup().get();
		System.out.println("screen: " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView(), "  ");
		View root = main.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480x800, the bitmap's size, so what
		// is drawn matches the saved image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory; FileOutputStream fails if the
		// target folder does not exist.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
		server.stop();
	}

	/**
	 * Depth-first walk that prints the text of each visible, non-empty TextView; a view that is
	 * not visible is skipped with its whole subtree, and the indent is passed on unchanged, so all
	 * lines share it.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
