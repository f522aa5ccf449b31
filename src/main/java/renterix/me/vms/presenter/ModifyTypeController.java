/*
 * Lets the user rename a file and change its type to "video", "movie" or "tvshow". initView binds
 * the views and marks the file's current type, and radio changes update selectedType with the same
 * styling. Confirm checks the name and type and the network, then shows a cancelable loading
 * dialog and calls renameService.modifyType. The reply goes to a ScrapeResultTask, and a cancel
 * goes to a ModifyDismissListener, which both read and write this controller's package-visible
 * fields. Service errors arrive in onRequestError, and the bus event "modify_success_refresh_data"
 * finishes the activity.
 */
package renterix.me.vms.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.api.service.RenameService;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ModifyTypeController extends AbstractController implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, MessageListener {
    private Button confirmButton;
    private RadioGroup typeGroup;
    private EditText nameEdit;
    private LinearLayout storePathLayout;
    private TextView storePathText;
    /**
     * A new dialog is created on each confirm. It stays null until the first confirm, which
     * dismissLoading checks before dismissing.
     */
    LoadingDialog loadingDialog;
    /**
     * Sent with modifyType and passed as "idFile" to the scrape list screen that ScrapeResultTask
     * opens.
     */
    int fileId;
    private String fileName;
    private String storePath;
    /**
     * Replaced by ModifyDismissListener when a reconnect is pending, so code must not keep its own
     * reference to the old service.
     */
    RenameService renameService;
    /**
     * The type the file had when the screen opened. It is not changed here and is sent with
     * modifyType as the old type.
     */
    String originalType;
    /**
     * Stays null until initView sees one of the three known types or the user checks a button.
     * Confirm refuses to send while it is null or empty.
     */
    String selectedType;
    /**
     * Read and cleared by ModifyDismissListener when the loading dialog is cancelled.
     */
    boolean needsReconnect = false;

    public RadioButton videoButton;
    public RadioButton movieButton;
    public RadioButton tvShowButton;
    /**
     * setCompoundDrawables draws a drawable at its existing bounds, so initView sets the bounds
     * before the check mark is attached to any button.
     */
    private Drawable checkedDrawable;

    public ModifyTypeController(FragmentActivity activity, Handler handler, int idfile,
                                String filename, String type, String storePath) {
        super(activity, handler);
        fileId = idfile;
        fileName = filename;
        originalType = type;
        this.storePath = storePath;
        // The service is created at construction, so it exists before any view is bound or any
        // confirm happens.
        renameService = ServiceFactory.createRenameService(
                activity.getApplicationContext(), this);
    }

    /**
     * Must run before any click or check change is handled, because those handlers use the views
     * and the check drawable bound here.
     */
    public final void initView(View rootView) {
        nameEdit = (EditText) rootView.findViewById(R.id.rename_edittext);
        nameEdit.setText(fileName);
        typeGroup = (RadioGroup) rootView.findViewById(R.id.check_item_radiogroup);
        videoButton = (RadioButton) rootView.findViewById(R.id.video_item_btn);
        movieButton = (RadioButton) rootView.findViewById(R.id.movie_item_btn);
        tvShowButton = (RadioButton) rootView.findViewById(R.id.tvshow_item_btn);
        checkedDrawable = rootView.getResources().getDrawable(R.drawable.menu_child_choosed);
        checkedDrawable
                .setBounds(0, 0, checkedDrawable.getMinimumWidth(),
                        checkedDrawable.getMinimumHeight());
        videoButton.setOnClickListener(this);
        movieButton.setOnClickListener(this);
        tvShowButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(this);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        // Any other value of originalType, including null, leaves selectedType null and no button
        // styled. In that case confirm shows the no-type toast until the user picks a type.
        if ("video".equals(originalType)) {
            selectedType = "video";
            // The selected button gets the "#00a2ff" text colour and the check drawable, and the
            // other two get "#979797" and no drawable. onCheckedChanged repeats the same scheme.
            videoButton.setTextColor(Color.parseColor("#00a2ff"));
            movieButton.setTextColor(Color.parseColor("#979797"));
            tvShowButton.setTextColor(Color.parseColor("#979797"));
            videoButton.setCompoundDrawables(null, null, checkedDrawable, null);
            movieButton.setCompoundDrawables(null, null, null, null);
            tvShowButton.setCompoundDrawables(null, null, null, null);
        } else if ("movie".equals(originalType)) {
            selectedType = "movie";
            videoButton.setTextColor(Color.parseColor("#979797"));
            movieButton.setTextColor(Color.parseColor("#00a2ff"));
            tvShowButton.setTextColor(Color.parseColor("#979797"));
            videoButton.setCompoundDrawables(null, null, null, null);
            movieButton.setCompoundDrawables(null, null, checkedDrawable, null);
            tvShowButton.setCompoundDrawables(null, null, null, null);
        } else if ("tvshow".equals(originalType)) {
            selectedType = "tvshow";
            videoButton.setTextColor(Color.parseColor("#979797"));
            movieButton.setTextColor(Color.parseColor("#979797"));
            tvShowButton.setTextColor(Color.parseColor("#00a2ff"));
            videoButton.setCompoundDrawables(null, null, null, null);
            movieButton.setCompoundDrawables(null, null, null, null);
            tvShowButton.setCompoundDrawables(null, null, checkedDrawable, null);
        }

        storePathLayout = (LinearLayout) rootView
                .findViewById(R.id.store_path_ll_id);
        // A null storePath hides the whole store-path row.
        if (storePath != null) {
            storePathLayout.setVisibility(View.VISIBLE);
            storePathText = (TextView) rootView.findViewById(R.id.store_path_id);
            if (storePath.startsWith("smb://")) {
                Uri uri = Uri.parse(storePath);
                String encodedPath = uri.getEncodedPath();
                String host = uri.getHost();
                storePathText.setText("smb://" + host + encodedPath);
            } else {
                storePathText.setText(storePath);
            }

        } else {
            storePathLayout.setVisibility(View.GONE);
        }
        // The bus listener is registered here rather than in the constructor, so onEvent works
        // only after initView has run.
        VMSApp.getInstance().addCallback(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // TextUtils.isEmpty treats only null or a zero-length name as empty. A name of
                // spaces passes this check.
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.filename_can_not_null);
                    return;
                }
                if (selectedType == null || selectedType.isEmpty()) {
                    showToast(R.string.no_type_with_modifing);
                    return;
                }
                // The soft keyboard is hidden before the dialog appears, so it does not cover the
                // loading dialog.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                try {
                    // checkNetwork throws NetworkException when there is no network. Then no
                    // dialog is shown and no request is sent, and only the wifi toast appears.
                    NetworkUtils.checkNetwork(activity);
                    loadingDialog = new LoadingDialog(activity, activity.getResources().getString(R.string.on_search));
                    loadingDialog.setCanceledOnTouchOutside(false);
                    // Back can cancel the dialog, which runs ModifyDismissListener, but a touch
                    // outside it cannot.
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCancelListener(new ModifyDismissListener(this));
                    loadingDialog.show();
                    // Sends the old type, the typed name and the chosen type. The result is
                    // handled by ScrapeResultTask on this controller.
                    renameService.modifyType(new ScrapeResultTask(this), fileId, originalType, name, selectedType);
                } catch (NetworkException e) {
                    showToast(R.string.wifi_is_off);
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void doNothing() {
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    /**
     * Reattaches this controller as the service listener, so service errors reach onRequestError again.
     */
    @Override
    public final void enableToast() {
        // The superclass behaviour runs first.
        super.enableToast();
        if (renameService != null) {
            renameService.setListener(this);
        }
    }

    /**
     * Only errors tagged "getVmsScraperDetails" are handled; a network error or an IOException
     * dismisses the loading dialog.
     */
    @Override
    public final void onRequestError(Exception e, String flag) {
        if ("getVmsScraperDetails".equals(flag)) {
            if (e instanceof NetworkException) {
                dismissLoading();
                showToast(R.string.wifi_is_off);
            } else if (e instanceof IOException) {
                dismissLoading();
                showToast(R.string.check_server);
            }
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // A check id other than the three buttons changes neither selectedType nor the styling.
        switch (checkedId) {
            case R.id.video_item_btn:
                selectedType = "video";
                videoButton.setTextColor(Color.parseColor("#00a2ff"));
                movieButton.setTextColor(Color.parseColor("#979797"));
                tvShowButton.setTextColor(Color.parseColor("#979797"));
                videoButton.setCompoundDrawables(null, null, checkedDrawable, null);
                movieButton.setCompoundDrawables(null, null, null, null);
                tvShowButton.setCompoundDrawables(null, null, null, null);
                break;
            case R.id.movie_item_btn:
                selectedType = "movie";
                videoButton.setTextColor(Color.parseColor("#979797"));
                movieButton.setTextColor(Color.parseColor("#00a2ff"));
                tvShowButton.setTextColor(Color.parseColor("#979797"));
                videoButton.setCompoundDrawables(null, null, null, null);
                movieButton.setCompoundDrawables(null, null, checkedDrawable, null);
                tvShowButton.setCompoundDrawables(null, null, null, null);
                break;
            case R.id.tvshow_item_btn:
                selectedType = "tvshow";
                videoButton.setTextColor(Color.parseColor("#979797"));
                movieButton.setTextColor(Color.parseColor("#979797"));
                tvShowButton.setTextColor(Color.parseColor("#00a2ff"));
                videoButton.setCompoundDrawables(null, null, null, null);
                movieButton.setCompoundDrawables(null, null, null, null);
                tvShowButton.setCompoundDrawables(null, null, checkedDrawable, null);
                break;
        }
    }

    /**
     * Called from ScrapeResultTask, ModifyDismissListener and the error paths. It does nothing
     * when no dialog has been created yet or the activity is already finishing.
     */
    protected final void dismissLoading() {
        if (loadingDialog != null && activity != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onEvent(BusEvent event) {
        // ScrapeResultTask posts this event after a successful change to "video". It also finishes
        // the activity itself, so this handler mostly closes other screens that listen for the
        // event.
        if ("modify_success_refresh_data".equals(event.getName())) {
            activity.finish();
        }
    }

}
