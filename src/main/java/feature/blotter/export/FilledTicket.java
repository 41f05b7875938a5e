/*
 * Holds one CSV ticket line split into fields, together with XML tag names derived from the
 * header. It can write itself as a FilledTicket element or convert itself into a TicketRecord.
 * Numeric fields are read through the column positions found in ColumnIndexes. Long.MAX_VALUE or
 * Double.MAX_VALUE stands for a missing column, and for longs also for an empty field. The side
 * column decides between BUY and SELL.
 */
package feature.blotter.export;

import static feature.blotter.export.BlotterCsvToXmlConverter.OrderAction.BUY;
import static feature.blotter.export.BlotterCsvToXmlConverter.OrderAction.SELL;

import feature.blotter.export.BlotterCsvToXmlConverter.OrderAction;

import jfix.FixCharUtil;

import jutils.StringUtils;

final class FilledTicket {
	/**
	 * The side codes come from FixCharUtil; the comparisons below ignore case.
	 */
	private static final String buyCode = FixCharUtil.BUY_SIDE.getValue();
	private static final String sellCode = FixCharUtil.SELL_SIDE.getValue();
	private static final String buyAltCode = FixCharUtil.BUY_ALT_SIDE.getValue();
	private static final String sellAltCode = FixCharUtil.SELL_ALT_SIDE.getValue();
	private static final String otherCode = FixCharUtil.OTHER_SIDE.getValue();
	private static final String totalLabel = "TOTAL";

	private final String[] fieldNames;
	/**
	 * Recomputed from the header for every ticket: one tag per header field, in the same order as
	 * fieldNames.
	 */
	private final String[] xmlTags;
	private final ColumnIndexes columns;
	
	FilledTicket(final String line, final ColumnIndexes columns) {
		super();
		this.columns = columns;
		xmlTags = toXmlTags(ColumnIndexes.fieldsOf(this.columns));
		// Despite its name, fieldNames holds the line's values; the -1 limit keeps trailing empty
		// values, so "B,,," gives four fields.
		fieldNames = line.split(",", -1);
		// The count must equal the header's count exactly, because appendTo pairs fields with tags
		// by position.
		if (fieldNames.length != xmlTags.length) {
			LogSupport.logger().error("Fields don't match header: numFieldsInDataLine=" + fieldNames.length
					+ "; numFieldsInHeader=" + xmlTags.length + "; \nline=" + line);
			throw new RuntimeException("Fields don't match header");
			
		}
	}
	
	private final void appendTo(final StringBuilder builder, final String indent) {
		builder
		.append(indent)
		.append("<FilledTicket>")
		.append(LogSupport.newLine());

		final String xmlStart = "<";
		final String xmlEnd = ">";
		final String xmlVoidMark = "/";
		final String newIndent = indent + "  ";
		
		final int numFields = fieldNames.length;
		
		// Each field becomes <Tag>value</Tag> on its own line, two spaces deeper than the
		// FilledTicket tags.
		for (int index = 0; index < numFields; index++) {
			final String fieldName = fieldNames[index];
			final String xmlTagName = xmlTags[index];
			builder
			.append(newIndent)
			.append(xmlStart)
			.append(xmlTagName)
			.append(xmlEnd)
			.append(escapeText(fieldName))
			.append(xmlStart)
			.append(xmlVoidMark)
			.append(xmlTagName)
			.append(xmlEnd)
			.append(LogSupport.newLine());
		}
	
		builder
		.append(indent)
		.append("</FilledTicket>")
		.append(LogSupport.newLine());
	}
	
	private static final String[] toXmlTags(final String[] fieldNames) {
		String[] tags = new String[fieldNames.length];
		for (int index = 0; index < fieldNames.length; index++) {
			// Each header becomes a tag: "# Fill Qty" becomes "Num_Fill_Qty", and any '<', '>',
			// '&', '/', '=', quote or whitespace becomes '_'.
			tags[index] = fieldNames[index].replaceAll("#", "Num").replaceAll(" ", "_").replaceAll("[<>&/=\"'\\s]", "_");
		}
		return tags;
	}
	
	private static final String escapeText(final String text) {
		// '&' is replaced first so the entities added for '<' and '>' are not escaped a second
		// time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Each value is read at the column index returned by the ColumnIndexes accessor named on its
	 * line. An index of -1 yields the MAX_VALUE marker, which ExecutionSummary treats as zero.
	 */
	private final TicketRecord toRecord() {
		final OrderAction side = orderAction();
		final long quantity = longAt(ColumnIndexes.quantityIndexOf(columns));
		final long fillQuantity = longAt(ColumnIndexes.priceIndexOf(columns));
		final long leavesQuantity = longAt(ColumnIndexes.fillQtyIndexOf(columns));
		final double price = priceAt(ColumnIndexes.avgPriceIndexOf(columns));
		return new TicketRecord(side, quantity, fillQuantity, leavesQuantity, price);
	}
	
	/**
	 * A missing column gives Double.MAX_VALUE; otherwise the field text is passed to
	 * StringUtils.parseDouble as it is.
	 */
	private final double priceAt(final int index) {
		return index == -1 ? Double.MAX_VALUE : StringUtils.parseDouble(fieldNames[index]);
	}
	
	/**
	 * An index of -1 or null or empty text gives Long.MAX_VALUE; otherwise the text goes to
	 * StringUtils.parseLong, so "250" gives 250.
	 */
	private final long longAt(final int index) {
		return index == -1 ? Long.MAX_VALUE : StringUtils.nullOrEmpty(fieldNames[index]) ? Long.MAX_VALUE : StringUtils.parseLong(fieldNames[index]);
	}
	
	// Only the buy code maps to BUY; every other side value counts as SELL
	private final OrderAction orderAction() {
		// With no side column, every ticket counts as BUY.
		if (ColumnIndexes.sideIndexOf(columns) == -1) { return BUY; }

		final String sideField = fieldNames[ColumnIndexes.sideIndexOf(columns)];
		boolean buySide = buyCode.equalsIgnoreCase(sideField);
		if (buySide) {
			return BUY;
		}
			
		boolean sellSide = sellCode.equalsIgnoreCase(sideField);
		if (sellSide || buyAltCode.equalsIgnoreCase(sideField) || sellAltCode.equalsIgnoreCase(sideField)) {
			return SELL;
		}
		
		boolean otherSide = otherCode.equalsIgnoreCase(sideField);
		if (otherSide) {
			return SELL;
		}
		
		return SELL;
	}

	static final String getBuyText() {
		return buyCode;
	}
	
	static final String getSellText() {
		return sellCode;
	}
	
	static final String[] xmlTagsFor(final String[] fieldNames) {
		return toXmlTags(fieldNames);
	}
	
	static final TicketRecord recordOf(final FilledTicket filledTicket) {
		return filledTicket.toRecord();
	}

	static void writeTicket(FilledTicket filledTicket, StringBuilder builder, String indent) {
		filledTicket.appendTo(builder, indent);
	}
}
