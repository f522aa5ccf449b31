/*
 * Lists plain strings with the same marker layout and holder as SelectableItemAdapter. A row shows
 * its marker when its position is in selectedPositions, so several rows can be marked at once, and
 * the mark follows the position rather than the string.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class SelectableTextAdapter extends BaseListAdapter<String> {

    public SelectableTextAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.with_selected_hint_of_text, null);
            holder = new SelectableItemHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.withselectedtext_selectedimg);
            holder.text = (TextView) convertView.findViewById(R.id.withselectedtext_textview);
            convertView.setTag(holder);
        } else {
            holder = (SelectableItemHolder) convertView.getTag();
        }

        final String item = items.get(position);

        // Visibility is set both ways on every bind, since a recycled view may still show another
        // row's marker.
        if (selectedPositions.contains(position)) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.INVISIBLE);
        }

        holder.text.setText(item);
        return convertView;
    }
}
