package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;

import jsonrpc.api.call.model.ChannelsModel$FileItem;
import jsonrpc.api.util.ImageUrlHelper;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class ChannelAdapter extends BaseListAdapter<ChannelsModel$FileItem> {

	/**
	 * One loader and one set of options shared by all rows.
	 */
	private f_2 imageLoader = f_2.a();

	protected d_2 displayOptions = new e_2().a(true).b(true)
			.a(R.drawable.video_bg)
			.b(R.drawable.video_bg)
			.c(R.drawable.video_bg)

			.a(com.c.a.b.a.e.IN_SAMPLE_INT).c(true).a()

			.a(Bitmap.Config.RGB_565).b();

	public ChannelAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.addon_final_page_list_item,
					null);
			holder = new ChannelHolder(this);
			holder.poster = (ImageView) convertView
					.findViewById(R.id.program_poster);
			holder.name = (TextView) convertView.findViewById(R.id.program_name);
			convertView.setTag(holder);
		} else {
			holder = (ChannelHolder) convertView.getTag();
		}
		ChannelsModel$FileItem program = items.get(position);
		holder.name.setText(program.label);
		// Rows with an empty thumbnail start no image load.
		if (!TextUtils.isEmpty(program.thumbnail)) {
			String thumbnail;
			if(program.thumbnail.startsWith("http://")){
				thumbnail = program.thumbnail;
			}else{
				thumbnail = ImageUrlHelper.getImageUrl(items.get(position).thumbnail);
			}
			imageLoader.a(thumbnail, holder.poster,displayOptions);
		}
		return convertView;
	}
}
