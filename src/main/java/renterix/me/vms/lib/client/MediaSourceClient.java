/*
 * Browses media sources in two ways: JSON-RPC directory calls to a device, and direct listings of
 * FTP, SMB or NFS servers through SourceFileHelper. The JSON-RPC methods build a VidOnMe call and
 * send it with ClientRequestHelper, per client for directory calls and plain for the log package.
 * They then parse the reply with the same call object, and a null reply yields null.
 * getSourceFiles instead picks a listing routine from the server's protocol string.
 */
package renterix.me.vms.lib.client;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.SourceModel;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

import org.codehaus.jackson.node.ObjectNode;
import org.selvevel.lib.ftp.FtpConnectionManager;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.exception.AuthException;
import renterix.me.vms.lib.model.DirectoryListing;
import renterix.me.vms.lib.model.FileItemWrapper;
import renterix.me.vms.lib.model.ServerFile;
import renterix.me.vms.lib.service.MediaSourceService;
import renterix.me.vms.lib.util.SourceFileHelper;

public final class MediaSourceClient extends BaseClient implements
		MediaSourceService {

	public MediaSourceClient(Context context) {
		super(context);
	}

	@Override
	public final List<SourceModel.FileItem> getFiles(String deviceId,
			String sourceUri, String DlnaUUID, int clientID, String user)
			throws IOException, ApiCallException, ApiResponseException {

		VidOnMe.GetDirectory method = new VidOnMe.GetDirectory(deviceId,
				sourceUri);
		ObjectNode objectNode = method.getRequest();
		// Routed to one client by DLNA UUID, client id and user, unlike getPackageLog, which uses
		// the plain execute.
		objectNode = ClientRequestHelper.executeForClient(objectNode,
				DlnaUUID, clientID, user);
		List<SourceModel.FileItem> fileItemList = null;

		if (objectNode == null) {
			fileItemList = null;
		} else {
			method.setResponse(objectNode);
			fileItemList = ((SourceModel.SourceDirectoryResult) method
					.getResult()).files;
		}
		return fileItemList;
	}

	@Override
	public final DirectoryListing getDirectoryTree(String deviceId,
			String dlnaUUID, int clientId, String user) throws IOException,
			ApiCallException, ApiResponseException {

		// Always lists the root "/" and, besides the files, keeps the directory and parent
		// directory from the reply.
		VidOnMe.GetDirectory method = new VidOnMe.GetDirectory(deviceId, "/");
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.executeForClient(objectNode,
				dlnaUUID, clientId, user);

		DirectoryListing rev = null;

		if (objectNode == null) {
			rev = null;
		} else {
			method.setResponse(objectNode);
			SourceModel.SourceDirectoryResult result = (SourceModel.SourceDirectoryResult) method
					.getResult();
			rev = new DirectoryListing();
			ArrayList<FileItemWrapper> fileItemWrappers = new ArrayList<FileItemWrapper>();
			List<SourceModel.FileItem> fileItems = result.files;
			// Each FileItem is wrapped in a FileItemWrapper in the server's order, so the listing
			// holds wrappers rather than raw items.
			for (int i = 0; i < fileItems.size(); i++) {
				fileItemWrappers.add(new FileItemWrapper(fileItems.get(i)));
			}
			rev.directory = result.directory;
			rev.items = fileItemWrappers;
			rev.parentDirectory = result.parentDirectory;
		}
		return rev;
	}

	@Override
	public final VidOnMeMode.PackageLogModel getPackageLog()
			throws IOException, ApiCallException, ApiResponseException {
		VidOnMe.PackageVMSLog method = new VidOnMe.PackageVMSLog();

		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);
		VidOnMeMode.PackageLogModel packageLogModel = null;

		if (objectNode == null) {
			packageLogModel = null;
		} else {
			method.setResponse(objectNode);
			packageLogModel = (VidOnMeMode.PackageLogModel) method.getResult();
		}
		return packageLogModel;
	}

	@Override
	public final List<ServerFile> getSourceFiles(ServerInfo serverInfo,
			String path, int timeout, int retry) throws IOException, AuthException {
		List<ServerFile> rev = null;
		String type = serverInfo.getProtocol();

		// Called before the protocol is checked, so it runs for every protocol, including
		// unrecognised ones.
		SourceFileHelper.prepare();
		// The protocol match is exact and case-sensitive, so a value other than "ftp", "smb" or
		// "nfs" leaves rev as null.
		if ("ftp".equals(type)) {
			final FtpConnectionManager mgr = FtpConnectionManager.getInstance();
			final org.apache.commons.net.ftp.FTPClient clientHandle = mgr.connect(serverInfo);
			if (clientHandle == null) {
				return null;
			}
			try {
				// Pauses 50 ms between connecting and listing; if the thread is interrupted during
				// the pause, the method returns null without a listing.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}
			try {
				// The listing starts from the connection's current working directory as read from
				// the manager, with the caller's timeout and retry count passed through.
				rev = SourceFileHelper.listFtpFiles(mgr, clientHandle, serverInfo,
						path, mgr.getWorkingDirectory(clientHandle), timeout, retry);
			} finally {
				// Reached whether listFtpFiles returns normally or throws.
				mgr.disconnect(clientHandle);
			}
		} else if ("smb".equals(type)) {
			Context context = mContext;
			rev = SourceFileHelper.listSmbFiles(serverInfo, path, timeout, retry);
		} else if ("nfs".equals(type)) {
			Context context = mContext;
			rev = SourceFileHelper.listNfsFiles(serverInfo, path, timeout, retry);
		}
		return rev;
	}

}
