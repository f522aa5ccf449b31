// Part of the media-server stand-in (stands in for a UPnP MediaServer on the network): a jupnp LocalDevice with a
// ContentDirectory whose Browse answers the sample library's folder tree (its drives' folders and the folders of its
// media files) as DIDL: object "0" lists the drives, a folder's id is its path ("D:/Media/Movies/"), and a folder's
// video files are items whose resource is the server's /stream/<path> address.
package mediaserver;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.jupnp.UpnpService;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.ContentDirectoryErrorCode;
import org.jupnp.support.contentdirectory.ContentDirectoryException;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.StorageFolder;
import org.jupnp.support.model.item.VideoItem;
import org.jupnp.util.MimeType;

public final class UpnpMediaServer {
	/** The folder paths ("D:/Media/") and video file paths of the library. */
	static final TreeSet<String> folders = new TreeSet<String>(), videos = new TreeSet<String>();
	static String streamBase;

	private UpnpMediaServer() {
	}

	/** Registers a MediaServer device named name, browsing the server's library, in upnpService. */
	public static LocalDevice register(UpnpService upnpService, MediaServer server, String name) throws Exception {
		load(new File(MediaServer.SAMPLE_LIBRARY));
		streamBase = "http://127.0.0.1:" + server.getPort() + "/stream/";
		LocalService<Directory> service = new AnnotationLocalServiceBinder().read(Directory.class);
		service.setManager(new DefaultServiceManager<Directory>(service, Directory.class));
		LocalDevice device = new LocalDevice(new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)))),
				new UDADeviceType("MediaServer", 1), new DeviceDetails(name, new ManufacturerDetails("stand-in"), new ModelDetails("stand-in")), service);
		upnpService.getRegistry().addDevice(device);
		return device;
	}

	static synchronized void load(File libraryFile) throws IOException {
		folders.clear();
		videos.clear();
		JsonNode data = new ObjectMapper().readTree(libraryFile);
		for (JsonNode drive : data.path("drives")) {
			addFolders(drive.path("file").getTextValue(), drive.path("folders"));
		}
		collectVideos(data);
	}

	private static void addFolders(String path, JsonNode tree) {
		folders.add(path);
		for (Iterator<String> names = tree.getFieldNames(); names.hasNext();) {
			String name = names.next();
			addFolders(path + name + "/", tree.get(name));
		}
	}

	private static void collectVideos(JsonNode node) {
		JsonNode file = node.get("file");
		if (file != null && file.isTextual() && file.getTextValue().matches("(?i).*\\.(mkv|mp4|avi)")) {
			String path = file.getTextValue();
			videos.add(path);
			for (int i = path.indexOf('/'); i >= 0; i = path.indexOf('/', i + 1)) {
				folders.add(path.substring(0, i + 1));
			}
		}
		for (JsonNode child : node) {
			collectVideos(child);
		}
	}

	static String parent(String path) {
		String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		return p.lastIndexOf('/') < 0 ? "0" : p.substring(0, p.lastIndexOf('/') + 1);
	}

	static String name(String path) {
		String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/** The ContentDirectory: direct children of a folder, the given range of them. */
	public static final class Directory extends AbstractContentDirectoryService {
		@Override
		public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
				long maxResults, SortCriterion[] orderby) throws ContentDirectoryException {
			if (!"0".equals(objectID) && !folders.contains(objectID)) {
				throw new ContentDirectoryException(ContentDirectoryErrorCode.NO_SUCH_OBJECT, objectID);
			}
			DIDLContent didl = new DIDLContent();
			long count = 0, total = 0;
			for (String folder : folders) {
				if (objectID.equals(parent(folder)) && total++ >= firstResult && (maxResults == 0 || count++ < maxResults)) {
					didl.addContainer(new StorageFolder(folder, objectID, name(folder), "stand-in", 0, 0L));
				}
			}
			for (String video : videos) {
				if (objectID.equals(parent(video)) && total++ >= firstResult && (maxResults == 0 || count++ < maxResults)) {
					String ext = video.substring(video.lastIndexOf('.') + 1).toLowerCase();
					Res res = new Res(new MimeType("video", "mkv".equals(ext) ? "x-matroska" : ext), null,
							streamBase + URLEncoder.encode(video, StandardCharsets.UTF_8).replace("+", "%20"));
					didl.addItem(new VideoItem(video, objectID, name(video), "stand-in", res));
				}
			}
			try {
				return new BrowseResult(new DIDLParser().generate(didl), didl.getCount(), total);
			} catch (Exception e) {
				throw new ContentDirectoryException(ContentDirectoryErrorCode.CANNOT_PROCESS, e.toString());
			}
		}
	}
}
