package renterix.me.vms.lib.service;

import java.util.List;

import renterix.me.data.model.NetMediaItem;

/**
 * The network media items kept on the phone, by path.
 */
public interface ClientStoreService {

	List<NetMediaItem> getAll();

	void save(NetMediaItem item);

	NetMediaItem getByKey(String path);

	void update(NetMediaItem item);

	void delete(NetMediaItem item);
}
