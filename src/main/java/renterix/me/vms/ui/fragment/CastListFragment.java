/*
 * Shows cast members in a grid, taking them from the list VMSApp holds in its casts field.
 * setupList copies that list into this fragment's own list and then sets the shared field to null,
 * so the entries are consumed once. A later setup with nothing new stored shows an empty grid.
 * Taps go to CastItemClickListener, which reads both casts and castAdapter.
 */
package renterix.me.vms.ui.fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.ui.adapter.CastAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class CastListFragment extends BaseListFragment {

	List<VideoModel.Cast> casts;

	public CastAdapter castAdapter;

	@Override
	protected final void setupList() {
		castAdapter = new CastAdapter(getActivity());
		casts = new ArrayList<VideoModel.Cast>();
		if (VMSApp.getInstance().casts != null) {
			// The copy is made before the shared field is cleared, so the entries survive here
			// after the app drops its reference.
			casts.addAll(VMSApp.getInstance().casts);
			VMSApp.getInstance().casts = null;
		}
		// The adapter receives this fragment's own list, which keeps adapter positions equal to
		// casts positions for the click listener.
		castAdapter.setItems(casts, false);
		gridView.setColumnWidth((int) getActivity().getResources().getDimension(R.dimen.px_150));
		gridView.setAdapter(castAdapter);
		gridView.setOnItemClickListener(new CastItemClickListener(this));
	}

	@Override
	protected final void setupTitle() {
		titleView.setText(R.string.castmember);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CastListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CastListFragment");
	}
}
