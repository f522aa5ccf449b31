/*
 * Builds a year and month photo timeline for a pinned-section list: type 1 rows are year headers
 * drawn from digit images, and type 0 rows show one month with its count, cities and up to four
 * thumbnails. A month row whose pictures list is still null calls loader.loadPictures with a
 * PictureLoadCallback, which later stores a filled TimelineItem at that position and refreshes, so
 * the row is bound twice. getView records each header it draws in sectionPositions, and month rows
 * use that set to step over a header when comparing years.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jsonrpc.api.util.ImageUrlHelper;
import renterix.me.vms.bean.TimelineItem;
import renterix.me.vms.lib.net.api.PictureLoader;
import renterix.me.vms.lib.model.MediaItem;
import renterix.me.vms.lib.util.ListJoiner;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.pulltorefresh.SectionPinnable;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class PictureTimeAdapter extends BaseListAdapter<TimelineItem>
        implements SectionPinnable {

    /**
     * Fetches pictures for month rows whose pictures list is null; setLoader can replace it.
     */
    private PictureLoader loader;

    /**
     * idList, nameList, pathList and sourceTag are not read here; every loadPictures call receives
     * them exactly as setData stored them.
     */
    private List<String> idList = null;

    private List<String> nameList = null;

    private String sourceTag;

    private List<String> pathList = null;

    private DisplayImageOptions imageOptions;

    /**
     * Positions at which a year header has been drawn. Entries are added only in getView and this
     * private set is never cleared, so a header is known here only after it has been bound once.
     */
    private Set<Integer> sectionPositions;

    public PictureTimeAdapter(Context context, PictureLoader loader) {
        super(context);
        this.loader = loader;
        sectionPositions = new HashSet<Integer>();
        // Shared by every thumbnail: memory and disk caching, EXIF rotation, the view cleared
        // before each load, and RGB_565 bitmaps at 2 bytes per pixel instead of 4 for ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Only rows bound after this call start their loads through the new loader.
     */
    public void setLoader(PictureLoader loader) {
        this.loader = loader;
    }

    /**
     * Call before month rows with null pictures are bound, since each of those binds forwards
     * these values to the loader.
     */
    public void setData(List<String> idList, List<String> nameList, List<String> pathList,
                        String source) {
        this.idList = idList;
        this.nameList = nameList;
        this.sourceTag = source;
        this.pathList = pathList;
    }

    /**
     * Binds either a year header (type 1) or a month row (type 0); each type has its own layout
     * and holder, which is why getViewTypeCount reports 2.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (getItemViewType(position) == 1) {
            if (sectionPositions != null) {
                Logger.debug("PictureSortByTimeAdapter====PictureItem.SECTION===" + position);
                // Recorded so that later month rows can step over this header when they compare
                // their year with the row above.
                sectionPositions.add(position);
            }

            PictureTimeHolder holder = null;
            // The list only hands back a recycled view of the same view type, so the tag cast
            // below always finds a PictureTimeHolder.
            if (convertView == null) {
                holder = new PictureTimeHolder();
                view = inflater.inflate(R.layout.listview_item_picture_time_head, null);
                holder.left = (ImageView) view.findViewById(R.id.ivLeft);
                holder.middle = (ImageView) view.findViewById(R.id.ivMiddle);
                holder.right = (ImageView) view.findViewById(R.id.ivRight);
                view.setTag(holder);
            } else {
                holder = (PictureTimeHolder) convertView.getTag();
                view = convertView;
            }

            if (items != null) {
                // The year is drawn as "19"/"20" followed by one image per remaining digit
                String mStr = items.get(position).header.getYear() + "";
                int year = Integer.valueOf(mStr);
                // The prefix image depends only on year >= 2000; every other year gets the "19"
                // image.
                holder.left
                        .setImageResource((year >= 2000) ? R.drawable.photo_year_20
                                : R.drawable.photo_year_19);
                // Example: year 2015 gives mStr "2015", so charAt(2) is '1' for the middle image
                // and charAt(3) is '5' for the right one; the year string needs at least four
                // characters or charAt throws.
                int first = Integer.valueOf(String.valueOf(mStr.charAt(2)));
                setYearDigit(first, holder.middle);

                int second = Integer.valueOf(String.valueOf(mStr.charAt(3)));
                setYearDigit(second, holder.right);
            }
        } else {
            PictureHolder holder = null;
            if (convertView == null) {
                holder = new PictureHolder();
                view = View.inflate(context, R.layout.listview_item_picture, null);
                holder.topLine = (ImageView) view.findViewById(R.id.ivTopLine);
                holder.bottomLine = (ImageView) view.findViewById(R.id.ivBottomLine);
                holder.month = (TextView) view.findViewById(R.id.tvPicMonth);
                holder.photoOne = (ImageView) view.findViewById(R.id.ivPictureOne);
                holder.photoTwo = (ImageView) view.findViewById(R.id.ivPictureTwo);
                holder.photoThree = (ImageView) view.findViewById(R.id.ivPictureThree);
                holder.photoFour = (ImageView) view.findViewById(R.id.ivPictureFour);
                holder.city = (TextView) view.findViewById(R.id.tvPicCity);
                holder.totalSize = (TextView) view.findViewById(R.id.tvPicTotalSize);
                view.setTag(holder);
            } else {
                holder = (PictureHolder) convertView.getTag();
                view = convertView;
            }

            // Month row: header holds the year, month name, total count and cities; pictures stays
            // null until the asynchronous load has filled it.
            TimelineItem mTimelineItem = items.get(position);

            MediaItem mPictureItem = mTimelineItem.header;
            // Copied out for the loadPictures call and for the year comparisons that choose the
            // connector lines below.
            final int mtime = mPictureItem.getYear();
            final int mTotole = mPictureItem.getTotalCount();
            final String mMonth = mPictureItem.getMonth();
            holder.month.setText(mPictureItem.getMonth());
            // String.replace swaps every "|" in the pic_total_count text for the count, e.g. a
            // count of 12 turns each "|" into "12".
            String mTotal = context.getString(R.string.pic_total_count)
                    .replace("|", mPictureItem.getTotalCount() + "");
            holder.totalSize.setText(mTotal);
            List<String> temp = mPictureItem.getCities();
            // A missing or empty city list hides the label with INVISIBLE, which keeps its space
            // so the row layout does not shift.
            if (temp == null || temp.size() <= 0) {
                holder.city.setVisibility(View.INVISIBLE);
            } else {
                // Cities are joined with "、"; if the joined text is empty the label is hidden as
                // well.
                String mCity = ListJoiner.join("、", temp, "others");
                holder.city.setText(mCity);
                holder.city.setVisibility(TextUtils.isEmpty(mCity) ? View.INVISIBLE
                        : View.VISIBLE);
            }

            List<MediaItem> mPictureItems = mTimelineItem.pictures;

            // Placeholders are reset first because a recycled view still shows the previous row's
            // thumbnails; they also stay visible while the load started below is pending.
            holder.photoOne.setImageResource(R.drawable.photo_default_loading);
            holder.photoTwo.setImageResource(R.drawable.photo_default_first);
            holder.photoThree.setImageResource(R.drawable.photo_default_second);
            holder.photoFour.setImageResource(R.drawable.photo_default_third);

            if (mPictureItems == null) {
                // Pictures of this row are not loaded yet; the callback replaces the row when done
                loader.loadPictures(new PictureLoadCallback(PictureTimeAdapter.this), mtime,
                        mMonth, mTotole, position, idList, nameList, pathList, sourceTag);
            } else {
                // Sizes 1 to 4 fill that many slots from the left; a longer list fills all four.
                switch (Math.min(mPictureItems.size(), 4)) {
                    // An empty loaded list keeps all four placeholders.
                    case 0:
                        break;
                    case 1:
                        String filePath = mPictureItems.get(0).getPath();
                        // getDimension returns pixels as a float, truncated here to the width
                        // requested in the thumbnail URL.
                        int imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        int imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        String imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance().displayImage(imageUrl, holder.photoOne, imageOptions);
                        // Slots without a photo take the placeholders first, second, third in
                        // order after the last photo; e.g. with 2 photos, slots three and four
                        // show first and second.
                        holder.photoTwo.setImageResource(R.drawable.photo_default_first);
                        holder.photoThree.setImageResource(R.drawable.photo_default_second);
                        holder.photoFour.setImageResource(R.drawable.photo_default_third);
                        break;
                    case 2:
                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(0).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoOne, imageOptions);

                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(1).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoTwo, imageOptions);
                        holder.photoThree.setImageResource(R.drawable.photo_default_first);
                        holder.photoFour.setImageResource(R.drawable.photo_default_second);
                        break;
                    case 3:
                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(0).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoOne, imageOptions);

                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(1).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoTwo, imageOptions);

                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(2).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoThree, imageOptions);
                        holder.photoFour.setImageResource(R.drawable.photo_default_first);
                        break;
                    case 4:
                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(0).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoOne, imageOptions);

                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(1).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoTwo, imageOptions);

                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(2).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoThree, imageOptions);

                        imgWidth = (int) context.getResources().getDimension(
                                R.dimen.picture_time_item_size);
                        imgMarginTop = (int) context.getResources().getDimension(
                                R.dimen.resource_uploading_image_margintop);
                        filePath = mPictureItems.get(3).getPath();
                        imageUrl = ImageUrlHelper.getThumbnailUrl(filePath, imgWidth);
                        ImageLoader.getInstance()
                                .displayImage(imageUrl, holder.photoFour, imageOptions);
                        break;
                }
            }

            // Connector lines: top_two joins this row to the row above when both have the same
            // year, otherwise top_one; bottom_two and bottom_one do the same with the row below.
            // Row 1 is treated as the first month row and always starts with top_one; with only
            // two items it is also the last row.
            if (position == 1) {
                holder.topLine.setImageResource(R.drawable.photo_img_top_one);
                if (items.size() == 2) {
                    holder.bottomLine.setImageResource(R.drawable.photo_img_bottom_one);
                } else {
                    holder.bottomLine.setImageResource(R.drawable.photo_img_bottom_two);
                }

            } else if (position == items.size() - 1 && items.size() > 2) {
                // Skip a section header when looking at the previous row
                int last = position - 1;
                // Only one header is skipped, and only if it has already been drawn and recorded;
                // e.g. at position 5 with a header at 4, the year is compared with row 3.
                if (sectionPositions.contains(last)) {
                    last = position - 2;
                }
                int lastTime = items.get(last).header.getYear();
                holder.topLine
                        .setImageResource((mtime == lastTime) ? R.drawable.photo_img_top_two
                                : R.drawable.photo_img_top_one);
                // The last row has nothing below it, so it always ends with bottom_one.
                holder.bottomLine.setImageResource(R.drawable.photo_img_bottom_one);
            } else {
                // Middle rows compare with both neighbours, so position - 1 (or - 2 after a
                // header) and position + 1 must exist in items.
                int last = position - 1;
                if (sectionPositions.contains(last)) {
                    last = position - 2;
                }
                int lastTime = items.get(last).header.getYear();
                // The next row is read as it is, without skipping a header, and its header year is
                // compared.
                int nextTime = items.get(position + 1).header.getYear();
                holder.topLine
                        .setImageResource((mtime == lastTime) ? R.drawable.photo_img_top_two
                                : R.drawable.photo_img_top_one);
                holder.bottomLine
                        .setImageResource((mtime == nextTime) ? R.drawable.photo_img_bottom_two
                                : R.drawable.photo_img_bottom_one);
            }
        }

        return view;
    }

    /**
     * Maps a digit 0 to 9 to its year image; any other value leaves the ImageView as it was, which
     * on a recycled header is the previous year's digit.
     */
    private static void setYearDigit(int entry, ImageView iv) {
        switch (entry) {
            case 0:
                iv.setImageResource(R.drawable.photo_year_0);
                break;
            case 1:
                iv.setImageResource(R.drawable.photo_year_1);
                break;
            case 2:
                iv.setImageResource(R.drawable.photo_year_2);
                break;
            case 3:
                iv.setImageResource(R.drawable.photo_year_3);
                break;
            case 4:
                iv.setImageResource(R.drawable.photo_year_4);
                break;
            case 5:
                iv.setImageResource(R.drawable.photo_year_5);
                break;
            case 6:
                iv.setImageResource(R.drawable.photo_year_6);
                break;
            case 7:
                iv.setImageResource(R.drawable.photo_year_7);
                break;
            case 8:
                iv.setImageResource(R.drawable.photo_year_8);
                break;
            case 9:
                iv.setImageResource(R.drawable.photo_year_9);
                break;

            default:
                break;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, type 0 month rows and type 1 year headers; every item's type must be 0 or 1
        // for the list's view recycling.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item's own type field, which is why PictureLoadCallback sets type 0 on the
        // items it inserts.
        return items.get(position).type;
    }

    @Override
    public boolean isSection(int position) {
        // Year header rows (type 1) are the pinned sections.
        return getItemViewType(position) == 1;
    }
}
