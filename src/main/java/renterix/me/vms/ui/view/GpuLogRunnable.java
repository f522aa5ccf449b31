/*
 * Stores its message through PrefsHelper under the key GPU when run.
 */
package renterix.me.vms.ui.view;

import renterix.me.vms.common.PrefsHelper;

final class GpuLogRunnable implements Runnable {
    final String message;
    final GpuRenderer owner;

    GpuLogRunnable(GpuRenderer owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        PrefsHelper.putString("GPU", this.message);
    }
}
