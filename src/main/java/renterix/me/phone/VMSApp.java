/*
 * An Application subclass that, when the process starts, prepares the settings storage, the log
 * folder and the shared image loader, then acts as a process-wide holder. It keeps a static
 * instance, a set of message listeners, a main-thread Handler used by postEvent, cached media
 * lists from the server, the current server controller, a display mode and the list of open
 * activities. postEvent hands each event to EventPostRunnable on that Handler. finishActivities
 * closes every registered activity at once.
 */
package renterix.me.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jsonrpc.api.bean.MediaItem;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.data.model.VideoItem;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.lib.util.LogHelper;
import renterix.me.vms.presenter.VideoSettingController;

public class VMSApp extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static VMSApp instance = null;
	/**
	 * Backed by a ConcurrentHashMap, so listeners can be added or removed from any thread, even
	 * while the set is being iterated. Adding the same listener twice keeps one entry.
	 */
	Set<MessageListener> callbacks = Collections
			.newSetFromMap(new ConcurrentHashMap<MessageListener, Boolean>());
	/**
	 * Created in onCreate, which runs on the main thread, so this no-argument Handler is bound to
	 * the main looper and posted events run there.
	 */
	private Handler handler;
	private VideoSettingController currentServer;
	public VideoModel.TVShowDetail currentTvShow;
	public List<VideoModel.MovieDetail> movies;
	public List<MediaItem> items;
	public List<VideoModel.TVShowDetail> tvShows;
	public List<VidOnMeMode.EpisondesData> episodes;
	public List<VideoModel.Cast> casts;
	public List<VidOnMeMode.Playlist> playlists;
	public VideoModel.ScraperDetail scraperDetail;
	public List<String> keywords = new ArrayList<String>();
	private List<VideoItem> devices;
	private int displayMode = 1;
	/**
	 * Never reassigned, so the null checks in the activity methods always pass. It is a plain
	 * ArrayList and adding the same activity twice keeps two entries.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// AppSettings is initialised before getDirectory is asked for a path.
		AppSettings.init("renterix_me_phone");
		instance = this;
		handler = new Handler();

		// Logging is set up only when AppSettings yields a directory. Otherwise LogHelper is left
		// uninitialised.
		final File directory = AppSettings.getDirectory(
				getApplicationContext(), "/Log");
		final LogHelper logHelper = LogHelper.getInstance();
		if (directory != null) {
			logHelper.init(getApplicationContext(),
					directory.getAbsolutePath() + "/");
		}

		// image loader configuration with LIFO task order and a 6 MB memory cache
		Context applicationContext = getApplicationContext();
		// 6291456 is 6 × 1024 × 1024 bytes for the LRU memory cache. Disk cache files are named by
		// MD5 hash, and only one decoded size per image is kept in memory. This init has to run
		// before any ImageLoader display call.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(6291456)).build();
		ImageLoader.getInstance().init(config);

	}

	public static VMSApp getInstance() {
		return instance;
	}

	public final void addCallback(MessageListener callback) {
		callbacks.add(callback);
	}

	public final void removeCallback(MessageListener callback) {
		callbacks.remove(callback);
	}

	/**
	 * Always posts, even from the main thread, so listeners run after the current callback
	 * returns. Calling this before onCreate fails because handler is still null.
	 */
	public final void postEvent(BusEvent event) {
		handler.post(new EventPostRunnable(this, event));
	}

	public final VideoSettingController getCurrentServer() {
		return currentServer;
	}

	public final void setCurrentServer(VideoSettingController currentServer) {
		this.currentServer = currentServer;
	}

	public final void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public final int getDisplayMode() {
		return displayMode;
	}

	public final List<VideoItem> getDevices() {
		return devices;
	}

	public final void setDevices(List<VideoItem> devices) {
		this.devices = devices;
	}

	public final void addActivity(Activity activity) {
		if (null != activities) {
			activities.add(activity);
		}
	}

	/**
	 * List.remove(Object) drops only the first occurrence, so an activity added twice stays
	 * registered once.
	 */
	public final void removeActivity(Activity activity) {
		if (null != activities) {
			if (activities.contains(activity)) {
				activities.remove(activity);
			}
		}
	}

	/**
	 * The list is cleared after the loop rather than inside it, because removing during the
	 * for-each would throw ConcurrentModificationException.
	 */
	public final void finishActivities() {
		if (null != activities && activities.size() > 0) {
			for (Activity activity : activities) {
				activity.finish();
			}
			activities.clear();
		}
	}

}
