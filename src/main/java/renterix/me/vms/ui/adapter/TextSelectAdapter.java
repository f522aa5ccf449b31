/*
 * Shows strings for a single choice, using the same layout and TextItemHolder as the hint list;
 * the selected position gets a selected text view and a visible mark. The choice lives in
 * BaseListAdapter's selectedPositions, so callers use selectPosition and then refresh the list.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

//单项选择
public final class TextSelectAdapter extends BaseListAdapter<String> {

    public TextSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.with_selected_hint_of_text, null);
            holder = new TextItemHolder();
            holder.selectedImage = (ImageView) convertView
                    .findViewById(R.id.withselectedtext_selectedimg);
            holder.textView = (TextView) convertView.findViewById(R.id.withselectedtext_textview);
            convertView.setTag(holder);
        } else {
            holder = (TextItemHolder) convertView.getTag();
        }

        String name = items.get(position);

        // Both branches set the selected state and the visibility, because a recycled view may
        // come from the selected row. INVISIBLE keeps the mark's space, so the text stays aligned.
        if (this.selectedPositions.contains(position)) {
            holder.textView.setSelected(true);
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setSelected(false);
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }
        holder.textView.setText(name);
        return convertView;
    }
}
