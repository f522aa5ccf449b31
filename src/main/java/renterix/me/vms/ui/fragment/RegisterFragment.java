/*
 * Runs the registration screen, leaving the form work to a RegisterPresenter and supplying only
 * window settings, the title bar and lifecycle forwarding. The "type_key" intent extra, kept as
 * pageType, picks the entry mode. Value 1 makes the window fullscreen, and closing then opens
 * WelcomeFragment in a new FragmentManagerActivity instead of the default close. The presenter is
 * bound in onCreate, receives its views in onCreateView, is resumed and paused with the fragment,
 * reset on stop and unbound on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.RegisterPresenter;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

public class RegisterFragment extends TitleBarFragment {
    public static String TAG = RegisterFragment.class.getSimpleName();

    private View rootView;
    private RegisterPresenter presenter;
    private int pageType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the layout is resized
        // above the keyboard instead of being covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pageType = getActivity().getIntent().getIntExtra("type_key",0);
        if (pageType == 1) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // onCreate runs on the main thread, so this Handler is tied to the main looper and
        // anything the presenter posts to it runs on the UI thread.
        final Handler handler = new Handler();
        presenter = new RegisterPresenter(getActivity(),handler);
        presenter.bindAndObserve();

        // The mode is passed after bindAndObserve, so the presenter is already bound when it
        // learns the entry mode.
        presenter.setEntryMode(pageType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_register, null);
        this.initTitleBar(rootView);

        this.leftButton.setImageResource(R.drawable.icon_back);
        this.rightButton.setVisibility(View.INVISIBLE);
        this.titleView.setText(R.string.registe);

        // onCreate runs before onCreateView and assigns the presenter, so the views are normally
        // handed over here and not later.
        if (presenter != null) {
            presenter.initViews(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterFragment");
        if(presenter!=null){
            presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterFragment");
        if(presenter!=null){
            presenter.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.reset();
        }
    }

    /**
     * Back presses go through closeFragment, so the loading guard and the pageType 1 redirect
     * apply to them too.
     */
    public final void handleBack() {
        closeFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unbindAndUnobserve();
        }
    }

    @Override
    public final void closeFragment() {
        // While the presenter reports loading, the close request is dropped and the screen stays
        // open.
        if (presenter != null && presenter.isLoading()) {
            return;
        }

        // In mode 1, WelcomeFragment is opened in a fresh FragmentManagerActivity and this
        // activity is finished, so it does not stay on the back stack.
        if (pageType == 1) {
            Intent intent = new Intent(getActivity(), FragmentManagerActivity.class);
            intent.putExtra("fragment_name",WelcomeFragment.class.getName());
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            super.closeFragment();
        }
    }
}
