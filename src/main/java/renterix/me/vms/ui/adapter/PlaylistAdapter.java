/*
 * Binds playlist rows: each row shows a thumbnail and a formatted title, and its play, download,
 * play-to and more buttons are wired to click objects that receive this adapter and the row
 * position. The download button is greyed and disabled when its key is in DownloadRecordStore's
 * set of downloaded paths; row 0 checks the key from setDefaultKey, and every other row checks its
 * own file.
 */
package renterix.me.vms.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;

import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.util.TitleFormatter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Lint's InflateParams warning is suppressed for inflating rows with a null parent.
 */
@SuppressLint("InflateParams")
public final class PlaylistAdapter extends BaseImageAdapter<Playlist> {

	/**
	 * Callback stored by setListener; it is package-private, so classes in this package that hold
	 * the adapter can read it.
	 */
	EpisodeCallback listener;
	
	public PlaylistAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHoder = null;
		final Playlist item = items.get(position);

		if (convertView == null) {
			viewHoder = new ViewHolder();
			convertView = inflater.inflate(R.layout.other_video_item, null);
			viewHoder.image = (ImageView) convertView
					.findViewById(R.id.video_img);
			viewHoder.title = (TextView) convertView
					.findViewById(R.id.video_title);
			viewHoder.play = (ImageButton) convertView
					.findViewById(R.id.other_play);
			viewHoder.download = (ImageButton) convertView
					.findViewById(R.id.other_download);
			viewHoder.playTo = (ImageButton) convertView
					.findViewById(R.id.other_play_to);
			viewHoder.more = (ImageButton) convertView
					.findViewById(R.id.other_more);
			convertView.setTag(viewHoder);
		} else {
		    viewHoder = (ViewHolder) convertView.getTag(); 
		}

		loadImage(item.thumbnail, viewHoder.image);
		/*
		 * 播放列表没有播放到 跟随按钮
		 */
		viewHoder.playTo.setVisibility(View.INVISIBLE);
		
		/*
		 * 下载后按钮变灰
		 */
        HashSet<String> hashSet = DownloadRecordStore.getInstance(context.getApplicationContext()).getDownloadPaths();
        String playId = item.file;
        // Only row 0 uses defaultKey. All other rows look up their own file, the key their download
        // is recorded under.
        if (position == 0) { // the first item is checked against the default key
            // A null set counts as nothing downloaded, so the button stays enabled; until
            // setDefaultKey is called, row 0 checks for a null key.
            if(hashSet != null && hashSet.contains(defaultKey)){
                viewHoder.download
                .setImageDrawable(context.getResources().getDrawable(
                                R.drawable.icon_scree_moren_download_disable));
                 viewHoder.download.setEnabled(false);
            }else{
                viewHoder.download
                .setImageDrawable(context.getResources().getDrawable(
                                R.drawable.icon_screen_more_play_download));
                 viewHoder.download.setEnabled(true);
            }
        }else{
            if(hashSet != null && hashSet.contains(playId)){
                viewHoder.download
                .setImageDrawable(context.getResources().getDrawable(
                                R.drawable.icon_scree_moren_download_disable));
                 viewHoder.download.setEnabled(false);
            }else{
                viewHoder.download
                .setImageDrawable(context.getResources().getDrawable(
                                R.drawable.icon_screen_more_play_download));
                 viewHoder.download.setEnabled(true);
            }
        }
        
		viewHoder.title.setText(TitleFormatter.format(item.label));
		// The file path plus a fixed suffix lets a row's download button be found later by its tag.
		viewHoder.download.setTag(item.file + "playdownload");//绑定tag
		// New click objects are made on every bind, so a recycled row's buttons always act on the
		// current position.
		viewHoder.download.setOnClickListener(new PlaylistDownloadClick(this, position));
		viewHoder.play.setOnClickListener(new PlaylistPlayClick(this, position));
		viewHoder.playTo.setOnClickListener(new PlaylistPlayToClick(this, position));
		// The label plus a fixed suffix tags the more button, in the same way the download button
		// is tagged by file.
		viewHoder.more.setTag(item.label+"playmore");//绑定tag
        viewHoder.more.setOnClickListener(new PlaylistMoreClick(this, position));
		return convertView;
	}

	/**
	 * Key that row 0's download state is checked against instead of its own file.
	 */
	private String defaultKey;

	public final void setDefaultKey(String key) {
		defaultKey = key;
	}

	public final void setListener(EpisodeCallback callback) {
		listener = callback;
	}
	
}
