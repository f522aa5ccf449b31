package renterix.me.vms.lib.service;

import java.io.IOException;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

/**
 * The state of a client as a given server (host, port) keeps it.
 */
public interface ClientStateService {

	VidOnMeMode.ClientState getClientState(String deviceId, String host, int port) throws IOException,
			ApiCallException, ApiResponseException;

	boolean setClientState(String deviceId, String stateValue, String host, int port) throws IOException,
			ApiCallException, ApiResponseException;
}
