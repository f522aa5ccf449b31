/*
 * Switches the episode grid to the tapped season: it highlights that season row, expands its
 * episodes so that each playlist entry becomes its own item, replaces the grid's items and
 * refreshes the select-all control for the new list.
 */
package renterix.me.vms.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

final class SeasonClickListener implements AdapterView.OnItemClickListener {
		final TvDownloadDialog dialog;
		SeasonClickListener(TvDownloadDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public final void onItemClick(final AdapterView<?> parent,
				final View clickedView, final int position, final long id) {
			final List<VidOnMeMode.EpisondesData> seasonDataList = dialog.seasonAdapter.getItems();
			dialog.seasonAdapter.selectPosition(position);
			dialog.seasonAdapter.notifyDataSetChanged();

			final List<VideoModel.EpisodeDetail> currentSeasonEpisodeDetails = seasonDataList
					.get(position).episodes;
			List<VideoModel.EpisodeDetail> extended = TvDownloadDialog.expandEpisodes(currentSeasonEpisodeDetails);
			// Selections made in other seasons stay in selectedEpisodes and selectedPaths; only
			// the list on show changes.
			dialog.episodeAdapter.setItems(extended, true);
			dialog.updateSelectAllState(extended);
		}
	}
