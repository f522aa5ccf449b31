// Stand-in for the JSON-RPC client library's list parameters (jsonrpc.api): how a list is sorted.
package jsonrpc.api.call.model;

import jsonrpc.api.AbstractModel;

public final class ListModel {

	private ListModel() {
	}

	public static class Sort extends AbstractModel {
		/** Field to sort by: "title", "year", "dateadded", ... */
		public String method;
		/** "ascending" or "descending". */
		public String order;

		public Sort() {
		}

		public Sort(String method, String order) {
			this.method = method;
			this.order = order;
		}
	}
}
