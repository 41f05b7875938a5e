package jtable.layout;

/**
 * Shows the news of the contracts in a table's rows; {@link #NONE} for tables that show no news.
 */
public interface NewsHandler {

	/** The handler of tables without news. */
	NewsHandler NONE = new NewsHandler() {
	};
}
