/*
 * Handles a tap on a play-history row. In edit mode 1 it toggles the record's fileId in the
 * adapter's selection, redraws only that row's checkbox, then brings the choose-all and delete
 * controls in line. Otherwise it opens a detail screen in FragmentManagerActivity chosen by
 * record.type (1, 2 or 4) with request code 1000; other types do nothing.
 */
package renterix.me.vms.ui.adapter;

import android.content.Intent;
import android.view.View;

import jsonrpc.api.call.model.VideoModel;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.FileDetailFragment;
import renterix.me.vms.ui.fragment.TvShowLibraryDetailFragment;
import renterix.me.vms.ui.fragment.VideoLibraryDetailFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PlayHistoryClickListener implements View.OnClickListener {

    final PlayHistoryAdapter adapter;

    final VideoModel.HistoryRecord record;

    final PlayHistoryHolder holder;

    final int position;

    PlayHistoryClickListener(PlayHistoryAdapter adapter, VideoModel.HistoryRecord record,
                             PlayHistoryHolder holder, int position) {
        this.adapter = adapter;
        this.record = record;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editMode == 1) {

            if (adapter.selectedIds.contains(record.fileId)) {
                // Boxing makes this List.remove(Object), which removes the fileId value; a plain
                // int would be taken as an index.
                adapter.selectedIds.remove(Integer.valueOf(record.fileId));
                adapter.selectedPositions2.remove(record.fileId);
                holder.choosed
                        .setImageResource(R.drawable.play_history_icon_check_box_normal);
            } else {
                adapter.selectedIds.add(record.fileId);
                adapter.selectedPositions2.put(record.fileId, position);
                holder.choosed
                        .setImageResource(R.drawable.play_history_icon_check_box_press);
            }

            // Once every row is checked, choose-all switches to its cancel state.
            if (adapter.selectedIds.size() == adapter.getCount()) {
                adapter.updateChooseAll(true);
            } else {
                adapter.updateChooseAll(false);
            }

            // Must run after updateChooseAll, which sets delete to the all-selected flag; e.g.
            // with 2 of 5 rows checked that call disables delete and this one enables it again.
            if (adapter.selectedIds.size() == 0) {
                adapter.setDeleteEnabled(false);
            } else {
                adapter.setDeleteEnabled(true);
            }

        } else {
            switch (record.type) {

                case 1:

                    if (record != null) {
                        // Video detail is opened with the record's file path and its fileId as
                        // ext.idFile.
                        Intent intent = new Intent(adapter.context, FragmentManagerActivity.class);
                        intent.putExtra("fragment_name",
                                VideoLibraryDetailFragment.class.getName());

                        Logger.debug("PlayHistoryAdapter: startVideoDetailsActivity detail.path==>"
                                + record.file + "detail.fileID==>"
                                + record.fileId);

                        intent.putExtra("ext.file", record.file);
                        intent.putExtra("ext.idFile", record.fileId);
                        intent.putExtra("thumbnail", record.thumbnail);
                        adapter.activity.startActivityForResult(intent, 1000);
                    }
                    break;
                case 2:

                    if (record != null) {
                        Intent intent = new Intent(adapter.context, FragmentManagerActivity.class);
                        intent.putExtra("fragment_name",
                                FileDetailFragment.class.getName());
                        intent.putExtra("ext.file", record.file);
                        // The movie screen loads the movie by its id, the record's mediaId.
                        intent.putExtra("ext.idFile", record.mediaId);
                        intent.putExtra("thumbnail", record.thumbnail);
                        adapter.activity.startActivityForResult(intent, 1000);
                    }
                    break;
                case 4:
                    if (record != null) {
                        // TV show records pass the show id, title and library id rather than a
                        // file path.
                        Intent intent = new Intent(adapter.context, FragmentManagerActivity.class);
                        intent.putExtra("ext.idTVShow", record.tvShowId);
                        intent.putExtra("title", record.label);
                        intent.putExtra("ext.lib\u3002id",
                                record.libraryId);
                        intent.putExtra("thumbnail", record.thumbnail);
                        intent.putExtra("fragment_name",
                                TvShowLibraryDetailFragment.class.getName());
                        adapter.activity.startActivityForResult(intent, 1000);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
