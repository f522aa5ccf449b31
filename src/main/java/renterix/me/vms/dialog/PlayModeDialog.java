/*
 * Offers two play modes in a title-less dialog. A tap closes the dialog, then reports the choice
 * to the listener.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class PlayModeDialog extends Dialog implements View.OnClickListener
{
	private PlayModeListener listener;

	public PlayModeDialog(Context context, PlayModeListener listener)
	{
		super(context, R.style.dialog_style);
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_mode_dialog);
		findViewById(R.id.tvNavigationMode).setOnClickListener(this);
		findViewById(R.id.tvMainMovieMode).setOnClickListener(this);
	}

	@Override
	public final void onClick(View v)
	{
		// The dialog is dismissed before the listener runs, so a handler that opens another window
		// does not stack it on this one.
		dismiss();
		switch (v.getId()) {
		// Navigation mode is reported as 0 and main-movie mode as 1. A null listener just closes
		// the dialog.
		case R.id.tvNavigationMode:
			if (listener != null)
				listener.onModeSelected(0);
		break;
		case R.id.tvMainMovieMode:
			if (listener != null)
				listener.onModeSelected(1);
		break;
		default:
		break;
		}
	}
}
