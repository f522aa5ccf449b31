package renterix.me.vms.lib.service;

import java.io.IOException;

import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;
import jsonrpc.api.result.ChannelsResult;

/**
 * The current server's add-on channels.
 */
public interface OnlineChannelService {

	ChannelsResult getDirectory(String filter) throws IOException, ApiCallException, ApiResponseException;

	String getPluginResult(String displayName) throws IOException, ApiCallException, ApiResponseException;
}
