package org.selvevel.lib.upnp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;

import renterix.me.vms.lib.util.Logger;

/**
 * Runs a UPnP control point while something is bound. The binder is itself the UpnpService, so a
 * client casts what onServiceConnected gets to UpnpService.
 */
public class BrowserUpnpService extends Service {
	private UpnpService upnpService;
	private final IBinder binder = new UpnpBinder();
	private boolean started = false;

	/** If UPnP cannot start here (network, missing transport classes), no binder: no UPnP then. */
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			upnpService = new UpnpServiceImpl(new Configuration());
			upnpService.startup();
			started = true;
		} catch (RuntimeException | LinkageError e) {
			Logger.error("BrowserUpnpService startup failed: " + e);
		}
	}

	/**
	 * jupnp's configuration on the plain (java.net) transport. A loopback interface that jupnp's
	 * org.jupnp.network.useInterfaces names is used too, so a run can stay on this machine.
	 */
	public static class Configuration extends DefaultUpnpServiceConfiguration {
		public Configuration() {
			// false: jupnp's own Android check would refuse the plain (java.net) transport here
			super(false);
		}

		// jupnp 2.7.1 leaves its stream client configuration unset outside OSGi: the Jetty client gets one here
		@Override
		public StreamClient createStreamClient() {
			return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
		}

		@Override
		protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
			return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
				@Override
				protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
					return iface.isLoopback() && iface.isUp() && useInterfaces.contains(iface.getName()) || super.isUsableNetworkInterface(iface);
				}

				@Override
				protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
					return address instanceof Inet4Address && useInterfaces.contains(iface.getName()) || super.isUsableAddress(iface, address);
				}
			};
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return started ? binder : null;
	}

	@Override
	public void onDestroy() {
		if (started) {
			upnpService.shutdown();
		}
		super.onDestroy();
	}

	final class UpnpBinder extends Binder implements UpnpService {
		@Override
		public UpnpServiceConfiguration getConfiguration() {
			return upnpService.getConfiguration();
		}

		@Override
		public ControlPoint getControlPoint() {
			return upnpService.getControlPoint();
		}

		@Override
		public ProtocolFactory getProtocolFactory() {
			return upnpService.getProtocolFactory();
		}

		@Override
		public Registry getRegistry() {
			return upnpService.getRegistry();
		}

		@Override
		public Router getRouter() {
			return upnpService.getRouter();
		}

		@Override
		public void shutdown() {
			upnpService.shutdown();
		}

		@Override
		public void startup() {
			upnpService.startup();
		}
	}
}
