/*
 * Shows the scanner entry description for market statistics rows, in a column that cannot be
 * selected. extractValue returns null unless the row is a MarketStatisticsRow with a non-empty
 * contract and a scanner entry; in that case it returns the entry's description text.
 */
package jcolumn;

import feature.marketstatistics.MarketStatisticsRow;

import jclient.ClientContext;
import jclient.Contract;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

import scanner.ScannerEntry;

import trader.common.tag.Tags;

class GenericDescriptionColumn extends SharedTickerColumn {

	GenericDescriptionColumn() {
		super(46, 4460, ColumnType.DESCRIPTION);
	}
	
	@Override
	public boolean isSelectable() {
		return false;
	}
	
	@Override
	public void initialize(ClientContext clientContext, Layout layout, int position) {
		// The position argument is ignored; id 46 is passed, matching the id given in the
		// constructor.
		super.initialize(clientContext, layout, 46);
		setAlignment(2);
		setHeaderText(Tags.DESCRIPTION.getText());
	}
	
	@Override
	public String getIdentifier(CellContext cc) {
		// The identifier is reset to the localized tip on every call, before the superclass reads
		// it.
		setIdentifier(Language.get("Column_Tip_Desc"));
		return super.getIdentifier(cc);
	}
	
	@Override
	public final Object extractValue(OrderRow row) {
		boolean t = Column.isDebugMode();
		Contract contract = row.getContract();
		
		if (t) {
			if (Contract.isEmpty(contract) || !(row instanceof MarketStatisticsRow)) {
				return null;
			}
		} else {
			if (Contract.isEmpty(contract) || !(row instanceof MarketStatisticsRow)) {
				return null;
			}
		}
		
		MarketStatisticsRow statsRow = ((MarketStatisticsRow)row);
		ScannerEntry description = statsRow.getScannerEntry();
		
		if (!t) {
			if (description == null) {
				return null;
			}
		}
		
		return description == null ? null : description.getDescription();
	}
	
}
