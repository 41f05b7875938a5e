/*
 * Draws RSI as a percent bar stretched so that raw readings from 0.2 to 0.8 span the bar from 0 to
 * 1. The bar value, the cell value and the colour choice all use computeScaledRsi, while getRsi
 * still reports the raw RSI. Colouring follows RsiColumn, with the scaled value compared against
 * 0.5. The Double.MAX_VALUE sentinel passes through the scaling unchanged, so a row with no
 * contract is still recognised.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.graphic.PercentBarRenderer;

import jtable.basic.CellContext;

import jutils.ColorPalette;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class RsiScaledColumn extends TickerColumnWithDynamicColors implements RsiSource, ChartWarningLabels, ColumnAware {

	@Override public boolean isResizable() {
		return super.isResizable();
	}

	@Override public String getHelpText() { return super.getHelpText(); }

	@Override public Tag getDefaultTag() {
		return super.getDefaultTag();
	}

	RsiScaledColumn() {
		super( 573, 4006, ColumnType.PERCENT_BAR );
	}

	/**
	 * The fixed id 573 replaces the columnId argument.
	 */
	@Override public void configure( ClientContext context, Layout layout, int columnId ) {
		super.configure( context, layout, 573 );
		super.headerText = Tags.RSI_SCALED_HEADER.getText();
		super.identifier = Tags.RSI_SCALED_TIP.getText();
		super.m_alignment = SwingConstants.RIGHT;
	}

	/**
	 * One shared PercentBarRenderer serves every cell, so renderValue must set the bar value on
	 * each call.
	 */
	@Override public TableCellRenderer getRendererFor( CellContext context ) {
		return PercentBarRenderer.instance;
	}

	/**
	 * Worked case: a raw 0.65 scales to 0.75, which is above 0.5, so scaleHigh on HIGH is used. A
	 * raw 0.5 scales to exactly 0.5 and gets scaleLow. Outside debug mode the sentinel returns
	 * early and leaves the colours unchanged.
	 */
	@Override public void applyDynamicColor( TableRow row, Component component ) {
		boolean debugMode = Column.isDebugMode();
		double scaledRsi = computeScaledRsi( row );
		int comparison = scaledRsi > Double.MAX_VALUE ? 1 : scaledRsi == Double.MAX_VALUE ? 0 : -1;
		if ( !debugMode ) {
			if ( comparison == 0 )
				return;
			comparison = scaledRsi > 0.5d ? 1 : scaledRsi == 0.5d ? 0 : -1;
		}
		Column.setForegroundColor( component, comparison > 0 ? twslaunch.jutils.ColorUtils.scaleHigh( ColorPalette.HIGH, scaledRsi )
		        : twslaunch.jutils.ColorUtils.scaleLow( ColorPalette.LOW, scaledRsi ) );
		Column.setBackgroundColor( component, layout.getBackgroundColor() );
	}

	/**
	 * Runs after base rendering so the scaled bar value and colours are the last ones set; this
	 * happens only outside debug mode and only for the percent-bar component.
	 */
	@Override public void renderValue( CellContext context, Object value, Component component, boolean selected, boolean focused ) {
		boolean debugMode = Column.isDebugMode();
		super.renderValue( context, value, component, selected, focused );
		if ( debugMode || !(component instanceof PercentBarRenderer) )
			return;
		((PercentBarRenderer)component).value( computeScaledRsi( (TableRow)value ) );
		applyColors( (TableRow)value, component );
	}

	@Override public final boolean isCustomRendered() {
		return true;
	}

	/**
	 * The value is not clamped. A raw 0.1 gives about -0.167, and a raw 0.9 gives about 1.167.
	 */
	@Override public final Object getCellValue( TableRow row ) {
		double scaledRsi = computeScaledRsi( row );
		Object cellValue;
		if ( scaledRsi != Double.MAX_VALUE )
			cellValue = new Double( scaledRsi );
		else
			return null;
		return cellValue;
	}

	@Override public SelectorKind getSelector() {
		return SelectorCategory.RSI;
	}

	// maps the RSI range 0.2 .. 0.8 onto 0 .. 1
	private static double computeScaledRsi( TableRow row ) {
		boolean debugMode = Column.isDebugMode();
		double rsi = RsiColumn.computeRsi( row );
		double numerator = rsi;
		double denominator = Double.MAX_VALUE;
		if ( !debugMode ) {
			// Outside debug mode the numerator equals MAX_VALUE only when computeRsi returned the
			// no-contract sentinel. It is returned as is so callers' sentinel checks still match.
			if ( numerator == denominator )
				return Double.MAX_VALUE;
			// Example: a raw 0.5 gives (0.5 - 0.2) / 0.6 = 0.5, and a raw 0.2 gives 0.
			numerator = rsi - 0.2d;
			denominator = 0.6d;
		}
		return numerator / denominator;
	}

	@Override public double getRsi( TableRow row ) {
		return RsiColumn.computeRsi( row );
	}

	@Override public String getToolTipText( CellContext context, Object value, MouseEvent event ) {
		String text = getCellText( context, value );
		boolean debugMode = Column.isDebugMode();
		if ( !debugMode && text == null )
			text = super.getToolTipText( context, value, event );
		return text;
	}
}
