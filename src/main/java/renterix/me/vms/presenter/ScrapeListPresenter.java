/*
 * Used in order: prepare takes the match from VMSApp.scraperDetail, load stores the file id and
 * the old and new type, and initViews builds a list from the matches. A click then posts the
 * change event and closes the activity. Each prepare call adds at most one match.
 */
package renterix.me.vms.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;

/**
 * The scrape match found after a file's type was changed: picking it confirms the change, which
 * the libraries of the old and new type are told about, and closes the screen.
 */
public final class ScrapeListPresenter extends AbstractController implements AdapterView.OnItemClickListener {
    private final List<VideoModel.ScraperDetail> matches = new ArrayList<VideoModel.ScraperDetail>();
    /**
     * Set by load; until then onItemClick would send 0 and null.
     */
    private int fileId;
    private String type;
    private String newType;

    public ScrapeListPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /** Takes the match ScrapeResultTask left in VMSApp.scraperDetail. */
    public void prepare() {
        VideoModel.ScraperDetail detail = VMSApp.getInstance().scraperDetail;
        if (detail != null) {
            matches.add(detail);
        }
    }

    public void load(int fileId, String type, String newType) {
        this.fileId = fileId;
        this.type = type;
        this.newType = newType;
    }

    public void initViews(View root) {
        List<String> labels = new ArrayList<String>();
        for (VideoModel.ScraperDetail detail : matches) {
            // The label is the title, with the year in brackets when present: title "Alien" with
            // year "1979" reads "Alien (1979)"; a null or empty year gives the title alone.
            labels.add(detail.year == null || detail.year.length() == 0 ? detail.title
                    : detail.title + " (" + detail.year + ")");
        }
        // The list is built in code and appended to root, so root must be a ViewGroup or the cast
        // fails.
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        ((ViewGroup) root).addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bundle carries the old type, the new type and the file id under these keys; the
        // clicked position is not used.
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("newtype", newType);
        data.putInt("idFile", fileId);
        postEvent("modify_success_refresh_data", data);
        // Cleared so a later prepare does not pick up this match again.
        VMSApp.getInstance().scraperDetail = null;
        // RESULT_OK tells the starting screen that the change was accepted.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onRequestError(Exception e, String tag) {
    }
}
