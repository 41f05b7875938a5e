/*
 * Finds the side, quantity, price, fill quantity and average price columns in a header's field
 * array by matching names without regard to case. It keeps the array and each position for later
 * lookups on each row. A column that is absent gets -1, and FilledTicket checks for -1 before it
 * reads a field. A static list of header names, including a comment header with a "# " prefix, is
 * turned into XML tag names once at class load for the summary table.
 */
package feature.blotter.export;

import trader.common.tag.Tags;

final class ColumnIndexes {
	/**
	 * Sentinel returned by indexOf; callers compare against the literal -1, so these checks depend
	 * on it staying -1.
	 */
	private static final int notFound = -1;
	private static final String sideHeader = Tags.SIDE.displayName();
	private static final String quantityHeader = Tags.QUANTITY.displayName();
	private static final String priceHeader = Tags.PRICE.displayName();
	private static final String fillQtyHeader = Tags.FILL_QTY.displayName();
	private static final String avgPriceHeader = Tags.AVG_PRICE.displayName();
	private static final String commentHeader = "# " + Tags.COMMENT.displayName();
	private static final String[] headerNames = { sideHeader, commentHeader, quantityHeader, priceHeader, fillQtyHeader, avgPriceHeader};
	/**
	 * Computed at class load with FilledTicket's tag rules, so a header such as "# Name" becomes
	 * the tag "Num_Name".
	 */
	private static final String[] xmlNames = FilledTicket.xmlTagsFor(headerNames);
	
	/**
	 * Stored as given, not copied; FilledTicket derives its tag names from this same array.
	 */
	private final String[] fields;
	private final int sideIndex;
	private final int quantityIndex;
	private final int priceIndex;
	private final int fillQtyIndex;
	private final int avgPriceIndex;
	
	ColumnIndexes(final String[] fields) {
		super();
		this.fields = fields;
		sideIndex = indexOf(sideHeader);
		quantityIndex = indexOf(quantityHeader);
		priceIndex = indexOf(priceHeader);
		fillQtyIndex = indexOf(fillQtyHeader);
		avgPriceIndex = indexOf(avgPriceHeader);
	}
	
	/**
	 * Linear scan that returns the first match, so with duplicate headers the leftmost one wins; a
	 * null entry simply fails equalsIgnoreCase.
	 */
	private final int indexOf(final String header) {
		for (int index = 0; index < this.fields.length; index++) {
			if (header.equalsIgnoreCase(this.fields[index])) { return index; }
		}
		return notFound;
	}
	
	static final String[] fieldsOf(final ColumnIndexes columnIndexes) {
		return columnIndexes.fields;
	}
	
	static final int quantityIndexOf(final ColumnIndexes columnIndexes) {
		return columnIndexes.quantityIndex;
	}
	
	static final int priceIndexOf(final ColumnIndexes columnIndexes) {
		return columnIndexes.priceIndex;
	}
	
	static final int fillQtyIndexOf(final ColumnIndexes columnIndexes) {
		return columnIndexes.fillQtyIndex;
	}
	
	static final int avgPriceIndexOf(final ColumnIndexes columnIndexes) {
		return columnIndexes.avgPriceIndex;
	}
	
	static final int sideIndexOf(final ColumnIndexes columnIndexes) {
		return columnIndexes.sideIndex;
	}
	
	static final String[] getXmlNames() {
		return xmlNames;
	}
}
