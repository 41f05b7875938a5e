/*
 * Shows the shared RSI from RsiColumn.computeRsi as a number and colours the cell by band. Outside
 * debug mode the value is multiplied by 100. Readings above 0.8 get the HIGH palette background,
 * readings below 0.2 get LOW, and readings in between get the layout foreground on black. As an
 * RsiSource it still reports the raw, unscaled ratio. Cells never ask for delayed-data
 * notification.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.SwingConstants;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.TableRow;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.ColorPalette;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class RsiColorfulColumn extends TickerColumnWithDynamicColors implements RsiSource {

	@Override public boolean isResizable() {
		return super.isResizable();
	}

	@Override public String getHelpText() { return super.getHelpText(); }

	@Override public Tag getDefaultTag() {
		return super.getDefaultTag();
	}

	/**
	 * Every object gets DO_NOT_NOTIFY, so a cell's delayed-data state never triggers a
	 * notification.
	 */
	@Override public IColumn.CellDelayDataNotifyRule getDelayNotifyRule( Object object ) { return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY; }

	RsiColorfulColumn() {
		super( 572, 4005, ColumnType.NUMERIC );
	}

	/**
	 * The fixed id 572 replaces the columnId argument.
	 */
	@Override public void configure( ClientContext context, Layout layout, int columnId ) {
		super.configure( context, layout, 572 );
		super.headerText = Tags.RSI_COLORFUL_HEADER.getText();
		super.identifier = Tags.RSI_COLORFUL_TIP.getText();
		super.m_alignment = SwingConstants.RIGHT;
	}

	/**
	 * Double.MAX_VALUE from computeRsi means the row has no contract. Outside debug mode that
	 * gives an empty cell; otherwise the ratio is scaled, so 0.734 becomes 73.4 before
	 * InstrumentState.fromDouble.
	 */
	@Override public final Object getCellValue( TableRow row ) {
		boolean debugMode = Column.isDebugMode();
		double rsi = RsiColumn.computeRsi( row );
		double factor = Double.MAX_VALUE;
		if ( !debugMode ) {
			if ( rsi == Double.MAX_VALUE )
				return null;
			factor = 100.0d;
		}
		return InstrumentState.fromDouble( rsi * factor );
	}

	/**
	 * Worked cases outside debug mode: 0.85 gives black on HIGH, 0.15 gives black on LOW, and 0.5
	 * gives the layout foreground on black. In debug mode only the background is reset to the
	 * layout colour.
	 */
	@Override public void applyDynamicColor( TableRow row, Component component ) {
		boolean debugMode = Column.isDebugMode();
		double rsi = RsiColumn.computeRsi( row );
		if ( !debugMode ) {
			if ( rsi != Double.MAX_VALUE ) {
				// values above 0.8 and below 0.2 get black text on a marked background
				Color foreground;
				if ( rsi > 0.8d )
					foreground = Color.black;
				else if ( rsi < 0.2d )
					foreground = Color.black;
				else
					foreground = layout.getForegroundColor();
				Color background;
				if ( rsi > 0.8d )
					background = ColorPalette.HIGH;
				else
					background = rsi < 0.2d ? ColorPalette.LOW : Color.black;
				setForegroundColor( component, foreground );
				setBackgroundColor( component, background );
				return;
			}
			// Reached only outside debug mode when the RSI is the no-contract sentinel, so the
			// cell falls back to both layout colours.
			setForegroundColor( component, layout.getForegroundColor() );
		}
		setBackgroundColor( component, layout.getBackgroundColor() );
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
