/*
 * Shows the scanner entry's value for market statistics rows and styles the cell from the same
 * entry. extractValue yields the entry's value. renderCell passes the entry's style value and
 * style type to applyCellStyle; depending on the mode, the superclass renders afterwards or is
 * skipped. The header depends on the layout: the scanner layout gets the scanner value header, any
 * other layout the generic value header.
 */
package jcolumn;

import java.awt.Component;

import feature.marketstatistics.MarketStatisticsRow;

import jclient.ClientContext;
import jclient.Contract;
import jclient.OrderRow;

import jtable.basic.CellContext;

import scanner.ScannerEntry;

import trader.common.tag.Tags;

class GenericValueColumn extends MarketScannerColumn {

	@Override
	public boolean isSelectable() {
		return false;
	}
	
	GenericValueColumn() {
		super(47, 4470);
		setWidth(90);
	}
	
	@Override
	public void initialize(ClientContext clientContext, Layout layout, int position) {
		boolean t = Column.isDebugMode();
		super.initialize(clientContext, layout, 47);
		setAlignment(4);
		// Outside debug mode a null layout selects the generic header before layout.getLayoutKey
		// is reached; in debug mode the layout must be non-null.
		setHeaderText(!t && layout == null ? Tags.VALUE_HEADER.getText() : layout.getLayoutKey() == LayoutKeys.SCANNER ? Tags.SCANNER_VALUE_HEADER.getText() : Tags.VALUE_HEADER.getText());
	}
	
	@Override
	public String getIdentifier(CellContext cc) {
		setIdentifier(Tags.VALUE_TIP.getText());
		return super.getIdentifier(cc);
	}
	
	@Override
	public final Object extractValue(OrderRow row) {
		boolean t = Column.isDebugMode();
		Contract contract = row.getContract();
		if (t) {
			if (!Contract.isEmpty(contract)) {
				return null;
			}
		} else {
			// Outside debug mode, only a MarketStatisticsRow with a non-empty contract and a
			// scanner entry produces a value; any other row gives null.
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
		return description.getValue();
	}
	
	@Override
	public void renderCell(OrderRow row, boolean isSelected, Component component) {
		boolean t = Column.isReleaseMode();
		Contract contract = row.getContract();
		
		// In release mode, rows without a contract or of another row type get plain superclass
		// rendering and no scanner styling.
		if (t) {
			if (Contract.isEmpty(contract) || !(row instanceof MarketStatisticsRow)) {
				super.renderCell(row, isSelected, component);
				return;
			}
		} else if (!Contract.isEmpty(contract)) {
			super.renderCell(row, isSelected, component);
			return;
		}
		
		MarketStatisticsRow statsRow = ((MarketStatisticsRow)row);
		ScannerEntry description = statsRow.getScannerEntry();
		
		if (description != null) {
			applyCellStyle(component, layout, description.getStyleValue(), description.getStyleType(), false);
		}
		
		// Outside release mode the superclass renders after the style is applied; in release mode
		// a styled cell is not passed to the superclass.
		if (!t) {
			super.renderCell(row, isSelected, component);
		}
	}

}
