/*
 * Toggles one episode's selection when a cell of TvDownloadDialog's episode grid is clicked,
 * changing the dialog's selectedEpisodes, selectedPaths and size total directly through its
 * package-visible fields. Clicks on an episode whose key is already in DownloadRecordStore's
 * download paths change nothing; any other click flips the cell's checkbox, background and text
 * color together and then refreshes the select-all control.
 */
package renterix.me.vms.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.ui.adapter.EpisodeViewHolder;
import renterix.mgge.qjinzsdffdgsfd.R;

final class EpisodeClickListener implements AdapterView.OnItemClickListener {
		final TvDownloadDialog dialog;
		EpisodeClickListener(TvDownloadDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public final void onItemClick(final AdapterView<?> parent,
				final View clickedView, final int position, final long id) {
			final List<VideoModel.EpisodeDetail> itemList = dialog.episodeAdapter.getItems();
			VideoModel.EpisodeDetail detail = itemList.get(position);
			// The key is url when it is non-empty, otherwise file. It must match the keys that
			// TvDownloadDialog puts in selectedPaths.
			String orignalF = detail.file;
			String FB = detail.url;
			if(!TextUtils.isEmpty(FB)){
				orignalF = FB;
			}
			final DownloadRecordStore instance = DownloadRecordStore.getInstance(dialog.context
					.getApplicationContext());
			final HashSet<String> downloadRecordSet = instance.getDownloadPaths();
			// 已下载，直接过滤
			if (downloadRecordSet != null && downloadRecordSet.size() > 0
					&& downloadRecordSet.contains(orignalF)) {
			} else {
				// The clicked view's tag must be an EpisodeViewHolder, or this cast throws.
				EpisodeViewHolder holder = (EpisodeViewHolder) clickedView
						.getTag();
				final RelativeLayout container = holder.itemLayout;
				final TextView textView = holder.episodeText;
				final CheckBox checkBox = holder.checkBox;
				// The checkbox is toggled first because its new value decides the highlight, the
				// color and whether the episode is added or removed.
				checkBox.toggle();
				container.setSelected(checkBox.isChecked());
				textView.setTextColor(checkBox.isChecked() ? dialog.context.getResources().getColor(
						R.color.c_00ADE4) : dialog.context.getResources().getColor(R.color.c_666666));
				if (checkBox.isChecked()) {
					// The contains checks stop duplicates in selectedEpisodes and stop one
					// episode's estimate from being added to, or subtracted from, the total twice.
					if (!dialog.selectedEpisodes.contains(detail)) {
						dialog.selectedEpisodes.add(detail);
						dialog.selectedPaths.add(orignalF);
						dialog.episodeAdapter.notifyDataSetChanged();
						dialog.updateTotalSize(detail.v, true,
								detail.C.intValue());
					}
				} else {
					if (dialog.selectedEpisodes.contains(detail)) {
						dialog.selectedEpisodes.remove(detail);
						dialog.selectedPaths.remove(orignalF);
						dialog.episodeAdapter.notifyDataSetChanged();
						dialog.updateTotalSize(detail.v, false,
								detail.C.intValue());
					}
				}
				// Runs after each click on an episode that is not yet downloaded, even when the
				// lists were left unchanged.
				dialog.updateSelectAllState(itemList);
			}
		}

}
