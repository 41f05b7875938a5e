/*
 * Draws RSI as a percent bar and holds computeRsi, the shared RSI lookup that the numeric,
 * colourful and scaled RSI columns also call. computeRsi reads the contract's market data and
 * returns Double.MAX_VALUE as a sentinel when there is no contract; every method here checks for
 * that exact value. renderValue sets the bar to the RSI, then applies dynamic colours. The
 * foreground comes from the HIGH palette above 0.5 and from the LOW palette otherwise.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;

import jcolumn.graphic.PercentBarRenderer;

import jtable.basic.CellContext;

import jutils.ColorPalette;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class RsiColumn extends TickerColumnWithDynamicColors implements RsiSource, ChartWarningLabels, ColumnAware {

	@Override public boolean isResizable() {
		return super.isResizable();
	}

	@Override public String getHelpText() { return super.getHelpText(); }

	@Override public Tag getDefaultTag() {
		return super.getDefaultTag();
	}

	RsiColumn() {
		super( 570, 4003, ColumnType.PERCENT_BAR );
	}

	/**
	 * The fixed id 570 replaces the columnId argument.
	 */
	@Override public void configure( ClientContext context, Layout layout, int columnId ) {
		super.configure( context, layout, 570 );
		super.headerText = Tags.RSI_HEADER.getText();
		super.identifier = Tags.RSI_TIP.getText();
		super.m_alignment = SwingConstants.RIGHT;
	}

	/**
	 * Every cell shares the single PercentBarRenderer instance, so each render call must set its
	 * value again.
	 */
	@Override public TableCellRenderer getRendererFor( CellContext context ) {
		return PercentBarRenderer.instance;
	}

	/**
	 * Outside debug mode, a row with no contract returns early and keeps whatever colours it has.
	 * Otherwise the RSI is compared with 0.5: 0.7 uses scaleHigh on HIGH, while 0.5 and 0.3 both
	 * use scaleLow on LOW, because equality counts as not above.
	 */
	@Override public void applyDynamicColor( TableRow row, Component component ) {
		double rsi = computeRsi( row );
		boolean debugMode = Column.isDebugMode();
		int comparison = rsi > Double.MAX_VALUE ? 1 : rsi == Double.MAX_VALUE ? 0 : -1;
		if ( !debugMode ) {
			if ( comparison == 0 )
				return;
			comparison = rsi > 0.5d ? 1 : rsi == 0.5d ? 0 : -1;
		}
		Column.setForegroundColor( component, comparison > 0 ? twslaunch.jutils.ColorUtils.scaleHigh( ColorPalette.HIGH, rsi )
		        : twslaunch.jutils.ColorUtils.scaleLow( ColorPalette.LOW, rsi ) );
		Column.setBackgroundColor( component, layout.getBackgroundColor() );
	}

	/**
	 * Base rendering runs first. Outside debug mode, and only for the percent-bar component, the
	 * bar value and colours are then set here, so they are the last ones applied.
	 */
	@Override public void renderValue( CellContext context, Object value, Component component, boolean selected, boolean focused ) {
		boolean debugMode = Column.isDebugMode();
		super.renderValue( context, value, component, selected, focused );
		if ( debugMode || !(component instanceof PercentBarRenderer) )
			return;
		((PercentBarRenderer)component).value( computeRsi( (TableRow)value ) );
		applyColors( (TableRow)value, component );
	}

	@Override public final boolean isCustomRendered() {
		return true;
	}

	/**
	 * The sentinel becomes null so the cell shows empty; any real reading is boxed as a Double.
	 */
	@Override public final Object getCellValue( TableRow row ) {
		double rsi = computeRsi( row );
		Object cellValue;
		if ( rsi != Double.MAX_VALUE )
			cellValue = new Double( rsi );
		else
			return null;
		return cellValue;
	}

	@Override public SelectorKind getSelector() {
		return SelectorCategory.RSI;
	}

	@Override public double getRsi( TableRow row ) {
		return computeRsi( row );
	}

	/**
	 * Outside debug mode, a null contract returns Double.MAX_VALUE rather than touching market
	 * data. Callers compare against this exact value. The reading is taken with
	 * KeepAlivePreference.AS_IS.
	 */
	public static double computeRsi( TableRow row ) {
		boolean debugMode = Column.isDebugMode();
		Contract2 contract = row.getContract();
		if ( debugMode || !Contract2.isNull( contract ) )
			return contract.getMarketData().getValueOf( KeepAlivePreference.AS_IS )
			        .doubleValue();
		else
			return Double.MAX_VALUE;
	}

	/**
	 * Prefers the cell's own text. Outside debug mode, when that text is null, it falls back to
	 * the inherited tooltip.
	 */
	@Override public String getToolTipText( CellContext context, Object value, MouseEvent event ) {
		String text = getCellText( context, value );
		boolean debugMode = Column.isDebugMode();
		if ( !debugMode && text == null )
			text = super.getToolTipText( context, value, event );
		return text;
	}
}
