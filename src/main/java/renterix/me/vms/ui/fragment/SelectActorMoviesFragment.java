/*
 * Lists the movies of one actor, whose name comes from the "actor_name" intent extra and is also
 * used as the title. A SelectActorMoviesPresenter is bound in onCreate, receives the views in
 * onCreateView and loads that actor's movies in onActivityCreated. It is paused and resumed with
 * the fragment and reset on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.SelectActorMoviesPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SelectActorMoviesFragment extends TitleBarFragment {

    private View rootView;
    private String actorName;

    private SelectActorMoviesPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Handler handler = new Handler();
        presenter = new SelectActorMoviesPresenter(getActivity(), handler);
        presenter.bindAndObserve();

        Intent intent = getActivity().getIntent();
        // If the intent or the extra is missing, actorName stays null, and both the title and
        // loadMovies receive null.
        if (intent != null) {
            actorName = intent.getStringExtra("actor_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed with attachToRoot false, so its layout params apply while the
        // fragment manager still does the attaching.
        rootView = inflater.inflate(R.layout.fragment_select_actor_movies, container, false);
        this.initTitleBar(rootView);

        this.titleView.setText(actorName);
        this.leftButton.setImageResource(R.drawable.goback_selector);
        this.rightButton.setVisibility(View.INVISIBLE);

        if (presenter != null) {
            presenter.initViews(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            // Loading waits for onActivityCreated, by which point initViews has already run in
            // onCreateView.
            presenter.loadMovies(actorName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume and onPause pass the same page name, so the analytics start and end events pair
        // up. Changing only one of them would leave the events unpaired.
        MobclickAgent.onPageEnd("SclectActorMoviesFragment");
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SclectActorMoviesFragment");
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.reset();
        }
    }
}
