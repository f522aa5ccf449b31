/*
 * Shows server entries, each row switching between an add-server layout and a server layout by the
 * entry's type. Server rows pick an icon by type; an upnp entry may fetch its icon over HTTP from
 * the host, port and a path taken from its comma-separated key. Ftp and smb entries get a
 * highlight colour when the address stored under "home_play_key" has their scheme and contains
 * their host. Name and ip text are filled last for every server row.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ServerAdapter extends BaseListAdapter<ServerInfo> {

	protected DisplayImageOptions imageOptions;

	public ServerAdapter(Context context) {
		super(context);

		// Both an empty URI and a failed load fall back to the upnp icon, and EXIF orientation is
		// not applied.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false).resetViewBeforeLoading()
				.showImageForEmptyUri(R.drawable.icon_upnp_normal)
				.showImageOnFail(R.drawable.icon_upnp_normal)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerViewHolder holder;
		if (convertView == null) {
			holder = new ServerViewHolder();
			// Inflating against the parent without attaching lets the row take layout params from
			// the list.
			convertView = inflater.inflate(R.layout.home_server, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.home_server_im);
			holder.name = (TextView) convertView.findViewById(R.id.tv_server_name);
			holder.ip = (TextView) convertView.findViewById(R.id.tv_server_ip);
			holder.addServer = (LinearLayout) convertView.findViewById(R.id.add_server);
			holder.showServer = (LinearLayout) convertView.findViewById(R.id.show_server);
			convertView.setTag(holder);
		} else {
			holder = (ServerViewHolder) convertView.getTag();
		}
		ServerInfo server = items.get(position);
		String type = server.getType();
		if ("addServer".equals(type)) {
			holder.addServer.setVisibility(View.VISIBLE);
			holder.showServer.setVisibility(View.GONE);
		} else {
			holder.addServer.setVisibility(View.GONE);
			holder.showServer.setVisibility(View.VISIBLE);
			// The old bitmap is cleared first so a recycled row never shows another server's icon.
			holder.icon.setImageBitmap(null);
			String serverPlay = PrefsHelper.getString("home_play_key", null);
			String name = server.getName();
			String ip = server.getHost();
			// The colour is reset on every bind, so a highlight from a recycled row does not carry
			// over.
			holder.name.setTextColor(context.getResources().getColorStateList(R.color.selector_tabtext));

			if ("upnp".equals(type)) {
				holder.icon.setImageResource(R.drawable.upnp_icon_selector);
				String key = server.getKey();
				String[] result = key.split(",");
				// The fifth field holds the icon path
				if (result.length >= 5) {
					String url = result[4];

					int port = server.getPort();
					holder.icon.setTag(key);

					// The literal text "null" counts as no icon path, so the type icon stays.
					if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
						String soap = "http://" + ip + ":" + port
								+ (url.startsWith("/") ? url : "/" + url);
						ImageLoader.getInstance().displayImage(soap, holder.icon,
								imageOptions);

					}
				}

			} else if ("ftp".equals(type)) {
				holder.icon.setImageResource(R.drawable.ftp_icon_selector);

				// The match is a plain substring test of the host against the whole stored
				// address.
				if (!TextUtils.isEmpty(serverPlay) && serverPlay.startsWith("ftp://") && serverPlay.contains(ip)) {
					holder.name.setTextColor(context.getResources().getColor(R.color.c_00afe7));
				}
			} else if ("smb".equals(type)) {
				holder.icon.setImageResource(R.drawable.smb_icon_selector);

				if (!TextUtils.isEmpty(serverPlay) && serverPlay.startsWith("smb://")  && serverPlay.contains(ip)) {
					holder.name.setTextColor(context.getResources().getColor(R.color.c_00afe7));
				}
			} else if ("SelveVel".equals(type) || "SelveVelV2".equals(type)) {
				holder.icon.setImageResource(R.drawable.renterix_icon_selector);
			}
			// The ip line is shown only when name and ip are both non-empty and isValidIp accepts
			// the ip; otherwise it is hidden and the title falls back to the ip when the name is
			// empty.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(ip) && DeviceInfoHelper.isValidIp(ip)) {
				holder.name.setText(name);
				holder.ip.setText(ip);
				holder.ip.setVisibility(View.VISIBLE);
			} else {
				holder.name.setText(TextUtils.isEmpty(name) ? ip : name);
				holder.ip.setText(ip);
				holder.ip.setVisibility(View.GONE);
			}

		}

		return convertView;
	}
}
