/*
 * Lists the available quality variants of a video. Each row shows a localised quality name, its
 * file size when known, and a highlight on the current choice. setCurrentQuality stores the chosen
 * quality key and calls notifyDataSetChanged, so visible rows recolour at once.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 视频清晰度适配器
 */
public final class QualityAdapter extends BaseListAdapter<VidOnMeMode.QualityInfo>{

	private String currentQuality;

	public QualityAdapter(Context context){
		super(context);
	}
	
	/**
	 * 设置当前的视频清晰度
	 */
	public void setCurrentQuality(String currentQuality) {
		this.currentQuality = currentQuality;
		// 刷新UI
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QualityViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_audio_list_item_layout, parent, false);
			holder = new QualityViewHolder(this);
			holder.qualityText = (TextView)convertView.findViewById(R.id.audio_tv);
			convertView.setTag(holder);
		}else {
			holder = (QualityViewHolder)convertView.getTag();
		}
	
		VidOnMeMode.QualityInfo  qualityInfo = items.get(position);
		
		// A null size is treated as 0, which leaves the label without a size suffix.
		long size = 0;
		if(qualityInfo.size == null)
		{
			size = 0;
		}else
		{
			size = qualityInfo.size;
		}
		String quality = qualityInfo.quality;
		
		Logger.debug("DetailDownloadStringAdapter   currentQuality=="+currentQuality+"  quality=="+quality);
		
		// Each of the four keys "original", "fullhd", "hd" and "sd" maps to its own string
		// resource. With a non-zero size, the text becomes the name, two spaces, and the
		// FileUtils.formatSize result in brackets.
		if("original".equals(quality)){
			if(size == 0){
				holder.qualityText.setText(context.getResources().getText(R.string.original_vedio_quality));
			}else{
				holder.qualityText.setText(context.getResources().getText(R.string.original_vedio_quality) + "  " +"(" + FileUtils.formatSize(size) + ")");
			}
		}else if("fullhd".equals(quality)){
			if(size == 0){
				holder.qualityText.setText(context.getResources().getText(R.string.fullhd_vedio_quality));
			}else{
				holder.qualityText.setText(context.getResources().getText(R.string.fullhd_vedio_quality) + "  " +"(" + FileUtils.formatSize(size) + ")");
			}
		}else if("hd".equals(quality)){
			if(size == 0){
				holder.qualityText.setText(context.getResources().getText(R.string.hd_vedio_quality));
			}else{
				holder.qualityText.setText(context.getResources().getText(R.string.hd_vedio_quality) + "  " +"(" + FileUtils.formatSize(size) + ")");
			}
		}else if("sd".equals(quality)){
			if(size == 0){
				holder.qualityText.setText(context.getResources().getText(R.string.sd_vedio_quality));
			}else{
				holder.qualityText.setText(context.getResources().getText(R.string.sd_vedio_quality) + "  " +"(" + FileUtils.formatSize(size) + ")");;
			}
		}
	
		// Only an exact key match with a non-empty current quality turns the row blue. Every other
		// row stays grey, as does every row before a quality is set.
		if(!TextUtils.isEmpty(currentQuality) && quality.equals(currentQuality)){
			holder.qualityText.setTextColor(context.getResources().getColor(R.color.c_00ADE4));
		}else{
			holder.qualityText.setTextColor(context.getResources().getColor(R.color.c_666666));
		}
		
		return convertView;
	}

}
