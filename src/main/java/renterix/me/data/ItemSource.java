/*
 * Declares a paged source of backup entries keyed by integer, with a settable query and page and
 * fetching by position.
 */
package renterix.me.data;

import java.util.List;
import renterix.me.core.model.BackupEntry;

public interface ItemSource extends PagedSource<BackupEntry, Integer> {

    public void setQuery(String query);

    public void setPage(int page);

    public List<BackupEntry> fetchItems(final int position);
}
