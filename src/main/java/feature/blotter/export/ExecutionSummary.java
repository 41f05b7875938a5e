/*
 * Builds a three-row execution summary from the records of a parsed CsvTicketFile: buy, sell and
 * their total. It writes that summary as XML rows. Each side row counts the records with that
 * order action and sums their quantity, fill quantity, leaves quantity and price fields, treating
 * missing values as zero. The total row adds the buy and sell rows field by field.
 */
package feature.blotter.export;

import static feature.blotter.export.BlotterCsvToXmlConverter.OrderAction.BUY;
import static feature.blotter.export.BlotterCsvToXmlConverter.OrderAction.SELL;

import java.util.List;

import feature.blotter.export.BlotterCsvToXmlConverter.OrderAction;

final class ExecutionSummary {
	private final SummaryRow buy;
	private final SummaryRow sell;
	private final SummaryRow total;
	
	ExecutionSummary(final CsvTicketFile csvTicketFile) {
		super();
		final List<TicketRecord> records = CsvTicketFile.recordsOf(csvTicketFile);
		buy = summarize(BUY, records);
		sell = summarize(SELL, records);
		total = SummaryRow.totalOf(buy, sell);
	}
	
	/**
	 * The label is the side code text taken from FilledTicket. Records of the other action are
	 * skipped; if none match, the row has count 0 and every sum is 0.
	 */
	private final SummaryRow summarize(final OrderAction action, final List<TicketRecord> records) {
		
		final String label = action == BUY ? FilledTicket.getBuyText() : FilledTicket.getSellText();
		int count = 0;
		long quantity = 0L;
		long fillQty = 0L;
		long leavesQty = 0L;
		double price = 0.0D;
		
		for (final TicketRecord record : records) {
			if (TicketRecord.orderAction(record) != action) { continue; }
			
			count++;
			quantity += longOrZero(TicketRecord.quantity(record));
			fillQty += longOrZero(TicketRecord.fillQuantity(record));
			leavesQty += longOrZero(TicketRecord.leavesQuantity(record));
			price += doubleOrZero(TicketRecord.price(record));
		}
		
		return new SummaryRow(label, count, quantity, fillQty, leavesQty, price);
	}
	
	/**
	 * Long.MAX_VALUE is the marker FilledTicket uses for an absent column or an empty field, so it
	 * adds nothing; quantities 100, MAX and 50 sum to 150.
	 */
	private static final long longOrZero(final long value) {
		return value == Long.MAX_VALUE ? 0L : value;
	}
	
	/**
	 * Double.MAX_VALUE marks a missing price column in the same way and adds nothing to the sum.
	 */
	private static final double doubleOrZero(final double value) {
		return value == Double.MAX_VALUE ? 0.0D : value;
	}
	
	private final void appendRows(final StringBuilder builder, final String indent) {
		builder
		.append(indent)
		.append("<Rows>")
		.append(LogSupport.newLine());
		
		// Rows are always written in the fixed order buy, sell, total.
		SummaryRow.writeRow(buy, builder, indent + "  ");
		SummaryRow.writeRow(sell, builder, indent + "  ");
		SummaryRow.writeRow(total, builder, indent + "  ");
		
		builder
		.append(indent)
		.append("</Rows>")
		.append(LogSupport.newLine());
 	}
	
	static void writeRows(final ExecutionSummary summary, final StringBuilder builder, final String indent) {
		summary.appendRows(builder, indent);
	}
}
