/*
 * Keeps NetMediaItem records by handing every call to the mediaItemDao inherited from BaseClient.
 * Lookups go by path, and update makes the same save call as save.
 */
package renterix.me.vms.lib.client;

import android.content.Context;

import java.util.List;

import renterix.me.data.model.NetMediaItem;
import renterix.me.vms.lib.service.ClientStoreService;

public final class ClientStoreAdapter extends BaseClient implements ClientStoreService {

	public ClientStoreAdapter(Context context) {
		super(context);
	}

	@Override
	public final List<NetMediaItem> getAll() {
		return mediaItemDao.getAll();
	}

	@Override
	public final void save(NetMediaItem mediaItem) {
		mediaItemDao.save(mediaItem);
	}
	
	@Override
	public final NetMediaItem getByKey(String path){
		return mediaItemDao.get(path);
	}
	
	@Override
	public final void update(NetMediaItem item){
		mediaItemDao.save(item);
	}
	
	@Override
	public final void delete(NetMediaItem item){
		mediaItemDao.delete(item);
	}
}
