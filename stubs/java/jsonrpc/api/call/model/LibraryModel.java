// Stand-in for the JSON-RPC client library's library-filter models (jsonrpc.api): years, genres, countries.
package jsonrpc.api.call.model;

import jsonrpc.api.AbstractModel;

public final class LibraryModel {

	private LibraryModel() {
	}

	public static class YearDetail extends AbstractModel {
		public String year;
	}

	public static class GenreDetail extends AbstractModel {
		public String label;
	}

	public static class CountryDetail extends AbstractModel {
		public String label;
	}
}
