/*
 * Shows the shared RSI multiplied by 100 as a plain number, with no dynamic colouring and no
 * delayed-data notification. As an RsiSource it reports the raw ratio from RsiColumn.computeRsi.
 */
package jcolumn;

import javax.swing.SwingConstants;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.TableRow;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class RsiNumericColumn extends TickerColumn implements RsiSource {

	/**
	 * Marked transient, so Java serialization skips it.
	 */
	private transient jcolumn.sort.ColumnSorter sorter;

	@Override public boolean isResizable() {
		return super.isResizable();
	}

	@Override public String getHelpText() { return super.getHelpText(); }

	@Override public Tag getDefaultTag() {
		return super.getDefaultTag();
	}

	@Override public IColumn.CellDelayDataNotifyRule getDelayNotifyRule( Object object ) { return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY; }

	RsiNumericColumn() {
		super( 571, 4004, ColumnType.NUMERIC );
	}

	/**
	 * The fixed id 571 replaces the columnId argument.
	 */
	@Override public void configure( ClientContext context, Layout layout, int columnId ) {
		super.configure( context, layout, 571 );
		super.headerText = Tags.RSI_NUMERIC_HEADER.getText();
		super.identifier = Tags.RSI_NUMERIC_TIP.getText();
		super.m_alignment = SwingConstants.RIGHT;
	}

	/**
	 * The check here is on release mode. There, the no-contract sentinel gives null, and a ratio
	 * of 0.42 becomes 42.0 before InstrumentState.fromDouble.
	 */
	@Override public final Object getCellValue( TableRow row ) {
		boolean releaseMode = Column.isReleaseMode();
		double rsi = RsiColumn.computeRsi( row );
		double factor = Double.MAX_VALUE;
		if ( releaseMode ) {
			if ( rsi == Double.MAX_VALUE )
				return null;
			factor = 100.0d;
		}
		return InstrumentState.fromDouble( rsi * factor );
	}

	@Override public SelectorKind getSelector() {
		return SelectorCategory.RSI;
	}

	/**
	 * Returns the raw ratio, not the ×100 cell value.
	 */
	@Override public double getRsi( TableRow row ) {
		return RsiColumn.computeRsi( row );
	}
}
