/*
 * Handles picture upload checks and backup root-folder calls against a server chosen by DLNA name
 * and client id. Each method first checks connectivity, then builds a PictureLibrary call, adding
 * this device's id for the root-folder calls and, for the reads, its model name. It sends the call
 * with ClientRequestHelper.executeForClient and parses the reply with the same call object.
 * Network, IO, API and unreachable-server exceptions are caught, printed and turned into the
 * method's initial null or false. A caller therefore cannot tell such a failure from a null or
 * false answer.
 */
package renterix.me.vms.lib.client;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.AbstractModel;
import jsonrpc.api.call.PictureLibrary;
import jsonrpc.api.call.model.PictureModel;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;
import jsonrpc.api.exception.ServerUnreachableException;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.PictureLibraryService;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.me.vms.lib.util.NetworkUtils;

public final class PictureLibraryClient extends BaseClient implements
		PictureLibraryService {

	public PictureLibraryClient(Context context) {
		super(context);
	}

	@Override
	public final List<PictureModel.PicUploadDetail> checkUploadList(
			String userId, List<AbstractModel> pictureList, String dlnaName,
			int clientID) {

		List<PictureModel.PicUploadDetail> mPicUploadDetailList = null;
		try {
			// Checked first so no request is built when the network check fails; its
			// NetworkException is caught below like the server errors.
			NetworkUtils.checkNetwork(mContext);
			PictureLibrary.CheckUploadListV2 method = new PictureLibrary.CheckUploadListV2(
					userId, pictureList);
			ObjectNode objectNode = method.getRequest();
			objectNode = ClientRequestHelper.executeForClient(objectNode,
					dlnaName, clientID, null);
			if (objectNode != null) {
				method.setResponse(objectNode);
				mPicUploadDetailList = method.getResults();
			}
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ApiCallException e) {
			e.printStackTrace();
		} catch (ApiResponseException e) {
			e.printStackTrace();
		} catch (ServerUnreachableException e) {
			// no answer from the server: the same null or false as the other failures
			e.printStackTrace();
		}

		// Null when the network check fails, the request fails, or no response node comes back.
		return mPicUploadDetailList;
	}

	@Override
	public final PictureModel.BackupRootFile getPictureRootFolder(
			String dlnaName, int clientID) {

		PictureModel.BackupRootFile backupRootFile = null;
		try {
			NetworkUtils.checkNetwork(mContext);
			// Identifies this device to the server by the id from DeviceInfoHelper and by the
			// Build.MODEL string as its name.
			String deviceId = DeviceInfoHelper.getDeviceId(mContext);
			String deviceName = Build.MODEL;

			PictureLibrary.GetPictureRootFolder method = new PictureLibrary.GetPictureRootFolder(
					deviceId, deviceName);
			ObjectNode objectNode = method.getRequest();

			objectNode = ClientRequestHelper.executeForClient(objectNode,
					dlnaName, clientID, null);

			if (objectNode != null) {

				method.setResponse(objectNode);
				backupRootFile = (PictureModel.BackupRootFile) method.getResult();
			}

		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ApiCallException e) {
			e.printStackTrace();
		} catch (ApiResponseException e) {
			e.printStackTrace();
		} catch (ServerUnreachableException e) {
			// no answer from the server: the same null or false as the other failures
			e.printStackTrace();
		}

		return backupRootFile;
	}

	@Override
	public final boolean setPictureRootFolder(String folderPath, String userId,
			String dlnaName, int clientID) {

		boolean result = false;
		try {

			NetworkUtils.checkNetwork(mContext);
			String deviceId = DeviceInfoHelper.getDeviceId(mContext);

			// Sends the folder path with this device's id and the user id but no device name; the
			// reply is cast to Boolean and unboxed into result.
			PictureLibrary.SetPictureRootFolderV2 method = new PictureLibrary.SetPictureRootFolderV2(
					folderPath, deviceId, userId);

			ObjectNode objectNode = method.getRequest();

			objectNode = ClientRequestHelper.executeForClient(objectNode,
					dlnaName, clientID, null);

			if (objectNode != null) {
				method.setResponse(objectNode);
				result = ((Boolean) method.getResult()).booleanValue();
			}
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ApiCallException e) {
			e.printStackTrace();
		} catch (ApiResponseException e) {
			e.printStackTrace();
		} catch (ServerUnreachableException e) {
			// no answer from the server: the same null or false as the other failures
			e.printStackTrace();
		}
		// False both when the server reports false and when a caught exception or a missing reply
		// occurred.
		return result;
	}

	@Override
	public final PictureModel.BackupRootFile getPictureRootFolderV2(
			String dlnaName, int clientID) {

		PictureModel.BackupRootFile backupRootFile = null;
		try {
			NetworkUtils.checkNetwork(mContext);
			String deviceId = DeviceInfoHelper.getDeviceId(mContext);
			String deviceName = Build.MODEL;
			// Same flow and arguments as getPictureRootFolder; only the call class differs,
			// GetPictureRootFolderV2 instead of GetPictureRootFolder.
			PictureLibrary.GetPictureRootFolderV2 method = new PictureLibrary.GetPictureRootFolderV2(
					deviceId, deviceName);
			ObjectNode objectNode = method.getRequest();
			objectNode = ClientRequestHelper.executeForClient(objectNode,
					dlnaName, clientID, null);

			if (objectNode != null) {

				method.setResponse(objectNode);
				backupRootFile = (PictureModel.BackupRootFile) method.getResult();
			}

		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ApiCallException e) {
			e.printStackTrace();
		} catch (ApiResponseException e) {
			e.printStackTrace();
		} catch (ServerUnreachableException e) {
			// no answer from the server: the same null or false as the other failures
			e.printStackTrace();
		}

		return backupRootFile;
	}
}
