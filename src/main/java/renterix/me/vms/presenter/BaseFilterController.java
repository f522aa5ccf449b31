/*
 * Drives a filter side menu for a media library, with one genre, year and country group set per
 * filter type. initialize builds the groups, the default selections and the PrefsHelper keys from
 * filterType, and it must run before bindViews, which reads selectedValues, arguments and
 * filterAdapter to wire the widgets and show the current choices. The click handlers (tags, list
 * rows, headers, buttons) write choices into the inherited arguments Bundle, into selectedValues
 * and into PrefsHelper, then post an event named after the filter type. showTags takes loaded
 * names for a group and fills both the tag view and the adapter. Every persisted key ends with
 * displayMode.
 */
package renterix.me.vms.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import renterix.me.phone.VMSApp;
import renterix.me.vms.model.DefaultFilterItem;
import renterix.me.vms.model.ExpandChildItem;
import renterix.me.vms.model.ExpandGroupItem;
import renterix.me.vms.util.ArrayUtils;
import renterix.me.vms.util.BundleFactory;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.data.loader.FilterLoader;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.adapter.ExpandableMenuAdapter;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.tagview.StickyScrollView;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.view.MaterialRippleLayout;
import renterix.me.vms.ui.view.slidingmenu.SlidingMenu;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Abstract base acting as click, item-click and header-click listener for its own views; the
 * loaders receive this instance too, through their callbacks and setListener.
 */
public abstract class BaseFilterController extends
		AbstractController
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener {
	//各标签列表是否展开
	private boolean genreExpanded = false;
	/**
	 * Each flag flips on a click of its frame in onClick; true means the tag list is showing and a
	 * load was started.
	 */
	private boolean yearExpanded = false;
	private boolean countryExpanded = false;

	/**
	 * Holds one placeholder "all" row per group from initialize, and each group's loaded rows once
	 * showTags calls setGroupItems.
	 */
	protected ExpandableMenuAdapter filterAdapter;
	/**
	 * Read from arguments in initialize; applySortChoice stores and posts new values without
	 * assigning sortType.
	 */
	protected int sortType;
	/**
	 * 1 picks the ascending arrow drawable, any other value the descending one; applySortChoice
	 * toggles it between 0 and 1.
	 */
	protected int orderBy;
	/**
	 * Read from the app once per instance; it is passed to every filterLoader call and appended to
	 * every PrefsHelper key.
	 */
	private int displayMode = VMSApp.getInstance().getDisplayMode();
	private FilterLoader filterLoader;
	/**
	 * 0 and 5 build three groups with movie keys and events, 1 builds two with tvshow keys, 3
	 * builds two with no keys and posts video events, and 4 builds no groups.
	 */
	int filterType = 0;
	protected Drawable sortDrawable;

	protected LinearLayout notWatchPanel;
	private LinearLayout allLayout;
	protected MaterialRippleLayout notToWatchRipple;	//未看
	private RadioGroup showTypeGroup;
	protected SlidingMenu slidingMenu;
	protected RadioButton btnLeft, btnRight, btnClassify;
	protected ExpandableStickyListHeadersListView stickyListView;	//分组
	private StickyScrollView stickyScrollView;			//分组标签
	/**
	 * Bundle from BundleFactory holding "view_show_mode_key"; it is the payload of the view-mode
	 * event, separate from arguments.
	 */
	private Bundle viewPrefs;
	protected boolean viewAllMode = true;	//是否按分类显示
	protected boolean notToWatch = false;	//只显示未观看
	private ImageView vnwLine;
	protected LinearLayout notToWatchLayout;
	protected TextView notToWatchText;	
	protected LinearLayout classificationLayout;
	protected TextView classificationText;
	protected TextView allText;
	protected ImageView classificationCheck;
	protected ImageView allCheck;
	protected ImageView notToWatchCheck;
	/**
	 * List index is the group index used everywhere else: 0 genre, 1 year, 2 country.
	 */
	protected List<ExpandGroupItem> groups;		//分组标识
	protected List<String> groupNames;			//组名
	protected List<ExpandChildItem> filterItems;
	/**
	 * Maps a group index to the name shown as selected; initialize fills unset groups with the
	 * "all" label so bindViews and showTags can compare strings.
	 */
	protected HashMap<Integer, String> selectedValues;
	protected LinearLayout viewDisplayLayout;
	/**
	 * Indexed like groups; the country widgets stay hidden for filter type 1.
	 */
	TagListView genreTagList, yearTagList, countryTagList;
	TextView genreChosen, yearChosen, countryChosen;
	private FrameLayout genreFrame, yearFrame, countryFrame;
	private ImageView genreArrow, yearArrow, countryArrow;

	public BaseFilterController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		// A display mode of 0 is treated as 1, so every PrefsHelper key built with displayMode
		// ends in 1 in that case, e.g. "movie_classify_type_key1". The field initializer has
		// already run, so this sees the app's value.
		displayMode = displayMode == 0 ? 1 : displayMode;
	}

	// 加载到标签数据后，刷新对应分组的标签和列表
	void showTags(int groupIndex, List<String> names, int groupId) {
		// Builds the group's children. When names has entries, a leading "all" child goes only
		// into children (not into the group) and every name goes into both. When names is null or
		// empty, a single "all" child goes into both.
		ExpandGroupItem group = groups.get(groupIndex);
		List<ExpandChildItem> children = new ArrayList<ExpandChildItem>();
		if (names != null && names.size() != 0) {
			String all = resources.getString(R.string.all_shoot);
			children.add(new ExpandChildItem(all, groupId, groupIndex));
			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				ExpandChildItem child = new ExpandChildItem(name, groupId, groupIndex);
				group.addChild(child);
				children.add(child);
			}
		} else {
			ExpandChildItem child = new ExpandChildItem(activity.getResources()
					.getString(R.string.all_shoot), groupId, groupIndex);
			group.addChild(child);
			children.add(child);
		}
		// Tag ids are list positions. Example: names ["A","B"] with selection "B" gives tags
		// all(0), A(1), B(2), and only id 2 is checked and selected.
		List<TagItem> tags = new ArrayList<TagItem>();
		for (int i = 0; i < children.size(); i++) {
			TagItem tag = new TagItem();
			tag.setId(i);
			tag.setName(children.get(i).getName());
			if (selectedValues.get(groupIndex).equals(children.get(i).getName())) {
				tag.setChecked(true);
				tag.setSelected(true);
			} else {
				tag.setChecked(false);
				tag.setSelected(false);
			}
			tags.add(tag);
		}
		switch (groupIndex) {
		case 0:
			genreTagList.setTags(tags);
			break;
		case 1:
			yearTagList.setTags(tags);
			break;
		case 2:
			countryTagList.setTags(tags);
			break;
		default:
			break;
		}
		// Gives the adapter the same children, so the expandable list shows what the tag view
		// shows.
		filterAdapter.setGroupItems(children, groupId);
	}

	// 标签点击
	void onTagClick(int groupIndex, TagItem tag) {
		// Mirrors onItemClick, but it takes the name from the tag and also updates the group's
		// "chosen" label. The "all" label stays as text here rather than becoming "".
		String selectedValue = tag.getName();
		Logger.debug("BaseFilterController:tagclick,tag.getName()=" + tag.getName());
		// A click on the "not" label is ignored before anything is stored or posted.
		if (resources.getString(R.string.not).equals(selectedValue))
			return;
		if (!TextUtils.isEmpty(selectedValue))
			selectedValue
					.equals(activity.getResources().getString(R.string.not));
		String cachedValue = PrefsHelper.getString(groups.get(groupIndex)
				.getKey(), null);
		// Clicking the value already cached for this group stores "" in PrefsHelper.
		// selectedValues and arguments still take the clicked name.
		if (selectedValue != null && cachedValue != null
				&& selectedValue.equals(cachedValue)) {
			PrefsHelper.putString(groups.get(
					groupIndex).getKey(), "");
		} else {
			PrefsHelper.putString(groups.get(groupIndex)
					.getKey(), selectedValue);
		}
		// selectedValues receives the clicked name even when PrefsHelper was just cleared.
		selectedValues.put(groupIndex, selectedValue);
		// Turns a null or empty name into "" so the label and the Bundle get a string.
		if (TextUtils.isEmpty(selectedValue)) {
			selectedValue = "";
		}
		// The country value goes under "county.key", the key initialize reads back, so both places
		// must use the same string.
		switch (groupIndex) {
		case 0:
			genreChosen.setText(selectedValue);
			arguments.putString("genre.key", selectedValue);
			break;
		case 1:
			yearChosen.setText(selectedValue);
			arguments.putString("year.key", selectedValue);
			break;
		case 2:
			countryChosen.setText(selectedValue);
			arguments.putString("county.key", selectedValue);
			break;

		default:
			break;
		}

		// Types 0 and 5 share the movie event, and types 2 and 4 post nothing.
		switch (filterType) {
		case 0:
		case 5:
			postEvent("movie_filter_type", arguments);
			break;
		case 1:
			postEvent("tvshow_filter_type", arguments);
			break;
		case 3:
			postEvent("video_filter_type", arguments);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets up all state for one filter type and must precede bindViews. The loader gets this as
	 * its listener, and activity is cast to MainActivity to reach leftMenu, so the host must be a
	 * MainActivity.
	 */
	@SuppressLint("UseSparseArrays")		// 初始化
	public final void initialize(int filterType) {
		this.filterType = filterType;
		filterLoader = ServiceFactory.createFilterLoader(activity.getApplicationContext(), this);
		slidingMenu = ((MainActivity) activity).leftMenu;

		filterAdapter = new ExpandableMenuAdapter(activity);
		groups = new ArrayList<ExpandGroupItem>();
		filterItems = new ArrayList<ExpandChildItem>();
		selectedValues = new HashMap<Integer, String>();
		
		// Movie types use every name in this array as a group; TV and video use all but the last,
		// which drops the country group.
		groupNames = ArrayUtils.toList(activity.getResources().getStringArray(R.array.menu_library_group));

		BundleFactory factory = new BundleFactory();
		viewPrefs = factory.createViewModeBundle();
		viewAllMode = viewPrefs.getBoolean("view_show_mode_key", true);

		switch (filterType) {
		case 0:		//电影
		case 5:
			for (int i = 0; i < groupNames.size(); i++) {
				ExpandGroupItem item = new ExpandGroupItem(groupNames.get(i));
				groups.add(item);
			}
			// arguments is replaced by a fresh factory Bundle per type; for an unlisted type it
			// keeps whatever it already held.
			arguments = factory.createMovieFilter();
			groups.get(0).setKey("movie_classify_type_key" + displayMode);
			groups.get(1).setKey("movie_classify_year_key" + displayMode);
			groups.get(2).setKey("movie_classify_zone_key" + displayMode);
			groups.get(0).setTitle(this.resources.getString(R.string.type));
			groups.get(1).setTitle(this.resources.getString(R.string.year));
			groups.get(2).setTitle(this.resources.getString(R.string.city));
			break;
		case 1:		//电视节目
			for (int i = 0; i < groupNames.size() - 1; i++) {
				ExpandGroupItem item = new ExpandGroupItem(groupNames.get(i));
				groups.add(item);
			}
			arguments = factory.createTvShowFilter();
			groups.get(0).setKey("tvshow_classify_type_key" + displayMode);
			groups.get(1).setKey("tvshow_classify_year_key" + displayMode);
			groups.get(0).setTitle(this.resources.getString(R.string.type));
			groups.get(1).setTitle(this.resources.getString(R.string.year));
			break;
		case 3:		//视频
			for (int i = 0; i < groupNames.size() - 1; i++) {
				ExpandGroupItem item = new ExpandGroupItem(groupNames.get(i));
				groups.add(item);
			}
			arguments = factory.createVideoFilter();
			break;
		case 4:
			arguments = factory.createOtherFilter();
			break;

		default:
			break;
		}
		// The initial sort arrow follows the stored order: orderBy 1 gives the ascending drawable,
		// 0 the descending one.
		sortType = arguments.getInt("sort.key");
		orderBy = arguments.getInt("orderby.key");
		sortDrawable = loadDrawable(orderBy == 1 ? R.drawable.menu_sort_asc
				: R.drawable.menu_sort_desc);
		// A missing or empty default becomes the "all" label, so selectedValues never holds null
		// for groups 0 and 1.
		String defaultGenre = (String) arguments.get("genre.key");
		String defaultYear = (String) arguments.get("year.key");
		String defaultCounty = (String) arguments.get("county.key");
		String all = activity.getResources().getString(R.string.all_shoot);
		selectedValues.put(0, TextUtils.isEmpty(defaultGenre) ? all : defaultGenre);
		selectedValues.put(1, TextUtils.isEmpty(defaultYear) ? all : defaultYear);
		// Only movie types add key 2, so selectedValues has three entries for types 0 and 5 and
		// two otherwise; bindViews relies on that size.
		if (filterType == 0 || filterType == 5)
			selectedValues.put(2, TextUtils.isEmpty(defaultCounty) ? all : defaultCounty);

		// One DefaultFilterItem per group gives each list header a row before any names are
		// loaded.
		String m = resources.getString(R.string.all_shoot);
		ExpandChildItem child = new DefaultFilterItem(m);
		child.setGroupId(0);
		filterAdapter.addItem(child, 0);
		filterItems.add(child);
		
		child = new DefaultFilterItem(m);
		child.setGroupId(1);
		filterAdapter.addItem(child, 1);
		filterItems.add(child);
		
		if (filterType == 0 || filterType == 5) {
			child = new DefaultFilterItem(m);
			child.setGroupId(2);
			filterAdapter.addItem(child, 2);
			filterItems.add(child);
		}
		
		filterAdapter.setData(filterItems, groups, selectedValues);

	}

	// UI层面
	public final void bindViews(View v) {
		// Relies on initialize having filled selectedValues, arguments and filterAdapter.
		showTypeGroup = (RadioGroup) v.findViewById(R.id.rp_show_type);
		btnLeft = (RadioButton) v.findViewById(R.id.btn_left);
		btnRight = (RadioButton) v.findViewById(R.id.btn_right);
		btnClassify = (RadioButton) v.findViewById(R.id.btn_classify);
		notToWatchCheck = (ImageView) v.findViewById(R.id.not_to_watch_select);
		notToWatchText = (TextView) v.findViewById(R.id.not_to_watch_text);
		// Hidden here; the watch-option check further down decides the final state.
		notToWatchCheck.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnClassify.setOnClickListener(this);
		
		//视图显示模式
		viewDisplayLayout = (LinearLayout) v.findViewById(R.id.rp_view_display);
		classificationText = (TextView) v.findViewById(R.id.rb_view_display_classification);
		allText = (TextView) v.findViewById(R.id.rb_view_display_all);
		classificationLayout = (LinearLayout) v.findViewById(R.id.display_classification_layout);
		allLayout = (LinearLayout) v.findViewById(R.id.display_all_layout);
		classificationLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		classificationCheck = (ImageView) v.findViewById(R.id.display_classification_select);
		allCheck = (ImageView) v.findViewById(R.id.display_all_select);

		notWatchPanel = (LinearLayout) v.findViewById(R.id.layoutNotWatch);
		notToWatchLayout = (LinearLayout) v.findViewById(R.id.not_to_watch);
		notToWatchRipple = (MaterialRippleLayout) v.findViewById(R.id.not_to_watch_ripp);
		stickyListView = (ExpandableStickyListHeadersListView) v.findViewById(R.id.expandablelistview);
		vnwLine = (ImageView) v.findViewById(R.id.vnw_line);
		stickyScrollView = (StickyScrollView) v.findViewById(R.id.stick_scrollview);
		
		genreFrame = (FrameLayout) v.findViewById(R.id.fl_genre);
		yearFrame = (FrameLayout) v.findViewById(R.id.fl_year);
		countryFrame = (FrameLayout) v.findViewById(R.id.fl_country);
		genreTagList = (TagListView) v.findViewById(R.id.tagview_genre);
		yearTagList = (TagListView) v.findViewById(R.id.tagview_year);
		countryTagList = (TagListView) v.findViewById(R.id.tagview_country);
		genreChosen = (TextView) v.findViewById(R.id.choosed_genre);
		yearChosen = (TextView) v.findViewById(R.id.choosed_year);
		countryChosen = (TextView) v.findViewById(R.id.choosed_country);
		genreArrow = (ImageView) v.findViewById(R.id.arrow_genre);
		yearArrow = (ImageView) v.findViewById(R.id.arrow_year);
		countryArrow = (ImageView) v.findViewById(R.id.arrow_country);
		
		// Labels show the stored selections; the country label is set only when a third group
		// exists.
		genreChosen.setText(selectedValues.get(0));
		yearChosen.setText(selectedValues.get(1));
		if (selectedValues.size() > 2)
			countryChosen.setText(selectedValues.get(2));
		String allStr = resources.getString(R.string.all_shoot);
		TagItem allItem = new TagItem();
		allItem.setId(0);
		allItem.setName(allStr);
		// Each tag view starts with only the "all" tag, checked when its group's selection is the
		// "all" label; the real tags arrive through showTags after a frame is expanded.
		for (int i = 0; i < selectedValues.size(); i++) {
			List<TagItem> tag = new ArrayList<TagItem>();
			if (selectedValues.get(i).equals(allItem.getName())) {
				allItem.setChecked(true);
				allItem.setSelected(true);
			} else {
				allItem.setChecked(false);
				allItem.setSelected(false);
			}
			tag.add(allItem);
			switch (i) {
			case 0:
				genreTagList.setTags(tag);
				break;
			case 1:
				yearTagList.setTags(tag);
				break;
			case 2:
				countryTagList.setTags(tag);
				break;
			default:
				break;
			}
		}
		genreFrame.setOnClickListener(this);
		yearFrame.setOnClickListener(this);
		countryFrame.setOnClickListener(this);
		genreTagList.setOnTagClickListener(new GenreTagClickListener(this));
		yearTagList.setOnTagClickListener(new YearTagClickListener(this));
		countryTagList.setOnTagClickListener(new CountryTagClickListener(this));
		
		// Type 3 hides both group views. Every other type shows the tag scroll view and hides the
		// sticky list, and type 1 also hides the country frame and its divider.
		if (filterType == 3) {
			stickyListView.setVisibility(View.GONE);
			stickyScrollView.setVisibility(View.GONE);
		} else {
			stickyListView.setVisibility(View.GONE);
			stickyScrollView.setVisibility(View.VISIBLE);
			if (filterType == 1) {
				countryFrame.setVisibility(View.GONE);
				vnwLine.setVisibility(View.GONE);
			} else {
				countryFrame.setVisibility(View.VISIBLE);
				vnwLine.setVisibility(View.VISIBLE);
			}
			// The hidden sticky list still gets its listeners and the adapter, and starts with
			// every header collapsed.
			if (stickyListView != null) {
				//添加对组的处理
				stickyListView.setOnItemClickListener(this);
				stickyListView.setOnHeaderClickListener(this);
				filterAdapter.setListView(stickyListView);
				stickyListView.setAdapter(filterAdapter);
				//此处初始展示，折叠每一项。
				if (!stickyListView.isHeaderCollapsed(0)) {
					stickyListView.collapse(0);
				}
				if (!stickyListView.isHeaderCollapsed(1)) {
					stickyListView.collapse(1);
				}
				// Header 2 exists only for the movie types 0 and 5, so only they collapse it.
				if (!stickyListView.isHeaderCollapsed(2) && filterType == 0) {
					stickyListView.collapse(2);
				}
				if (!stickyListView.isHeaderCollapsed(2) && filterType == 5) {
					stickyListView.collapse(2);
				}
			}
		}
		
		// Any non-empty watch option other than "all" (for example "unwatched") shows the
		// not-watched check.
		String w = this.arguments.getString("watchoption.key");
		if (!TextUtils.isEmpty(w) && !"all".equals(w)) {
			notToWatch = true;
			notToWatchCheck.setVisibility(View.VISIBLE);
			notToWatchText.setSelected(true);
		} else {
			notToWatch = false;
			notToWatchCheck.setVisibility(View.INVISIBLE);
			notToWatchText.setSelected(false);
		}
		notToWatchLayout.setOnClickListener(this);
		refreshDisplayMode();
	}
	
	/**
	 * viewAllMode true marks the classification row, false marks the all row; exactly one check
	 * mark is visible.
	 */
	private void refreshDisplayMode() {
		if (viewAllMode) {
			classificationText.setSelected(true);
			allText.setSelected(false);
			classificationCheck.setVisibility(View.VISIBLE);
			allCheck.setVisibility(View.GONE);
		} else {
			classificationText.setSelected(false);
			allText.setSelected(true);
			classificationCheck.setVisibility(View.GONE);
			allCheck.setVisibility(View.VISIBLE);
		}
	}

	//分组控件触发事件
	@Override
	public void onClick(View v) {
		// Only holds the new expanded flag for the frame cases below.
		boolean expanded = true;
		switch (v.getId()) {
		// The three buttons each show one panel and hide the other two.
		case R.id.btn_left:
			showTypeGroup.setVisibility(View.VISIBLE);
			notWatchPanel.setVisibility(View.GONE);
			viewDisplayLayout.setVisibility(View.GONE);
			break;
			
		case R.id.btn_right:
			showTypeGroup.setVisibility(View.GONE);
			notWatchPanel.setVisibility(View.VISIBLE);
			viewDisplayLayout.setVisibility(View.GONE);
			break;
			
		case R.id.btn_classify:
			showTypeGroup.setVisibility(View.GONE);
			notWatchPanel.setVisibility(View.GONE);
			viewDisplayLayout.setVisibility(View.VISIBLE);
			break;
			
		// Setting the mode before toggleDisplayMode matters, because that method reads viewAllMode
		// to update, store and post.
		case R.id.display_classification_layout:
			viewAllMode = true;
			toggleDisplayMode();
			break;
		case R.id.display_all_layout:
			viewAllMode = false;
			toggleDisplayMode();
			break;
		case R.id.not_to_watch:
			// The choice goes both into arguments and into PrefsHelper under a per-type,
			// per-displayMode key. The case returns right after posting. Type 4 reaches the outer
			// break and posts nothing.
			notToWatch = !notToWatch;
			if (notToWatch) {
				arguments.putString("watchoption.key", "unwatched");
				notToWatchCheck.setVisibility(View.VISIBLE);
				notToWatchText.setSelected(true);
			} else {
				arguments.putString("watchoption.key", null);
				notToWatchCheck.setVisibility(View.INVISIBLE);
				notToWatchText.setSelected(false);
			}

			switch (filterType) {
			case 0:
			case 5:
				PrefsHelper.putString("movie_classify_watchoption_key"
						+ displayMode, notToWatch ? "unwatched" : null);
				postEvent("movie_filter_type", arguments);
				return;
			case 1:
				PrefsHelper.putString("tvshow_classify_watchoption_key"
						+ displayMode, notToWatch ? "unwatched" : null);
				postEvent("tvshow_filter_type", arguments);
				return;
			case 3:
				PrefsHelper.putString("video_classify_watchoption_key"
						+ displayMode, notToWatch ? "unwatched" : null);
				postEvent("video_filter_type", arguments);
				return;
				
			default:
				break;
			}
			break;
		// Each expand starts a new load; collapsing only hides the list. Type 0 loads "movie",
		// type 1 "tvshow", and any other type, 5 included, loads "all".
		case R.id.fl_genre:
			expanded = genreExpanded = !genreExpanded;
			if (expanded) {
				loadGenres(filterType == 0 ? "movie" : filterType == 1 ? "tvshow" : "all");
				genreTagList.setVisibility(View.VISIBLE);
				genreArrow.setImageResource(R.drawable.menu_group_up);
			} else {
				genreTagList.setVisibility(View.GONE);
				genreArrow.setImageResource(R.drawable.menu_group_down);
			}
			break;
		case R.id.fl_year:
			expanded = yearExpanded = !yearExpanded;
			if (expanded) {
				loadYears(filterType == 0 ? "movie" : filterType == 1 ? "tvshow" : "all");
				yearTagList.setVisibility(View.VISIBLE);
				yearArrow.setImageResource(R.drawable.menu_group_up);
			} else {
				yearTagList.setVisibility(View.GONE);
				yearArrow.setImageResource(R.drawable.menu_group_down);
			}
			break;
		case R.id.fl_country:
			expanded = countryExpanded = !countryExpanded;
			if (expanded) {
				loadCountries(filterType == 0 ? "movie" : filterType == 1 ? "tvshow" : "all");
				countryTagList.setVisibility(View.VISIBLE);
				countryArrow.setImageResource(R.drawable.menu_group_up);
			} else {
				countryTagList.setVisibility(View.GONE);
				countryArrow.setImageResource(R.drawable.menu_group_down);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * After the parent's handling, this is registered on the loader again, but only once
	 * initialize has created it.
	 */
	@Override	//从父类继承的方法
	public void enableToast() {
		super.enableToast();
		if (filterLoader != null) {
			filterLoader.setListener(this);
		}
	}

	/**
	 * Adds nothing to the parent's behaviour.
	 */
	@Override	//继承自Controller
	public void disableToast() {
		super.disableToast();
	}

	/**
	 * The callback holds this controller; the type string comes from the caller's filterType
	 * mapping.
	 */
	private void loadGenres(String type) {
		filterLoader.getGenres(new GenreLoadCallback(this),
				displayMode, type);
	}

	private void loadYears(String type) {
		filterLoader.getYears(new YearLoadCallback(this),
				displayMode, type);
	}

	private void loadCountries(String type) {
		filterLoader.getCountries(new CountryLoadCallback(this),
				displayMode, type);
	}

	/**
	 * Clicking the saved sort flips its order; clicking another sort saves it with its default
	 * order, 1 for sort 2 and 0 otherwise. The saved sort defaults to 1. The view must be a
	 * RadioButton so the arrow can be set.
	 */
	protected final void applySortChoice(String sortTypeKey,
			String orderFieldKey, String messageType, int sort, View view) {
		int defaultSortType = 1;
		int savedSortType = PrefsHelper.getInt(sortTypeKey
				+ displayMode, defaultSortType);
		if (savedSortType == sort) {
			// Example: saved sort 3 clicked again with no stored order reads the default 0, then
			// stores and posts 1, and the arrow becomes ascending.
			orderBy = PrefsHelper.getInt(orderFieldKey
					+ displayMode, savedSortType == 2 ? 1 : 0);
			// A stored order other than 0 or 1 matches neither case; it is still posted unchanged,
			// and the arrow shows descending.
			switch (orderBy) {
			case 0:
				Logger.debug("Filter.SortType.DESC=" + orderBy);
				PrefsHelper.putInt(orderFieldKey
						+ displayMode, 1);
				arguments.putInt("orderby.key",
						1);
				orderBy = 1;
				break;
			case 1:
				Logger.debug("Filter.SortType.ASC=" + orderBy);
				PrefsHelper.putInt(orderFieldKey
						+ displayMode, 0);
				arguments.putInt("orderby.key",
						0);
				orderBy = 0;
				break;
			}
		} else {
			// Example: clicking sort 2 while 1 is saved stores sort 2 with order 1 and posts both.
			PrefsHelper.putInt(sortTypeKey + displayMode, sort);
			PrefsHelper.putInt(orderFieldKey
					+ displayMode, sort == 2 ? 1 : 0);
			arguments.putInt("sort.key", sort);
			arguments.putInt("orderby.key", sort == 2 ? 1 : 0);
			// The arrow below follows the order just stored and posted.
			orderBy = sort == 2 ? 1 : 0;
			Logger.debug("Filter.SortType.else=" + orderBy);
		}
		Logger.debug("messageType=" + messageType + ",mFilter=" + arguments);
		postEvent(messageType, arguments);
		Drawable drawable = loadDrawable(orderBy == 1 ? R.drawable.menu_sort_asc
				: R.drawable.menu_sort_desc);
		((RadioButton) view).setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Bounds are set from the minimum size because setCompoundDrawables draws with the drawable's
	 * own bounds.
	 */
	protected final Drawable loadDrawable(int resId) {
		Drawable d = activity.getResources().getDrawable(resId);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		return d;
	}
	
	/**
	 * List-row version of onTagClick. It reads the name from the row's tvItem text, refreshes the
	 * adapter, and sends both an empty value and the "all" label as "" in arguments.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExpandChildItem item = (ExpandChildItem) filterAdapter.getItem(position);
		int groupPostion = item.getGroupPosition();
		String selectedValue = ((TextView) view
				.findViewById(R.id.tvItem)).getText().toString();
		if (resources.getString(R.string.not).equals(selectedValue))
			return;
		if (!TextUtils.isEmpty(selectedValue))
			selectedValue
					.equals(activity.getResources().getString(R.string.not));
		String cachedValue = PrefsHelper.getString(groups.get(groupPostion)
				.getKey(), null);
		if (selectedValue != null && cachedValue != null
				&& selectedValue.equals(cachedValue)) {
			PrefsHelper.putString(groups.get(
					groupPostion).getKey(), "");
		} else {
			PrefsHelper.putString(groups.get(groupPostion)
					.getKey(), selectedValue);
		}
		selectedValues.put(groupPostion, selectedValue);
		filterAdapter.notifyDataSetChanged();
		// Example: clicking the "all" row of the year group stores the label in selectedValues but
		// puts "" under "year.key".
		if (TextUtils.isEmpty(selectedValue) || selectedValue.equals(activity.getResources().getString(R.string.all_shoot))) {
			selectedValue = "";
		}
		switch (groupPostion) {
		case 0:
			arguments.putString("genre.key", selectedValue);
			break;
		case 1:
			arguments.putString("year.key", selectedValue);
			break;
		case 2:
			arguments.putString("county.key", selectedValue);
			break;

		default:
			break;
		}
		
		// No default case, so types 2 and 4 post nothing.
		switch (filterType) {
		case 0:
		case 5:
			postEvent("movie_filter_type", arguments);
			break;
		case 1:
			postEvent("tvshow_filter_type", arguments);
			break;
		case 3:
			postEvent("video_filter_type", arguments);
			break;
		}
	}

	// 分组头点击
	@Override
	public final void onHeaderClick(StickyListHeadersListView l, View v, int itemPosition, long headerId, boolean currentlySticky) {
		// Header ids equal group indices. A load starts on every header click, collapsing
		// included, and then the header toggles along with its arrow.
		final ImageView iv = (ImageView) v.findViewById(R.id.iv_group_arrow);
		if (headerId == 0) {
			loadGenres(filterType == 0 ? "movie" : filterType == 1 ? "tvshow" : "all");
		} else if (headerId == 1) {
			loadYears(filterType == 0 ? "movie" : filterType == 1 ? "tvshow" : "all");
		} else if (headerId == 2) {
			loadCountries(filterType == 0 ? "movie" : filterType == 1 ? "tvshow" : "all");
		}
		if (stickyListView.isHeaderCollapsed(headerId))
		{
			stickyListView.expand(headerId);
			iv.setImageResource(R.drawable.menu_group_up);
		} else
		{
			stickyListView.collapse(headerId);
			iv.setImageResource(R.drawable.menu_group_down);
		}
		
	}

	/**
	 * Updates the check marks, then stores the mode in viewPrefs and in PrefsHelper under a
	 * per-displayMode key before posting viewPrefs.
	 */
	private void toggleDisplayMode() {
		Logger.debug("BaseFilterController    isAllViewDisplay()     viewAllSelect=" + viewAllMode);
		refreshDisplayMode();
		viewPrefs.putBoolean("view_show_mode_key", viewAllMode);
		PrefsHelper.putBoolean("is_classification_display" + displayMode, viewAllMode);
		// Listeners receive viewPrefs here, not the filter arguments.
		postEvent("refresh_view_show_mode", viewPrefs);
	}
}
