/*
 * Bottom-anchored, full-width dialog for choosing which TV episodes to download and at what
 * quality, and for handing that choice to a TvDownloadListener. The selection is held in
 * selectedEpisodes and in the parallel key set selectedPaths, where an episode's key is its url
 * or, if that is empty, its file. The episode, season and quality click listeners in this package
 * change these fields and call back into updateTotalSize, updateSelectAllState and setQuality.
 * totalSize is a running byte estimate that changes with each add or remove and is rebuilt
 * whenever the quality changes. Keys found in DownloadRecordStore's download paths mark episodes
 * as already downloaded; clicks skip these and the start button filters them out.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import org.json.JSONObject;

import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.adapter.EpisodeAdapter;
import renterix.me.vms.ui.adapter.QualityAdapter;
import renterix.me.vms.ui.adapter.SeasonAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Acts as its own show, dismiss and click listener, and registers itself for each of these in the
 * constructor and in setupViews.
 */
public final class TvDownloadDialog extends Dialog implements
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
	/**
	 * Package-visible, like the adapters and quality views below, so that the listener classes can
	 * change them directly.
	 */
	ListView qualityList;
	Context context;

	private GridView episodeGrid;

	SeasonAdapter seasonAdapter;
	EpisodeAdapter episodeAdapter;
	QualityAdapter qualityAdapter;
	private ListView seasonList;

	private LinearLayout seasonLayout;
	private LinearLayout settingLayout;
	private LinearLayout qualityLayout;
	private RadioButton downloadLeftBtn;
	private RadioButton downloadRightBtn;
	private TextView videoSizeText;
	private TextView sdcardSizeText;
	private RelativeLayout selectAllLayout;
	private ImageView selectAllIcon;
	private TextView selectAllTip;
	TextView currentQualityText;

	private TvDownloadListener listener;
	/**
	 * 1 lists every season and allows switching between them; 2 shows only the season at index;
	 * any other value leaves the season list without items.
	 */
	private int downloadMode;
	/**
	 * The quality used by the size estimates and passed to onStartDownload; it changes only
	 * through setQuality.
	 */
	private String videoQuality;
	/**
	 * Sum in bytes of the estimates for every selected episode at videoQuality.
	 */
	private long totalSize;
	/**
	 * Flipped by each collapse or expand, in onClick and in QualityClickListener.
	 */
	boolean qualityExpanded = true;
	/**
	 * The last quality picked; it becomes videoQuality only when setQuality is called with it.
	 */
	String selectedQuality;
	View qualityLine;
	ImageView qualityArrow;

	/**
	 * Changed in step with selectedPaths: each add or remove here is paired with the same change,
	 * by key, there. It can hold episodes from several seasons at once.
	 */
	final List<VideoModel.EpisodeDetail> selectedEpisodes = new ArrayList<VideoModel.EpisodeDetail>();
	final HashSet<String> selectedPaths = new HashSet<String>();

	/**
	 * The window is set up and the content view set before setupViews, which looks up its views in
	 * the inflated layout. index must be a valid position in seasonEpisodeDetails.
	 */
	public TvDownloadDialog(Context context, int downloadMode, int index,
			List<VidOnMeMode.EpisondesData> seasonEpisodeDetails) {
		super(context, R.style.detail_dialog_style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
		this.context = context;
		this.downloadMode = downloadMode;
		setContentView(R.layout.library_detail_download_tv_dialog_layout);
		Window mw = getWindow();
		WindowManager.LayoutParams lp = mw.getAttributes();
		mw.setGravity(Gravity.BOTTOM);
		Display d = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		lp.width = d.getWidth(); // 全屏显示，宽度全屏。
		mw.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		setOnShowListener(this);
		setOnDismissListener(this);
		setupViews(index, seasonEpisodeDetails);
	}

	private void setupViews(int index,
			List<VidOnMeMode.EpisondesData> seasonEpisodeDetails) {
		selectAllLayout = (RelativeLayout) findViewById(R.id.tv_choose_all_layout);
		selectAllIcon = (ImageView) findViewById(R.id.tv_choose_all_selected);
		selectAllTip = (TextView) findViewById(R.id.tv_choose_all_selected_tip);
		selectAllLayout.setOnClickListener(this);

		videoSizeText = (TextView) findViewById(R.id.video_size_tv);
		sdcardSizeText = (TextView) findViewById(R.id.total_sdcard_size);

		// Free space is measured on the directory saved under the downloads preference.
		File downloadDir = new File(PrefsHelper.getString("downloads", ""));
		long freeSpace = downloadDir.getFreeSpace();
		sdcardSizeText.setText(context.getString(R.string.available_space)
				+ FileUtils.formatSize(freeSpace));
		videoSizeText.setText(context.getString(R.string.download_video_size)
				+ "0 MB");

		episodeGrid = (GridView) findViewById(R.id.gridview_tv_episode);
		episodeGrid.setOnItemClickListener(new EpisodeClickListener(this));
		HashSet<String> downloadRecordSet = DownloadRecordStore.getInstance(
				context.getApplicationContext()).getDownloadPaths();
		// Episodes already in the download records are put into the selection from the start, with
		// their estimates added to totalSize: across every season in mode 1, otherwise only in the
		// season at index. They then stay selected, because clicks ignore them and select-all
		// skips them when clearing.
		if (downloadRecordSet != null && downloadRecordSet.size() > 0) {
			if (downloadMode == 1) {
				// 选择全部生效，需要把已下载的也过滤一遍

				for (int i = 0; i < seasonEpisodeDetails.size(); i++) {
					List<VideoModel.EpisodeDetail> episodeDetails = seasonEpisodeDetails
							.get(i).episodes;
					List<VideoModel.EpisodeDetail> extended = expandEpisodes(episodeDetails);
					for (int j = 0; j < extended.size(); ++j) {

						VideoModel.EpisodeDetail detail = extended.get(j);
						String orignalF = detail.file;
						String FB = detail.url;
						if (TextUtils.isEmpty(FB)) {
							FB = orignalF;
						}
						if (downloadRecordSet.contains(FB)) {
							selectedEpisodes.add(detail);
							selectedPaths.add(FB);
							updateTotalSize(detail.v, true,
									detail.C.intValue());
						}
					}
				}
			} else {
				List<VideoModel.EpisodeDetail> episodeDetails = seasonEpisodeDetails
						.get(index).episodes;
				List<VideoModel.EpisodeDetail> extended = expandEpisodes(episodeDetails);
				for (int i = 0; i < extended.size(); ++i) {
					VideoModel.EpisodeDetail detail = extended.get(i);
					String orignalF = detail.file;
					String FB = detail.url;
					if (TextUtils.isEmpty(FB)) {
						FB = orignalF;
					}
					if (downloadRecordSet.contains(FB)) {
						selectedEpisodes.add(detail);
						selectedPaths.add(FB);
						updateTotalSize(detail.v, true, detail.C.intValue());
					}
				}
			}
		}
		episodeAdapter = new EpisodeAdapter(context);
		episodeAdapter.setSelectedKeys(selectedPaths);
		// With a null or empty season list the grid gets no adapter and the select-all control is
		// not set up.
		if (seasonEpisodeDetails != null && seasonEpisodeDetails.size() > 0) {
			List<VideoModel.EpisodeDetail> episodeDetails = seasonEpisodeDetails
					.get(index).episodes;
			List<VideoModel.EpisodeDetail> extended = expandEpisodes(episodeDetails);
			episodeAdapter.setItems(extended, false);
			episodeGrid.setAdapter(episodeAdapter);
			updateSelectAllState(extended);
		}

		seasonList = (ListView) findViewById(R.id.listview_season);
		seasonAdapter = new SeasonAdapter(context);
		if (downloadMode == 1) {
			seasonAdapter.setItems(seasonEpisodeDetails, false);
			seasonAdapter.selectPosition(0);
			seasonList.setAdapter(seasonAdapter);
			seasonList.setOnItemClickListener(new SeasonClickListener(this));
		} else if (downloadMode == 2) {
			// Mode 2 wraps the single season at index so that the list shows just that row.
			List<VidOnMeMode.EpisondesData> datas = new ArrayList<VidOnMeMode.EpisondesData>();
			datas.add(seasonEpisodeDetails.get(index));
			seasonAdapter.selectPosition(0);
			seasonAdapter.setItems(datas, false);
			seasonAdapter.selectPosition(0);
			seasonList.setAdapter(seasonAdapter);
		}

		// Both start as auto, which updateTotalSize prices the same as hd and for which setQuality
		// leaves the summary text unchanged.
		videoQuality = selectedQuality = "auto";

		qualityList = (ListView) findViewById(R.id.list_video_quality);

		seasonLayout = (LinearLayout) findViewById(R.id.choose_season_layout);
		settingLayout = (LinearLayout) findViewById(R.id.choose_setting_layout);
		downloadLeftBtn = (RadioButton) findViewById(R.id.tv_download_btn_left);
		downloadRightBtn = (RadioButton) findViewById(R.id.tv_download_btn_right);
		downloadLeftBtn.setOnClickListener(this);
		downloadRightBtn.setOnClickListener(this);

		qualityLayout = (LinearLayout) findViewById(R.id.layout_vedio_quality);
		// 初始化状态
		qualityLayout.setBackgroundColor(context.getResources().getColor(
				R.color.c_edf0f2));
		qualityLayout.setOnClickListener(this);
		currentQualityText = (TextView) findViewById(R.id.tv_cur_video_quality);
		qualityArrow = (ImageView) findViewById(R.id.more_video_quality_img);
		qualityLine = findViewById(R.id.line_video_quality);
		// 初始化为隐藏
		qualityLine.setVisibility(View.GONE);

		// auto is not one of the rows, so once a row is picked, auto can't be selected again.
		List<VidOnMeMode.QualityInfo> lists = new ArrayList<VidOnMeMode.QualityInfo>();
		lists.add(new VidOnMeMode.QualityInfo("original"));
		lists.add(new VidOnMeMode.QualityInfo("fullhd"));
		lists.add(new VidOnMeMode.QualityInfo("hd"));
		lists.add(new VidOnMeMode.QualityInfo("sd"));
		qualityAdapter = new QualityAdapter(context);
		qualityList.setAdapter(qualityAdapter);
		qualityAdapter.setItems(lists, true);
		qualityAdapter.setCurrentQuality(videoQuality);
		qualityList.setOnItemClickListener(new QualityClickListener(this));

		Button downloadBtn = (Button) findViewById(R.id.start_download);
		downloadBtn.setOnClickListener(this);
	}

	public final void showDialog() {
		show();
	}

	@Override
	public final void onClick(View v) {
		// The two radio buttons swap the season and setting panels, start_download hands the
		// selection off, the select-all row fills or clears the list on show, and the quality
		// header expands or collapses the picker.
		switch (v.getId()) {
		case R.id.tv_download_btn_left:
			seasonLayout.setVisibility(View.VISIBLE);
			settingLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_download_btn_right:
			seasonLayout.setVisibility(View.GONE);
			settingLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.start_download:
			// Without a listener the button does nothing. The records are read again here, so
			// episodes recorded since they were selected are also left out. totalSize is passed as
			// it is and covers every selected episode, including the ones filtered out.
			if (listener != null) {
				final List<VideoModel.EpisodeDetail> currentSeasonEpisodeDetails = new ArrayList<VideoModel.EpisodeDetail>();
				final HashSet<String> downloadRecordSet = DownloadRecordStore
						.getInstance(context.getApplicationContext()).getDownloadPaths();
				// 过滤掉已经下载的
				for (VideoModel.EpisodeDetail detail : selectedEpisodes) {
					String originalF = detail.file;
					String FB = detail.url;

					if (TextUtils.isEmpty(FB)) {
						FB = originalF;
					}
					if (!downloadRecordSet.contains(FB)) {
						currentSeasonEpisodeDetails.add(detail);
					}
				}
				listener.onStartDownload(videoQuality, totalSize,
						currentSeasonEpisodeDetails);
			}
			break;
		case R.id.tv_choose_all_layout:
			// The icon's tag holds the select-all state: null or Cancel means this click selects
			// all, and All means it clears; selectAllEpisodes and updateSelectAllState write the
			// tag.
			Object object = selectAllIcon.getTag();
			Logger.debug("LibraryDetailDownloadTvCustomDialog onClick object"
					+ object);
			boolean selectedAll = true;
			if (object == null) {
				selectedAll = true;
			} else {
				String object2 = (String) object;
				if (object2.equals("Cancel")) {
					selectedAll = true;
				} else {
					selectedAll = false;
				}
			}
			selectAllEpisodes(selectedAll);
			break;
		case R.id.layout_vedio_quality:
			// Collapsing applies selectedQuality: the starting "auto" until a row in the quality
			// list has been picked.
			if (qualityExpanded) {
				qualityExpanded = !qualityExpanded;
				qualityList.setVisibility(View.GONE);
				qualityLayout.setBackgroundColor(context.getResources().getColor(R.color.c_f2f5f7));
			    qualityLine.setVisibility(View.VISIBLE);
			    qualityArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
			    currentQualityText.setVisibility(View.VISIBLE);
			    setQuality(selectedQuality);
			} else {
				// Reopening only changes the view; videoQuality and totalSize stay as they are
				// until the next collapse or row tap.
				qualityExpanded = !qualityExpanded;
				qualityList.setVisibility(View.VISIBLE);
				qualityLayout.setBackgroundColor(context.getResources().getColor(R.color.c_edf0f2));
				qualityLine.setVisibility(View.GONE);
				qualityArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow_up));
				currentQualityText.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	/**
	 * Adds or removes every item in the list on show, skipping any whose key is in the download
	 * records, and moves totalSize by one estimate for each change. Episodes of other seasons are
	 * left alone. If the adapter's list is null, nothing changes, not even the icon.
	 */
	private void selectAllEpisodes(boolean selectedAll) {
		final List<VideoModel.EpisodeDetail> itemList = episodeAdapter
				.getItems();
		if (itemList != null) {
			if (selectedAll) {
				selectAllIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.feedback_select));
			} else {
				selectAllIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.feedback_normal));
			}
			// These strings must match the ones onClick compares the tag against.
			selectAllIcon.setTag(selectedAll ? "All" : "Cancel");
			// 设置全选
			final HashSet<String> downloadRecordSet = DownloadRecordStore.getInstance(
					this.context.getApplicationContext()).getDownloadPaths();
			if (selectedAll) {
				for (int i = 0; i < itemList.size(); ++i) {
					VideoModel.EpisodeDetail currentEpisode = itemList.get(i);
					if (!selectedEpisodes.contains(currentEpisode)) {
						String orignalF = currentEpisode.file;
						String FB = currentEpisode.url;
						if (TextUtils.isEmpty(FB)) {
							FB = orignalF;
						}
						// A null or empty record set means no episode counts as downloaded.
						if (downloadRecordSet == null
								|| downloadRecordSet.size() <= 0
								|| !downloadRecordSet.contains(FB)) {

							selectedEpisodes.add(currentEpisode);
							selectedPaths.add(FB);
							episodeAdapter.notifyDataSetChanged();
							updateTotalSize(currentEpisode.v, true,
									currentEpisode.C.intValue());
						}
					}
				}
				Logger.debug("LibraryDetailDownloadTvCustomDialog mEpisodeDetails size"
						+ selectedEpisodes.size());
			} else {
				for (int i = 0; i < itemList.size(); ++i) {
					VideoModel.EpisodeDetail currentEpisode = itemList.get(i);
					if (selectedEpisodes.contains(currentEpisode)) {
						String orignalF = currentEpisode.file;
						String FB = currentEpisode.url;
						if (TextUtils.isEmpty(FB)) {
							FB = orignalF;
						}
						if (downloadRecordSet == null
								|| downloadRecordSet.size() <= 0
								|| !downloadRecordSet.contains(FB)) {

							selectedEpisodes.remove(currentEpisode);
							selectedPaths.remove(FB);
							episodeAdapter.notifyDataSetChanged();
							updateTotalSize(itemList.get(i).v, false,
									itemList.get(i).C.intValue());
						}
					}
				}
				Logger.debug("LibraryDetailDownloadTvCustomDialog mEpisodeDetails size"
						+ selectedEpisodes.size());
			}

		}
	}

	/**
	 * Estimates one episode's size in bytes, adds it to or subtracts it from totalSize, and shows
	 * the new total. With original quality or a duration of 0 the estimate is the JSON FileSize
	 * field; otherwise it is a fixed bit rate times the duration, divided by 8. An empty first
	 * argument or an unknown quality gives 0. A remove cancels its add only if both run at the
	 * same videoQuality; setQuality makes sure of this by rebuilding the total.
	 */
	final void updateTotalSize(String episodeJson, boolean selected,
			long duration_in_seconds) {
		Logger.debug("LibraryDetailDownloadTvCustomDialog refreshTotalSize total"
				+ totalSize);
		long size = 0L;
		if (!TextUtils.isEmpty(episodeJson)) {
			if ("original".equals(videoQuality)
					|| duration_in_seconds == 0) {
				try {
					JSONObject object = new JSONObject(episodeJson);
					String FileSize = object.getString("FileSize");
					if (!TextUtils.isEmpty(FileSize)) {
						size = Long.valueOf(FileSize).longValue();
					}
				} catch (Exception e2) {
					// size stays 0 when FileSize is missing or invalid
				}
			} else if ("fullhd".equals(videoQuality)) {
				// Bits per second divided by 8 gives bytes: 8192000 × 60 / 8 = 61,440,000 bytes
				// for a one-minute episode.
				size = 8192000L * duration_in_seconds / 8;
			} else if ("hd".equals(videoQuality)
					|| "auto".equals(videoQuality)) {
				// auto is priced as hd: a 1800-second episode gives 4096000 × 1800 / 8 =
				// 921,600,000 bytes.
				size = 4096000L * duration_in_seconds / 8;
			} else if ("sd".equals(videoQuality)) {
				// 1536000 / 8 = 192,000 bytes per second of duration.
				size = 1536000L * duration_in_seconds / 8;
			}
		}
		if (selected) {
			totalSize += size;
		} else {
			totalSize -= size;
		}
		// An exact zero gets a fixed 0 MB text; any other value goes through formatSize.
		if (totalSize == 0) {
			videoSizeText.setText(context
					.getString(R.string.download_video_size) + "0 MB");
		} else {
			videoSizeText.setVisibility(View.VISIBLE);
			videoSizeText.setText(context
					.getString(R.string.download_video_size)
					+ FileUtils.formatSize(totalSize));
		}
	}
    /**
     * Makes currentQuality the rate used by the estimates, shows its label unless it is auto, and
     * rebuilds totalSize from every selected episode. An unknown value shows the sd label, since
     * resId keeps its default. Each re-add calls updateTotalSize, so the size text is refreshed
     * once per selected episode.
     */
    void setQuality(String currentQuality) {
    	videoQuality = currentQuality;
		Logger.debug("LibraryDetailDownloadCustomDialog setQualityTv videoQuality=="
				+ currentQuality);
		int resId = R.string.sd_vedio_quality;
		if ("original".equals(currentQuality)) {
			resId = R.string.original_vedio_quality;
		} else if ("fullhd".equals(currentQuality)) {
			resId = R.string.fullhd_vedio_quality;
		} else if ("hd".equals(currentQuality)) {
			resId = R.string.hd_vedio_quality;
		} else if ("sd".equals(currentQuality)) {
			resId = R.string.sd_vedio_quality;
		} 
		else if ("auto".equals(currentQuality)){

		}
		// With auto the summary text keeps whatever it already shows.
		if(!"auto".equals(currentQuality)){
			currentQualityText.setText(resId);
		}
		// The reset comes first because the old total was priced at the previous quality, and
		// subtracting at the new rate would not cancel it.
		totalSize = 0L;
		for (int i = 0; i < selectedEpisodes.size(); ++i) {
			VideoModel.EpisodeDetail currentEpisode = selectedEpisodes.get(i);
			updateTotalSize(currentEpisode.v, true, currentEpisode.C.intValue());
		}
    	
    }

	/**
	 * Sets the select-all control for the given list. If every item's key is in the download
	 * records, the tip is greyed, the icon shows as unselected and the row is disabled, with the
	 * tag left as it was; an empty list counts as fully downloaded. Otherwise the row is enabled,
	 * and the icon and tag show All only when every item's key, downloaded or not, is in
	 * selectedPaths.
	 */
	void updateSelectAllState(List<VideoModel.EpisodeDetail> itemList) {
		boolean allDownloaded = true;
		boolean isallDownloaded = true;
		boolean allSelected = true;
		HashSet<String> downloadRecordSet = DownloadRecordStore.getInstance(
				context.getApplicationContext()).getDownloadPaths();
		Logger.debug("LibraryDetailDownloadTvCustomDialog setSelectAllBtnState downloadPaths.size=="
				+ downloadRecordSet.size());
		String orignalF;
		String FB;
		// 判断是否全部已下载
		for (int i = 0; i < itemList.size(); i++) {
			orignalF = itemList.get(i).file;
			FB = itemList.get(i).url;
			if (TextUtils.isEmpty(FB)) {
				FB = orignalF;
			}
			if (!downloadRecordSet.contains(FB)) {
				isallDownloaded = false;
				break;
			}
		}
		allDownloaded = isallDownloaded;
		Logger.debug("LibraryDetailDownloadTvCustomDialog setSelectAllBtnState allDownloaded=="
				+ allDownloaded + "   isallDownloaded==" + isallDownloaded);
		// 已经全部下载，不可选中，显示全部下载
		if (!allDownloaded) {
			// 看下是否全选了没下载的
			for (int i = 0; i < itemList.size(); ++i) {
				orignalF = itemList.get(i).file;
				FB = itemList.get(i).url;
				if (TextUtils.isEmpty(FB)) {
					FB = orignalF;
				}
				if (!selectedPaths.contains(FB)) {
					allSelected = false;
					break;
				}
			}
			if (!allSelected) {
				selectAllIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.feedback_normal));
				selectAllIcon.setTag("Cancel");
			} else {
				selectAllIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.feedback_select));
				selectAllIcon.setTag("All");
			}
			selectAllTip.setTextColor(context.getResources().getColor(
					R.color.c_666666));
		} else {
			selectAllTip.setTextColor(context.getResources().getColor(
					R.color.c_c6c6c6));
			selectAllIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.feedback_normal));
		}
		selectAllLayout.setEnabled(allDownloaded ? false : true);
	}

	/**
	 * Without a listener, showing and dismissing go unreported and the start button does nothing.
	 */
	public final void setListener(TvDownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces each episode that has a non-empty playlists with one copy per entry. playlistIndex is
	 * the entry's index, url comes from the entry's path, and z is its id as a string. The other fields are shared
	 * by reference with the source episode. Episodes with a null or empty playlists pass through as the
	 * same object. episodes must not be null.
	 */
	static List<VideoModel.EpisodeDetail> expandEpisodes(List<VideoModel.EpisodeDetail> episodes) {
		final List<VideoModel.EpisodeDetail> extended = new ArrayList<VideoModel.EpisodeDetail>();
		for (int i = 0; i < episodes.size(); ++i) {
			final VideoModel.EpisodeDetail episodeDetail = episodes.get(i);
			final List<VideoModel.PlayList> playListList = episodeDetail.playlists;
			if (playListList == null || playListList.size() == 0) {
				extended.add(episodeDetail);
				continue;
			}
			for (int j = 0; j < playListList.size(); ++j) {
				// Copies are built anew on each call, so two expansions of the same season give
				// distinct objects with equal keys; selectedPaths, keyed by url or file, is what
				// links them.
				final VideoModel.EpisodeDetail newDetail = new VideoModel.EpisodeDetail();
				newDetail.playlistIndex = j;
				VideoModel.PlayList playList = playListList.get(j);
				newDetail.url = playList.path;
				newDetail.z = String.valueOf(playList.id);
				newDetail.playlists = episodeDetail.playlists;
				newDetail.disc = episodeDetail.disc;
				newDetail.episode = episodeDetail.episode;
				newDetail.n = episodeDetail.n;
				newDetail.file = episodeDetail.file;
				newDetail.u = episodeDetail.u;
				newDetail.I = episodeDetail.I;
				newDetail.v = episodeDetail.v;
				newDetail.C = episodeDetail.C;
				newDetail.thumbnail = episodeDetail.thumbnail;
				newDetail.K = episodeDetail.K;
				extended.add(newDetail);
			}
		}
		return extended;
	}

	@Override
	public final void onShow(final DialogInterface dialogInterface) {
		// The listener is told only while isShowing reports true.
		final boolean isShowing = isShowing();
		if (isShowing) {
			if (listener != null) {
				listener.onDialogShow();
			}
			Logger.debug("LibraryDetailDownloadTvCustomDialog dialog onShow");
		}
	}

	@Override
	public final void onDismiss(final DialogInterface dialogInterface) {
		// Dismissal is reported only once isShowing already reports false.
		final boolean isShowing = isShowing();
		if (!isShowing) {
			Logger.debug("LibraryDetailDownloadTvCustomDialog dialog onDismiss");
			if (listener != null) {
				listener.onDialogDismiss();
			}
		}
	}
}
