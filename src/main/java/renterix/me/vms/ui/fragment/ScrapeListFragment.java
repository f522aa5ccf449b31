/*
 * Lets the user pick a scrape result for one file. onCreate reads "idFile", "type" and "newtype"
 * from the activity's intent extras and has a ScrapeListPresenter prepare and start loading before
 * any view exists. The views are handed over later, in onActivityCreated. Both exits clear
 * VMSApp's shared scraperDetail and finish the activity.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.phone.VMSApp;
import renterix.me.vms.presenter.ScrapeListPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ScrapeListFragment extends TitleBarFragment {

    private View rootView;
    private ScrapeListPresenter presenter;
    private int fileId;
    private String type;
    private String newType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with them. A missing "idFile" reads as 0, and missing type strings read as null.
        Bundle bundle = getActivity().getIntent().getExtras();
        fileId = bundle.getInt("idFile");
        type = bundle.getString("type");
        newType = bundle.getString("newtype");

        presenter = new ScrapeListPresenter(getActivity(), new Handler());
        presenter.prepare();
        // Loading starts before onActivityCreated hands over the views, so the presenter sees load
        // first and initViews second.
        presenter.load(fileId, type, newType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_dialog_listview, null);
        this.initTitleBar(rootView);
        this.leftButton.setImageResource(R.drawable.icon_back);
        this.rightButton.setVisibility(View.INVISIBLE);
        this.titleView.setText(R.string.scrape_select_title);

        return rootView;
    }

    @Override
    public final void closeFragment() {
        // Each exit clears the app-wide scraperDetail before finishing, so VMSApp holds no value
        // from this screen after it closes.
        VMSApp.getInstance().scraperDetail = null;
        getActivity().finish();
    }

    public final void handleBack() {
        VMSApp.getInstance().scraperDetail = null;
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.initViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ScrapeListFragment");
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ScrapeListFragment");
        if (presenter != null) {
            presenter.onPause();
        }
    }
}
