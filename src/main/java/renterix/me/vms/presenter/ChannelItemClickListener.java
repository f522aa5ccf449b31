/*
 * Forwards a tap on a list row to ChannelListFragment.onChannelSelected, passing the row's id cast
 * to int as the index into the current items.
 */
package renterix.me.vms.presenter;

import android.view.View;
import android.widget.AdapterView;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final ChannelListFragment owner;

    ChannelItemClickListener(final ChannelListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long ID) {
        owner.onChannelSelected((int) ID);
    }
}
