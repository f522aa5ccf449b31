package renterix.me.vms.lib.service;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.ListModel;
import jsonrpc.api.call.model.PictureModel;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

import renterix.me.vms.lib.exception.NetworkException;

/**
 * The values the current server's libraries can be filtered by.
 */
public interface LibraryFilterService {

	List<PictureModel.PictureCitys> getCityList() throws IOException, ApiCallException, ApiResponseException;

	List<PictureModel.PictureDates> getDateList() throws IOException, ApiCallException, ApiResponseException,
			NetworkException;

	List<PictureModel.PictureBackupDevices> getBackupDevices() throws IOException, ApiCallException,
			ApiResponseException;

	List<PictureModel.PictureCameraModel> getCameraModels() throws IOException, ApiCallException,
			ApiResponseException;

	List<String> getYears(Integer type, String name, ListModel.Sort sort) throws IOException, ApiCallException,
			ApiResponseException;

	List<String> getCountries(Integer type, String name, ListModel.Sort sort) throws IOException,
			ApiCallException, ApiResponseException;

	List<String> getGenres(Integer type, String name, ListModel.Sort sort) throws IOException, ApiCallException,
			ApiResponseException;
}
