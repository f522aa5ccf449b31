/*
 * Calls DetailView.dismissTip when it runs.
 */
package renterix.me.vms.presenter;

/**
 * Hides the download tip of a detail screen; posted by showTip.
 */
final class HideTipRunnable implements Runnable {
    final DetailView owner;

    HideTipRunnable(DetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dismissTip();
    }
}
