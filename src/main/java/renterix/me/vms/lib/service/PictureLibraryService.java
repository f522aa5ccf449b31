package renterix.me.vms.lib.service;

import java.util.List;

import jsonrpc.api.AbstractModel;
import jsonrpc.api.call.model.PictureModel;

/**
 * Picture backup on a given server (host, port); failures give null or false.
 */
public interface PictureLibraryService {

	List<PictureModel.PicUploadDetail> checkUploadList(String userId, List<AbstractModel> pictureList, String host,
			int port);

	PictureModel.BackupRootFile getPictureRootFolder(String host, int port);

	boolean setPictureRootFolder(String folderPath, String userId, String host, int port);

	PictureModel.BackupRootFile getPictureRootFolderV2(String host, int port);
}
