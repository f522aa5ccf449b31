/*
 * Lists subtitle files found under the app's "/subtitles" directory, lets the user pick one, and
 * offers a search button that swaps in SubtitleFileFragment. onActivityCreated reads the fragment
 * arguments, walks the directory tree recursively into the items list, marks the entry whose name
 * equals the "ext_subpath" argument, and hands the list to SubtitleBrowserAdapter; onCreateView
 * must already have set up subtitleList and the title bar. Picking a row finishes the activity
 * with result code 6, and the search button passes type and extension on to the next fragment.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renterix.me.core.model.DirectoryEntry;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.ui.adapter.SubtitleBrowserAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ManageDownSubFragment extends TitleBarFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private final String pageName = "ManageDownSubFragment";
    private SubtitleBrowserAdapter adapter;
    /**
     * Shared by onActivityCreated and the recursive loadSubtitles; cleared before each scan so a
     * second onActivityCreated does not duplicate rows.
     */
    private List<DirectoryEntry> items = new ArrayList<>();
    public static int TYPE_SUBTITLE = 0x01;

    /**
     * The default 1 equals TYPE_SUBTITLE but is overwritten from the arguments, where getInt
     * yields 0 when "type" is missing.
     */
    private int type = 1;

    private ListView subtitleList;

    private File subtitleDir;

    private String extName;


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must be set; a null bundle throws on the next line.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        extName = bundle.getString("ext_name");
        String subFilePath = bundle.getString("ext_subpath");


        adapter = new SubtitleBrowserAdapter(getActivity());

        subtitleList.setAdapter(adapter);

        subtitleDir = AppSettings.getAppDir("/subtitles");

        items.clear();
        if (subtitleDir != null) {
            loadSubtitles(subtitleDir.getAbsolutePath());

            for (int i = 0; i < items.size(); i++) {
                DirectoryEntry entry = items.get(i);
                String subPath = entry.getName();
                // Compared with the file name, not the full path, so with same-named files in
                // different subfolders the first in traversal order is selected; the loop stops at
                // the first match.
                if (subFilePath != null && subFilePath.equals(subPath)) {
                    adapter.selectPosition(i);
                    break;
                }
            }

            // With no subtitle files, a single placeholder row showing R.string.not is added and
            // the list is disabled so it cannot be picked.
            if (items == null || items.size() == 0) {
                DirectoryEntry subtitleItemEntity = new DirectoryEntry();

                subtitleItemEntity.setName(getActivity().getResources().getString(R.string.not));
                subtitleItemEntity.markValid();
                items.add(subtitleItemEntity);
                subtitleList.setEnabled(false);
            } else {
                subtitleList.setEnabled(true);
            }
            // If getAppDir returns null, this whole block is skipped and the adapter never
            // receives items.
            adapter.setItems(items, true);

        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manger_sub, null);
        initTitleBar(view);
        leftButton.setImageResource(R.drawable.icon_back);
        rightButton.setImageResource(R.drawable.icon_search);
        titleView.setText(R.string.network_sub);
        subtitleList = (ListView) view.findViewById(R.id.subtitle_listview_id);
        subtitleList.setOnItemClickListener(this);
        rightButton.setOnClickListener(this);

        return view;
    }



    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position,
                                  long id) {
        // The tapped row is marked in the adapter, but the result intent carries only the "type"
        // extra under result code 6.
        adapter.selectPosition(position);
        adapter.notifyDataSetChanged();

        Intent i = new Intent();
        i.putExtra("type", type);
        getActivity().setResult(6, i);
        getActivity().finish();
    }
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_back_id) {
            getActivity().finish();
        } else if (v.getId() == R.id.right) {
        	// Search replaces the R.id.fragment container and is added to the back stack, so back
        	// returns to this list.
        	Fragment nf = Fragment.instantiate(getActivity(), SubtitleFileFragment.class.getName());
        	
        	Bundle bundle = new Bundle();
        	bundle.putInt("type", type);
            bundle.putString("ext_name", extName);
        	nf.setArguments(bundle);

        	getActivity().getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment, nf)
            .addToBackStack(null)
            .commit();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }


    /**
     * Depth-first scan: each directory's children are sorted with SubtitleFileComparator, files
     * are added in that order, and each subdirectory is scanned at the point it appears in the
     * sort. For example, a directory holding a.srt and a folder x containing b.srt yields [a.srt,
     * b.srt] when the comparator puts a.srt first.
     */
    private void loadSubtitles(String path) {
        File parent = new File(path);
        File[] children = parent.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read; the scan then
        // adds nothing for it.
        if (children == null) {
            return;
        }

        Arrays.sort(children, new SubtitleFileComparator(this));

        for (File child : children) {
            String childName = child.getName();
            String childPath = child.getAbsolutePath();
            // The media-scanner marker file and zip or rar archives are skipped; every other file
            // counts as a subtitle whatever its extension.
            if (".nomedia".equals(childName)
                    || childName.endsWith(".zip")
                    || childName.endsWith(".rar")) {
                continue;
            }
            if (child.isFile()) {
                DirectoryEntry entry = new DirectoryEntry();
                entry.setName(childName);
                entry.markValid();
                entry.setPath(childPath);
                items.add(entry);
            } else if (child.isDirectory()) {
                loadSubtitles(childPath);
            }
        }
    }

}
