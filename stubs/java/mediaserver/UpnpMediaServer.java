// Part of the media-server stand-in (stands in for a UPnP MediaServer on the network): a jupnp LocalDevice with a
// ContentDirectory whose Browse answers the media server's library: its folder tree (its drives' folders and the
// folders of its media files) as DIDL: object "0" lists the drives, a folder's id is its path ("D:/Media/Movies/"),
// and a folder's video files are items whose resource is the server's /stream/<path> address.
package mediaserver;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.servlet.Servlet;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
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
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.ServletContainerAdapter;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.util.MimeType;
import org.selvevel.lib.upnp.BrowserUpnpService;

public final class UpnpMediaServer {
	/** The folder paths ("D:/Media/") and video file paths of the library. */
	static final TreeSet<String> folders = new TreeSet<String>(), videos = new TreeSet<String>();
	static String streamBase;

	private UpnpMediaServer() {
	}

	/**
	 * Starts a UPnP service with a MediaServer device named name, browsing the server's library. It runs on jupnp's
	 * configuration from the app (BrowserUpnpService), so org.jupnp.network.useInterfaces keeps it on this machine, with
	 * a Jetty server of its own (jupnp's is one per process, taken by the app). Its shutdown() takes the device off
	 * the network.
	 */
	public static UpnpService start(MediaServer server, String name) throws Exception {
		load(server.library.data);
		streamBase = "http://127.0.0.1:" + server.getPort() + "/stream/";
		LocalService<Directory> service = new AnnotationLocalServiceBinder().read(Directory.class);
		service.setManager(new DefaultServiceManager<Directory>(service, Directory.class));
		LocalDevice device = new LocalDevice(new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)))),
				new UDADeviceType("MediaServer", 1), new DeviceDetails(name, new ManufacturerDetails("stand-in"), new ModelDetails("stand-in")), service);
		UpnpService upnpService = new UpnpServiceImpl(new BrowserUpnpService.Configuration() {
			@Override
			public StreamServer createStreamServer(NetworkAddressFactory addresses) {
				return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(new OwnJetty(), addresses.getStreamListenPort()));
			}
		});
		upnpService.startup();
		upnpService.getRegistry().addDevice(device);
		return upnpService;
	}

	static synchronized void load(JsonNode data) {
		folders.clear();
		videos.clear();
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
		/**
		 * The browseFlag, filter and orderby arguments are never read. A BrowseMetadata request
		 * therefore gets the object's children here, where a UPnP ContentDirectory answers with
		 * the object itself. Results always come folders first and then videos, each group in path
		 * order, whatever sort was asked.
		 */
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
					// Every folder reports a childCount of 0, whereas a UPnP ContentDirectory
					// container's childCount gives the number of children it holds.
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

	/** The device's own HTTP server: one Jetty server with jupnp's servlet, on the port that the connector opened. */
	static final class OwnJetty implements ServletContainerAdapter {
		private final Server server = new Server();

		@Override
		public void setExecutorService(ExecutorService executorService) {
		}

		@Override
		public int addConnector(String host, int port) throws IOException {
			ServerConnector connector = new ServerConnector(server);
			connector.setHost(host);
			connector.setPort(port);
			connector.open();
			server.addConnector(connector);
			return connector.getLocalPort();
		}

		@Override
		public void registerServlet(String contextPath, Servlet servlet) {
			ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
			context.setContextPath(contextPath);
			context.addServlet(new ServletHolder(servlet), "/*");
			server.setHandler(context);
		}

		@Override
		public void startIfNotRunning() {
			try {
				server.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void stopIfRunning() {
			try {
				server.stop();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
