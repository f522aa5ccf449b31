/*
 * Shows the movies of one collection, identified by the set and library ids in the fragment
 * arguments, through MovieCollectionController. onCreate reads the arguments and builds the
 * controller with its adapter, onCreateView sets up the title bar with the collection name and a
 * back listener, and onActivityCreated binds the view and loads the movies. The controller's
 * toasts are enabled only between onResume and onPause.
 */
package renterix.me.vms.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.MovieCollectionController;
import renterix.mgge.qjinzsdffdgsfd.R;

@SuppressLint("InflateParams")
public class MovieCollectionFragment extends TitleBarFragment {

    private MovieCollectionController controller;
    private int setId;
    private int libraryId;
    private String setName;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set or this throws; getInt gives 0 for a missing id, and the title is
        // null when "set_name" is absent.
        Bundle bundle = getArguments();
        setId = bundle.getInt("idset");
        libraryId = bundle.getInt("libraryId");
        setName = bundle.getString("set_name");

        this.controller = new MovieCollectionController(getActivity(), new Handler());
        controller.initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragemnt_movie_collection, null);

        initTitleBar(rootView);
        titleView.setText(setName);
        leftButton.setImageResource(R.drawable.icon_back);
        // Back is handled by CollectionBackClickListener, which receives this fragment.
        leftButton.setOnClickListener(new CollectionBackClickListener(this));
        rightButton.setVisibility(View.INVISIBLE);

        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // View binding comes before loadMovies so the results have views to fill.
        controller.initView(rootView);
        controller.loadMovies(setId, libraryId);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MovieCollectionFragment");
        if (this.controller != null) {
            this.controller.disableToast();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MovieCollectionFragment");
        if (this.controller != null) {
            this.controller.enableToast();
        }
    }
}
