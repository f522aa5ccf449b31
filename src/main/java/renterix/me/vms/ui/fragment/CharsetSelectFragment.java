/*
 * Reads its set-up from the host activity's intent, picks the string array that matches the type,
 * and shows it with the given row already marked. A tap marks that row, puts the position in the
 * result intent and finishes the host activity, so one tap ends the screen.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import renterix.me.vms.ui.adapter.ChooseItemAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * One-choice list for the audio language (type 100), subtitle language (101), subtitle charset
 * (102) and FTP charset (103). The host intent gives the title, the type and the preselected
 * position; the pick goes back with the type as result code under intent_result_position.
 */
public class CharsetSelectFragment extends TitleBarFragment implements AdapterView.OnItemClickListener {
	private int type;
	private ChooseItemAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.code_choose, container, false);
		initTitleBar(view);
		Intent intent = getActivity().getIntent();
		// A missing type defaults to 102, and any type other than 100 or 101 falls through to the
		// character-set array.
		type = intent.getIntExtra("intent_type_key", 102);
		// With no position given, the first row is preselected.
		int position = intent.getIntExtra("intent_position_key", 0);
		leftButton.setImageResource(R.drawable.goback_selector);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(intent.getStringExtra("intent_title_key"));

		// The default array covers both 102 and 103, so subtitle charset and FTP charset show the
		// same list.
		int arrayId = R.array.setting_character_set;
		if (type == 100) {
			arrayId = R.array.setting_audio_language;
		} else if (type == 101) {
			arrayId = R.array.setting_subtitle_language;
		}
		adapter = new ChooseItemAdapter(getActivity());
		adapter.setItemsArray(getResources().getStringArray(arrayId), false);
		adapter.selectPosition(position);
		ListView list = (ListView) view.findViewById(R.id.encode_chooselistview);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.selectPosition(position);
		adapter.notifyDataSetChanged();
		Intent data = new Intent();
		data.putExtra("intent_result_position", position);
		// The type is the result code instead of RESULT_OK, so the caller tells the four lists
		// apart by resultCode.
		getActivity().setResult(type, data);
		getActivity().finish();
	}
}
