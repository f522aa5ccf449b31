/*
 * Keeps one item list and one chosen-value list for each of the four filter groups, with the group
 * number used as the index everywhere. loadFilters runs the four server calls in turn on a
 * background thread and posts each callback even when its call failed, in which case that callback
 * is posted with its result left unset. Tag ids encode a group and an index into that group's
 * current item list; handleTagClick decodes them, toggles the value, recomputes every selected
 * flag of the row, redraws the row and posts all four choices.
 */
package renterix.me.vms.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import renterix.me.vms.bean.PictureFilterItem;
import renterix.me.vms.lib.client.LibraryFilterClient;
import renterix.me.vms.lib.service.LibraryFilterService;
import renterix.me.vms.lib.service.TaskExecutor;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The picture filters of the picture tab's right menu: dates (group 0), cities (1), source devices
 * (2) and cameras (3), each a row of tags with "all" first. A tap on "all" clears the group's
 * choice, any other tag is added to or taken from it; every change is posted as
 * "refresh.picture.filter" with the chosen dates, cities, devices and cameras.
 */
public final class PictureFilterFragment extends AbstractController {
	final String allText;
	/**
	 * The group's last chosen value, or allText when nothing in the group is chosen; the same
	 * holds for city, device and camera.
	 */
	String selectedDate;
	/**
	 * Chosen values in the order they were tapped; these lists, not the single fields, make up the
	 * filter that is posted.
	 */
	List<String> selectedDates = new ArrayList<String>();
	String selectedCity;
	List<String> selectedCities = new ArrayList<String>();
	String selectedDevice;
	List<String> selectedDevices = new ArrayList<String>();
	String selectedCamera;
	List<String> selectedCameras = new ArrayList<String>();
	final FilterAdapter adapter = new FilterAdapter();
	private final List<List<PictureFilterItem>> filterItems = new ArrayList<List<PictureFilterItem>>();
	/**
	 * Filled in initViews; FilterAdapter skips any row still null, so a list arriving before the
	 * views exist is stored but not drawn.
	 */
	private final TagListView[] tagLists = new TagListView[4];
	private final LibraryFilterService filterService;

	public PictureFilterFragment(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		allText = resources.getString(R.string.picture_filter_all);
		selectedDate = allText;
		selectedCity = allText;
		selectedDevice = allText;
		selectedCamera = allText;
		// Four empty lists, so filterItems.get and set by group number never go out of range
		// before the server answers.
		for (int i = 0; i < 4; i++) {
			filterItems.add(new ArrayList<PictureFilterItem>());
		}
		filterService = new LibraryFilterClient(activity.getApplicationContext());
	}

	public void initViews(View parent) {
		// Index 0 to 3 here must match the group number used in tag ids and in filterItems.
		tagLists[0] = (TagListView) parent.findViewById(R.id.tag_picture_date);
		tagLists[1] = (TagListView) parent.findViewById(R.id.tag_picture_city);
		tagLists[2] = (TagListView) parent.findViewById(R.id.tag_picture_device);
		tagLists[3] = (TagListView) parent.findViewById(R.id.tag_picture_camera);
		tagLists[0].setOnTagClickListener(new TagClickListenerOne(this));
		tagLists[1].setOnTagClickListener(new TagClickListenerTwo(this));
		tagLists[2].setOnTagClickListener(new TagClickListenerThree(this));
		tagLists[3].setOnTagClickListener(new TagClickListenerFour(this));
	}

	/** Asks the current server for the four filter lists. */
	public void loadFilters() {
		final PictureDateCallback dates = new PictureDateCallback(this);
		final PictureCityCallback cities = new PictureCityCallback(this);
		final PictureBackupDevicesCallback devices = new PictureBackupDevicesCallback(this);
		final PictureCameraCallback cameras = new PictureCameraCallback(this);
		// Each call is wrapped on its own, so a failing one is reported under its request tag and
		// the next one still runs.
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					dates.result = filterService.getDateList();
				} catch (Exception e) {
					postError(e, "getVmsPictureDateList");
				}
				// Posted even after a failure, so the group's callback always runs.
				post(dates);
				try {
					cities.result = filterService.getCityList();
				} catch (Exception e) {
					postError(e, "getVmsPictureCityList");
				}
				post(cities);
				try {
					devices.result = filterService.getBackupDevices();
				} catch (Exception e) {
					postError(e, "getVmsPictureBackupDevices");
				}
				post(devices);
				try {
					cameras.result = filterService.getCameraModels();
				} catch (Exception e) {
					postError(e, "getVmsPictureCameraList");
				}
				post(cameras);
			}
		});
	}

	static void setFilterItems(PictureFilterFragment owner, int group, List<PictureFilterItem> items) {
		// Replaces the whole list; tag ids already drawn point at indexes of whichever list is
		// current.
		owner.filterItems.set(group, items);
	}

	/** Applies a tap on a tag of one of the four rows. */
	static void handleTagClick(PictureFilterFragment owner, TagView tagView, TagItem tagItem) {
		// For example, id 200003 decodes to group 2 (devices) and index 3, the fourth device item.
		int group = tagItem.getId() / 100000;
		List<PictureFilterItem> items = owner.filterItems.get(group);
		PictureFilterItem item = items.get(tagItem.getId() % 100000);
		List<String> chosen = group == 0 ? owner.selectedDates : group == 1 ? owner.selectedCities
				: group == 2 ? owner.selectedDevices : owner.selectedCameras;
		// dates and cities are chosen by key, devices by uid, cameras by their server name
		String choice = group == 2 ? item.value : group == 3 ? item.cameraName : item.key;
		// The "all" tag is recognised by its key being allText; a tap on it empties the group
		// instead of toggling.
		if (owner.allText.equals(item.key)) {
			chosen.clear();
		} else if (!chosen.remove(choice)) {
			chosen.add(choice);
		}
		String selected = chosen.isEmpty() ? owner.allText : chosen.get(chosen.size() - 1);
		if (group == 0) {
			owner.selectedDate = selected;
		} else if (group == 1) {
			owner.selectedCity = selected;
		} else if (group == 2) {
			owner.selectedDevice = selected;
		} else {
			owner.selectedCamera = selected;
		}
		for (PictureFilterItem each : items) {
			String key = group == 2 ? each.value : group == 3 ? each.cameraName : each.key;
			// "All" is checked exactly when nothing is chosen. For example, with chosen cities [A]
			// only A is checked; a second tap on A empties the list and "all" is checked again.
			each.selected = owner.allText.equals(each.key) ? chosen.isEmpty() : chosen.contains(key);
		}
		owner.adapter.setItems(items, group);

		Bundle filter = new Bundle();
		// Copies go into the Bundle, so later taps cannot change a filter that has already been
		// posted.
		filter.putStringArrayList("picture_dates", new ArrayList<String>(owner.selectedDates));
		filter.putStringArrayList("picture_locations", new ArrayList<String>(owner.selectedCities));
		filter.putStringArrayList("picture_devices", new ArrayList<String>(owner.selectedDevices));
		filter.putStringArrayList("picture_device_models", new ArrayList<String>(owner.selectedCameras));
		postEvent("refresh.picture.filter", filter);
	}

	@Override
	public void onRequestError(Exception e, String tag) {
		showToast(R.string.prompt_getinfo_fail);
	}

	/** Shows a group's items as tags; a tag's id is its group times 100000 plus its index. */
	final class FilterAdapter {
		void setItems(List<PictureFilterItem> items, int group) {
			List<TagItem> tags = new ArrayList<TagItem>();
			for (int i = 0; i < items.size(); i++) {
				TagItem tag = new TagItem();
				// Group 2's third tag gets id 200002; indexes must stay below 100000 or
				// handleTagClick decodes the wrong group.
				tag.setId(group * 100000 + i);
				tag.setName(items.get(i).title);
				tag.setChecked(items.get(i).selected);
				tags.add(tag);
			}
			if (tagLists[group] != null) {
				tagLists[group].setTags(tags);
			}
		}
	}
}
