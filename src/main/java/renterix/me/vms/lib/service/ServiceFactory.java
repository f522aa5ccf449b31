package renterix.me.vms.lib.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import renterix.me.vms.lib.api.loader.MetaLoader;
import renterix.me.vms.lib.api.request.CaptionService;
import renterix.me.vms.lib.api.request.DriveSpaceRequest;
import renterix.me.vms.lib.api.request.HistoryRequester;
import renterix.me.vms.lib.api.request.LibraryService;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.api.request.UploadStatusRequest;
import renterix.me.vms.lib.api.service.MovieListService;
import renterix.me.vms.lib.api.service.RenameService;
import renterix.me.vms.lib.api.task.MediaLibraryLoader;
import renterix.me.vms.lib.async.task.DirectoryLoader;
import renterix.me.vms.lib.data.loader.FilterLoader;
import renterix.me.vms.lib.data.loader.TvShowLoader;
import renterix.me.vms.lib.data.task.VideoLoader;
import renterix.me.vms.lib.net.api.PictureLoader;
import renterix.me.vms.lib.net.api.ServerChecker;
import renterix.me.vms.lib.net.service.PlayHistoryService;
import renterix.me.vms.lib.request.core.ClientRequestHelper;

/**
 * Makes the services a screen uses, each posting to the given listener; release() cuts every
 * service made so far off its listener.
 */
public final class ServiceFactory {

	/** The service made last. */
	public static BaseService instance;

	private static final List<BaseService> services = new ArrayList<BaseService>();

	private ServiceFactory() {
	}

	private static synchronized <S extends BaseService> S made(S service) {
		services.add(service);
		instance = service;
		return service;
	}

	public static synchronized void release() {
		for (BaseService service : services) {
			service.release();
		}
		services.clear();
		instance = null;
	}

	public static MediaLibraryLoader createLibraryLoader(Context context, LoadCallback listener) {
		return made(new MediaLibraryLoader(context, listener));
	}

	public static FilterLoader createFilterLoader(Context context, LoadCallback listener) {
		return made(new FilterLoader(context, listener));
	}

	public static TvShowLoader createTvShowLoader(Context context, LoadCallback listener) {
		return made(new TvShowLoader(context, listener));
	}

	public static VideoLoader createVideoLoader(Context context, LoadCallback listener) {
		return made(new VideoLoader(context, listener));
	}

	public static MovieListService createMovieService(Context context, LoadCallback listener) {
		return made(new MovieListService(context, listener));
	}

	public static LibraryService createLibraryService(Context context, LoadCallback listener) {
		return made(new LibraryService(context, listener));
	}

	public static HistoryRequester createHistoryRequester(Context context, LoadCallback listener) {
		return made(new HistoryRequester(context, listener));
	}

	public static MetaLoader createMetaLoader(Context context, LoadCallback listener) {
		return made(new MetaLoader(context, listener));
	}

	public static CaptionService createCaptionService(Context context, LoadCallback listener) {
		return made(new CaptionService(context, listener));
	}

	public static PlayHistoryService createPlayHistoryService(Context context, LoadCallback listener) {
		return made(new PlayHistoryService(context, listener));
	}

	public static RenameService createRenameService(Context context, LoadCallback listener) {
		return made(new RenameService(context, listener));
	}

	public static ServerChecker createServerChecker(Context context, LoadCallback listener) {
		return made(new ServerChecker(context, listener));
	}

	public static ServerRequest createServerRequest(Context context, LoadCallback listener) {
		return made(new ServerRequest(context, listener));
	}

	public static DriveSpaceRequest createDriveSpaceRequest(Context context, LoadCallback listener) {
		return made(new DriveSpaceRequest(context, listener));
	}

	public static UploadStatusRequest createUploadStatusRequest(Context context, LoadCallback listener) {
		return made(new UploadStatusRequest(context, listener));
	}

	public static ClientRequestHelper createRequestHelper(Context context, LoadCallback listener) {
		return made(new ClientRequestHelper(context, listener));
	}

	public static DirectoryLoader createDirectoryLoader(Context context, LoadCallback listener) {
		return made(new DirectoryLoader(context, listener));
	}

	public static PictureLoader createPictureLoader(Context context, LoadCallback listener) {
		return made(new PictureLoader(context, listener));
	}
}
