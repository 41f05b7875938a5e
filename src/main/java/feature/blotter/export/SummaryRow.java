/*
 * Immutable row of an execution summary holding a label, a record count, three quantity totals and
 * a price figure. Rows can be added together and written as an ExecutionSummaryTableRow XML
 * element. Child tag names come from ColumnIndexes.getXmlNames and pair with the six values by
 * position, so the two arrays must stay the same length and order. Numbers are written as plain
 * decimal text, and the price has two decimals.
 */
package feature.blotter.export;

final class SummaryRow {
	private final String label;
	private final int count;
	private final long quantity;
	private final long fillQuantity;
	private final long leavesQuantity;
	private final double averagePrice;
	
	SummaryRow(
			final String label, 
			final int count, 
			final long quantity, 
			final long fillQuantity, 
			final long leavesQuantity, 
			final double averagePrice) {
		
		super();
		
		this.label = label;
		this.count = count;
		this.quantity = quantity;
		this.fillQuantity = fillQuantity;
		this.leavesQuantity = leavesQuantity;
		this.averagePrice = averagePrice;
	}
	
	/**
	 * Field-by-field sum labelled TOTAL: buy count 2 and sell count 3 give 5, and prices 10.5 and
	 * 20.25 give 30.75. Long sums wrap silently on overflow.
	 */
	private static final SummaryRow combine(final SummaryRow buy, final SummaryRow sell) {
		final String label = "TOTAL";
		final int count = buy.count + sell.count;
		final long quantity = buy.quantity + sell.quantity;
		final long fillQuantity = buy.fillQuantity + sell.fillQuantity;
		final long leavesQuantity = buy.leavesQuantity + sell.leavesQuantity;
		final double averagePrice = buy.averagePrice + sell.averagePrice;
		return new SummaryRow(label, count, quantity, fillQuantity, leavesQuantity, averagePrice);
	}

	/**
	 * Appends this row as an ExecutionSummaryTableRow element with one child element per column.
	 */
	private final void appendRow(final StringBuilder builder, final String indent) {
		// The order of this array decides which tag each value is written under; the label is a
		// side code or "TOTAL".
		final String[] values = 
			new String[] {
				label, 
				intText(count), 
				longText(quantity), 
				longText(fillQuantity),
				longText(leavesQuantity), 
				priceText(averagePrice)
		};	
		// This is the shared static array from ColumnIndexes, returned without a copy, so writing
		// to it would change the tags of every later row.
		final String[] xmlTags = ColumnIndexes.getXmlNames();
		
		builder
		.append(indent)
		.append("<ExecutionSummaryTableRow>")
		.append(LogSupport.newLine());

		final String newIndent = indent + "  ";
		final String xmlStart = "<";
		final String xmlEnd = ">";
		final String xmlVoidMark = "/";
		
		// The loop runs over the values and reads the tag at the same index, so there must be at
		// least as many tags as values; there are six of each.
		for (int index = 0; index < values.length; index++) {
			final String value = values[index];
			final String xmlTagName = xmlTags[index];
			builder
			.append(newIndent)
			.append(xmlStart)
			.append(xmlTagName)
			.append(xmlEnd)
			.append(value)
			.append(xmlStart)
			.append(xmlVoidMark)
			.append(xmlTagName)
			.append(xmlEnd)
			.append(LogSupport.newLine());
		}
	
		builder
		.append(indent)
		.append("</ExecutionSummaryTableRow>")
		.append(LogSupport.newLine());
	}
	
	private static final String intText(final int n) {
		return String.valueOf(n);
	}
	
	private static final String longText(final long n) {
		return String.valueOf(n);
	}
	
	private static final String priceText(final double price) {
		// String.format uses the default locale, so the decimal mark can be a comma; 3.456 is
		// written as "3.46".
		return String.format("%.2f", price);
	}
	
	static final SummaryRow totalOf(final SummaryRow buy, final SummaryRow sell) {
		return combine(buy, sell);
	}
	
	static final void writeRow(final SummaryRow summaryRow, final StringBuilder builder, final String indent) {
		summaryRow.appendRow(builder, indent);
	}
}
