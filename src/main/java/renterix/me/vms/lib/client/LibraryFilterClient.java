/*
 * Fetches the lists that filter the media library views: picture cities, dates, backup devices and
 * camera models, plus video years, countries and genres. Every method builds a request from a
 * PictureLibrary or VideoLibrary call object and sends it through ClientRequestHelper.execute. It
 * then calls setResponse on that same object before reading getResults. A null response node makes
 * each method return null. The picture lists come back as parsed objects, three of them sorted,
 * while the video lists are reduced to plain strings.
 */
package renterix.me.vms.lib.client;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsonrpc.api.call.PictureLibrary;
import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.call.model.LibraryModel;
import jsonrpc.api.call.model.ListModel;
import jsonrpc.api.call.model.PictureModel;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.LibraryFilterService;
import renterix.me.vms.lib.util.NetworkUtils;

/**
 * 对外提供 list的接口 (媒体库的视图过滤接口)
 * 
 */
public class LibraryFilterClient extends BaseClient implements
		LibraryFilterService {

	public static final String TAG = LibraryFilterClient.class.getSimpleName();

	public LibraryFilterClient(Context context) {
		super(context);
	}

	@Override
	public final List<PictureModel.PictureCitys> getCityList()
			throws IOException, ApiCallException, ApiResponseException {
		PictureLibrary.GetPictureCityList method = new PictureLibrary.GetPictureCityList();
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);
		ArrayList list;

		if (objectNode == null) {
			list = null;
		} else {
			method.setResponse(objectNode);
			list = method.getResults();
			// Sorted in place with a comparator built around this client, so the caller receives
			// the sorted list.
			Collections.sort(list, new CityComparator(this));
		}

		return list;
	}

	@Override
	public final List<PictureModel.PictureDates> getDateList()
			throws IOException, ApiCallException, ApiResponseException,
			NetworkException {
		// Only this method checks connectivity first. It can therefore throw NetworkException
		// before any request is built, while the other list calls go straight to the server.
		NetworkUtils.checkNetwork(mContext);
		PictureLibrary.GetPictureDateList method = new PictureLibrary.GetPictureDateList();
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);
		ArrayList<PictureModel.PictureDates> list;

		if (objectNode == null) {
			list = null;
		} else {
			method.setResponse(objectNode);
			list = method.getResults();
		}

		return list;
	}

	@Override
	public final List<PictureModel.PictureBackupDevices> getBackupDevices()
			throws IOException, ApiCallException, ApiResponseException {
		PictureLibrary.GetPictureBackupDevicesV2 method = new PictureLibrary.GetPictureBackupDevicesV2(
				(byte) 0);
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);
		ArrayList list;

		if (objectNode == null) {
			list = null;
		} else {
			method.setResponse(objectNode);
			list = method.getResults();
			// Backup devices, and camera models below, are also sorted in place, each with its own
			// comparator created per call.
			Collections.sort(list, new BackupDeviceComparator(this));
		}

		return list;
	}

	@Override
	public final List<PictureModel.PictureCameraModel> getCameraModels()
			throws IOException, ApiCallException, ApiResponseException {
		PictureLibrary.GetPictureCameraModelListV2 method = new PictureLibrary.GetPictureCameraModelListV2();
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);
		ArrayList list;

		if (objectNode == null) {
			list = null;
		} else {
			method.setResponse(objectNode);
			list = method.getResults();
			Collections.sort(list, new CameraModelComparator(this));
		}

		return list;
	}

	@Override
	public final List<String> getYears(Integer type, String name,
			ListModel.Sort sort) throws IOException, ApiCallException,
			ApiResponseException {
		// Starts as an empty list, so a reply whose results parse to null gives an empty list,
		// while no reply at all gives null.
		List<String> result = new ArrayList<String>();
		VideoLibrary.GetYears method = new VideoLibrary.GetYears(type, name,
				sort);
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);

		if (objectNode == null) {
			result = null;
		} else {
			method.setResponse(objectNode);
			ArrayList<LibraryModel.YearDetail> mListData = method.getResults();
			if (mListData != null) {
				// Walks the results from last to first and drops entries whose year is "0". For
				// example, server years 2010, 0, 2012 come back as 2012, 2010.
				for (int i = mListData.size() - 1; i >= 0; i--) {
					if (!mListData.get(i).year.equals("0"))
						result.add(mListData.get(i).year);
				}
			}
		}

		return result;
	}

	@Override
	public final List<String> getCountries(Integer type, String name,
			ListModel.Sort sort) throws IOException, ApiCallException,
			ApiResponseException {
		// Only each entry's label is kept, in the order the server returned them; getGenres below
		// does the same for genres.
		List<String> list = new ArrayList<String>();
		VideoLibrary.GetCountrys method = new VideoLibrary.GetCountrys(type,
				name, sort);
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);

		if (objectNode == null) {
			list = null;
		} else {
			method.setResponse(objectNode);
			ArrayList<LibraryModel.CountryDetail> result = method.getResults();

			for (int i = 0; i < result.size(); i++) {
				list.add(result.get(i).label);
			}
		}
		return list;
	}

	@Override
	public final List<String> getGenres(Integer type, String name,
			ListModel.Sort sort) throws IOException, ApiCallException,
			ApiResponseException {
		List<String> list = new ArrayList<String>();
		VideoLibrary.GetGenres method = new VideoLibrary.GetGenres(type, name,
				sort);
		ObjectNode objectNode = method.getRequest();
		objectNode = ClientRequestHelper.execute(objectNode);
		if (objectNode == null) {
			list = null;
		} else {
			method.setResponse(objectNode);
			ArrayList<LibraryModel.GenreDetail> result = method.getResults();

			for (int i = 0; i < result.size(); i++) {
				list.add(result.get(i).label);
			}
		}
		return list;
	}

}
