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
}
