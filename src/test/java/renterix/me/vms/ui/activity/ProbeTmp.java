package renterix.me.vms.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import renterix.me.phone.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmp {
	@Test
	public void probe() throws Exception {
		ShadowLog.stream = System.out;
		SplashToMainTest.newInstall();
		AppRun run = new AppRun();
		MainActivity main = run.launch();
		AppRun.idle(2000);
		main.findViewById(renterix.mgge.qjinzsdffdgsfd.R.id.btnOpenLeftMenu).performClick();
		AppRun.idle(1000);
		main.findViewById(renterix.mgge.qjinzsdffdgsfd.R.id.tvTitle).performClick();
		AppRun.idle(1000);
		run.stop();
	}
}
