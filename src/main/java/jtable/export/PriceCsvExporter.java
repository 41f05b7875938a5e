/*
 * Writes price data as CSV rows through the hooks of CsvPageExporter: a fixed ten-column header,
 * then one row for each contract or scanner row in the table. Rows with a null row, a null
 * contract or an excluded contract are skipped. Each row holds contract details followed by bid,
 * ask and last values, which are read from shared snapshot columns and formatted with the
 * contract's price formatter.
 */
package jtable.export;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.TableRow;
import jclient.record.SpreadCalculator;

import jcolumn.AskPriceColumn;
import jcolumn.BidPriceColumn;
import jcolumn.Column;
import jcolumn.LastPriceColumn;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jfix.FieldCodes;

import jutils.StringUtils;

import scanner.ScannerRow;

import trader.common.PriceCalculator;

/**
 * Exports price data to CSV
 */
public class PriceCsvExporter extends CsvPageExporter {
	
	/**
	 * Static column instances, shared by every row, that read the bid, ask and last snapshot
	 * values.
	 */
	private static final SnapshotSortableTickerColumn bidColumn = new BidPriceColumn();
	private static final SnapshotSortableTickerColumn askColumn = new AskPriceColumn();
	private static final SnapshotSortableTickerColumn lastColumn = new LastPriceColumn();
	
	public static final Column[] columns = new Column[] {
		bidColumn,
		askColumn,
		lastColumn,
	};

	@Override
	protected void writeHeader( PrintWriter pw, BlotterComponent table) {
		// Ten fixed names; buildRow must add its cells in exactly this order.
		pw.println("Symbol,Type,Expiry,Strike,P/C,Exchange,Currency,Bid,Ask,Last");
	}

	@Override
	protected void collectRows( BlotterComponent table, List<List<String>> rows) {
		
		for (int i = 0; i < table.getRowCount(); i++) {
			TableRow row = table.getRowAt(i);
			// only contract rows and scanner rows are exported
			if (row == null || !(row.isContractRow() || row instanceof ScannerRow)) {
				continue;
			}
			Contract2 c = row.getContract();
			// Rows with a null or excluded contract are dropped silently, so the CSV can have
			// fewer rows than the table.
			if (c != null && !c.isExcluded()) {
				rows.add(buildRow(row, c));
			}
		}

	}

	private List<String> buildRow( TableRow row, Contract2 c) {
		
		// Built again for each row from the current time in ms and 30000, and passed to all three
		// snapshot reads.
		SpreadCalculator calculator = new SpreadCalculator(
				System.currentTimeMillis(), 30000);
		
		// Only contracts with an expiry fill the Expiry cell.
		boolean isOptionPrice = c.hasExpiry(); 
		// The variable named strike holds the expiry text; a contract without an expiry gets the
		// literal text null in the Expiry cell rather than an empty cell.
		String strike = isOptionPrice ? 
				c.getExpiryText() : null;
				
		List<String> ret = new ArrayList<>();
		ret.add(c.getSymbol());
		ret.add(String.valueOf(c.getSecType()));
		ret.add(strike != null ? strike : "null");
			
		ret.add(PriceCalculator.formatStrike(c));
		
		// A right of 0 leaves the P/C cell empty; any other value is turned into one character by
		// FieldCodes.toCode.
		boolean secondLevel = c.getRight() != 0;
		if (secondLevel) {
			ret.add(Character.toString(FieldCodes.toCode( c.getRight())));
		} else {
			ret.add("");
		}
		
		ret.add(c.getExchange());
		ret.add(c.getCurrency());
		
		ret.add( formatValue(bidColumn.getSnapshotValue( row, calculator), c));
		ret.add( formatValue(askColumn.getSnapshotValue( row, calculator), c));
		ret.add( formatValue(lastColumn.getSnapshotValue( row, calculator), c));
		
		return ret;
	}

	private String formatValue( Object v, Contract2 c) {
		// Null, and numbers that fail isValidPrice, give an empty cell; valid numbers use the
		// contract's formatter if it has one and toString otherwise; other values use toString.
		if (v == null) {
			return "";
		} else if (v instanceof Number) {
			double d = ((Number)v).doubleValue();
			if (StringUtils.isValidPrice(d)) {
				return (c.getPriceFormatter() != null) ? 
						c.getPriceFormatter().format(d) : v.toString();
			} else {
				return "";
			}
		} else {
			return v.toString();
		}
	}

	
}
