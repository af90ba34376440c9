/*
 * Walks the app from WelcomeActivity to MainActivity one screen at a time and saves a PNG of each
 * screen under target/screens, numbered by the order in which it was reached. NATIVE graphics mode
 * makes View.draw produce real pixels for those files. Each pass of the loop waits until the
 * screen is the main screen or the guide, has started another screen, or is finishing; it then
 * photographs it, taps skip on the guide, and follows the started intent. The walk ends at
 * MainActivity, or at any screen that starts nothing.
 */
package com.belvitra.website;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.welcomeOrGuide.GuideActivity;
import com.belvitra.website.moudle.welcomeOrGuide.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part and no more. Starts the stand-in backend, builds the launcher
 * activity with the manifest's Application, follows each activity it starts as Android would (on
 * the first run's guide it taps "skip", as the user would), and writes a screenshot of each screen reached to target/screens/. Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTestBase {

	@Test
	public void start() throws Exception {
		File screens = new File("target/screens");
		// The result of mkdirs is not checked; a folder left from an earlier run is simply written
		// into again.
		screens.mkdirs();
		Activity screen = start(WelcomeActivity.class);
		// n numbers the files in the order the screens were reached, e.g. 1-WelcomeActivity.png,
		// 2-GuideActivity.png, 3-MainActivity.png on a first run.
		for (int n = 1; ; n++) {
			// A final copy, because the lambda below cannot capture screen, which the loop
			// reassigns.
			final Activity current = screen;
			// The guide and main screens pass at once, because the guide waits for a tap and the
			// main screen is where the walk ends.
			waitUntil("the screen to go on", () -> current instanceof MainActivity || current instanceof GuideActivity
					|| shadowOf(current).peekNextStartedActivity() != null || current.isFinishing());
			if (current instanceof MainActivity) {
				// The sleep gives the main screen's loads on real threads time to answer; idle()
				// then runs what they posted before the shot.
				Thread.sleep(2000);
				idle();
				shoot(current, new File(screens, n + "-" + current.getClass().getSimpleName() + ".png"));
				return;
			}
			shoot(current, new File(screens, n + "-" + current.getClass().getSimpleName() + ".png"));
			if (current instanceof GuideActivity) {
				// the first run's guide waits for the user: skip it as the user would
				tap(current, R.id.tv_skip);
			}
			Intent next = shadowOf(current).peekNextStartedActivity();
			// A screen that is finishing without having started another ends the walk with no
			// further file.
			if (next == null) {
				return;
			}
			screen = next(current);
		}
	}

	private static void shoot(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Math.max(1, …) keeps both sizes at least 1, because createBitmap rejects a zero width or
		// height, which a decor view that has not been laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
