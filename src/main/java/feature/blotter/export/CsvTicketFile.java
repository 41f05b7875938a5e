/*
 * Parses a blotter CSV export whose non-blank lines are a title, a header and one or more ticket
 * lines. It renders the tickets as XML rows or as TicketRecord values. The header and each data
 * line lose one trailing comma before splitting, so a data line "B,100," and a header "Side,Qty,"
 * each give two fields and pass FilledTicket's count check. Every data line is parsed in the
 * constructor, so a single malformed line makes the whole construction fail.
 */
package feature.blotter.export;

import static java.util.stream.Collectors.toList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jutils.StringUtils;

final class CsvTicketFile {
	
	private final String title;
	private final CsvHeaderLine headerLine;
	private List<FilledTicket> rows;
	
	CsvTicketFile(final String content) {
		super();
		
		// Splits on the StringUtils line separator regex; blank or whitespace-only lines are
		// removed next, so they never count as the title, the header or a ticket.
		List<String> lines = new ArrayList<String>(Arrays.asList(content.split(StringUtils.LINE_SEPARATOR_REGEX)));
		lines = lines
				.stream()
				.filter(CsvTicketFile::isNonBlank)
				.collect(toList());
		// Counted after blank lines are dropped: a title, a header and at least one ticket.
		if (lines.size() < 3) { throw new RuntimeException("There must be at least one ticket in csv file"); }
		
		this.title = lines.get(0);
		if (StringUtils.nullOrEmpty(this.title)) { throw new RuntimeException("NULL title"); }		
		String headerLine = lines.get(1);
		if (headerLine.endsWith(",")) {
			headerLine = stripTrailingComma(headerLine);			
		}
		this.headerLine = new CsvHeaderLine(headerLine);
		
		// Everything after the title and header is a ticket line; each keeps its inner empty
		// fields, and only one trailing comma is removed.
		final List<String> dataLines = new ArrayList<String>(lines.subList(2, lines.size()))
		.stream()
		.map(CsvTicketFile::cleanLine)
		.collect(toList());		
		
		final List<FilledTicket> filledTickets = new ArrayList<FilledTicket>();
		for (final String line : dataLines) {
			filledTickets.add(new FilledTicket(line, CsvHeaderLine.columnsOf(this.headerLine)));
		}
		
		this.rows = filledTickets;
	}
	
	private static final String stripTrailingComma(final String line) {
		// Removes exactly one comma, so "a,," becomes "a,".
		return line.endsWith(",") ? line.substring(0, line.length() - ",".length()) : line;
	}
	
	/**
	 * Wraps the tickets in a Rows element, in file order, and indents each ticket two spaces
	 * deeper than the Rows tags.
	 */
	private final void appendRows(final StringBuilder builder, final String indent) {
		builder
		.append(indent)
		.append("<Rows>")
		.append(LogSupport.newLine());
		
		for (final FilledTicket ticket : rows) {
			FilledTicket.writeTicket(ticket, builder, indent + "  ");
		}
		
		builder
		.append(indent)
		.append("</Rows>")
		.append(LogSupport.newLine());
	}
	
	private List<TicketRecord> toRecords() {
		return rows.stream().map(CsvTicketFile::toRecord).collect(toList());
	}
	
	private static TicketRecord toRecord(final FilledTicket filledTicket) {
		return FilledTicket.recordOf(filledTicket);
	}
	
	private static String cleanLine(final String line) {
		return stripTrailingComma(line);
	}

	/**
	 * A line counts as blank if it is empty after trim, so whitespace-only lines are dropped.
	 */
	private static boolean isNonBlank(final String s) {
		return s.trim().length() > 0 ? true : false;
	}
	
	static final String titleOf(final CsvTicketFile csvTicketFile) {
		return csvTicketFile.title;
	}
	
	static final void writeRows(final CsvTicketFile mainTicketFile, final StringBuilder builder, final String indent) {
		mainTicketFile.appendRows(builder, indent);
	}
	
	static final List<TicketRecord> recordsOf(final CsvTicketFile csvTicketFile) {
		return csvTicketFile.toRecords();
	}
}
