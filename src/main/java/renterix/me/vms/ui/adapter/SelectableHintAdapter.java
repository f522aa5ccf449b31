/*
 * Shows strings as rows with a selection mark. A row whose position is in selectedPositions gets a
 * selected text view and a visible check image; all other rows get an unselected text and a hidden
 * image. Rows are recycled through a TextItemHolder, and each bind also measures the row so its
 * height can be logged.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

// 带选择提示的adapter
public final class SelectableHintAdapter extends BaseListAdapter<String> {

    public SelectableHintAdapter(Context context) {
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

        // Both states are set explicitly because a recycled row may come from a selected position.
        // INVISIBLE keeps the image's space, so the text stays aligned.
        if (this.selectedPositions.contains(position)) {
            holder.textView.setSelected(true);
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setSelected(false);
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }
        holder.textView.setText(name);
        // Passing 0 for both sides means MeasureSpec UNSPECIFIED, so the logged height is the
        // row's natural height, not its height in the list.
        convertView.measure(0, 0);
        Logger.debug("WithSelectedHintAdpter name=" + name + "   convertView.getMeasuredHeight()="
                + convertView.getMeasuredHeight());
        return convertView;
    }
}
