/*
 * Opens feedback from the settings screen and checks that the privacy link shows the privacy
 * policy. It then exercises the checks behind the send button: with logs switched off and no
 * description the send is refused, and with Wi-Fi off it is refused too. With a description and an
 * email it sends and finishes the screen. Exactly one zip must be left under userinfo/sendlog,
 * holding server.log and a feedback.txt that contains the typed email and description.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renterix.me.vms.ui.fragment.Servers.toast;

import android.app.Activity;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Feedback from the settings: the description, the typed email and the server's log go into the log package. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@Test
	public void feedbackWritesLogPackageWithServerLog() throws Exception {
		JNIRenterixUtils.deinit(); // a new process: nobody is signed in yet
		Detail d = new Detail();
		Activity settings = d.menu("Settings");
		settings.findViewById(R.id.btn_feedback_ll).performClick();
		Activity feedback = d.run.next(2000);
		feedback.findViewById(R.id.privacy_text).performClick();
		// The privacy link opens its own screen, and its first title text is the policy string.
		assertEquals(feedback.getString(R.string.privacy_policy), Detail.texts(d.run.next(2000).findViewById(R.id.tv_title)).get(0));

		// without logs a description is needed; without a network nothing is sent
		feedback.findViewById(R.id.sendlogitem).performClick();
		feedback.findViewById(R.id.right).performClick();
		assertEquals(feedback.getString(R.string.send_log_error), toast());
		feedback.findViewById(R.id.sendlogitem).performClick();
		// The refused tries leave no package, which the later check for exactly one zip also
		// confirms.
		d.run.setWifi(false);
		feedback.findViewById(R.id.right).performClick();
		assertEquals(feedback.getString(R.string.wifi_is_off), toast());
		d.run.setWifi(true);

		((EditText) feedback.findViewById(R.id.et_description)).setText("Subtitles lag behind.");
		((EditText) feedback.findViewById(R.id.email_edit)).setText("bob@home.example");
		feedback.findViewById(R.id.right).performClick();
		// Waits up to 50 rounds of 100 ms (5 s) for the send to finish the screen, then 200 ms
		// more for the toast.
		for (int i = 0; i < 50 && !feedback.isFinishing(); i++) {
			AppRun.idle(100);
		}
		AppRun.idle(200);
		assertTrue(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.send_sucess), toast());
		// listFiles gives null when the folder is missing, so a send that wrote nothing fails here
		// with an exception.
		File[] packs = new File(feedback.getFilesDir(), "userinfo/sendlog").listFiles();
		assertEquals(1, packs.length);
		List<String> names = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(packs[0])) {
			// Entry names are collected while the zip is open, so server.log can be checked after
			// it is closed.
			zip.stream().forEach(e -> names.add(e.getName()));
			String text = new String(zip.getInputStream(zip.getEntry("feedback.txt")).readAllBytes(), "UTF-8");
			assertTrue(text, text.contains("email: bob@home.example") && text.contains("Subtitles lag behind."));
		}
		assertTrue(names.toString(), names.contains("server.log"));
		d.run.stop();
	}
}
