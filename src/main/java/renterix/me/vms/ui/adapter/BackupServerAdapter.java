/*
 * Lists ServerInfo entries as rows showing the server name, host, a left icon, a selection arrow
 * and a divider line. Rows are recycled through a ServerItemHolder kept in the view tag. Selection
 * comes from BaseListAdapter's selectedPositions, so a caller chooses a row with selectPosition
 * and must then refresh the list before the arrow and the pressed icon change.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import renterix.me.core.model.ServerInfo;
import renterix.mgge.qjinzsdffdgsfd.R;

// 备位主机的adapter
public final class BackupServerAdapter extends BaseListAdapter<ServerInfo> {

    public BackupServerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerItemHolder holder;
        if (convertView == null) {
            holder = new ServerItemHolder(this);
            convertView = inflater.inflate(R.layout.listview_item_backup_server, null);
            holder.name = (TextView) convertView.findViewById(R.id.list_tv_serve_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
            holder.ip = (TextView) convertView.findViewById(R.id.tv_server_ip);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_progressbar_id);
            // The progress bar is hidden only when the row is first created; getView never touches
            // its visibility again.
            holder.progressBar.setVisibility(View.GONE);
            holder.userLine = (ImageView) convertView.findViewById(R.id.user_line);
            convertView.setTag(holder);
        } else {
            holder = (ServerItemHolder) convertView.getTag();
        }
        ServerInfo server = items.get(position);
        String type = server.getType();
        String name = server.getName();
        String ip = server.getHost();
        holder.name.setText(name);
        // The divider under the last row is dropped. For example, with 3 servers position 2 gets
        // GONE, while positions 0 and 1 show it.
        holder.userLine.setVisibility(position == 
        		getCount()-1 ? View.GONE : View.VISIBLE);
        holder.ip.setText(ip);
        if (TextUtils.isEmpty(type)) {
            if (name.indexOf("localhost") >= 0) {
                holder.leftIcon.setImageResource(R.drawable.icon_serverlist_server_press_normal);
            } else {
                holder.leftIcon.setImageResource(R.drawable.icon_serverlist_server_press_normal);
            }
        } else {
            if ("vms".equals(type.trim()) || "vms".equals(type.trim())) {
                holder.leftIcon.setImageResource(R.drawable.icon_serverlist_server_press_normal);
            } else if ("vms-box".equals(type
                    .trim())) {
                holder.leftIcon.setImageResource(R.drawable.icon_serverlist_server_press_normal);
            }
        }
        // The arrow's tag mirrors its visibility as a Boolean, so later code can read back whether
        // this row was drawn as selected. A selected row also switches to the pressed icon,
        // overriding the icon chosen above.
        if (!selectedPositions.contains(position)) {
            // INVISIBLE keeps the arrow's space, so rows line up whether or not they are selected.
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.arrow.setTag(Boolean.valueOf(Boolean.parseBoolean("false")));
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setTag(Boolean.valueOf(Boolean.parseBoolean("true")));
            holder.leftIcon.setImageResource(R.drawable.icon_serverlist_server_press);
        }
        return convertView;
    }

}
