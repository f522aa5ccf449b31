/*
 * Guides the user to a media server through three actions: rescan, add a server by hand, or log
 * in. A fourth action opens an introduction page. onCreate reads the login state once and the
 * "page_type" extra. onActivityCreated wires the buttons and shows the login row only when the
 * user is offline. Screens started from here report back through onActivityResult, and results 1
 * and 2 are passed on unchanged to this activity's caller.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.util.LocaleUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ServerGuideFragment extends TitleBarFragment implements View.OnClickListener{
    public static String TAG = ServerGuideFragment.class.getSimpleName();

    private View rootView;
    private int pageType ;

    private LinearLayout loginLayout;
    private ImageView loginButton;
    private TextView understandButton;
    private boolean isOnline = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login state is read once, and the visibility set in onActivityCreated follows this
        // snapshot.
        JNIRenterixUtils.UserInfo userInfo = JNIRenterixUtils.getCurrentUserInfo();
        // A missing user info counts as offline, so the login controls are shown.
        isOnline = userInfo == null ? false : userInfo.isOnline;

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing extra leaves pageType at 0. Only the value 2 changes behaviour, in the
            // manual-add branch.
            pageType = intent.getIntExtra("page_type",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_server_guide, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitleBar(rootView);

        this.titleView.setText(R.string.Renterix_server_ch);
        this.leftButton.setImageResource(R.drawable.goback_selector);
        this.rightButton.setVisibility(View.INVISIBLE);

        loginLayout = (LinearLayout) rootView.findViewById(R.id.rl_login);
        loginButton = (ImageView) rootView.findViewById(R.id.login_btn);
        understandButton = (TextView) rootView.findViewById(R.id.understand_server_btn);
        understandButton.setOnClickListener(this);

        ((ImageView) rootView.findViewById(R.id.rescan_server_btn)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.manually_attached_btn)).setOnClickListener(this);
        loginButton.setOnClickListener(this);

        if (!isOnline) {
            loginLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches do the same thing: for request 0, results 1 and 2 are handed on with their
        // data and the guide closes. Other results keep the guide open.
        if (requestCode == 0 && resultCode == 1) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        } else if (requestCode == 0 && resultCode == 2) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        // v.getId() is matched against the ids of the four views this fragment wired as click
        // targets in onActivityCreated.
        switch (v.getId()){
            case R.id.rescan_server_btn:
                // Rescan returns result 2 with no data. Callers that handle result 2, such as
                // ServerListFragment, refresh on it.
                getActivity().setResult(2);
                getActivity().finish();
                break;
            case R.id.manually_attached_btn:
                intent = new Intent(getActivity(), FragmentManagerActivity.class);
                intent.putExtra("fragment_name",ServerSettingFragment.class.getName());
                // pageType 2 becomes page_type 3 for ServerSettingFragment. Otherwise no extra is
                // sent and that screen reads 0.
                if(pageType == 2){
                    intent.putExtra("page_type", 3);
                }
                // The activity starts this request, not the fragment. Its result reaches
                // onActivityResult here only if FragmentManagerActivity passes it on.
                getActivity().startActivityForResult(intent, 0);
                break;

            case R.id.login_btn:
                intent = new Intent(getActivity(), FragmentManagerActivity.class);
                intent.putExtra("fragment_name",UserLoginFragment.class.getName());
                // type_key 3 selects UserLoginFragment's mode, and the request code 0 again feeds
                // onActivityResult.
                intent.putExtra("type_key", 3);
                getActivity().startActivityForResult(intent, 0);
                break;
            case R.id.understand_server_btn:
                LocaleUtils.openServerIntroduction(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServerGuideFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServerGuideFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
