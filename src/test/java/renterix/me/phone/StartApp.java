/*
 * Runs the app end to end through AppRun as a single test. It reports the ports, follows the
 * launcher to the main activity and lets it settle. Then it lays out the window at 480 by 800,
 * prints every visible non-empty text and saves the rendered screen as a PNG.
 */
package renterix.me.phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part only. Starts the media-server stand-in and the app
 * from its launcher, then prints what the main screen shows and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		System.out.println("Media server stand-in on port " + run.server.getPort() + ", SSDP on "
				+ run.server.getSsdpPort() + "; Application " + run.app.getClass().getName() + " started");
		// Returns null when the splash screen starts no activity within 15 s.
		android.app.Activity main = run.launch();
		System.out.println("Launcher led to: " + (main == null ? "nothing" : main.getClass().getName()));
		if (main == null) {
			// Returns without failing, so the printed line stays the only report.
			return;
		}
		// Three seconds of idled time lets the main screen finish its loading before it is read.
		AppRun.idle(3000);
		View root = main.getWindow().getDecorView();
		// No real window lays out the view tree, so it is measured and laid out by hand at a fixed
		// 480 by 800.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("The screen shows:" + texts);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The buildDirectory system property picks the folder and defaults to "target".
		String picture = System.getProperty("buildDirectory", "target") + "/screen.png";
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture saved to " + picture);
		run.stop();
	}

	private static void collect(View view, StringBuilder texts) {
		// Depth-first walk. An invisible or gone view hides its whole subtree, so none of its
		// texts are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
