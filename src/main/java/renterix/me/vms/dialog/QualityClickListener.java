/*
 * Handles a tap on a row of TvDownloadDialog's quality list: marks that row's quality as current,
 * collapses the list to its summary line, and applies the quality through setQuality, which
 * rebuilds the selected size total at the new rate.
 */
package renterix.me.vms.dialog;

import android.view.View;
import android.widget.AdapterView;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.mgge.qjinzsdffdgsfd.R;

final class QualityClickListener implements AdapterView.OnItemClickListener {
		final TvDownloadDialog dialog;
		QualityClickListener(TvDownloadDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public final void onItemClick(final AdapterView<?> parent,
				final View clickedView, final int position, final long id) {
			dialog.selectedQuality = ((VidOnMeMode.QualityInfo) dialog.qualityAdapter.getItems().get(position)).quality;
			dialog.qualityAdapter.setCurrentQuality(dialog.selectedQuality);
			dialog.qualityAdapter.notifyDataSetChanged();
			// 点选择一次，折叠，再点一次，直接出来
			dialog.qualityExpanded = !dialog.qualityExpanded;
			dialog.qualityList.setVisibility(View.GONE);
			dialog.qualityLine.setVisibility(View.VISIBLE);
			dialog.qualityArrow.setImageDrawable(dialog.context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
			dialog.currentQualityText.setVisibility(View.VISIBLE);
			dialog.setQuality(dialog.selectedQuality);
		}
}
