/*
 * Lists storage sources as SourceModel.FileItem rows, each with a name, an arrow and, when
 * drive-space data is present, a usage bar and a free-space line. Callers set two pieces of state
 * that change how rows draw: currentPath marks the source that contains the path being browsed,
 * and selectMode switches every row to a plain arrow and grey text. Neither setter refreshes the
 * list, so new state appears only when rows are next drawn.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jsonrpc.api.call.model.SourceModel;

import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * diskinfo适配器
 */
public final class DiskAdapter extends BaseListAdapter<SourceModel.FileItem> {

    public String currentPath;
    public boolean selectMode = false;

    public DiskAdapter(Context context) {
        super(context);
    }

    /**
     * 用于设置是否在选择移动端目录模式
     */
    public void setSelectMode(boolean flag){
        selectMode = flag;
    }

    public boolean isSelectMode(){
        return selectMode;
    }

    /**
     * 设置当前路径信息
     */
    public void setCurrentPath(String path) {
        currentPath = path;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiskViewHolder holder;
        if (convertView == null) {
            holder = new DiskViewHolder();
            convertView = inflater.inflate(R.layout.view_diskinfo, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_disk_name);
            holder.arrowImage = (ImageView) convertView
                    .findViewById(R.id.iv_disk_right_arrow);
            holder.diskProgress = (ProgressBar) convertView.findViewById(R.id.sk_disk);
            holder.remainText = (TextView) convertView
                    .findViewById(R.id.tv_remain_title);
            holder.diskInfoLayout = (LinearLayout) convertView
                    .findViewById(R.id.disk_info_ll);

            convertView.setTag(holder);
        } else {
            holder = (DiskViewHolder) convertView.getTag();
        }

        SourceModel.FileItem diskinfo = items.get(position);
        String path = diskinfo.file;
        SourceModel.Drivespace space = diskinfo.drivespace;

        String displayName = diskinfo.label;
        // 容量相关信息
        if(!("desktop".equals(displayName))&&space != null) {
            holder.diskProgress.setVisibility(View.VISIBLE);
            holder.remainText.setVisibility(View.VISIBLE);
            holder.diskInfoLayout.setVisibility(View.VISIBLE);
        }else{
            holder.diskProgress.setVisibility(View.GONE);
            holder.remainText.setVisibility(View.GONE);
            holder.diskInfoLayout.setVisibility(View.GONE);
        }

        if(space != null){
            int totalSpace = space.total;
            int freeSpace = space.free;
            String spaceUnit = space.unit;

            holder.diskProgress.setMax(totalSpace);
            // The bar shows used space. With a total of 500 and 120 free, max is 500 and progress
            // is 380, both ints in the one unit the item reports.
            holder.diskProgress.setProgress(totalSpace - freeSpace);
            //视频数相关，按照每2.5GB一部影片进行统计
            //剩余容量
            String freeSpaceText = context.getResources().getString(R.string.disk_remain) + " " + DeviceInfoHelper.formatSpace(freeSpace, spaceUnit);
            String roomText = context.getResources().getString(R.string.disk_can_remain);

            //剩余可存储
            if("GB".equals(spaceUnit)){
                roomText = roomText.replace("|", (int) (freeSpace * 1024 / 2.5) + "");
            }else{
                String can_inser_video_num = String.valueOf((int) (freeSpace / 2.5));
                roomText = roomText.replace("|", "" + can_inser_video_num);
            }
            holder.remainText.setText(freeSpaceText + "   " + roomText);
        }
        if(displayName != null) {
            if (displayName.startsWith("smb://")) {
                Uri uri = Uri.parse(displayName);
                String smbName = uri.getEncodedPath();
                displayName = "smb://" + uri.getHost() + smbName;
            }
        }
        holder.nameText.setText(displayName);

        if(!selectMode){
            // A prefix match marks the source the current path lies under. For example, path
            // "/mnt/usb" with currentPath "/mnt/usb/films" gets the chosen icon and blue text.
            // Other rows hide the arrow but keep its space, since INVISIBLE still takes up layout.
            if (!TextUtils.isEmpty(currentPath) && currentPath.startsWith(path)) {
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.drawable.menu_child_choosed);
                holder.nameText.setTextColor(context.getResources().getColor(
                        R.color.c_00afe7));
            } else {
                holder.arrowImage.setVisibility(View.INVISIBLE);
                holder.nameText.setTextColor(context.getResources().getColor(
                        R.color.c_666666));
            }
        }else{
            unselected_bg(holder);
        }

        return convertView;
    }

    /**
     * Select mode applies this to every row, replacing any chosen-state icon and colour left on a
     * recycled view.
     */
    private void unselected_bg(DiskViewHolder holder) {
        holder.arrowImage.setImageResource(R.drawable.icon_right);
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.nameText.setTextColor(context.getResources().getColor(
                R.color.c_666666));
    }
}
