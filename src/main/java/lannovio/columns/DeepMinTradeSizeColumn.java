/*
 * Market-depth column for a quote's minimum trade size. Besides setting its title and tooltip,
 * initialize can change the shared column mode that every DeepColumn reads.
 */
package lannovio.columns;

import feature.integratedticket.marketdepth.MarketQuote;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class DeepMinTradeSizeColumn extends DeepColumn {
	public DeepMinTradeSizeColumn() {
		super(535, 1841);
		this.setAlignment(4);
		this.setWidth(60);
	}

	@Override
	public void initialize(ClientContext context, Layout layout, int n) {
		int fallbackValue = DeepColumn.getFallbackValue();
		super.initialize(context, layout, 535);
		this.setTitle(Tags.MIN_TRADE_SIZE.getDisplayName());
		this.setTooltip(Tags.MIN_TRADE_SIZE_TIP.getDisplayName());
		int mode = fallbackValue;
		// When strings are not compact, the mode becomes the fallback plus one. Mode 57 gives
		// fallback 0 and a new mode 1; mode 0 gives fallback 53 and a new mode 54, so the mode
		// ends non-zero either way.
		if (!StringUtils.isCompact()) {
			mode = ++fallbackValue;
			DeepColumn.setColumnMode(mode);
		}
	}

	@Override
	public Object getValue(OrderRow row) {
		// Non-MarketQuote rows give null only while the mode is non-zero.
		if (DeepColumn.getColumnMode() != 0)
			if (!(row instanceof MarketQuote))
				return null;
		return ((MarketQuote) row).formatMinTradeSize();
	}
}
