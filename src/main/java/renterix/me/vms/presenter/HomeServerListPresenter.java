/*
 * Browses a server's folders one level at a time. list sets currentPath and reads the parents
 * stack to tell the root from a subfolder. It then fetches the entries on TaskExecutor for SMB and
 * FTP, or through a UPnP Browse action, and posts them to showFiles on the handler. Opening a
 * folder pushes currentPath onto parents, and the ".." row pops it, so the stack depth is the
 * number of levels below the share root. The active flag, cleared on destroy, keeps late results
 * away from the views. init, setServerInfo and initView must run before loadServers.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jupnp.UpnpService;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.model.BrowseFlag;
import org.selvevel.lib.ftp.FtpConnectionManager;
import org.selvevel.lib.smb.SmbConnectionManager;
import org.selvevel.lib.upnp.BrowseCallback;
import org.selvevel.lib.upnp.SearchResultListener;
import org.selvevel.lib.upnp.UpnpSearchHelper;

import renterix.me.core.model.ServerInfo;
import renterix.me.data.model.NetMediaItem;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.client.ClientStoreAdapter;
import renterix.me.vms.lib.client.MediaSourceClient;
import renterix.me.vms.lib.model.ServerFile;
import renterix.me.vms.lib.service.TaskExecutor;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.ServerFileAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Browses the folders of a shared server (SMB, FTP or UPnP): a tap opens a folder (the ".." row goes up)
 * or plays a video; a file's button downloads it; the context menu keeps a file in "my
 * collection".
 */
public final class HomeServerListPresenter extends AbstractController implements AdapterView.OnItemClickListener {
    /**
     * Passed with RETRY to getSourceFiles on every SMB or FTP listing.
     */
    private static final int TIMEOUT = 10000;
    private static final int RETRY = 1;
    private ServerInfo serverInfo;
    private ServerFileAdapter adapter;
    private ListView listView;
    private MediaSourceClient sourceClient;
    /** The folder shown; null for the share's root. */
    private String currentPath;
    /**
     * Stack of the paths above the folder shown; empty means the share's root, which decides
     * whether a ".." row is added.
     */
    private final List<String> parents = new ArrayList<String>();
    /**
     * volatile because worker and UPnP callback threads read it while onDestroy writes it.
     */
    private volatile boolean active = true;

    public HomeServerListPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void init() {
        sourceClient = new MediaSourceClient(activity.getApplicationContext());
        adapter = new ServerFileAdapter(activity, this);
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void initView(View root) {
        listView = (ListView) root.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        activity.registerForContextMenu(listView);
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(android.view.ContextMenu menu, View v,
                    android.view.ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, R.id.server_collect, 0, R.string.my_collect);
            }
        });
    }

    /** Lists the root of the server's share (serverId names the server the screen was opened for). */
    public void loadServers(String serverId) {
        // Clearing the stack first makes this a root listing, with no ".." row.
        parents.clear();
        list(serverInfo.getPath());
    }

    /** Lists the folder shown again. */
    public void refresh() {
        list(currentPath);
    }

    private void list(final String path) {
        currentPath = path;
        // Taken now, so it matches the stack at request time rather than when the result arrives.
        final boolean root = parents.isEmpty();
        if ("upnp".equals(serverInfo.getProtocol())) {
            browseUpnp(path, root);
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<ServerFile> files = null;
                Exception error = null;
                try {
                    // Any exception is caught and handed on with a null list, so showFiles shows
                    // only the ".." row, if any, and a failure toast.
                    files = sourceClient.getSourceFiles(serverInfo, path, TIMEOUT, RETRY);
                } catch (Exception e) {
                    error = e;
                }
                final List<ServerFile> result = files;
                final Exception failure = error;
                // Checked before posting; a listing that finishes after onDestroy is dropped.
                if (active) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showFiles(result, root, failure);
                        }
                    });
                }
            }
        });
    }

    /** A UPnP server's folder (null: its root, "0"), browsed on its ContentDirectory through the UPnP service. */
    private void browseUpnp(String path, final boolean root) {
        UpnpService upnp = UpnpSearchHelper.getInstance(activity.getApplicationContext()).getUpnpService();
        // The server's key serves as the device UDN; a missing service, registry, device or
        // ContentDirectory all lead to the same failure call.
        Device device = upnp == null ? null : upnp.getRegistry().getDevice(new UDN(serverInfo.getKey()), false);
        Service service = device == null ? null : device.findService(new UDAServiceType("ContentDirectory"));
        if (service == null) {
            // Called directly on the caller's thread, since no request was sent.
            showFiles(null, root, new IOException("UPnP server not found: " + serverInfo.getName()));
            return;
        }
        // Asks for the direct children of the object id, "0" when path is null; the trailing 0, 0
        // are passed to BrowseCallback as they stand.
        upnp.getControlPoint().execute(new BrowseCallback(serverInfo, service, path == null ? "0" : path,
                BrowseFlag.DIRECT_CHILDREN, new SearchResultListener() {
                    @Override
                    public void onResults(List<ServerFile> files, int totalMatches, int totalReturned) {
                        // The list is copied before it is posted, so the handler thread works on
                        // its own list; a null list is turned into an error for showFiles.
                        final List<ServerFile> result = files == null ? null : new ArrayList<ServerFile>(files);
                        if (active) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    showFiles(result, root, result == null ? new IOException("UPnP browse failed") : null);
                                }
                            });
                        }
                    }
                }, 0, 0));
    }

    void showFiles(List<ServerFile> files, boolean root, Exception error) {
        List<ServerFile> rows = new ArrayList<ServerFile>();
        // Below the root, the first row is a made-up directory named with R.string.cdup;
        // onItemClick recognises it by position 0 and that name.
        if (!root) {
            ServerFile up = new ServerFile();
            up.setName(activity.getString(R.string.cdup));
            up.setDirectory(true);
            up.setServerInfo(serverInfo);
            rows.add(up);
        }
        if (files != null) {
            rows.addAll(files);
        }
        // A failed listing still replaces the rows, so the previous folder's files never stay
        // under the failure toast.
        adapter.setItems(rows, true);
        if (error != null) {
            showToast(R.string.prompt_getinfo_fail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServerFile file = adapter.getItems().get(position);
        if (file.isDirectory()) {
            // All three checks must hold; at the root, or anywhere but position 0, a folder with
            // that label is opened as a normal folder.
            if (position == 0 && !parents.isEmpty() && activity.getString(R.string.cdup).equals(file.getName())) {
                list(parents.remove(parents.size() - 1));
            } else {
                // currentPath is pushed before list overwrites it, which is what lets ".." come
                // back here.
                parents.add(currentPath);
                list(file.getPath());
            }
        } else if (FileUtils.isVideo(file.getName())) {
            String url = fileUrl(file);
            // The played URL is saved under home_play_key, then the rows are redrawn.
            PrefsHelper.putString("home_play_key", url);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            Bundle data = new Bundle();
            data.putString("video.selvevel.play.file", url);
            data.putString("video.play.name", file.getName());
            // Type 8 is passed to the player as it stands.
            data.putInt("video.play.type", 8);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
    }

    /** The address a player or downloader opens: SMB paths are full URLs, FTP paths get the login. */
    private String fileUrl(ServerFile file) {
        // Example: an FTP file at /movies/a.mkv becomes the prefix built from user, password, host
        // and port, followed by /movies/a.mkv; SMB and UPnP paths come back unchanged.
        if ("ftp".equals(serverInfo.getProtocol())) {
            FtpConnectionManager.init();
            return FtpConnectionManager.getUrlPrefix(serverInfo.getUser(), serverInfo.getPassword(),
                    serverInfo.getHost(), serverInfo.getPort()) + file.getPath();
        }
        return file.getPath();
    }

    /** Keeps the file at position in "my collection" (the saved network media list). */
    public void collectServer(int position) {
        ServerFile file = adapter.getItems().get(position);
        // Folders cannot be collected; the call does nothing for them.
        if (file.isDirectory()) {
            return;
        }
        String url = fileUrl(file);
        NetMediaItem item = new NetMediaItem();
        item.setProtocol(serverInfo.getProtocol());
        item.setFileUrl(url);
        item.setFileName(file.getName());
        // An SMB path is the whole URL: the saved list shows the protocol and host before the path.
        item.setPath(file.getPath().startsWith("smb://") ? file.getPath().substring(file.getPath().indexOf('/', 6))
                : file.getPath());
        item.setPathSuffix(suffixOf(file.getPath()));
        item.setServerName(serverInfo.getName());
        new ClientStoreAdapter(activity.getApplicationContext()).save(item);
        showToast(R.string.server_collected);
    }

    /** The file's path below the share (what follows host and share in an smb:// URL). */
    private String suffixOf(String path) {
        if (path != null && path.startsWith("smb://")) {
            // The share prefix is built without login; a null port becomes -1 for getUrlPrefix.
            String share = SmbConnectionManager.getUrlPrefix(null, null, serverInfo.getPath(), serverInfo.getHost(),
                    serverInfo.getPort() == null ? -1 : serverInfo.getPort());
            // A path under the configured share returns only what follows that prefix.
            if (path.startsWith(share)) {
                return path.substring(share.length());
            }
            int host = path.indexOf('/', "smb://".length());
            return host < 0 ? path : path.substring(host);
        }
        return path;
    }

    /** A download of one of the files was queued. */
    public void onDownloadQueued() {
        showToast(R.string.download_queued);
    }

    public void onStop() {
        // No further toasts appear once the screen stops.
        disableToast();
    }

    @Override
    public void onDestroy() {
        // This only stops new results from being posted; requests already sent keep running.
        active = false;
    }

    @Override
    public void onRequestError(Exception e, String tag) {
    }
}
