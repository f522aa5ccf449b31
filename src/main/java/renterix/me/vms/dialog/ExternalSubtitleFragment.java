/*
 * Lists the subtitle files found in the app's subtitles folder and lets the user mark one. Views
 * are built in onCreateView and filled in onActivityCreated, which Android calls afterwards, so
 * the list view exists by then. The host activity, captured in onAttach, handles the back button
 * by switching to page 1.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renterix.me.core.model.DirectoryEntry;
import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.ui.adapter.SubtitleBrowserAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Page listing external subtitle files; a tap marks one. The back button returns the host to page 1.
 */
public class ExternalSubtitleFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ListView listView;
    private SubtitleBrowserAdapter adapter;
    private ImageButton backButton;
    private Activity activity;
    private TextView pathText;
    private TextView upText;
    private VideoSettingHost host;

    public void onAttach(Activity activity)
    {
        this.activity = activity;
        // The activity must implement VideoSettingHost, or this cast throws ClassCastException.
        this.host = ((VideoSettingHost)activity);
        super.onAttach(activity);
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The subtitle files kept in the app's subtitles folder, by name.
        List<DirectoryEntry> files = new ArrayList<DirectoryEntry>();
        File dir = AppSettings.getAppDir("/subtitles");
        // A missing directory or a failed listing gives null, which leaves the list empty rather
        // than failing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            // File ordering compares path names, so files sharing a folder are sorted by name as
            // strings; on Android "B.srt" comes before "a.srt".
            Arrays.sort(children);
            for (File child : children) {
                // Subfolders and other non-file entries are skipped; only regular files become
                // entries.
                if (child.isFile()) {
                    DirectoryEntry entry = new DirectoryEntry();
                    entry.setName(child.getName());
                    entry.setPath(child.getAbsolutePath());
                    entry.markValid();
                    files.add(entry);
                }
            }
        }
        this.adapter = new SubtitleBrowserAdapter(this.activity);
        this.adapter.setItems(files, false);
        // listView was set in onCreateView, which runs before this method.
        this.listView.setAdapter(this.adapter);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View localView = inflater.inflate(R.layout.external_subtitle, null);
        this.listView = ((ListView)localView.findViewById(R.id.external_subtitle_lv_id));
        this.backButton = ((ImageButton)localView.findViewById(R.id.dialog_back_id));
        this.backButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setHeaderDividersEnabled(true);

        this.listView.setFooterDividersEnabled(true);
        this.listView.setOnItemClickListener(this);
        this.pathText = ((TextView)localView.findViewById(R.id.external_subtitle_path_id));

        // The path line is hidden because only the one fixed folder is ever listed.
        this.pathText.setVisibility(View.GONE);
        this.upText = ((TextView)localView.findViewById(R.id.external_subtitle_up_id));
        return localView;
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dialog_back_id:
                // Only the back button is handled; page 1 is whatever the host's showPage treats
                // as that index.
                this.host.showPage(1);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The tap marks the row in the adapter, and the adapter must be refreshed for the mark to
        // appear.
        this.adapter.selectPosition(position);
        this.adapter.notifyDataSetChanged();
    }
}
