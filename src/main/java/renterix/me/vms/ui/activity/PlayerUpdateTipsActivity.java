/*
 * Single-screen notice whose one button opens FragmentManagerActivity hosting ServerListFragment
 * and then finishes, so back from the server list does not return to this notice.
 */
package renterix.me.vms.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import renterix.me.vms.ui.fragment.ServerListFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * After an update, in the zh_CN locale: tells what changed in the player, then goes on to the server
 * list as the other locales do at once.
 */
public class PlayerUpdateTipsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_update_tips);
		findViewById(R.id.btn_update_tips_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The class name goes in the extra that FragmentManagerActivity reads to instantiate the
		// fragment.
		Intent intent = new Intent(this, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", ServerListFragment.class.getName());
		startActivity(intent);
		finish();
	}
}
