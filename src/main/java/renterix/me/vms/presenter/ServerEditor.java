/*
 * Backs the add-server screens for three entry types chosen in initView: type 0 asks a host and
 * port for server info and may show a web page, type 1 takes an SMB host with domain, user and
 * password, and type 2 takes an FTP host, port, user, password and charset. Each submit method
 * checks the network, validates the fields, sets loading, shows the progress dialog and starts an
 * async request through accountLoader. ServerCheckCallback and ServerAddCallback then read the
 * package-private mode, servers and loading fields and end in finishWithServer or a toast. Errors
 * come back through onRequestError, which also clears loading.
 */
package renterix.me.vms.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;
import java.util.Locale;

import jcifs.smb.SmbAuthException;

import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.event.EventCenter;
import renterix.me.vms.lib.exception.AuthException;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.CharsetSelectFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * mode and servers are package-private because the callbacks in this package read them directly.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class ServerEditor extends BaseProgressFragment implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView ipTextView;
    private EditText domainEdit;
    private EditText ipEdit;
    private EditText portEdit;
    private EditText nameEdit;
    private EditText passwordEdit;
    private TextView charsetText;
    WebView webView;

    /**
     * Indexes both the displayed setting_character_set array and FileUtils.getCharsetNames, so the
     * label shown and the charset saved only agree while the two arrays line up.
     */
    private int charsetIndex = 0;
    /**
     * Set by the caller through setMode; ServerAddCallback branches on 1, 2 and 3, and
     * finishWithServer treats 2 differently from every other value.
     */
    int mode;
    /**
     * Stays null until assigned; while null or empty, ServerCheckCallback inserts every server
     * instead of updating one.
     */
    List<ServerInfo> servers = null;

    public ServerEditor(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        // Starts the stored-server query as soon as the editor exists, with a listener given this
        // editor.
        networkLoader.queryServers(new ServerStateListener(this));
    }

    // --------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // --------------------------------------------------------------------------------------------
    public final void register() {
        // Pair with unregister, which removes the same instance from the app's callback list.
        VMSApp.getInstance().addCallback(this);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Only the charset row has a handler; clicks on any other view fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.ftpserver_charset_rl_id:
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", CharsetSelectFragment.class.getName());
                intent.putExtra("intent_title_key", activity.getResources().getString(R.string.ftpencoding));
                // The current index is passed so the picker can open on the present choice.
                intent.putExtra("intent_position_key", charsetIndex);
                intent.putExtra("intent_type_key", 103);

                activity.startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public final void enableToast() {
        super.enableToast();
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    public static void release() {
    }

    public final void unregister() {
        VMSApp.getInstance().removeCallback(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initView(View view, int type) {
        ipEdit = (EditText) view.findViewById(R.id.servers_ip_et_id);
        // Looked up in the activity rather than in the given view; it must exist because
        // onFocusChange reads its right edge.
        ipTextView = (TextView) activity.findViewById(R.id.server_ip_tv_id);

        // Prefill the local subnet prefix when on wifi
        final String ip = NetworkUtils.getLocalIpAddress();
        if (ip != null && ip.length() > 0 && NetworkUtils.isWifiConnected(activity)) {
            int index = ip.lastIndexOf(".");
            if (index != -1) {
                final String ipSection = ip.substring(0, index + 1);
                ipEdit.setText(ipSection);
            }
        }

        // Each type binds only its own fields, so fillFields needs type 1 (domainEdit) and
        // loadServer needs type 2 (portEdit, charsetText); calling either on another type throws
        // NullPointerException.
        switch (type) {
            case 2:
                portEdit = (EditText) view.findViewById(R.id.servers_port_et_id);
                portEdit.setText("21");
                ipEdit.setOnFocusChangeListener(this);
                portEdit.setOnFocusChangeListener(this);
                RelativeLayout mRlCharset = (RelativeLayout) view.findViewById(R.id.ftpserver_charset_rl_id);
                mRlCharset.setOnClickListener(this);
                charsetText = (TextView) view.findViewById(R.id.ftpservers_charset_et_id);
                // Must follow the charsetText lookup, since setCharset writes into it.
                setCharset(0);
                nameEdit = (EditText) view.findViewById(R.id.servers_name_et_id);
                passwordEdit = (EditText) view.findViewById(R.id.servers_password_et_id);
                break;
            case 1:
                domainEdit = (EditText) view.findViewById(R.id.servers_domain_et_id);
                ipEdit.setOnFocusChangeListener(this);
                domainEdit.setOnFocusChangeListener(this);
                nameEdit = (EditText) view.findViewById(R.id.servers_name_et_id);
                passwordEdit = (EditText) view.findViewById(R.id.servers_password_et_id);
                break;
            case 0:
                portEdit = (EditText) view.findViewById(R.id.servers_port_et_id);
                // Type 0 prefills 32080, while type 2 prefills the FTP port 21.
                portEdit.setText("32080");
                ipEdit.setOnFocusChangeListener(this);
                portEdit.setOnFocusChangeListener(this);
                webView = (WebView) view.findViewById(R.id.server_webview);
                if (webView != null) {
                    Locale locale = activity.getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    String country = locale.getCountry();
                    Logger.debug("language str=" + language);
                    // The page loads only for the exact zh_CN locale with a network; offline the
                    // view is GONE, while other locales make it INVISIBLE, which still keeps its
                    // space in the layout.
                    if ("zh_CN".equals(language + "_" + country)) {
                        boolean result = NetworkUtils.isNetworkAvailable(activity);
                        Logger.debug("-----network--------=" + result);
                        if (result) {
                            WebSettings settings = webView.getSettings();
                            if (settings != null) {
                                settings.setJavaScriptEnabled(true);
                                settings.setUseWideViewPort(true);
                                settings.setLoadWithOverviewMode(true);
                                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            }
                            webView.loadUrl("http://media-server.example/app/server.php");
                            webView.setWebViewClient(new WebViewClientImpl(this));
                        } else {
                            Logger.debug("---------无网络--------");
                            webView.setVisibility(View.GONE);
                        }
                    } else {
                        Logger.debug("-----nochinese--------");
                        webView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    public final void setCharset(int charsetIndex) {
        this.charsetIndex = charsetIndex;
        // An index outside this array throws ArrayIndexOutOfBoundsException; no bounds check is
        // made.
        String[] charsetName = activity.getResources().getStringArray(R.array.setting_character_set);
        charsetText.setText(charsetName[charsetIndex]);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText edit = (EditText) view;

        if (hasFocus) {
            final Resources resources = activity.getResources();
            // Starts the text 2 pixels past the IP label's right edge, e.g. a label ending at
            // x=120 gives a left padding of 122; top and bottom padding are reset to 0.
            int paddingLeft = ipTextView.getRight() + 2;
            int paddingRight = resources.getDimensionPixelSize(R.dimen.library_horizontal_distance);
            int top = 0;
            int bottom = 0;

            edit.setPadding(paddingLeft, top, paddingRight, bottom);
            // Puts the caret after any prefilled text, such as the subnet prefix.
            edit.setSelection(edit.getText().length());
        }
    }

    public final void fillFields(ServerInfo server) {
        if (server != null) {
            // A null host is shown as the text "null", because String.valueOf turns null into that
            // string.
            ipEdit.setText(String.valueOf(server.getHost()));
            domainEdit.setText(server.getDomain() == null ? "" : server.getDomain());
            nameEdit.setText(server.getUser() == null ? "" : server.getUser());
            passwordEdit.setText(server.getPassword() == null ? "" : server.getPassword());
        }
    }

    /**
     * Only an empty host is rejected for SMB; no IP format check is made, unlike the FTP and
     * connect paths.
     */
    public final void submitSmbServer() {
        try {
            // checkNetwork can throw NetworkException, which the catch below turns into the
            // no-wifi toast without starting any request.
            NetworkUtils.checkNetwork(activity);

            final String host = ipEdit.getText().toString();

            if (TextUtils.isEmpty(host)) {
                showToast(R.string.ip_illegal);
                return;
            }

            final ServerInfo server = new ServerInfo();

            server.setHost(host.trim());

            String domain = domainEdit.getText().toString();
            server.setDomain(domain == null ? domain : domain.trim());

            String name = nameEdit.getText().toString();
            server.setUser(name == null ? name : name.trim());

            String password = passwordEdit.getText().toString();
            server.setPassword(password == null ? password : password.trim());

            server.setProtocol("smb");
            // SMB entries are stored with port -1, while FTP stores the validated port.
            server.setPort(-1);
            server.setPath("/");

            // While a check is in flight, further submits are ignored. onRequestError or the callbacks
            // clear the flag.
            if (!loading) {
                loading = true;
                showProgressDialog();
                // Only checks the server; ServerCheckCallback stores it once the check returns
                // true.
                saveServer(server);
            }
        } catch (NetworkException ex) {
            showToast(R.string.prompt_toast_no_wifi);
        }
    }

    public final void submitFtpServer() {
        try {
            NetworkUtils.checkNetwork(activity);

            int port = -1;
            final String host = ipEdit.getText().toString();

            if (!DeviceInfoHelper.isValidIp(host)) {
                showToast(R.string.ip_illegal);
                return;
            } else {
                String strPort = portEdit.getText().toString();

                try {
                    if (TextUtils.isEmpty(strPort)) {
                        showToast(R.string.port_illegal);
                        return;
                    } else {
                        // Non-digit input such as "21a" throws and lands in the catch; "70000"
                        // parses but fails the 0 to 65535 range test.
                        port = Integer.parseInt(strPort);
                        if (port < 0 || port > 65535) {
                            showToast(R.string.port_illegal);
                            return;
                        }
                    }
                } catch (NumberFormatException ex) {
                    showToast(R.string.port_illegal);
                    return;
                }
            }
            final String[] charsetName = FileUtils.getCharsetNames();

            // Takes the saved name from FileUtils.getCharsetNames at the picker's index; the
            // default 0 picks that array's first entry.
            final String charset = charsetName[charsetIndex];
            final ServerInfo server = new ServerInfo();

            server.setHost(host.trim());
            server.setPort(port);

            String name = nameEdit.getText().toString();
            server.setUser(name == null ? name : name.trim());

            String password = passwordEdit.getText().toString();
            server.setPassword(password == null ? password : password.trim());

            server.setCharset(charset);
            server.setPath("/");
            server.setProtocol("ftp");

            if (!loading) {
                loading = true;
                showProgressDialog();
                saveServer(server);
            }
        } catch (NetworkException ex) {
            showToast(R.string.prompt_toast_no_wifi);
        }

    }

    public final void loadServer(ServerInfo server) {
        if (server != null) {
            ipEdit.setText(String.valueOf(server.getHost()));

            int port = 21;

            // A null or non-positive port shows 21, e.g. an SMB entry stored with -1.
            if (server.getPort() != null && server.getPort() > 0) {
                port = server.getPort();
            }
            portEdit.setText(String.valueOf(port));

            String charset = server.getCharset();

            // A charset that matches no name leaves the earlier selection unchanged; an empty or
            // null one resets to index 0.
            if (!TextUtils.isEmpty(charset)) {
                final String[] charsetName = FileUtils.getCharsetNames();

                for (int i = 0; i < charsetName.length; i++) {
                    if (charset.equals(charsetName[i])) {
                        setCharset(i);
                        break;
                    }
                }
            } else {
                setCharset(0);
            }

            nameEdit.setText(server.getUser() == null ? "" : server.getUser());
            passwordEdit.setText(server.getPassword() == null ? "" : server.getPassword());
        }
    }

    public final void connectServer() {
        try {
            NetworkUtils.checkNetwork(activity);

            final String host = ipEdit.getText().toString();
            int port = -1;

            // Same IP and 0 to 65535 port checks as submitFtpServer.
            if (!DeviceInfoHelper.isValidIp(host)) {
                showToast(R.string.ip_illegal);
                return;
            } else {
                final String strPort = portEdit.getText().toString();

                try {
                    if (TextUtils.isEmpty(strPort)) {
                        showToast(R.string.port_illegal);
                        return;
                    } else {
                        port = Integer.parseInt(strPort);
                        if (port < 0 || port > 65535) {
                            showToast(R.string.port_illegal);
                            return;
                        }
                    }
                } catch (NumberFormatException ex) {
                    showToast(R.string.port_illegal);
                    return;
                }
            }

            if (!loading) {
                loading = true;

                showProgressDialog();
                // Host and port are kept in the inherited subtitle and pageSize3 fields before the
                // request is sent.
                subtitle = host;
                pageSize3 = port;

                VDMLog.log("connect server host" + host + " port " + port);
                JNIRenterixUtils.UserInfo userInfo = JNIRenterixUtils.getCurrentUserInfo();
                // Sends the signed-in user's name, or null when no user info exists; the reply
                // reaches ServerAddCallback together with the typed host and port.
                accountLoader.getServerInfoV2(new ServerAddCallback(this, host, port), host, port, userInfo == null ? null : userInfo.username);
            }
        } catch (NetworkException ex) {
            showToast(R.string.prompt_toast_no_wifi);
        }
    }

    // --------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // --------------------------------------------------------------------------------------------
    private void saveServer(final ServerInfo server) {
        final ServerCheckCallback checkCallback = new ServerCheckCallback(this, server);

        // ServerCheckCallback gets the same ServerInfo instance, so the id it sets on an update
        // lands on this object.
        accountLoader.checkServer(checkCallback, server);
    }

    // --------------------------------------------------------------------------------------------
    // INTERFACE
    // --------------------------------------------------------------------------------------------
    @Override
    public final void onRequestError(Exception ex, final String title) {
        // Clears loading and resets finished so the user can submit again after any error.
        loading = false;

        dismissProgressDialog();
        finished = false;
        if (ex instanceof NetworkException) {
            showToast(R.string.prompt_toast_no_wifi);
        } else if (ex instanceof IOException || ex instanceof SocketException) {
            // SmbAuthException is an IOException in jcifs, so it is tested inside this branch to
            // show the authentication toast instead of the disconnect one.
            if (ex instanceof SmbAuthException) {
                showToast(R.string.authenticate_error);
            } else {
                showToast(R.string.prompt_toast_disconnect_server);
            }
        } else if (ex instanceof AuthException) {
            // Any other exception type, e.g. a RuntimeException, gets no toast; only the log line
            // below runs.
            showToast(R.string.authenticate_error);
        }
        VDMLog.log("connect server fail ");
    }

    public final void finishWithServer(final ServerInfo server) {
        dismissProgressDialog();

        final ServerManager manager = ServerManager.getInstance();

        // The server is added and persisted, and the manager is switched to mode 1, before any
        // result is returned.
        manager.addServer(server);
        manager.save();
        manager.setMode(1);

        // In mode 2 the new server is announced with a refresh.main.add.server bus event instead
        // of an activity result; in every mode the activity then closes.
        if (mode == 2) {
            final VMSApp app = VMSApp.getInstance();
            EventCenter.getInstance();
            app.postEvent(new BusEvent("refresh.main.add.server", null));
        } else {
            final Intent data = new Intent();

            data.putExtra("extra.server", server);

            activity.setResult(1, data);
        }

        activity.finish();
    }

    @Override
    public final void onEvent(final BusEvent event) {
        // Any other event name is ignored.
        if ("refresh_intall_new_server".equals(event.getName())) {
            activity.finish();
        }
    }
}
