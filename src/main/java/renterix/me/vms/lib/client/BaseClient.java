/*
 * Gives each client the Context it was built with and the MediaItemDao for that context, fetched
 * once in the constructor.
 */
package renterix.me.vms.lib.client;

import android.content.Context;

/**
 * Base of the clients: the context they run in and the phone's store of network media items.
 */
public abstract class BaseClient {

	protected Context mContext;
	protected final MediaItemDao mediaItemDao;

	protected BaseClient(Context context) {
		mContext = context;
		mediaItemDao = MediaItemDao.get(context);
	}
}
