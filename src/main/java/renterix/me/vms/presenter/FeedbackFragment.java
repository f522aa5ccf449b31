/*
 * Collects a feedback text, an optional contact identity and optional log files, and passes them
 * to the native JNIRenterixUtils.sendLog. sendLog is the entry point. With log files included it
 * first requests a server log path through userInfoService, whose reply goes to
 * ServerLogPathCallback; without them buildAndSendLog runs at once. SendLogTask downloads a given
 * path into the log directory through downloadFile and then calls buildAndSendLog. The shared
 * cancelled flag is cleared when a send starts and set when the wait dialog is dismissed, and
 * LogSendHandler reports it to the native sender and shows the outcome.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.exception.ServerUnreachableException;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.usercenter.JNIRenterixUtils.ConfigSendLog;
import org.selvevel.usercenter.JNIRenterixUtils.UserInfo;
import org.selvevel.usercenter.JNIRenterixUtils.RenterixHandler;

import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.api.request.DriveSpaceRequest;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.lib.util.IoUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.StorageUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.MediaManagementFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Sends the user's feedback together with the log files.
 */
public final class FeedbackFragment extends AbstractController implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Action name that onRequestError matches to pick out failures of getServerLogPath.
     */
    private static final String getServerLogPath = "getServerLogPath";
    /**
     * Passed to every native sendLog call; it reports cancelled and handles completion.
     */
    private RenterixHandler renterixHandler = new LogSendHandler(this);
    private LoadingDialog waitDialog;
    /**
     * Toggled by the send-log row; starts true, which matches the selected image set at the end of
     * initViews.
     */
    private boolean includeLogFiles = true;
    /**
     * While this is true, buildAndSendLog leaves username and email empty; the account row and the
     * email row both toggle it.
     */
    private boolean useAccountInfo = false;
    private EditText descriptionEdit;
    EditText emailEdit;
    private RelativeLayout sendLogLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout emailLayout;
    private ImageView selectedImg;
    private ImageView accountSelectedImg;
    ImageView emailSelectedImg;
    private TextView privacyText;
    /**
     * Name of the last file that downloadFile saved; deleteLogFiles removes only a file with this
     * name.
     */
    private String logFileName;
    /**
     * Read by LogSendHandler.isCanceled.
     */
    boolean cancelled;
    private DriveSpaceRequest userInfoService;
    /**
     * True while the email field is non-empty; it is consulted only when no online user is found.
     */
    boolean useEmailInput = false;
    AppSettings appSettings;

    public FeedbackFragment(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        userInfoService = ServiceFactory.createDriveSpaceRequest(activity.getApplicationContext(), this);
        appSettings = AppSettings.getInstance();
    }

    public void initViews(View view) {
        descriptionEdit = (EditText) view.findViewById(R.id.et_description);
        emailEdit = (EditText) view.findViewById(R.id.email_edit);

        sendLogLayout = (RelativeLayout) view.findViewById(R.id.sendlogitem);
        sendLogLayout.setOnClickListener(this);
        accountLayout = (RelativeLayout) view.findViewById(R.id.account_message);
        accountLayout.setOnClickListener(this);
        emailLayout = (RelativeLayout) view.findViewById(R.id.email_layout);
        emailLayout.setOnClickListener(this);

        selectedImg = (ImageView) view.findViewById(R.id.selected_img);
        selectedImg.setOnClickListener(this);
        accountSelectedImg = (ImageView) view.findViewById(R.id.acount_selected);
        accountSelectedImg.setOnClickListener(this);
        emailSelectedImg = (ImageView) view.findViewById(R.id.email_selected_img);
        emailSelectedImg.setOnClickListener(this);
        privacyText = (TextView) view.findViewById(R.id.privacy_text);
        privacyText.setOnClickListener(this);

            UserInfo currentUser = JNIRenterixUtils.getCurrentUserInfo();
            // An online user is offered as the account row; otherwise the email field is shown.
            // useAccountInfo starts false in both cases, so identity is included by default.
            if (currentUser != null && currentUser.isOnline) {
                useAccountInfo = false;
                accountLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
                accountSelectedImg.setImageResource(R.drawable.feedback_select);
            } else {
                useAccountInfo = false;
                accountLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                emailSelectedImg.setImageResource(R.drawable.feedback_select);
            }

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches set the same image, chosen only by useAccountInfo; they differ
                // only in useEmailInput.
                if (TextUtils.isEmpty(s)) {
                    useEmailInput = false;
                    emailSelectedImg.setImageResource(useAccountInfo ? R.drawable.feedback_normal : R.drawable.feedback_select);
                } else {
                    useEmailInput = true;
                    emailSelectedImg.setImageResource(useAccountInfo ? R.drawable.feedback_normal : R.drawable.feedback_select);
                }
            }
        });

        selectedImg.setImageResource(R.drawable.feedback_select);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void dismissWaitDialog() {
        if (waitDialog != null) {
            // The dismiss is skipped while the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                waitDialog.dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal of the wait dialog, by the user or by dismissWaitDialog, marks the send as
        // cancelled for the native sender.
        cancelled = true;
    }

    String getAppVersion() {
        // Stays empty if the package lookup fails.
        String versionName = "";
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    void buildAndSendLog(String version) {
        // Cleared first so that an earlier dialog dismissal does not cancel this send.
        cancelled = false;
        ConfigSendLog configSendLog = new ConfigSendLog();
        String description = descriptionEdit.getText().toString();
        File logDir = getLogDir();
        String email = emailEdit.getText().toString();
        configSendLog.tempdir = logDir != null ? logDir.getAbsolutePath() : "";
        configSendLog.username = "";
        configSendLog.useremail = "";

        // The online user's name and email take priority. Without an online user, the typed email
        // is used only when it is non-empty. With useAccountInfo true, both fields stay empty.
        if (!useAccountInfo) {
            UserInfo currentUser = JNIRenterixUtils.getCurrentUserInfo();
            if (currentUser != null && currentUser.isOnline) {
                configSendLog.username = currentUser.username;
                configSendLog.useremail = currentUser.email;
            } else {
                if (useEmailInput) {
                    configSendLog.useremail = email;
                }
            }
        }
        configSendLog.softwareVersion = version;
        configSendLog.productname = "RenterixAndroidCloud";
        configSendLog.content = description;

        // Every regular file directly inside the log directory is attached, including one that
        // downloadFile saved there; subdirectories are skipped.
        if (includeLogFiles) {
            List<String> list = new ArrayList<String>();
            File file = getLogDir();
            if (file != null) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File temp = files[i];
                        if (temp != null && temp.isFile()) { // 不是文件夹
                            list.add(temp.getAbsolutePath());
                        }
                    }
                }
            }
            configSendLog.fileList = list;
        } else {
            try {
                // Attach a placeholder file when the log files are left out
                File file = new File(logDir, "test.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
                List<String> list = new ArrayList<>();
                list.add(file.getAbsolutePath());
                configSendLog.fileList = list;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The outcome arrives later through renterixHandler.workStatus.
        JNIRenterixUtils.sendLog(configSendLog, renterixHandler);
    }

    private File getLogDir() {
        // The send path and the delete path use this same directory, so the downloaded file is
        // among the attachments and can be deleted afterwards.
        return AppSettings.getDirectory(activity.getApplicationContext(), "/Log");
    }

    public static void reset() {
    }

    public static void noopInit() {
    }

    public void markCancelled() {
        cancelled = true;
    }

    public void deleteLogFiles() {
        // Runs only when logs were included and a file was downloaded, so log files other than
        // that one are kept.
        if (!TextUtils.isEmpty(logFileName) && includeLogFiles) {
            File logDir = getLogDir();
            if (logDir != null) {
                File[] listFiles = logDir.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    File temp = listFiles[i];
                    if (temp.isFile() && logFileName.equals(temp.getName())) {
                        temp.delete();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(Exception e, String action) {
        // Only failures of the server-log-path request are handled. An unreachable server still
        // leads to sending the local logs without a downloaded file; any other error ends the send
        // with a toast.
        if (getServerLogPath.equals(action)) {
            if (e instanceof ServerUnreachableException) { // 服务器不可连接
                buildAndSendLog(getAppVersion());
                VDMLog.write("no connect vmsserver");
            } else {
                dismissWaitDialog();
                if (e instanceof NetworkException) {
                    showToast(R.string.network_error_send_failed);
                } else {
                    showToast(R.string.send_fail);
                }
                VDMLog.write("get Server Log fail" + (e != null ? e.getMessage() : null));
            }
        }
    }

    public void sendLog() {
        try {
            // Thrown only to jump to the catch below, which shows the wifi toast.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                throw new NetworkException();
            }
            // Nothing to send: the description is empty and log files are turned off.
            if (TextUtils.isEmpty(descriptionEdit.getText().toString()) && !includeLogFiles) {
                showToast(R.string.send_log_error);
                return;
            }
            if (includeLogFiles) {
                userInfoService.getServerLogPath(new ServerLogPathCallback(this));
            } else {
                buildAndSendLog(getAppVersion());
            }

            // The wait dialog is shown after the request has started, and its dismiss listener
            // marks the send as cancelled.
            if (activity != null && !activity.isFinishing()) {
                String hint = activity.getResources().getString(R.string.waiting);
                waitDialog = new LoadingDialog(activity, hint);
                waitDialog.show();
            }
            if (waitDialog != null) {
                waitDialog.setOnDismissListener(this);
            }
        } catch (NetworkException e) {
            showToast(R.string.wifi_is_off);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.sendlogitem:
            case R.id.selected_img:
                // The image shows selected while log files are included.
                includeLogFiles = !includeLogFiles;
                if (includeLogFiles) {
                    selectedImg.setImageResource(R.drawable.feedback_select);
                } else {
                    selectedImg.setImageResource(R.drawable.feedback_normal);
                }
                break;
            case R.id.account_message:
            case R.id.acount_selected:
                // The account row and the email row flip the same flag and set the same images.
                useAccountInfo = !useAccountInfo;
                if (!useAccountInfo) {
                    accountSelectedImg.setImageResource(R.drawable.feedback_select);
                    emailSelectedImg.setImageResource(R.drawable.feedback_select);
                } else {
                    accountSelectedImg.setImageResource(R.drawable.feedback_normal);
                    emailSelectedImg.setImageResource(R.drawable.feedback_normal);
                }
                break;
            case R.id.email_layout:
            case R.id.email_selected_img:
                useAccountInfo = !useAccountInfo;
                if (!useAccountInfo) {
                    accountSelectedImg.setImageResource(R.drawable.feedback_select);
                    emailSelectedImg.setImageResource(R.drawable.feedback_select);
                } else {
                    accountSelectedImg.setImageResource(R.drawable.feedback_normal);
                    emailSelectedImg.setImageResource(R.drawable.feedback_normal);
                }
                break;
            case R.id.privacy_text:
                intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", MediaManagementFragment.class.getName());
                intent.putExtra("from_fragment_name", renterix.me.vms.ui.fragment.FeedbackFragment.class.getName());
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void downloadFile(String strUrl) {
        Logger.debug("--------downLoadFile");
        // Without a log directory the file cannot be saved.
        File logDir = getLogDir();
        // Called from SendLogTask's background thread.
        if(logDir == null) {
            return;
        }

        // Get the log file name
        logFileName = strUrl.substring(strUrl.lastIndexOf("/") + 1);
        File file = new File(logDir, logFileName);
        // An older copy with the same name is removed so the download replaces it.
        if (file.exists()) {
            file.delete();
        }

        InputStream is = null;
        FileOutputStream os = null;

        try {
            URL url = new URL(strUrl);
            URLConnection urlConnection = url.openConnection();
            is = urlConnection.getInputStream();

            // Copies the response in chunks of up to 1024 bytes until read returns -1. Errors are
            // only printed, so buildAndSendLog may attach whatever was written; both streams are
            // closed in finally.
            byte[] buffer = new byte[1024];
            os = new FileOutputStream(file);
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(is);
        }
    }
}
