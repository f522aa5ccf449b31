/*
 * Searches MediaStore's external videos by title and plays the one tapped. titles and paths are
 * parallel lists, filled together row by row, so a list position picks the matching title and file
 * path. The adapter is built on titles itself, so search only has to refill the lists and notify
 * it. Call initSearch, then initView, then initSearchBar: the adapter must exist before the list
 * gets it, and the search bar is looked up inside the content that initView inflates.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Searches the videos stored on the phone by title and plays a chosen one here.
 */
public final class LocalSearchPresenter extends AbstractController implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Same length and order as paths; index i in both comes from one cursor row.
     */
    private final List<String> titles = new ArrayList<String>();
    private final List<String> paths = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private EditText input;
    private View content;

    public LocalSearchPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void initSearch() {
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles);
    }

    public void initView(View root) {
        // Inflated without attaching, then added to root so it fills it; root must be a ViewGroup.
        content = LayoutInflater.from(activity).inflate(R.layout.local_search_presenter, (ViewGroup) root, false);
        ((ViewGroup) root).addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ListView list = (ListView) content.findViewById(R.id.local_search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    public void initSearchBar(View root) {
        input = (EditText) content.findViewById(R.id.local_search_input);
        content.findViewById(R.id.local_search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        search(input.getText().toString().trim());
    }

    /** Lists the phone's videos whose title contains text (the text goes to the query as a parameter). */
    void search(String text) {
        titles.clear();
        paths.clear();
        // Empty input, or blank input since onClick trims it, only clears the results.
        if (!TextUtils.isEmpty(text)) {
            // Results are sorted by title. The text is wrapped in % on both ends, so "cat" also
            // matches "Concat"; a % or _ typed by the user acts as a LIKE wildcard.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA },
                    MediaStore.Video.Media.TITLE + " LIKE ?", new String[] { "%" + text + "%" },
                    MediaStore.Video.Media.TITLE);
            if (cursor != null) {
                try {
                    // Column 0 is the title and column 1 the file path, in the order of the
                    // projection.
                    while (cursor.moveToNext()) {
                        titles.add(cursor.getString(0));
                        paths.add(cursor.getString(1));
                    }
                } finally {
                    // The cursor is closed even when reading throws.
                    cursor.close();
                }
            }
        }
        // Notified in every case, so an empty search also empties the list on screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("video.selvevel.play.file", paths.get(position));
        bundle.putString("video.play.name", titles.get(position));
        // Type 1 is passed to the player as it stands.
        bundle.putInt("video.play.type", 1);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onRequestError(Exception e, String tag) {
    }
}
