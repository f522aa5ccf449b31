// Stand-in for the JSON-RPC client library's "PictureLibrary" calls (jsonrpc.api): picture filters, pictures of a
// day, and the photo backup (root folder, upload check).
package jsonrpc.api.call;

import java.util.List;

import org.codehaus.jackson.node.ArrayNode;

import jsonrpc.api.AbstractModel;
import jsonrpc.api.call.model.PictureModel;
import jsonrpc.api.response.PictureDayDetailsResult;

public final class PictureLibrary {

	private PictureLibrary() {
	}

	public static class GetPictureCityList extends AbstractCall<PictureModel.PictureCitys> {
		public GetPictureCityList() {
			super(PictureModel.PictureCitys.class);
		}

		@Override
		public String getName() {
			return "PictureLibrary.GetPictureCityList";
		}
	}

	public static class GetPictureDateList extends AbstractCall<PictureModel.PictureDates> {
		public GetPictureDateList() {
			super(PictureModel.PictureDates.class);
		}

		@Override
		public String getName() {
			return "PictureLibrary.GetPictureDateList";
		}
	}

	public static class GetPictureBackupDevicesV2 extends AbstractCall<PictureModel.PictureBackupDevices> {
		public GetPictureBackupDevicesV2(int type) {
			super(PictureModel.PictureBackupDevices.class);
			put("type", type);
		}

		@Override
		public String getName() {
			return "PictureLibrary.GetPictureBackupDevicesV2";
		}
	}

	public static class GetPictureCameraModelListV2 extends AbstractCall<PictureModel.PictureCameraModel> {
		public GetPictureCameraModelListV2() {
			super(PictureModel.PictureCameraModel.class);
		}

		@Override
		public String getName() {
			return "PictureLibrary.GetPictureCameraModelListV2";
		}
	}

	/** Page page (from 0) of pageSize pictures taken on day ("yyyy-MM-dd"), filtered by filter(field, value). */
	public static class GetPictureDayDetails extends AbstractCall<PictureDayDetailsResult> {
		public GetPictureDayDetails(String day, int page, int pageSize) {
			super(PictureDayDetailsResult.class);
			put("day", day);
			put("page", page);
			put("pageSize", pageSize);
		}

		/** Keeps only pictures whose field ("city", "camera", "device", "month") matches value, or one of the values joined by ",". */
		public GetPictureDayDetails filter(String field, String value) {
			if (value != null) {
				params.with("filter").put(field, value);
			}
			return this;
		}

		@Override
		public String getName() {
			return "PictureLibrary.GetPictureDayDetails";
		}
	}

	public static class GetPictureRootFolder extends AbstractCall<PictureModel.BackupRootFile> {
		public GetPictureRootFolder(String deviceId, String deviceName) {
			super(PictureModel.BackupRootFile.class);
			put("deviceId", deviceId);
			put("deviceName", deviceName);
		}

		@Override
		public String getName() {
			return "PictureLibrary.GetPictureRootFolder";
		}
	}

	public static class GetPictureRootFolderV2 extends AbstractCall<PictureModel.BackupRootFile> {
		public GetPictureRootFolderV2(String deviceId, String deviceName) {
			super(PictureModel.BackupRootFile.class);
			put("deviceId", deviceId);
			put("deviceName", deviceName);
		}

		@Override
		public String getName() {
			return "PictureLibrary.GetPictureRootFolderV2";
		}
	}

	public static class SetPictureRootFolderV2 extends AbstractCall<Boolean> {
		public SetPictureRootFolderV2(String folderPath, String deviceId, String userId) {
			super(Boolean.class);
			put("path", folderPath);
			put("deviceId", deviceId);
			put("userId", userId);
		}

		@Override
		public String getName() {
			return "PictureLibrary.SetPictureRootFolderV2";
		}
	}

	/** Which of the offered pictures the server still lacks. */
	public static class CheckUploadListV2 extends AbstractCall<PictureModel.PicUploadDetail> {
		public CheckUploadListV2(String userId, List<AbstractModel> pictureList) {
			super(PictureModel.PicUploadDetail.class);
			put("userId", userId);
			ArrayNode list = params.putArray("pictures");
			if (pictureList != null) {
				for (AbstractModel picture : pictureList) {
					list.add(picture.toJsonNode());
				}
			}
		}

		@Override
		public String getName() {
			return "PictureLibrary.CheckUploadListV2";
		}
	}
}
