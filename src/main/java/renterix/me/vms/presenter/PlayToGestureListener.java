/*
 * Turns swipes and taps on the gesture pad into remote D-pad key commands, sent through the owning
 * controller's shared PlayerController.
 */
package renterix.me.vms.presenter;

import android.view.KeyEvent;

import renterix.me.vms.ui.view.GestureListener;

final class PlayToGestureListener implements GestureListener {
	
	final PlayToController owner;
	
	PlayToGestureListener(PlayToController o) {
		owner = o;
	}
	
	@Override
	public void onVerticalScroll(int direction) {
		// A negative direction sends up and a positive one sends down. A direction of zero sends
		// nothing; horizontal scrolls follow the same rule with left and right.
		if (direction < 0) {
			owner.controller.sendCommand("key",String.valueOf(KeyEvent.KEYCODE_DPAD_UP));	
		} else if (direction > 0) {
			owner.controller.sendCommand("key",String.valueOf(KeyEvent.KEYCODE_DPAD_DOWN));	
		}
	}

	@Override
	public void onTap() {
		owner.controller.sendCommand("key",String.valueOf(KeyEvent.KEYCODE_DPAD_CENTER));	
	}

	@Override
	public void onHorizontalScroll(int direction) {
		if (direction < 0) {
			owner.controller.sendCommand("key",String.valueOf(KeyEvent.KEYCODE_DPAD_LEFT));	
		} else if (direction > 0) {
			owner.controller.sendCommand("key",String.valueOf(KeyEvent.KEYCODE_DPAD_RIGHT));	
		}
	}

}
