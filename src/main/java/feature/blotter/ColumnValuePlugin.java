package feature.blotter;

import jclient.ClientAttributes;

import jcolumn.Column;

/**
 * Extra values a blotter entry row keeps for some of its columns, outside the order: which of
 * those columns are enabled, their values by column id, and how the values go into the order's
 * attributes and are read back from them.
 */
public interface ColumnValuePlugin {

	/** Whether the column takes a value here. */
	boolean isColumnEnabled(Column column);

	void setValue(int colId, String value);

	/** The value of the column; null when the plugin keeps none for it. */
	String getValue(int colId);

	/** Writes the values into the attributes of the order being made. */
	void apply(ClientAttributes attrs);

	/** Reads the values back from the attributes of an updated row. */
	void scrapeValues(ClientAttributes attrs);

	/** Whether the column shows the configured default rather than a value of its own. */
	boolean usesDefaults(Column column);
}
