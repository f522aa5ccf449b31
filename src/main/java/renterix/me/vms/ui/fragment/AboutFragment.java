/*
 * Shows the About page: a title bar whose only visible control is the back button, a logo, the app
 * version read from PackageManager, and two text links that open through an ACTION_VIEW intent.
 * onCreateView inflates the root, and onActivityCreated looks up the views in it and fills them.
 * onResume sets the link texts. Page start and end are reported to Umeng analytics in onResume and
 * onPause.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.lib.util.BitmapUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

public class AboutFragment extends TitleBarFragment implements View.OnClickListener {
    private TextView versionView;
    private View rootView;
    private TextView websiteView;
    private TextView forumView;
    private ImageView logoView;
    private Bitmap logoBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView comes from onCreateView, which the framework calls before onActivityCreated, so
        // initTitleBar can find the title-bar views in it.
        initTitleBar(this.rootView);
        this.titleView.setText(getActivity().getResources().getString(R.string.about));
        this.leftButton.setImageResource(R.drawable.ic_back_selected);
        // The title text is set but kept invisible and the right button is hidden, so only the
        // back button shows in the bar.
        this.titleView.setVisibility(View.INVISIBLE);
        this.rightButton.setVisibility(View.INVISIBLE);
        this.titleLayout.setBackgroundResource(R.drawable.c_ffffff);
        this.websiteView = (TextView) this.rootView.findViewById(R.id.about_web);
        this.websiteView.setOnClickListener(this);
        this.forumView = (TextView) this.rootView.findViewById(R.id.about_official_web);
        this.forumView.setOnClickListener(this);
        this.versionView = (TextView) this.rootView.findViewById(R.id.about_version);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.iv_renterix_me_logo);
        // An OutOfMemoryError while decoding is swallowed, which leaves the logo view without a
        // bitmap instead of ending the page.
        try {
            Bitmap bitmap = BitmapUtils.decodeResource(getActivity(), R.drawable.about_logo);
            this.logoView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
        }
        PackageManager packageManager = this.rootView.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.rootView.getContext().getPackageName(), 0);
            // append adds after whatever text the layout already gives the view, producing
            // "Version: " followed by versionName.
            this.versionView.append("Version: ");
            this.versionView.append(packageInfo.versionName);
        } catch (NameNotFoundException e) {
            // Only logged; the version label then stays without a number.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_about, container, false);
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AboutFragment");
        // Each view is null until onActivityCreated has looked it up, so it is checked before its
        // text is set.
        if (this.websiteView != null) {
            this.websiteView.setText(" http://mediaserver.example");
        }
        if (this.forumView != null) {
            this.forumView.setText(" http://forum.mediaserver.example");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap that is held and not already recycled, then drops the reference
        // so a second call does nothing.
        if (this.logoBitmap != null && !this.logoBitmap.isRecycled()) {
            this.logoBitmap.recycle();
            this.logoBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Both branches build the same VIEW intent with the DEFAULT
        // category and differ only in the target address.
        if (v.getId() == R.id.about_web) {
            // Any exception from startActivity, such as ActivityNotFoundException when no app can
            // handle the intent, is swallowed, so the click then does nothing.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("http://mediaserver.example/?from=about1a"));
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.about_official_web) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("http://forum.mediaserver.example/?from=about2a"));
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
