/*
 * Required market-depth column showing a quote's formatted price in a 35-wide cell, with its title
 * and tooltip fixed in the constructor. When a cell is drawn, the row's font style is applied over
 * the depth colors.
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

public class DeepPriceColumn extends DeepColumn {
	
	private static final int PRICE_WIDTH = 35;

	public DeepPriceColumn() {
		super(531, 1810);
		this.setAlignment(4);
		this.setWidth(PRICE_WIDTH);
		this.setTitle(Tags.PRICE.getDisplayName());
		this.setTooltip(Tags.PRICE_TIP.getDisplayName());
	}

	@Override
	public Object getValue(OrderRow row) {
		// A zero fallback value means the mode is non-zero, and only then are non-MarketQuote rows
		// turned into null.
		if (getFallbackValue() == 0)
			if (!(row instanceof MarketQuote))
				return null;
		return ((MarketQuote) row).formatPrice();
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public void renderCell(CellContext cellContext, Object object,
			Component component, boolean selected, boolean focused) {
		super.renderCell(cellContext, object, component, selected, focused);
		// Order matters: super sets the depth colors, then the OrderRow's font style is applied.
		// The value must be an OrderRow or the cast fails.
		PriceFontHelper.applyFontStyle(component, ((OrderRow) object).getFontStyle());
	}

	@Override
	public void initialize(ClientContext clientContext, Layout layout, int n) {
		// Passes its own id 531, whatever n is.
		super.initialize(clientContext, layout, 531);
	}
}
