/*
 * Takes its data from two places, read once in onCreate: the host intent (title, poster, meta,
 * backdrop, original key) and the shared VMSApp.playlists list. The adapter reports row actions
 * back through EpisodeCallback, and every action uses its position as an index into playlists.
 * Play uses the local player unless a server is connected, in which case it becomes play-to. The
 * more dialog offers download and play-to for the row stored in selectedPosition.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import org.json.JSONException;
import org.json.JSONObject;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.DetailMorePopupDialog;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.presenter.AbstractController;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.EpisodeCallback;
import renterix.me.vms.ui.adapter.PlaylistAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * All versions of a movie (VMSApp.playlists, set by the movie's detail screen): each can be played
 * here or on the connected server, or downloaded. The first entry is the movie itself, recorded
 * under the movie's key (ext.originalfile).
 */
public class PlaylistFragment extends TitleBarFragment implements EpisodeCallback {

    /**
     * The list VMSApp held when onCreate ran; if it was null, the grid gets no items and no row
     * calls back.
     */
    private List<VidOnMeMode.Playlist> playlists;
    private PlaylistAdapter adapter;
    private String title;
    private String poster;
    private String meta;
    private String backdrop;
    /**
     * Key of the movie itself; the adapter gets it as its default key, and keyOf uses it for row
     * 0.
     */
    private String originalFile;
    private DetailMorePopupDialog moreDialog;
    /**
     * The row the open more-dialog acts on; set before the dialog is shown and read when a button
     * is clicked.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        title = intent.getStringExtra("ext.title");
        poster = intent.getStringExtra("ext.thumnbnail");
        meta = intent.getStringExtra("ext.meta");
        backdrop = intent.getStringExtra("ext.backdrop");
        originalFile = intent.getStringExtra("ext.originalfile");
        playlists = VMSApp.getInstance().playlists;
        adapter = new PlaylistAdapter(getActivity());
        adapter.setListener(this);
        adapter.setDefaultKey(originalFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.playlist_fragment, container, false);
        initTitleBar(rootView);
        titleView.setText(title);
        leftButton.setImageResource(R.drawable.icon_back);
        rightButton.setVisibility(View.INVISIBLE);
        GridView grid = (GridView) rootView.findViewById(R.id.playlist_grid);
        // A null list leaves the adapter empty, so no action method can be reached with it.
        if (playlists != null) {
            adapter.setItems(playlists, true);
        }
        grid.setAdapter(adapter);
        return rootView;
    }

    /** VideoResolution of the movie's stream details, or null. */
    private static String resolutionOf(String streamDetails) {
        // Null or empty details skip parsing; bad JSON or a missing key prints the trace and gives
        // null. For example {"VideoResolution":"1080p"} gives "1080p".
        if (streamDetails != null && streamDetails.length() > 0) {
            try {
                return new JSONObject(streamDetails).getString("VideoResolution");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String keyOf(int position) {
        // Row 0 is the movie itself, so its key is the intent's original file and not the entry's
        // file; position 2 gives playlists.get(2).file.
        return position == 0 ? originalFile : playlists.get(position).file;
    }

    @Override
    public void onPlay(int position) {
        // While a server is connected every play goes to play-to, so the local player is used only
        // when there is no connection.
        if (ServerManager.getInstance().isConnected()) {
            onPlayTo(position);
            return;
        }
        VidOnMeMode.Playlist item = playlists.get(position);
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("video.selvevel.play.file", item.file);
        // The shown name is the movie title and FileUtils.getFileName of the version's file,
        // joined by one space.
        bundle.putString("video.play.name", title + " " + FileUtils.getFileName(item.file));
        bundle.putInt("video.play.type", 1);
        bundle.putString("video.backdrop", backdrop);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Plays the version on the connected server, through the remote-play screen. */
    @Override
    public void onPlayTo(int position) {
        ServerManager server = ServerManager.getInstance();
        // The more dialog also calls this directly, so the connection is checked again here, and
        // nothing happens without one.
        if (!server.isConnected()) {
            return;
        }
        // The shared player controller is reset before the remote-play screen opens.
        PlayerManager.getController().reset();
        Intent intent = new Intent(getActivity(), FragmentManagerActivity.class);
        intent.putExtra("fragment_name", RemotePlayFragment.class.getName());
        intent.putExtra("poster_url_key", poster);
        intent.putExtra("backdrop_url_key", backdrop);
        intent.putExtra("title_key", title);
        intent.putExtra("serverName", server.getServerName());
        intent.putExtra("file_key", playlists.get(position).file);
        // The resolution comes from the movie's meta, not from the chosen version, so every
        // version sends the same value.
        intent.putExtra("resolution_key", resolutionOf(meta));
        intent.putExtra("host_key", server.getHost());
        intent.putExtra("port_key", server.getPort());
        intent.putExtra("playmode", 1);
        // Started through the activity with request code 0, so the result arrives at the
        // activity's onActivityResult.
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    public void onDownload(int position) {
        // For e = 8 the size below is 8 * 4096000 / 8 = 4,096,000 bytes, and a null e gives 0. The
        // long literal makes the product long, so a large e does not overflow int.
        VidOnMeMode.Playlist item = playlists.get(position);
        // e is the bit rate estimate: size = e * 4096000 / 8 bytes; without it no size is sent.
        long size = item.e == null ? 0 : item.e.intValue() * 4096000L / 8;
        // Row 0 is named by the title alone; other rows add the file name after a space.
        String name = position == 0 ? title : title + " " + FileUtils.getFileName(item.file);
        // The download key comes from keyOf, so row 0 is recorded under the movie's key and the
        // other rows under their own file.
        if (AbstractController.startDownload(getActivity(), name, item.file, poster, "auto", 0, false, null, 0, size,
                keyOf(position))) {
            // The rows are redrawn only when startDownload returns true.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMore(int position) {
        // Stored in a field because the click listener runs later, when the user picks a button,
        // and reads it then.
        selectedPosition = position;
        moreDialog = new DetailMorePopupDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any button other than download or play-to just closes the dialog.
                if (v.getId() == R.id.btn_download) {
                    onDownload(selectedPosition);
                } else if (v.getId() == R.id.btn_playto) {
                    onPlayTo(selectedPosition);
                }
                // The dialog closes after either action, and also for any other button.
                moreDialog.dismiss();
            }
        }, keyOf(position));
        moreDialog.showPopup();
    }
}
