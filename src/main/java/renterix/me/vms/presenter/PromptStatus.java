/*
 * Static helpers used by the controllers. show maps a status and a data type to promptState and to
 * one of the controller's prompt methods. showMessage fills a LinearLayout prompt, find walks a
 * view tree depth-first, and findGrid returns or creates the pull-to-refresh grid. Nothing is kept
 * here; all state lives on the AbstractController passed in.
 */
package renterix.me.vms.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.me.vms.ui.view.HeaderGridView;
import renterix.me.vms.ui.view.PullToRefreshHeadGridView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Prompt handling shared by the list and grid base controllers.
 */
final class PromptStatus {

	/**
	 * Not to be instantiated.
	 */
	private PromptStatus() {
	}

	/**
	 * The status prompt of a list page, with the rules of BaseGridPage.showStatus: 0 no network
	 * (only posts the no-network event), 1 server not connected, 2 nothing in the library, 3 the
	 * request failed. dataType picks the message: 4 pictures, 5 videos, 6 movies, 7 TV shows,
	 * 8 channels, 9 moved data. The prompt views must have been set up with initPrompt.
	 */
	static void show(AbstractController c, View loadingLayout, int status, int dataType) {
		// The loading view is hidden for every status, including 0.
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		// promptTopText serves as the sign that the prompt views exist; without it the state is
		// still recorded but no message is drawn.
		boolean hasPrompt = c.promptTopText != null;
		// Status 0 leaves the layout's visibility alone because it is reported through the event,
		// not the prompt.
		if (c.promptLayout != null && status != 0) {
			c.promptLayout.setVisibility(View.VISIBLE);
		}
		switch (status) {
		case 0:
			// The state is stored before any view check, so PromptLayoutClickListener sees it even
			// when nothing was drawn.
			c.promptState = 0;
			AbstractController.postEvent("refresh.no.wifi.network", null);
			break;
		case 1:
			c.promptState = 1;
			if (!hasPrompt) {
				break;
			}
			// Type 9 has no case here, so moved data gets the generic unconnected message, like
			// any unknown type.
			switch (dataType) {
			case 4:
				c.showServerUnconnectedMessage(R.string.prompt_picture);
				break;
			case 5:
				c.showServerUnconnectedMessage(R.string.prompt_video);
				break;
			case 6:
				c.showServerUnconnectedMessage(R.string.prompt_movie);
				break;
			case 7:
				c.showServerUnconnectedMessage(R.string.prompt_tvshow);
				break;
			case 8:
				c.showServerUnconnectedMessage(R.string.prompt_channel);
				break;
			default:
				c.showServerUnconnected();
				break;
			}
			break;
		case 2:
			c.promptState = 2;
			if (!hasPrompt) {
				break;
			}
			// Type 8 has no case here, so channels get the generic no-resource prompt; 9 uses the
			// movie image with its own strings. Example: status 2 with type 5 gives is_null_video,
			// prompt_video and is_null_video_img.
			switch (dataType) {
			case 4:
				c.showAddPrompt(R.string.is_null_picture, R.string.prompt_picture, R.drawable.is_null_picture_img);
				break;
			case 5:
				c.showAddPrompt(R.string.is_null_video, R.string.prompt_video, R.drawable.is_null_video_img);
				break;
			case 6:
				c.showAddPrompt(R.string.is_null_movie, R.string.prompt_movie, R.drawable.is_null_movie_img);
				break;
			case 7:
				c.showAddPrompt(R.string.is_null_tvshow, R.string.prompt_tvshow, R.drawable.is_null_tvshow_img);
				break;
			case 9:
				c.showAddPrompt(R.string.is_null_move_data, R.string.add_move_data, R.drawable.is_null_movie_img);
				break;
			default:
				c.showNoResource();
				break;
			}
			break;
		case 3:
			c.promptState = 3;
			if (hasPrompt) {
				c.showInfoFailed();
			}
			break;
		// Any other status leaves promptState unchanged, though the layout has already been made
		// visible above.
		default:
			break;
		}
	}

	/**
	 * Shows text and image in a prompt layout, in its first TextView and ImageView; a layout without
	 * them gets them added.
	 */
	static void showMessage(LinearLayout prompt, String text, int imageRes) {
		if (prompt == null) {
			return;
		}
		// Missing views are appended image first, then text, so a bare layout shows the image
		// before the text.
		TextView textView = find(prompt, TextView.class);
		ImageView imageView = find(prompt, ImageView.class);
		if (imageView == null) {
			imageView = new ImageView(prompt.getContext());
			prompt.addView(imageView);
		}
		if (textView == null) {
			textView = new TextView(prompt.getContext());
			prompt.addView(textView);
		}
		textView.setText(text);
		imageView.setImageResource(imageRes);
		prompt.setVisibility(View.VISIBLE);
	}

	/** The first view of the given class in the tree under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (root == null) {
			return null;
		}
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The layout's pull-to-refresh grid; a layout without one (and without a plain HeaderGridView)
	 * gets one added at its end.
	 */
	static PullToRefreshHeadGridView findGrid(View root) {
		PullToRefreshHeadGridView grid = find(root, PullToRefreshHeadGridView.class);
		// If a plain HeaderGridView is present, nothing is created and null is returned; a root
		// that is not a ViewGroup also gives null.
		if (grid == null && find(root, HeaderGridView.class) == null && root instanceof ViewGroup) {
			grid = new PullToRefreshHeadGridView(root.getContext());
			((ViewGroup) root).addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return grid;
	}

	/**
	 * Tolerates null; hidden means GONE, so the view takes no space.
	 */
	static void setVisible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
