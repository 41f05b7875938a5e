/*
 * Market-depth column that shows each quote's cumulative size, with a localized title and tooltip
 * set in initialize.
 */
package lannovio.columns;

import feature.integratedticket.marketdepth.MarketQuote;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;

import ji18n.Language;

import jutils.StringUtils;

public class DeepCumSizeColumn extends DeepColumn {

	public DeepCumSizeColumn() {
		super(533, 1830);
		this.m_alignment = 4;
		this.m_width = 60;
	}

	@Override
	public Object getValue(OrderRow row) {
		// getFallbackValue() is 0 exactly when the mode is non-zero, so this acts like the mode
		// check in the sibling columns: non-MarketQuote rows give null.
		if (getFallbackValue() == 0)
			if (!(row instanceof MarketQuote))
				return null;
		return ((MarketQuote) row).formatCumulativeSize();
	}

	@Override
	public void initialize(ClientContext context, Layout layout, int n) {
		// The mode is read before super.initialize, so the mode-0 branch below follows the value
		// seen on entry.
		int columnMode = DeepColumn.getColumnMode();
		super.initialize(context, layout, 533);
		this.setTitle(Language.getString("Cum_Size"));
		this.setTooltip(Language.getString("Cum_Size_Tip"));
		int mode = columnMode;
		if (mode == 0)
			StringUtils.setCompact(StringUtils.isCompact());
	}
}
