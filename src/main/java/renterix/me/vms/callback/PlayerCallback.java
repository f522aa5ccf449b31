package renterix.me.vms.callback;

/**
 * Receiver of the play button of a live stream (the control bar only keeps it).
 */
public interface PlayerCallback {
}
