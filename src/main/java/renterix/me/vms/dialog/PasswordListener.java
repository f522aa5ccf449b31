/*
 * Implemented by whoever opened the password dialog, to resume the action the selection stands
 * for.
 */
package renterix.me.vms.dialog;

/**
 * Told when the encryption password dialog has set the password, with the selection it was opened
 * for.
 */
public interface PasswordListener {
	void onPasswordSet(int selection);
}
