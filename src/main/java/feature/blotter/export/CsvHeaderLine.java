/*
 * Splits a CSV header line on commas and wraps the parts in a ColumnIndexes; the -1 limit keeps
 * trailing empty fields.
 */
package feature.blotter.export;

final class CsvHeaderLine {
	private ColumnIndexes columns;
	
	CsvHeaderLine(final String line) {
		super();
		final String[] parts = line.split(",", -1);
		if (parts.length < 1) {
			LogSupport.logger().error("Header line is missing fields. Line=\n" + line);
			throw new RuntimeException("Header line is missing fields");
		}
		this.columns = new ColumnIndexes(parts);
	}
	
	static final ColumnIndexes columnsOf(final CsvHeaderLine headerLine) {
		return headerLine.columns;
	}
}
