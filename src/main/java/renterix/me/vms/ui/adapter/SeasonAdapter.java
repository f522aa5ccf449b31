/*
 * Lists the seasons of a series, one row per season. Rows whose positions are in selectedPositions
 * are marked with a visible arrow and blue text.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 剧集季列表适配器
 */
public final class SeasonAdapter extends BaseListAdapter<VidOnMeMode.EpisondesData> {

	public SeasonAdapter(Context context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SeasonViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_season_listview_layout, null);
			holder= new SeasonViewHolder(this);
			holder.seasonText = (TextView)convertView.findViewById(R.id.quality_tv);
			holder.arrowView = convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);
		}else {
			holder = (SeasonViewHolder)convertView.getTag();
		}
		
		VidOnMeMode.EpisondesData mode= items.get(position);
		int  sesson= mode.season;
		
		// The whichseason string holds a "|" placeholder that is replaced by the season number, so
		// season 3 puts "3" in its place.
		String allSesson = context.getResources().getString(R.string.whichseason).replace("|","" +  sesson);
		holder.seasonText.setText(allSesson);
		
		// Selection also sets the arrow view's tag to Boolean true or false, matching the
		// visibility chosen here, so a recycled view always carries the state of its current
		// position.
		if(!selectedPositions.contains(position)){
			holder.arrowView.setVisibility(View.GONE);
			holder.seasonText.setTextColor(context.getResources().getColor(R.color.c_666666));
			holder.arrowView.setTag(Boolean.parseBoolean("false"));
		}else{
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.seasonText.setTextColor(context.getResources().getColor(R.color.c_00ADE4));
			holder.arrowView.setTag(Boolean.parseBoolean("true"));
		}
		
		return convertView;
	}

}
