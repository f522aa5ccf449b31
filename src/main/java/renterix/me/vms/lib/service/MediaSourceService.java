package renterix.me.vms.lib.service;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SourceModel;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.exception.AuthException;
import renterix.me.vms.lib.model.DirectoryListing;
import renterix.me.vms.lib.model.ServerFile;

/**
 * Folders of a server (host, port) and files of a shared source (FTP, SMB, NFS).
 */
public interface MediaSourceService {

	List<SourceModel.FileItem> getFiles(String deviceId, String sourceUri, String host, int port, String user)
			throws IOException, ApiCallException, ApiResponseException;

	DirectoryListing getDirectoryTree(String deviceId, String host, int port, String user) throws IOException,
			ApiCallException, ApiResponseException;

	VidOnMeMode.PackageLogModel getPackageLog() throws IOException, ApiCallException, ApiResponseException;

	List<ServerFile> getSourceFiles(ServerInfo serverInfo, String path, int timeout, int retry) throws IOException,
			AuthException;
}
