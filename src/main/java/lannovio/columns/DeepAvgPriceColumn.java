/*
 * Market-depth column that shows each quote's average price in a 50-wide cell with alignment 4.
 * The column reuses DeepColumn's depth colors, then applies the row's own font style. Its title is
 * set in initialize, and the label is set again on every getText call before delegating.
 */
package lannovio.columns;

import feature.integratedticket.marketdepth.MarketQuote;

import java.awt.Component;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.PriceFontHelper;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class DeepAvgPriceColumn extends DeepColumn {
	public DeepAvgPriceColumn() {
		super(534, 1840);
		this.setAlignment(4);
		this.setWidth(50);
	}

	@Override
	public Object getValue(OrderRow row) {
		// While the column mode is non-zero, rows that are not MarketQuote show nothing. In mode 0
		// the cast is unchecked, so such a row throws ClassCastException.
		if (DeepColumn.getColumnMode() != 0)
			if (!(row instanceof MarketQuote))
				return null;
		return ((MarketQuote) row).formatPriceDisplay();
	}

	@Override
	public void renderCell(CellContext cellContext, Object object,
			Component component, boolean selected, boolean focused) {
		super.renderCell(cellContext, object, component, selected, focused);
		// This runs after super so the depth colors are already in place; the cast assumes every
		// rendered value is an OrderRow.
		PriceFontHelper.applyFontStyle(component, ((OrderRow) object).getFontStyle());
	}

	@Override
	public void initialize(ClientContext clientContext, Layout layout, int n) {
		// The n argument is ignored, and the id 534 given in the constructor is passed on instead.
		super.initialize(clientContext, layout, 534);
		this.setTitle(Tags.AVG_PRICE.getDisplayName());
	}

	@Override
	public String getText(CellContext cellContext) {
		this.setLabel(Tags.AVG_PRICE_LABEL);
		return super.getText(cellContext);
	}
}
