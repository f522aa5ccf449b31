package renterix.me.vms.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import java.util.Timer;
import java.util.TimerTask;

import org.selvevel.usercenter.LoginService;

import renterix.me.vms.download.service.VmsDownloadService;
import renterix.me.vms.lib.browse.NewSsdpService;
import renterix.me.vms.ui.view.CustomToast;
import renterix.mgge.qjinzsdffdgsfd.R;

public abstract class ExitFragment extends BaseFragment {
	/**
	 * Static, so the first-press state is shared by every ExitFragment instance, not held per
	 * screen.
	 */
	static Boolean pending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// First press shows a hint; a second press within three seconds stops the app's services, as the
	// main screen's exit does, and kills the process.
	public void handleBack() {
		if (!pending) {
			pending = true;
			new CustomToast(getActivity()).showAtBottom(R.string.quitapp);
			TimerTask mTask = new ExitTimerTask(this);
			// Each first press creates its own Timer, which runs the task after 3000 ms.
			new Timer().schedule(mTask, 3000);
		} else {
			Context app = getActivity().getApplicationContext();
			app.stopService(new Intent(app, VmsDownloadService.class));
			app.stopService(new Intent(app, LoginService.class));
			app.stopService(new Intent(app, NewSsdpService.class));
			getActivity().finish();
			// The activity is finished before the process is killed.
			Process.killProcess(Process.myPid());
		}
	}
}
