package renterix.me.vms.lib.store;

import java.util.List;

import org.selvevel.download.job.model.FileDownloadJob;

/**
 * The phone's downloads: finished and unfinished jobs, kept across starts.
 */
public interface DownloadStore {

	List<FileDownloadJob> getDownloaded();

	List<FileDownloadJob> getDownloading();

	void add(FileDownloadJob job);

	void update(FileDownloadJob job);

	void delete(FileDownloadJob job);
}
