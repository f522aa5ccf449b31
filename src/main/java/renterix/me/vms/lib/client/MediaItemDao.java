/*
 * Keeps network media items in a private SharedPreferences file as JSON strings keyed by each
 * item's path, through one shared instance. save writes or overwrites the entry for a path, get
 * and getAll parse entries back through read, and delete drops an entry. Every call locks the
 * instance, so no two of them interleave.
 */
package renterix.me.vms.lib.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

import renterix.me.data.model.NetMediaItem;

/**
 * Network media items kept in SharedPreferences as JSON, one entry a path.
 */
final class MediaItemDao {

	private static MediaItemDao instance;

	private final SharedPreferences prefs;
	private final ObjectMapper mapper = new ObjectMapper();

	private MediaItemDao(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("net_media_items", Context.MODE_PRIVATE);
	}

	static synchronized MediaItemDao get(Context context) {
		if (instance == null) {
			instance = new MediaItemDao(context);
		}
		return instance;
	}

	synchronized List<NetMediaItem> getAll() {
		List<NetMediaItem> items = new ArrayList<NetMediaItem>();
		// Each value is taken as a JSON string. Entries that fail to parse come back null from
		// read and are left out, so the list can be shorter than the file.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			NetMediaItem item = read((String) entry.getValue());
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}

	synchronized void save(NetMediaItem item) {
		try {
			prefs.edit().putString(item.getPath(), mapper.writeValueAsString(item)).apply();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	synchronized NetMediaItem get(String path) {
		return read(prefs.getString(path, null));
	}

	synchronized void delete(NetMediaItem item) {
		prefs.edit().remove(item.getPath()).apply();
	}

	/**
	 * Both a missing entry and unreadable JSON give null, so callers cannot tell them apart.
	 */
	private NetMediaItem read(String json) {
		if (json == null) {
			return null;
		}
		try {
			return mapper.readValue(json, NetMediaItem.class);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
