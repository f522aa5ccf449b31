/*
 * Acts on one registration result code on the UI thread: it hides the presenter's spinner, then
 * either opens the success screen or shows a toast naming the error.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.view.View;

import renterix.me.vms.ui.activity.SignUpSuccessActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

final class RegisterResultRunnable implements Runnable {

	final RegisterPresenter presenter;

	final int resultCode;

	RegisterResultRunnable(RegisterPresenter presenter, int resultCode) {
		this.presenter = presenter;
		this.resultCode = resultCode;
	}

	public void run() {
		presenter.progressBar.setVisibility(View.GONE);
		// Code 1 means success, and codes 2 to 11 and 13 each map to a toast; any other code, 12
		// included, only hides the spinner.
		switch (resultCode) {
		case 1:
			// The success screen receives the entry mode and the entered email, and the register
			// screen then closes.
			Intent intent = new Intent(presenter.activity,
					SignUpSuccessActivity.class);
			intent.putExtra("type_key",
					presenter.entryMode);
			intent.putExtra("email.conent",
					presenter.emailInput.getText());
			presenter.activity.startActivity(intent);
			presenter.activity.finish();
			break;

		case 2:
			presenter.showToast(R.string.user_name_is_null);
			break;

		case 3:
			presenter.showToast(R.string.username_too_long);
			break;

		case 4:
			presenter.showToast(R.string.register_username_match_error);
			break;

		case 5:
			presenter.showToast(R.string.please_input_email);
			break;

		case 6:
			presenter.showToast(R.string.register_email_match_error);
			break;

		case 7:
			presenter.showToast(R.string.password_is_null);
			break;

		case 8:
			presenter.showToast(R.string.register_password_length_error);
			break;

		case 9:
			presenter.showToast(R.string.register_password_again_error);
			break;

		case 10:
			presenter.showToast(R.string.register_username_exist_error);
			break;

		case 11:
			presenter.showToast(R.string.register_email_exist_error);
			break;

		case 13:
			presenter.showToast(R.string.network_error_login_failed);
			break;
		default:
			break;
		}
	}

}
