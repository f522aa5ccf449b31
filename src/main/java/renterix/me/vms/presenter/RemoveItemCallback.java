/*
 * Callback reached through an EncryptConfirmListener: when run, it removes that listener's item
 * from its list and notifies the controller's adapter, whatever result it holds.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;

final class RemoveItemCallback extends ResultCallback<Boolean> {

    final EncryptConfirmListener outer;

    RemoveItemCallback(EncryptConfirmListener paramEncryptConfirmListener) {
        outer = paramEncryptConfirmListener;
    }

    @Override
    public final void run() {
        outer.clickListener.directories.remove(outer.clickListener.directory);
        outer.clickListener.owner.adapter.notifyDataSetChanged();
    }
}
