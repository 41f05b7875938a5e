package feature.blotter.export;

/**
 * Conversion of exported blotter CSV into the XML of the ticket report.
 */
final class BlotterCsvToXmlConverter {

	/**
	 * Side of a ticket in the report; the execution summary has one row per side.
	 */
	enum OrderAction {
		BUY,
		SELL
	}

	private BlotterCsvToXmlConverter() {
	}

	/**
	 * The report XML of a blotter CSV export: its title, the execution summary with a buy, a sell
	 * and a total row, and one element per ticket line.
	 */
	static String convert(final String csv) {
		final CsvTicketFile file = new CsvTicketFile(csv);
		final String newLine = LogSupport.newLine();
		final StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(newLine);
		builder.append("<BlotterTickets>").append(newLine);
		builder.append("  <Title>").append(escape(CsvTicketFile.titleOf(file))).append("</Title>").append(newLine);
		builder.append("  <ExecutionSummaryTable>").append(newLine);
		ExecutionSummary.writeRows(new ExecutionSummary(file), builder, "    ");
		builder.append("  </ExecutionSummaryTable>").append(newLine);
		builder.append("  <OrdersTable>").append(newLine);
		CsvTicketFile.writeRows(file, builder, "    ");
		builder.append("  </OrdersTable>").append(newLine);
		builder.append("</BlotterTickets>").append(newLine);
		return builder.toString();
	}

	private static String escape(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
