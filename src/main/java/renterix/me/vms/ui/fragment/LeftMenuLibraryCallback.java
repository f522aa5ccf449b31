/*
 * Handles the library list returned by MediaLibraryLoader for LeftMenuFragment. It moves personal
 * libraries to the end, rebuilds the owner's main items, and inserts one entry per library
 * directly after Home. It then checks whether the owner's selected library is still among the
 * results; if not, it clears the selection and sends the host to module 3. The adapter is updated
 * only if the owner is still in main-menu mode. A null or empty result changes nothing.
 */
package renterix.me.vms.ui.fragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.bean.LeftMenuItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.ServerManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Reads the inherited result field, so run must be called only after that field has been filled.
 */
final class LeftMenuLibraryCallback extends ResultCallback<List<VidOnMeMode.MediaLibrary>> {

	private final LeftMenuFragment owner;

	LeftMenuLibraryCallback(LeftMenuFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void run() {
		if (null != result && result.size() > 0) {
			List<VidOnMeMode.MediaLibrary> libraries = (List<VidOnMeMode.MediaLibrary>) result;
			// Collections.sort is stable, so only personal libraries move to the end and the rest
			// keep their order. For example, [personal A, commercial B, other C] becomes [B, C,
			// A].
			Collections.sort(libraries, new Comparator<VidOnMeMode.MediaLibrary>() {
				@Override
				public int compare(VidOnMeMode.MediaLibrary lhs, VidOnMeMode.MediaLibrary rhs) {
					boolean lhsPersonal = "personal".equals(lhs.category);
					boolean rhsPersonal = "personal".equals(rhs.category);
					if (lhsPersonal == rhsPersonal)
						return 0;
					return lhsPersonal ? 1 : -1;
				}
			});
			// isClean starts true only when a library is selected. It turns false once a returned
			// library matches it by id.
			boolean isClean = (owner.selectedLibrary != null);
			// A fresh list is built, so entries from an earlier reply never pile up.
			List<LeftMenuItem> items = owner.buildMenuItems();

			boolean isCloundServer = ServerManager.getInstance().isCloudServer();

			for (int i = 0; i < libraries.size(); i++) {
				VidOnMeMode.MediaLibrary library = libraries.get(i);

				// Only libraries that are not custom get the commercial or personal entry. The
				// rest fall to the generic type 7 entry.
				if (library.category.equals("commercial") && !library.custom) {
					String libraryName = owner.getString(R.string.smart_library);
					// A commercial library named exactly "Commercial Library" is shown under the
					// localized smart_library title. Any other name is shown as is.
					if (!"Commercial Library".equals(library.name)) {
						libraryName = library.name;
					}
					LeftMenuItem item = new LeftMenuItem(2,
							libraryName, R.drawable.left_menu_media_selector);
					item.library = library;
					// Inserting at i + 1 keeps the libraries in sorted order directly after Home
					// at index 0, pushing the divider and actions down.
					items.add(i + 1, item);

				} else if (library.category.equals("personal") && !library.custom) {
					LeftMenuItem item = new LeftMenuItem(6,
							owner.getString(R.string.picture), R.drawable.left_menu_pic_selector);
					// On a cloud server, a non-custom personal library gets no entry, but it still
					// counts for the selection check below.
					if(!isCloundServer) {
						item.library = library;
						items.add(i + 1, item);
					}
				} else {
					LeftMenuItem item = new LeftMenuItem(7,
							library.name, R.drawable.left_menu_mediaother_selector);
					item.library = library;
					items.add(i + 1, item);
				}

				if (owner.selectedLibrary != null && isClean && owner.selectedLibrary.id == library.id) {
					isClean = false;
				}
			}

			// If the owner has switched to the media menu, the rebuilt list and any selection
			// reset are discarded.
			if (owner.showType == 0) {
				if (isClean) {
					owner.selectedLibrary = null;
					// The selected library was not returned, so the menu and host go back to Home,
					// module 3.
					owner.navigator.onModuleSelected(3);
                    owner.selectedMenuType = 0;
				}
				owner.menuAdapter.setSelectedLibrary(owner.selectedLibrary);
				owner.menuAdapter.setItems(items, true);
			}
		}
	}

}
