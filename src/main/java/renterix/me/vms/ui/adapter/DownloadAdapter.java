/*
 * Renders download jobs in two modes chosen by setDisplayMode: mode 0 lists finished files with
 * their size and a poster loaded from local storage, mode 1 lists running jobs with a progress
 * bar, coloured size text, speed and a state icon. Widgets are cached in a DownloadViewHolder kept
 * as the view's tag. In mode 1 each widget is tagged with the job id plus a fixed suffix. Checkbox
 * state comes from the inherited multiMode and checkedStates, and each bind attaches fresh click
 * listeners holding this adapter and the row position.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.selvevel.download.job.model.FileDownloadJob;

import renterix.me.core.model.LocalMediaItem;
import renterix.me.core.model.MediaItem;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.local.LocalImageCache;
import renterix.me.vms.local.LocalImageLoader;
import renterix.me.vms.presenter.AbstractController;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class DownloadAdapter extends CheckableListAdapter<FileDownloadJob> {

	public ItemActionListener itemListener;

	/**
	 * Poster sizes and margins are read once, in pixels, from dimension resources.
	 */
	private int verticalPosterWidth;
	private int verticalPosterHeight;
	private int horizontalPosterWidth;
	private int horizontalPosterHeight;
	private int verticalPosterMargin;
	private int horizontalPosterMargin;
	/**
	 * Fixed pixel width of each row's right-hand panel; it starts at 0 and resetItemWidth sets it
	 * to 200.
	 */
	private int itemWidth;

	/**
	 * 0 selects the downloaded layout; any other value takes the downloading layout, and only 1
	 * also fills progress and status.
	 */
	private int displayMode;

	private DisplayImageOptions displayOptions;

	/**
	 * Shared LocalImageLoader used for posters that are not yet in LocalImageCache.
	 */
	private LocalImageLoader localManager;

	/**
	 * Passed through to every poster load; null until setTaskManager is called.
	 */
	private AbstractController taskManager;

	public DownloadAdapter(Context context) {
		super(context);

		Resources res = context.getResources();
		verticalPosterWidth = res
				.getDimensionPixelSize(R.dimen.download_vertical_poster_width);
		verticalPosterHeight = res
				.getDimensionPixelSize(R.dimen.download_vertical_poster_height);
		horizontalPosterWidth = res
				.getDimensionPixelSize(R.dimen.download_horizontal_poster_width);
		horizontalPosterHeight = res
				.getDimensionPixelSize(R.dimen.download_horizontal_poster_height);
		verticalPosterMargin = res
				.getDimensionPixelSize(R.dimen.download_vertical_poster_margin);
		horizontalPosterMargin = res
				.getDimensionPixelSize(R.dimen.download_horizontal_poster_margin);
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.localManager = LocalImageLoader.getInstance();
	}

	public void resetItemWidth() {
		this.itemWidth = 200;
	}

	public void setTaskManager(AbstractController taskManager) {
		this.taskManager = taskManager;
	}
	
	ListView listView;

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		if (convertView == null) {
			holder = new DownloadViewHolder();
			convertView = inflater.inflate(R.layout.listitem_download, null);
			holder.poster = (ImageView) convertView
					.findViewById(R.id.iv_poster);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.speed = (TextView) convertView.findViewById(R.id.tv_speed);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.iv_right_img);
			holder.delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.itemLeft = convertView.findViewById(R.id.item_left);
			holder.itemRight = convertView.findViewById(R.id.item_right);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.download_progress_pb);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.downloaded_checkbox);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.download_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}

		// Setup the view style
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(-1,
				-1);
		// -1 equals MATCH_PARENT, so the left part fills the row in both directions.
		holder.itemLeft.setLayoutParams(lp1);

		// The right panel gets the fixed itemWidth and full height.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(itemWidth, -1);
		holder.itemRight.setLayoutParams(lp2);

		// Setup data
		holder.name.setText(items.get(position).getEntry().getName());
		// The state icon is hidden for finished downloads.
		holder.rightImage.setVisibility(displayMode == 0 ? View.GONE
				: View.VISIBLE);

		FileDownloadJob item = items.get(position);
		if (displayMode == 0) // Downloaded
		{
			holder.progress.setVisibility(View.GONE);

			long size = item.getFileSize();
			holder.size.setText(FileUtils.formatSize(size));

			// Get the poster path
			String posterPath = item.getEntry().getPosterPath();
			// The poster view is tagged with its path before any load starts.
			holder.poster.setTag(posterPath);

			// The path is wrapped in a LocalMediaItem of type "local_video" so it can be checked
			// in LocalImageCache and handed to LocalImageLoader.
			MediaItem video = new LocalMediaItem("local_video",
					posterPath);
			// To determine whether there is a default cache
			if (LocalImageCache.hasCache(video)) {
				// With a cache entry the bitmap is applied at once; a null result leaves the view
				// unchanged.
				Bitmap bitmap = LocalImageLoader.getCachedBitmap(video);
				if (bitmap != null) {
					holder.poster.setImageBitmap(bitmap);
				}
			} else {
				// Without a cache entry the poster loads in the background, and PosterLoadCallback
				// receives this adapter and the holder to apply the result.
				this.localManager.loadImage(new PosterLoadCallback(this, holder), video,
						context, video.getType(), posterPath, taskManager);
			}
			holder.speed.setVisibility(View.GONE);
		} else // Downloading
		{
			long totalSize = item.getEntry().getTotalSize();
			long downloadedSize = item.getEntry().getDownloadedSize();

			int color = context.getResources().getColor(R.color.c_00afe7);
			long speed = item.getSpeed();

			String content = FileUtils.formatSize(downloadedSize) + "/"
					+ FileUtils.formatSize(totalSize);
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			// The span ends at the length of the downloaded part, so only the text before "/" is
			// coloured; for "1.2MB/3.4MB" it covers characters 0 to 5.
			builder.setSpan(
					new ForegroundColorSpan(color),
					0,
					FileUtils.formatSize(downloadedSize)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.size.setText(builder);

			// A non-zero speed only sets the text here; its visibility is decided again in the
			// status block below for mode 1.
			if (speed != 0) {
				holder.speed.setText(FileUtils.formatSize(speed) + "/s");
			} else
				holder.speed.setVisibility(View.GONE);

		}

		if (displayMode == 1) {
			String id = item.getEntry().getId();
			int prog = item.getEntry().getProgress();
			int secondPro = item.getSecondaryProgress();
			holder.progress.setProgress(prog);
			holder.progress.setSecondaryProgress(secondPro);
			// Without an entry id the file path serves as the key for the widget tags.
			if (id == null) {
				id = item.getEntry().getFilePath();
			}

			int color = 0;

			// Status 3: the task stopped, the error code tells why
			if (item.getStatus() == 3) {
				int errCode = item.getSubStatus();
				// Sub-status 4 shows the grey waiting text and waiting icon; any other sub-status
				// shows the pause icon, "0KB/total" and a red message, no_memory for 1 and
				// download_error otherwise.
				if (errCode == 4) {
					holder.size.setVisibility(View.VISIBLE);
					holder.speed.setVisibility(View.VISIBLE);
					color = context.getResources().getColor(R.color.c_666666);
					holder.speed.setTextColor(color);
					holder.speed.setText(context.getResources().getString(
							R.string.wait_download));
					holder.rightImage.setImageResource(R.drawable.selector_btn_download_wating);
				} else {
					holder.rightImage.setImageResource(R.drawable.selector_btn_download_pause);
					holder.size.setSelected(true);
					holder.size
							.setText("0KB"
									+ "/"
									+ FileUtils.formatSize(
											item.getEntry().getTotalSize()));
					holder.size.setVisibility(View.VISIBLE);
					holder.speed.setText(context.getResources().getString(
							errCode == 1 ? R.string.no_memory : R.string.download_error));
					color = context.getResources().getColor(R.color.c_ff514d);
					holder.speed.setVisibility(View.VISIBLE);
					holder.speed.setTextColor(color);
				}
			} else {
				// The selected state of the size text is set only in the stopped-with-error case
				// and cleared for every other status, so a recycled row does not keep it.
				holder.size.setSelected(false);
				holder.rightImage.setVisibility(View.VISIBLE);
				// Statuses 0 and 9 show waiting, 1 and 5 show live speed in blue, 2 shows pausing,
				// and any other status only sets the waiting icon.
				switch (items.get(position).getStatus()) {
				case 0:
				case 9:
					holder.rightImage
							.setImageResource(R.drawable.selector_btn_download_wating);
					holder.size.setVisibility(View.VISIBLE);
					holder.speed.setVisibility(View.VISIBLE);
					color = context.getResources().getColor(R.color.c_666666);
					holder.speed.setTextColor(color);
					holder.speed.setText(context.getResources().getString(
							R.string.wait_download));
					break;
				case 1:
				case 5:
					holder.size.setVisibility(View.VISIBLE);
					long speed = item.getSpeed();
					// Zero speed hides the speed line instead of showing "0/s".
					if (speed != 0) {
						holder.speed.setText(FileUtils.formatSize(speed)
								+ "/s");
						holder.speed.setVisibility(View.VISIBLE);
					} else
						holder.speed.setVisibility(View.GONE);
					color = context.getResources().getColor(R.color.c_00afe7);
					holder.speed.setTextColor(color);
					holder.rightImage
							.setImageResource(R.drawable.selector_btn_download);
					break;
				case 2:
					holder.rightImage
							.setImageResource(R.drawable.selector_btn_download_pause);
					holder.size.setVisibility(View.VISIBLE);
					holder.speed.setVisibility(View.VISIBLE);
					color = context.getResources().getColor(R.color.c_666666);
					holder.speed.setTextColor(color);
					holder.speed.setText(context.getResources().getString(
							R.string.pausing));
					break;
				default:
					holder.rightImage
							.setImageResource(R.drawable.selector_btn_download_wating);
					break;
				}
			}
			// Each widget gets the id plus its own suffix, so id "42" yields "42status",
			// "42progress", "42bar" and "42speed".
			holder.rightImage.setTag(id + "status");
			holder.size.setTag(id + "progress");
			holder.progress.setTag(id + "bar");
			holder.speed.setTag(id + "speed");

		}

		// Checkboxes appear only while multiMode is on.
		holder.checkBox.setVisibility(multiMode ? View.VISIBLE : View.GONE);
		// A missing or shorter checkedStates counts as unchecked; with three entries, position 5
		// shows unchecked.
		if (checkedStates == null || checkedStates.size() <= position)
		{
			holder.checkBox.setChecked(false);
			holder.layout.setSelected(false);
		}
		else
		{
			// A null entry counts as false, which avoids unboxing a null Boolean.
			final boolean chk = checkedStates.get(position) == null ? false : checkedStates.get(position);
			holder.checkBox.setChecked(chk);
			holder.layout.setSelected(chk);
		}
		
		// 操作按钮
		holder.itemRight.setOnClickListener(new DeleteClickListener(this, position));
		holder.rightImage.setOnClickListener(new DownloadClickListener(this, position));

		return convertView;
	}

	public void setItemListener(ItemActionListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * The new mode takes effect on the next getView; this method does not refresh the list itself.
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

}
