/*
 * Market-depth column showing a quote's formatted size in a 30-wide cell, with a fixed title and
 * tooltip.
 */
package lannovio.columns;

import feature.integratedticket.marketdepth.MarketQuote;

import jclient.OrderRow;

import trader.common.tag.Tags;

public class DeepSizeColumn extends DeepColumn {
	public DeepSizeColumn() {
		super(532, 1820);
		this.setAlignment(4);
		this.setWidth(30);
		this.setTitle(Tags.SIZE.getDisplayName());
		this.setTooltip(Tags.SIZE_TIP.getDisplayName());
	}

	@Override
	public Object getValue(OrderRow row) {
		// With a non-zero mode the fallback is 0 and non-MarketQuote rows give null; otherwise the
		// cast is unchecked.
		if (DeepColumn.getFallbackValue() == 0)
			if (!(row instanceof MarketQuote))
				return null;
		return ((MarketQuote) row).formatSize();
	}
}
