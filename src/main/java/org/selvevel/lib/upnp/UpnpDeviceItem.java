package org.selvevel.lib.upnp;

import java.net.URL;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.RemoteDevice;

/**
 * The parts of a UPnP device a server entry is made of. Only a remote device has an address; a
 * local one (served by this app's own UPnP service) gives a null host and port 0.
 */
final class UpnpDeviceItem {
	private final Device<?, ?, ?> device;

	UpnpDeviceItem(Device<?, ?, ?> device) {
		this.device = device;
	}

	String getName() {
		DeviceDetails details = device.getDetails();
		if (details != null && details.getFriendlyName() != null) {
			return details.getFriendlyName();
		}
		return device.getDisplayString();
	}

	String getHost() {
		URL url = descriptorUrl();
		return url == null ? null : url.getHost();
	}

	String getPort() {
		URL url = descriptorUrl();
		if (url == null) {
			return "0";
		}
		return String.valueOf(url.getPort() != -1 ? url.getPort() : url.getDefaultPort());
	}

	String getUdn() {
		return device.getIdentity().getUdn().getIdentifierString();
	}

	String getModelName() {
		DeviceDetails details = device.getDetails();
		if (details == null || details.getModelDetails() == null) {
			return null;
		}
		return details.getModelDetails().getModelName();
	}

	private URL descriptorUrl() {
		if (device instanceof RemoteDevice) {
			return ((RemoteDevice) device).getIdentity().getDescriptorURL();
		}
		return null;
	}
}
