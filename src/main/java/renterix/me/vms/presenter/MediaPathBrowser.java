/*
 * Drives a screen for choosing media folders on the current server and adding them to a library.
 * initServices creates the request clients and adapter, bindView wires the list and Next button,
 * and loadDirectory fetches currentPath, with DirectoryCallback filling the list. Item taps
 * descend or go back using pathStack. Next either hands the path to another choose screen, adds
 * the browsed folder, or in select mode adds every path kept in VMSApp keywords and scans once all
 * are done. The loading flag blocks new requests while one runs and is cleared by callbacks and
 * onRequestError.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jsonrpc.api.exception.ServerUnreachableException;
import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.api.request.DriveSpaceRequest;
import renterix.me.vms.lib.api.task.MediaLibraryLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.model.FileItemWrapper;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.MediaSourceAdapter;
import renterix.me.vms.ui.fragment.ChooseMediaSourcePathFragment;
import renterix.me.vms.ui.view.CustomToast;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class MediaPathBrowser extends BaseScreen implements
    View.OnClickListener, AdapterView.OnItemClickListener, MessageListener {
  private ServerInfo session;
  private DriveSpaceRequest jsonClient;
  ListView pathList;
  private TextView pathView;
  /**
   * True while a directory, add or scan request is running; clicks and item taps are ignored until
   * a callback or onRequestError clears it.
   */
  boolean loading;
  /**
   * The browsed path, starting at the root "/"; showPath hides any smb credentials it carries when
   * displaying it.
   */
  String currentPath = "/";
  /**
   * Parents of currentPath, most recent first: push on descend, pop on back, so its size is the
   * depth below the root.
   */
  private LinkedList<String> pathStack = new LinkedList<String>();
  /**
   * Field initializers run after the BaseScreen constructor, so activity is already set when the
   * intent extras are read here.
   */
  private boolean fromSettings = activity.getIntent().getBooleanExtra(
      "intent_key_from", false);
  
  /**
   * The library type paths are added to: the "intent_key_library_id" extra, else 2 (TV shows) when
   * the TV show page opened this with "media_source_type" "tvshow", else -1.
   */
  int libraryId = activity.getIntent().getIntExtra("intent_key_library_id",
      "tvshow".equals(activity.getIntent().getStringExtra("media_source_type")) ? 2 : -1);
  
  MediaSourceAdapter pathAdapter;
  MediaLibraryLoader pathClient;
  /**
   * Number of AddPathCallback completions, compared with the path count to spot the last one.
   */
  int completedCount;
  View headerView;
  private Button nextButton;
  boolean selectMode;

  public MediaPathBrowser(FragmentActivity activity, Handler handler) {
    super(activity, handler);
  }

  /**
   * Must run before bindView and loadDirectory, which use the adapter, clients and server set
   * here; it also registers this screen for onEvent.
   */
  public final void initServices() {
    VMSApp.getInstance().addCallback(this);
    this.jsonClient = ServiceFactory.createDriveSpaceRequest(
        activity.getApplicationContext(), this);
    this.pathClient = ServiceFactory.createLibraryLoader(activity.getApplicationContext(),
        this);
    this.session = ServerManager.getInstance().getCurrentServer();
    this.pathAdapter = new MediaSourceAdapter(activity);
  }

  /**
   * In select mode the list shows the already chosen paths and Next is always enabled; otherwise
   * it shows currentPath and Next follows updateNextButton.
   */
  public final void bindView(View rootView, boolean select) {
    initView(rootView);
    selectMode = select;
    pathList = (ListView) rootView.findViewById(R.id.lvMediaPaths);
    headerView = View.inflate(activity, R.layout.listitem_subdirectory, null);
    ImageView directoryIcon = (ImageView) headerView.findViewById(R.id.iv_subdirectory);
    TextView directoryTitle = (TextView) headerView.findViewById(R.id.tv_subdirectory);
    directoryIcon.setImageResource(R.drawable.subdirectory_back);
    directoryTitle.setText(R.string.back_parent_directory);
    pathList.setAdapter(pathAdapter);
    pathList.setHeaderDividersEnabled(true);
    pathList.setFooterDividersEnabled(false);
    pathList.setOnItemClickListener(this);
    TextView pathTitle = (TextView) rootView.findViewById(R.id.tvPathTitle);
    this.pathView = ((TextView) rootView.findViewById(R.id.tvCurrentPath));
    this.nextButton = ((Button) rootView.findViewById(R.id.btnNext));
    nextButton.setOnClickListener(this);
    nextButton
        .setText(!fromSettings ? R.string.add_media_source_finished
            : R.string.camera_backup_next);
    if (selectMode) {
      pathView.setVisibility(View.GONE);
      pathTitle.setText(R.string.already_choosed_paths);
      int color = activity.getResources().getColor(R.color.white);
      nextButton.setTextColor(color);
      nextButton.setBackgroundResource(R.drawable.selector_btn_bg_yellow_backup);
      nextButton.setEnabled(true);
    } else {
      pathView.setText(currentPath);
      updateNextButton();
    }
  }

  /**
   * Sets the busy flag before the request so taps made while it runs are ignored;
   * DirectoryCallback or onRequestError clears it.
   */
  public final void loadDirectory() {
    loading = true;
    showLoading();
    jsonClient.getDirectory(new DirectoryCallback(this), currentPath,
        session.getHost(), session.getPort().intValue(), "", "");
  }

  /**
   * Each kept path is both name and path of its row, and removing the click listener makes the
   * list read-only.
   */
  public final void showSelectedPaths() {
    hideLoading();
    List<String> paths = VMSApp.getInstance().keywords;
    List<FileItemWrapper> fileItems = new ArrayList<FileItemWrapper>();
    for (String p : paths) {
      FileItemWrapper item = new FileItemWrapper(p, p);
      fileItems.add(item);
    }
    this.pathAdapter.setItems(fileItems, true);
    this.pathList.setOnItemClickListener(null);
  }

  @Override
	public final void onEvent(BusEvent event) {
		String action = event.getName();
		if ("close_activity_to_main".equals(action)
				|| "close_activity_to_media_library".equals(action)) {
			activity.finish();
		}
	}

  private void updateNextButton() {
    // Next is disabled at the root, on an empty path or without Wi-Fi, matching onClick, which
    // refuses the root and needs Wi-Fi.
    if (("/".equals(currentPath)) || (TextUtils.isEmpty(currentPath))
        || (!NetworkUtils.isWifiConnected(activity))) {
      int color = activity.getResources().getColor(R.color.c_aaaaaa);
      nextButton.setTextColor(color);
      nextButton.setBackgroundResource(R.drawable.btn_bg_black);
      nextButton.setEnabled(false);
    } else {
      int color = activity.getResources().getColor(R.color.white);
      nextButton.setTextColor(color);
      nextButton.setBackgroundResource(R.drawable.selector_btn_bg_yellow_backup);
      nextButton.setEnabled(true);
    }
  }

  @Override
	public final void onClick(View view) {
		// When opened from settings, the path goes first in VMSApp keywords and another
		// choose-path screen opens for the same library with repeat_choose_path set; this screen
		// then closes.
		if (fromSettings) {
			VMSApp.getInstance().keywords.add(0,
					currentPath);
			 Intent addIntent = new Intent(activity,
			 FragmentManagerActivity.class);
			 addIntent.putExtra("fragment_name",
			 ChooseMediaSourcePathFragment.class.getName());
			 addIntent.putExtra("repeat_choose_path", true);
			 addIntent.putExtra("intent_key_library_id", libraryId);
			 activity.startActivity(addIntent);
			activity.finish();
		} else {
      if (selectMode) {
        addSelectedPaths();
      } else {
        String path = Uri.parse(this.currentPath).getEncodedPath();
        if (("/".equals(currentPath)) || (TextUtils.isEmpty(path))) {
          showToast(R.string.please_choose_media_source_path);
        } else if (!this.loading) {
          if (!NetworkUtils.isWifiConnected(activity)) {
            showToast(R.string.prompt_disabled_wifi);
          } else {
            // Adds the browsed folder.
            String source = currentPath;
            loading = true;
            pathClient.addPathToLibrary(new AddSourceCallback(this), libraryId, source);
          }
        }
      }
    }
  }

  /**
   * Sends one add request per kept path, all sharing the same list; AddPathCallback starts the
   * scan when completions reach its size.
   */
  private void addSelectedPaths() {
    if (!loading) {
      if (!NetworkUtils.isWifiConnected(activity)) {
        showToast(R.string.prompt_disabled_wifi);
      } else {
        List<String> paths = VMSApp.getInstance().keywords;
        loading = true;
        for (String p : paths)
          pathClient.addPathToLibrary(new AddPathCallback(this, paths),
              libraryId, p);
      }
    }
  }

  @Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!loading) {
			if (!NetworkUtils.isWifiConnected(activity)) {
				showToast(R.string.prompt_disabled_wifi);
			} else {
				// Rows whose root view has this id are folders; anything else tapped here is the
				// back row.
				if (view.getId() == R.id.layoutMediaSoucreItemRoot) {
					// A back row shifts items down by one: with the header present, position 3 is
					// adapter item 2.
					int index = position;
					if (pathList.getHeaderViewsCount() != 0) {
						index = position - 1;
					}
					FileItemWrapper item = (FileItemWrapper) pathAdapter
							.getItems().get(index);
					String path = currentPath;
					// The current path is saved so the back row can restore it.
					pathStack.push(path);
					currentPath = item.getPath();
					showPath(currentPath);
					loadDirectory();
				} else {
					// Popping the last entry returns to the root, where no back row belongs, so
					// the header is removed and the adapter set again.
					if (pathStack.size() == 1) {
						pathList.removeHeaderView(headerView);
						pathList.setAdapter(null);
						pathList.setAdapter(pathAdapter);
					}
					// The restored path is the full previous path, including any smb credentials.
					currentPath = pathStack.pop();
					showPath(currentPath);
					loadDirectory();
				}
				updateNextButton();
			}
		}
	}

  private void showPath(String path) {
    if ((path != null) && (path.startsWith("smb://")) && (path.contains("@"))) {
      int index = path.indexOf("@");
      String auth = path
          .substring("smb://".length(), index + 1);
      path = path.replace(auth, "");
    }
    pathView.setText(path);
  }

  @Override
	public final void onRequestError(Exception e, String apiMethod) {
		// Only the three browser requests reset the busy state here; errors for other methods
		// change nothing.
		if (("getVmsDirectroy".equals(apiMethod))
				|| ("addVmsPathToLibrary".equals(apiMethod))
				|| ("startVmsScan".equals(apiMethod))) {
			hideLoading();
			loading = false;
			CustomToast toast = new CustomToast(activity);
			// The first matching type picks the message; any other exception clears loading
			// without a toast.
			if ((e instanceof NetworkException)) {
				toast.showMessage(R.string.prompt_disabled_wifi);
			} else if ((e instanceof ServerUnreachableException)) {
				toast.showMessage(R.string.prompt_unconnect_server);
			} else if ((e instanceof IOException)) {
				toast.showMessage(R.string.prompt_getinfo_fail);
			}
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

  static void stopLoading(MediaPathBrowser browser) {
    browser.loading = false;
    browser.hideLoading();
  }

  /** The chosen folder was added: the library is scanned, then the screen closes. */
  static void onAddSucceeded(MediaPathBrowser browser) {
    // Loading stays true during the scan so taps are ignored; a failed startVmsScan clears it in
    // onRequestError.
    browser.loading = true;
    browser.pathClient.startScan(new CloseAfterAddCallback(browser), browser.libraryId);
  }

  public static void onStartHook() {
  }

  public static void onStopHook() {
  }
}
