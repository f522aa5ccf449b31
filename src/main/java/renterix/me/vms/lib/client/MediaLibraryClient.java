/*
 * Manages a device's media libraries over JSON-RPC: it lists them, adds a path to a library of a
 * given type, and starts a scan of a type. Each call builds its request from a VidOnMe call object
 * and sends it with ClientRequestHelper.execute. The reply is parsed back through the same object
 * after setResponse. With no response node, the list call returns null and the two actions return
 * false.
 */
package renterix.me.vms.lib.client;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.service.MediaLibraryService;

public class MediaLibraryClient extends BaseClient implements MediaLibraryService {

	public static final String TAG = MediaLibraryClient.class.getSimpleName();

	public MediaLibraryClient(Context context) {
		super(context);
	}

	@Override
	public final List<VidOnMeMode.MediaLibrary> getLibraries(String deviceId)
			throws IOException, ApiCallException, ApiResponseException {

		List<VidOnMeMode.MediaLibrary> mListData = null;
		VidOnMe.GetLibraries method = new VidOnMe.GetLibraries(deviceId);
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);

		if (objectNode == null) {
			mListData = null;
		} else {
			method.setResponse(objectNode);
			mListData = method.getResults();
		}

		return mListData;

	}

	@Override
	public final boolean addPathToLibrary(int libraryType, String path)
			throws IOException, ApiCallException, ApiResponseException {
		VidOnMe.AddPathToLibrary method = new VidOnMe.AddPathToLibrary(
				libraryType, path);
		boolean result = false;
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);

		if (objectNode == null) {
			result = false;
		} else {
			method.setResponse(objectNode);
			// The server's answer is cast to Boolean and unboxed, so the returned value is
			// whatever the server reported for the add; startScan below reads its answer the same
			// way.
			result = (Boolean) method.getResult();
		}

		return result;
	}

	@Override
	public final boolean startScan(int type) throws IOException,
			ApiCallException, ApiResponseException {

		VidOnMe.StartScan method = new VidOnMe.StartScan(type);
		boolean result = false;
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);

		if (objectNode == null) {
			result = false;
		} else {
			method.setResponse(objectNode);
			result = (Boolean) method.getResult();
		}

		return result;
	}

}
