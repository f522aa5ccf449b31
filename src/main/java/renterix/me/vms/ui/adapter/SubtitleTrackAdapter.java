/*
 * Lists SubtitleTrack entries, one name per row. The chosen track is colored c_00ADE4 and the
 * others c_999999, and setSelection picks which field decides the match and then redraws. Rows are
 * reused through a SubtitleTrackHolder kept in the view's tag.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renterix.me.vms.lib.model.SubtitleTrack;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 语言选择适配器
 */
public final class SubtitleTrackAdapter extends BaseListAdapter<SubtitleTrack> {

	/**
	 * false compares each track's id with selectedIndex; true compares its code with
	 * selectedValue.
	 */
	private boolean multiSelect;
	/**
	 * Compared with a track's id, not its place in the list; for example, selectedIndex 3 marks
	 * the track whose id is 3 wherever that track sits.
	 */
	private int selectedIndex;
	/**
	 * Read only while multiSelect is true.
	 */
	private String selectedValue;

	public SubtitleTrackAdapter(Context context){
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubtitleTrackHolder holder;
		if (convertView == null) {
			// Inflated against the parent but not attached to it, so the row root takes its layout
			// params from the list.
			convertView = inflater.inflate(R.layout.video_audio_list_item_layout, parent, false);
			holder = new SubtitleTrackHolder(this);
			holder.trackText = (TextView)convertView.findViewById(R.id.audio_tv);
			convertView.setTag(holder);
		}else {
			holder = (SubtitleTrackHolder)convertView.getTag();
		}
		SubtitleTrack subtitleTrack = items.get(position);
		holder.trackText .setText(subtitleTrack.name);
		int trackId = subtitleTrack.id;
		// Single mode matches by track id against selectedIndex. Before setSelection is called,
		// selectedIndex is 0, so a track with id 0 is highlighted.
		if(!multiSelect){
			if(trackId == selectedIndex) {
				// Every branch sets a color, because a recycled row would otherwise keep the
				// previous row's highlight.
				holder.trackText .setTextColor(context.getResources()
						.getColor(R.color.c_00ADE4));
			} else {
				holder.trackText .setTextColor(context.getResources().getColor(R.color.c_999999));
			}
		}
		else{
			// Multi mode matches the track's code against selectedValue. A null selectedValue
			// highlights nothing.
			if(selectedValue != null && selectedValue.equals(subtitleTrack.code)){
				holder.trackText .setTextColor(context.getResources()
						.getColor(R.color.c_00ADE4));
			}else{
				holder.trackText .setTextColor(context.getResources().getColor(R.color.c_999999));
			}
		}
		return convertView;
	}

	/**
	 * 用于设置当前选中音轨
	 */
	public void setSelection(boolean multi, String selectedValue, int selectedIndex){
		// All three values are stored on every call, so the value for the unused mode is kept as
		// passed.
		this.selectedIndex = selectedIndex;
		this.multiSelect = multi;
		this.selectedValue = selectedValue;
		notifyDataSetChanged();
	}
}
