/*
 * Process-wide access point for UPnP discovery. bind() connects to BrowserUpnpService, and
 * UpnpServiceConnection stores the resulting UpnpService here and attaches registryListener.
 * search() then clears remote devices and sends an ssdp:all search, with results reaching the
 * listener set by setListener. unbind() detaches the registry listener and releases the service
 * binding.
 */
package org.selvevel.lib.upnp;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.jupnp.UpnpService;
import org.jupnp.model.message.header.STAllHeader;

/**
 * UPNP搜索类
 */
public final class UpnpSearchHelper {

	/**
	 * Created by the first getInstance call; the Context given by later callers is ignored.
	 */
	private static UpnpSearchHelper instance;

	private Context context;

	private boolean bound = false;

	UpnpDeviceListener listener;

	/**
	 * Set and cleared by UpnpServiceConnection; it stays null until the bind completes, so
	 * search() does nothing before then.
	 */
	UpnpService upnpService;

	private ServiceConnection connection = new UpnpServiceConnection(this);

	DeviceRegistryListener registryListener = new DeviceRegistryListener(this);

	private UpnpSearchHelper(Context context) {
		this.context = context;
	}

	public static synchronized UpnpSearchHelper getInstance(Context context) {
		if (null == instance) {
			instance = new UpnpSearchHelper(context);
		}
		return instance;
	}

	/**
	 * 开始搜索upnp服务器设备，触发的事件可以通过listener接收
	 */
	public final void search() {
		if (upnpService != null) {
			// Remote devices are dropped before the new search so that only devices answering
			// again are re-added through the registry listener.
			upnpService.getRegistry().removeAllRemoteDevices();
			upnpService.getControlPoint().search(new STAllHeader());
		}
	}

	/**
	 * 绑定UPNP服务
	 */
	public final void bind() {
		if (!bound) {
			// Set before the bind so that repeated bind() calls do not register the same
			// connection twice.
			bound = true;
			context.bindService(new Intent(context, BrowserUpnpService.class), connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * 解除绑定UPNP服务
	 */
	public final void unbind() {
		try {
			if (upnpService != null) {
				upnpService.getRegistry().removeListener(registryListener);
			}

			if (bound && null != connection) {
				context.unbindService(connection);
				bound = false;
			}
		} catch (IllegalArgumentException ex) {
		}
	}

	/**
	 * 重置对象
	 */
	public static void resetInstance() {
		// Only clears the reference; a bound instance is not unbound by this.
		instance = null;
	}
	
	public final UpnpService getUpnpService(){
		return upnpService;
	}

	public final void setListener(UpnpDeviceListener mListener) {
		this.listener = mListener;
	}
}
