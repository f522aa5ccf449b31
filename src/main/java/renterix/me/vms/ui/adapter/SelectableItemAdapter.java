/*
 * Lists ListItem titles with a marker image shown only on the row whose id equals selectedId,
 * making a single-choice list. setSelectedId moves the mark and redraws; each row view also
 * carries its ListItem under R.id.tag for click handlers.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.selvevel.lib.bean.ListItem;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class SelectableItemAdapter extends BaseListAdapter<ListItem> {

    /**
     * Starts at 0, so an item with id 0 is marked until setSelectedId is called.
     */
    private int selectedId = 0;

    public SelectableItemAdapter(Context context) {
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

        final ListItem item = items.get(position);

        String title = item.title;

        // INVISIBLE rather than GONE keeps the marker's space so the titles stay aligned.
        if (selectedId == item.id) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.INVISIBLE);
        }

        holder.text.setText(title);

        convertView.setTag(R.id.tag, item);

        return convertView;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }
}
