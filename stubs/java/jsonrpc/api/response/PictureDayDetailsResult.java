// Stand-in for the JSON-RPC client library's page of a day's pictures (jsonrpc.api).
package jsonrpc.api.response;

import java.util.List;

import jsonrpc.api.call.model.PictureModel;

public class PictureDayDetailsResult {
	public int currentPage;
	public int pageCount;
	public int offset;
	public List<PictureModel.PictureDetailsV2> items;
}
