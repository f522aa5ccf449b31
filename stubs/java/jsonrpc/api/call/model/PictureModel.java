// Stand-in for the JSON-RPC client library's picture models (jsonrpc.api): backup root, upload check, the picture
// filters (cities, dates, cameras, devices) and the pictures of a day. One-letter fields keep the app's names.
package jsonrpc.api.call.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

import jsonrpc.api.AbstractModel;
import jsonrpc.api.bean.MediaItem;

public final class PictureModel {

	private PictureModel() {
	}

	public static class BackupRootFile extends AbstractModel {
		public String path;
	}

	public static class PicUploadDetail extends AbstractModel {
		/** Paths of the offered pictures the server does not have yet. */
		public List<String> uploadList;
		/** 0: fine; anything else: an error told in retString. */
		public Integer retVal;
		public String retString;
	}

	public static class PictureBackupDevices extends AbstractModel {
		@JsonProperty("source")
		public String b;
		@JsonProperty("deviceName")
		public String c;
		@JsonProperty("uid")
		public String d;
		@JsonProperty("count")
		public Integer e;
	}

	public static class PictureCameraModel extends AbstractModel {
		@JsonProperty("camera")
		public String b;
		@JsonProperty("count")
		public Integer c;
	}

	public static class PictureCitys extends AbstractModel {
		@JsonProperty("city")
		public String b;
		@JsonProperty("count")
		public Integer c;
	}

	public static class PictureDates extends AbstractModel {
		@JsonProperty("year")
		public Integer c;
		@JsonProperty("months")
		public List<Month> b;
	}

	public static class Month extends AbstractModel {
		@JsonProperty("month")
		public String b;
	}

	public static class PictureDetailsV2 extends MediaItem {
	}
}
