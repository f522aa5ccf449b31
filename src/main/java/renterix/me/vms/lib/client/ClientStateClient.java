/*
 * Reads and writes a device's client state through JSON-RPC call objects. Each method builds a
 * request node from a VidOnMe call and sends it with ClientRequestHelper.executeForClient,
 * addressed by a DLNA UUID and client id. If a response node comes back, it is handed to the same
 * call object, which parses the typed result. A null response gives null from getClientState and
 * false from setClientState.
 */
package renterix.me.vms.lib.client;

import android.content.Context;

import java.io.IOException;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.service.ClientStateService;

public final class ClientStateClient extends BaseClient implements
		ClientStateService {

	public ClientStateClient(Context context) {
		super(context);
	}

	@Override
	public final VidOnMeMode.ClientState getClientState(String deviceId,
			String dlnaUUID, int clientId) throws IOException,
			ApiCallException, ApiResponseException {

		VidOnMeMode.ClientState clientState = null;
		VidOnMe.GetClientState method = new VidOnMe.GetClientState(deviceId);
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.executeForClient(objectNode,
				dlnaUUID, clientId, null);
		if (objectNode != null) {
			method.setResponse(objectNode);
			clientState = (VidOnMeMode.ClientState) method.getResult();
		}
		return clientState;
	}

	@Override
	public final boolean setClientState(String deviceId, String stateValue,
			String dlnaUUID, int clientId) throws IOException,
			ApiCallException, ApiResponseException {

		boolean result = false;
		VidOnMe.SetClientState method = new VidOnMe.SetClientState(deviceId,
				stateValue);
		ObjectNode objectNode = method.getRequest();
		// The write passes "guest" as the last argument to executeForClient, where the read passes
		// null.
		objectNode = ClientRequestHelper.executeForClient(objectNode,
				dlnaUUID, clientId, "guest");
		if (objectNode != null) {
			method.setResponse(objectNode);
			result = (Boolean) method.getResult();
		}
		return result;
	}
}
