package renterix.me.vms.lib.service;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

/**
 * The current server's media libraries: list them, add a folder, start a scan.
 */
public interface MediaLibraryService {

	List<VidOnMeMode.MediaLibrary> getLibraries(String deviceId) throws IOException, ApiCallException,
			ApiResponseException;

	boolean addPathToLibrary(int libraryType, String path) throws IOException, ApiCallException,
			ApiResponseException;

	boolean startScan(int type) throws IOException, ApiCallException, ApiResponseException;
}
