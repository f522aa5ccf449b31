/*
 * Shows play-history records as rows with a thumbnail, title and playback progress, plus an edit
 * mode in which each row shows a checkbox. Selection is held in selectedIds (checked fileIds) and
 * selectedPositions2 (fileId to row position); PlayHistoryClickListener changes both on click, and
 * this adapter keeps the choose-all and delete controls handed in from outside in step.
 * setActionButtons, setActionTexts and setActionLayouts must be called before setAllSelected,
 * updateChooseAll or setDeleteEnabled, which use those views without checks.
 */
package renterix.me.vms.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.util.ImageUrlHelper;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.staggeredgridview.STGVImageView;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class PlayHistoryAdapter extends BaseListAdapter<VideoModel.HistoryRecord> {

    private ImageButton chooseAllButton;

    private ImageButton deleteButton;

    private TextView chooseAllText;

    private TextView deleteText;

    private RelativeLayout chooseAllLayout;

    private RelativeLayout deleteLayout;

    /**
     * 0 hides checkboxes and shadows; the click listener toggles selection only at 1, so any other
     * non-zero value shows checkboxes that do not react to taps.
     */
    int editMode = 0;

    /**
     * Holds fileIds as Integer objects; lookups and removals must box the value, as the click
     * listener does.
     */
    List<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Maps each selected fileId to the row position it had when it was selected; exposed through
     * getSelectedPositions.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, Integer> selectedPositions2 = new HashMap<Integer, Integer>();

    /**
     * Field initializers run after super(context), so this casts the adapter's context; the click
     * listener starts detail screens through it, and a non-Activity context makes construction
     * throw ClassCastException.
     */
    Activity activity = (Activity) context;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public PlayHistoryAdapter(Context context) {
        super(context);
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * Does not redraw; checkboxes and shadows change only after the next notifyDataSetChanged.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live list, so callers read and change the adapter's own selection.
     */
    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public Map<Integer, Integer> getSelectedPositions() {
        return selectedPositions2;
    }

    public void setActionButtons(ImageButton chooseAll, ImageButton delete) {
        this.chooseAllButton = chooseAll;
        this.deleteButton = delete;
    }

    public void setActionTexts(TextView chooseAllText, TextView deleteText) {
        this.chooseAllText = chooseAllText;
        this.deleteText = deleteText;
    }

    public void setActionLayouts(RelativeLayout chooseAllLayout, RelativeLayout deleteLayout) {
        this.chooseAllLayout = chooseAllLayout;
        this.deleteLayout = deleteLayout;
    }

    /**
     * Selecting all rebuilds both structures from getItems in list order, e.g. fileIds 7, 9, 4 map
     * to positions 0, 1, 2. Deselecting empties selectedIds only; selectedPositions2 keeps its
     * entries.
     */
    public void setAllSelected(boolean isSelectAll) {
        if (isSelectAll) {
            List<VideoModel.HistoryRecord> datas = getItems();
            selectedIds.clear();
            selectedPositions2.clear();
            int i = 0;
            for (VideoModel.HistoryRecord vhr : datas) {
                selectedIds.add(vhr.fileId);
                selectedPositions2.put(vhr.fileId, i);
                i++;
            }
        } else {
            selectedIds.clear();
        }
        setDeleteEnabled(isSelectAll);
        updateChooseAll(isSelectAll);
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    public void setDeleteEnabled(boolean enabled) {
        deleteLayout.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
        deleteText.setEnabled(enabled);
        deleteButton.setImageResource((enabled) ? R.drawable.play_history_icon_delete_select
                : R.drawable.play_history_icon_delete_grayed);
        deleteText.setText(context.getResources().getString(R.string.delete));
        deleteText.setTextColor((enabled) ? context.getResources().getColor(R.color.c_666666)
                : context.getResources().getColor(R.color.c_c9c9c9));

    }

    /**
     * Switches the choose-all control between its select-all and cancel states, with the button
     * tag "all" or "not_all" recording which. It also sets delete to the same flag, so a caller
     * with a partial selection has to enable delete afterwards.
     */
    public void updateChooseAll(boolean isCheckAll) {
        chooseAllButton
                .setImageResource((isCheckAll) ? R.drawable.play_history_cancle_choose_all_selector
                        : R.drawable.play_history_choose_all_selector);
        chooseAllText.setText((isCheckAll) ? R.string.all_cancel : R.string.all_select);
        chooseAllButton.setTag((isCheckAll) ? "all" : "not_all");
        setDeleteEnabled(isCheckAll);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        VideoModel.HistoryRecord detail = (VideoModel.HistoryRecord) getItem(position);

        PlayHistoryHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.fragment_play_history_item, null);
            holder = new PlayHistoryHolder();
            holder.choosed = (ImageView) view.findViewById(R.id.ivChoosed);
            holder.photo = (STGVImageView) view.findViewById(R.id.ivPhoto);
            holder.name = (TextView) view.findViewById(R.id.tvName);
            holder.progress = (ProgressBar) view.findViewById(R.id.play_history_progress_horizontal);
            holder.shadow = view.findViewById(R.id.ivPhotoShadow);

            view.setTag(holder);
        } else {
            holder = (PlayHistoryHolder) convertView.getTag();
            view = convertView;
        }

        holder.name.setText(detail.label);

        String currenttimeinsecond = detail.currentTimeInSeconds;
        String runtimeinseconds = detail.runtimeInSeconds;

        // A new listener on each bind captures this row's record, holder and position, so a
        // recycled view acts on the record it currently shows.
        view.setOnClickListener(new PlayHistoryClickListener(PlayHistoryAdapter.this,
                detail,
                holder,
                position));

        holder.choosed.setVisibility((editMode == 0) ? View.GONE : View.VISIBLE);
        // The checked state is read from selectedIds, so it survives scrolling and view recycling.
        holder.choosed
                .setImageResource((selectedIds.contains(detail.fileId)) ? R.drawable.play_history_icon_check_box_press
                        : R.drawable.play_history_icon_check_box_normal);

        // Drops the fractional part, e.g. "93.7" becomes "93"; an empty string becomes "0" below.
        // The runtime string is not cut this way and must already be a whole number for
        // Integer.valueOf.
        if (currenttimeinsecond.contains(".")) {
            currenttimeinsecond = currenttimeinsecond
                    .substring(0, currenttimeinsecond.indexOf("."));
        }
        if (TextUtils.isEmpty(currenttimeinsecond)) {
            currenttimeinsecond = "0";
        }
        if (TextUtils.isEmpty(runtimeinseconds)) {
            runtimeinseconds = "0";
        }
        // Both values are scaled to milliseconds, e.g. runtime "120" and current "93" give max
        // 120000 and progress 93000; seconds above 2147483 exceed the int range once multiplied.
        holder.progress.setMax(Integer.valueOf(runtimeinseconds) * 1000);
        holder.progress.setProgress(Integer.valueOf(currenttimeinsecond) * 1000);
        Logger.debug("PlayHistoryAdapter    +" + position + "+     "
                + "Integer.valueOf(currenttimeinseconds)*1000="
                + Integer.valueOf(currenttimeinsecond) * 1000);
        Logger.debug("PlayHistoryAdapter     +" + position + "+     "
                + "Integer.valueOf(runtimeinseconds)*1000="
                + Integer.valueOf(runtimeinseconds) * 1000);

        holder.shadow.setVisibility((editMode == 0) ? View.INVISIBLE : View.VISIBLE);

        final int mId = detail.mediaId;

        final int mTime = detail.playTime;

        final int mtype = detail.type;
        String imageUrl = "";
        // Type 1 records use the video width and height, all others the default pair; the full
        // image URL is loaded, and the image view is given the size to lay out.
        if (detail.type == 1) {
            String filePath = detail.thumbnail;
            int imgWidth = (int) context.getResources().getDimension(
                    R.dimen.play_history_video_width);
            int imgMarginTop = (int) context.getResources().getDimension(
                    R.dimen.play_history_video_height);
            imageUrl = ImageUrlHelper.getImageUrl(filePath);
            holder.photo.setImageWidth(imgWidth);
            holder.photo.setImageHeight(imgMarginTop);
        } else {
            String filePath = detail.thumbnail;
            int imgWidth = (int) context.getResources().getDimension(
                    R.dimen.play_history_width);
            int imgMarginTop = (int) context.getResources().getDimension(
                    R.dimen.play_history_height);
            imageUrl = ImageUrlHelper.getImageUrl(filePath);
            holder.photo.setImageWidth(imgWidth);
            holder.photo.setImageHeight(imgMarginTop);
        }

        imageLoader
                .displayImage(imageUrl, holder.photo, imageOptions);
        return view;
    }
}
