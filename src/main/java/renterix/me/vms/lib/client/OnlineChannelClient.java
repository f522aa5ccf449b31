/*
 * Queries online channels over JSON-RPC: a directory of channels matching a filter, and the result
 * string of a plugin found by display name. Both methods build an OnlineChannels call and send it
 * with ClientRequestHelper.execute. They then parse the reply with setResponse on the same call
 * object.
 */
package renterix.me.vms.lib.client;

import android.content.Context;

import java.io.IOException;

import jsonrpc.api.call.OnlineChannels;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;
import jsonrpc.api.result.ChannelsResult;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.service.OnlineChannelService;

public class OnlineChannelClient extends BaseClient implements
		OnlineChannelService {

	public static final String TAG = OnlineChannelClient.class.getSimpleName();

	public OnlineChannelClient(Context context) {
		super(context);
	}

	@Override
	public final ChannelsResult getDirectory(String filter)
			throws IOException, ApiCallException, ApiResponseException {
		// The result object is created before the request, and on success only its items field is
		// filled from the parsed results.
		ChannelsResult result = new ChannelsResult();
		OnlineChannels.GetDirectory method = new OnlineChannels.GetDirectory(
				filter);
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);

		// A missing response gives null rather than an empty ChannelsResult, so callers must
		// handle both.
		if (objectNode == null) {
			result = null;
		} else {
			method.setResponse(objectNode);
			result.items = method.getResults();
		}

		return result;
	}

	@Override
	public final String getPluginResult(String displayName)
			throws IOException, ApiCallException, ApiResponseException {

		// Stays null when no response node comes back; otherwise the parsed result is cast to
		// String.
		String result = null;
		OnlineChannels.GetPluginResult method = new OnlineChannels.GetPluginResult(
				displayName);

		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);

		if (objectNode != null) {
			method.setResponse(objectNode);
			result = (String) method.getResult();
		}

		return result;
	}

}
