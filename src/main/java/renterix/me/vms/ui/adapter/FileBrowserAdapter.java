/*
 * Lists directories as File items, each with a three-state check box showing whether it is stored
 * as a chosen path for one storage type. The chosen paths live in the StorageHelper from
 * StorageProvider, and getView reads them on every bind to decide a row's state. Each check box
 * gets a FileCheckClickListener, which changes the stored paths and redraws that row directly.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import renterix.me.core.data.storage.StorageHelper;
import renterix.me.core.data.storage.provider.StorageProvider;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class FileBrowserAdapter extends BaseListAdapter<File> {
    StorageHelper storage;
    int                   storageType;
    /**
     * The three states are stored as Integer tags on the check box; the click listener reads the
     * tag back to decide what a tap does.
     */
    int uncheckedState = 0;
    int partialState   = 1;
    int checkedState   = 2;

    public FileBrowserAdapter(Context context, int type) {
        super(context);
        storage = StorageProvider.getStorageHelper(context);
        storageType = type;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileItemHolder holder;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_browser, null);
            holder = new FileItemHolder(this);
            holder.dirText = (TextView) convertView.findViewById(R.id.browser_item_dir_tv);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.browser_item_selected_cb);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.browser_layout);
            convertView.setTag(holder);
        } else {
            holder = (FileItemHolder) convertView.getTag();
        }
        File file = (File) getItem(position);
        if (file != null && file.getName() != null) {
            holder.dirText.setText(file.getName());
            // Every bind starts from the unchecked state with a new listener for this file, so a
            // recycled row never keeps the previous file's state or listener.
            holder.checkBox.setTag(uncheckedState);
            holder.checkBox.setOnClickListener(new FileCheckClickListener(this,
                    file, holder));
            holder.checkBox.setImageResource(R.drawable.check);
            holder.layout.setSelected(false);
            // 判断该目录是否被选中，或其下是否有被选的子目录
            List<String> configs = storage.getPaths(storageType);
            // The first stored path that matches decides the state: an exact match means checked,
            // and a path below this directory means partial.
            if (null != configs) {
                for (String config: configs) {
                    if (config.equals(file.getPath())) {
                    	holder.checkBox.setTag(checkedState);
                    	holder.checkBox.setImageResource(R.drawable.check_select);
                    	holder.layout.setSelected(true);
                        break;
                    } else if (config.startsWith(file.getPath() + "/")) {
                    	holder.checkBox.setTag(partialState);
                    	holder.checkBox.setImageResource(R.drawable.check_grayed);
                    	holder.layout.setSelected(false);
                        break;
                    }
                }
            }
        }
        return convertView;
    }
}
