package org.selvevel.lib.upnp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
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
			// false: jupnp's own Android check would refuse the plain (java.net) transport here
			upnpService = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(false) {
				// jupnp 2.7.1 leaves its stream client configuration unset outside OSGi: the Jetty client gets one here
				@Override
				public StreamClient createStreamClient() {
					return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
				}
			});
			upnpService.startup();
			started = true;
		} catch (RuntimeException | LinkageError e) {
			Logger.error("BrowserUpnpService startup failed: " + e);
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
