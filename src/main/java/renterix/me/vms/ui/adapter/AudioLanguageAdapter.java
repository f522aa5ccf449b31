/*
 * List adapter for audio tracks that shows each track's name and colours the track whose id equals
 * selectedId. Rows are recycled through an AudioItemHolder kept in the view tag. A change of
 * selection redraws the list.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renterix.me.vms.lib.model.AudioTrack;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class AudioLanguageAdapter extends BaseListAdapter<AudioTrack> {
    /**
     * Defaults to 0, so a track with id 0 is highlighted until setSelectedId is called.
     */
    private int selectedId;

    public AudioLanguageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	AudioItemHolder holder;
        if (convertView == null) {
            // Fresh rows get a holder stored as their tag, and recycled rows take it back from the
            // tag.
            convertView = inflater.inflate(R.layout.video_audio_list_item_layout, null);
            holder = new AudioItemHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.audio_tv);
            convertView.setTag(holder);
        } else {
            holder = (AudioItemHolder) convertView.getTag();
        }
        AudioTrack audio = items.get(position);
        holder.textView.setText(audio.name);
        // Both branches set the color, because a reused row may keep the previous highlight.
        if (audio.id == selectedId) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.c_00ADE4));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.c_999999));
        }
        return convertView;
    }

    /**
     * Redraws the visible rows so the highlight moves at once.
     */
    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }
}
