/*
 * Contract the main screen fulfils, so its pages, menus and controllers can switch modules,
 * libraries and modes and trigger reloads without holding the screen class itself.
 */
package renterix.me.vms.callback;

import jsonrpc.api.call.model.VidOnMeMode;

/**
 * What the main screen offers its pages, menus and controllers.
 */
public interface NavigationHost {
	/** Reloads the page on screen. */
	void refreshCurrentPage();

	/** Marks the library in the left menu. */
	void onLibraryChanged(VidOnMeMode.MediaLibrary library);

	/**
	 * Closes the side menu only when it is open.
	 */
	void hideMenuIfShown();

	/** Category id of the tab on screen (100 picture, 101 video, 102 movie, 103 TV show, 104 channel ...). */
	int getCategoryId();

	/** 0 channel, 1 picture, 2 library categories, 3 home. */
	void onModuleSelected(int moduleId);

	/** 0 home mode, 1 folder mode. */
	int getCheckMode();

	/**
	 * Reloads the home content, unlike refreshCurrentPage, which reloads whatever page is on
	 * screen.
	 */
	void refreshHome();

	void enterFolderMode();

	/** true: a tab per library category; false: one composite tab. */
	void updateByLibrary(boolean showByLibrary);

	/**
	 * Entry point for a refresh the user asked for.
	 */
	void onRefreshRequested();
}
