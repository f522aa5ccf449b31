/*
 * Handles a tap on a directory's check box in the file browser, moving it between the three states
 * held in the box's tag and keeping the stored path list consistent. Choosing a directory adds it
 * and removes each of its ancestors. Clearing a directory removes only that directory. Choosing a
 * partially checked directory first removes the stored paths below it and then adds it. The row's
 * icon and selected state are updated in place rather than by refreshing the adapter.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import renterix.mgge.qjinzsdffdgsfd.R;

final class FileCheckClickListener implements android.view.View.OnClickListener {
    final FileBrowserAdapter adapter;
    final File                 file;
    final FileItemHolder       holder;

    FileCheckClickListener(FileBrowserAdapter adapter, File file, FileItemHolder holder) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A missing or non-executable directory cannot be entered, so the tap only shows the
        // no_ext_sd message and changes nothing.
        if (file == null || !file.exists() || !file.canExecute()) {//判断当前目录的可执行性
            Toast.makeText(adapter.context, R.string.no_ext_sd, Toast.LENGTH_LONG).show();
        } else {
            Integer itg = (Integer) v.getTag();
            // A view without a tag is treated as unchecked.
            int state = itg == null ? 0 : itg;
            String path = file.getPath();
            if (state == adapter.uncheckedState) {
                // 选择某一个目录时，该目录之外的其他父目录是不可以选择的
                adapter.storage.addPath(path, adapter.storageType);
                File dir = file;
                // Walks up one parent at a time and removes each one. For /a/b/c it removes /a/b,
                // /a and then /, stopping once the path is the root.
                while (null != dir.getPath() && !dir.getPath().equals("/")) {
                    dir = dir.getParentFile();
                    if (null != dir) {
                        adapter.storage.removePath(dir.getPath(),
                                adapter.storageType);
                    }
                }
                v.setTag(adapter.checkedState);
                holder.checkBox.setImageResource(R.drawable.check_select);
                holder.layout.setSelected(true);
            } else if (state == adapter.checkedState) {
                adapter.storage.removePath(path, adapter.storageType);
                v.setTag(adapter.uncheckedState);
                holder.checkBox.setImageResource(R.drawable.check);
                holder.layout.setSelected(false);
            } else if (state == adapter.partialState) {
                List<String> configs = adapter.storage.getPaths(adapter.storageType);
                if (null != configs) {
                    for (String config: configs) {
                        // 去掉当前文件夹下选择的文件
                        if (!config.equals(path)
                                && config.startsWith(path + "/")) {
                            adapter.storage.removePath(config, adapter.storageType);
                        }
                    }
                }
                adapter.storage.addPath(path, adapter.storageType);
                v.setTag(adapter.checkedState);
                holder.checkBox.setImageResource(R.drawable.check_select);
                holder.layout.setSelected(true);
            }
        }
    }
}
