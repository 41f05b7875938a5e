/*
 * Combo-box choice wrapping a PercentSharesQuantity. Its value text is the formatted quantity, its
 * label is the rounded percent and its key is the raw percent. The display text shows the percent
 * with or without decimals according to a client setting, and matches compares it against other
 * columns, quantities or labels.
 */
package trader.order.pcttoggle;

import jclient.ClientContext;

import jcolumn.model.ComboChoice;

import jutils.StringUtils;

public class PercentSizeColumn extends ComboChoice {

	private final PercentSharesQuantity percent;

	public PercentSizeColumn(PercentSharesQuantity source) {
		super(
				source.formatQuantity(), source.formatRoundedPercent(), 
				true, false, Double.valueOf(source.getPercent()),
				false);
		this.percent = source;
	}

	@Override
	public String getDisplayText() { 
		// With decimal sizes shown, a percent of 24.6 displays as 24.6; otherwise it displays as
		// 25.
		return ClientContext.showsDecimalSizes() 
				? ""+percent.getPercent() : ""+(Math.round(percent.getPercent())); 
	}

	public @Override String toString() { return super.toString(); }

	/**
	 * In standard mode, another column matches when its wrapped quantity is equal, a quantity
	 * matches through equals, and anything else goes to the wrapped quantity's own matches. In
	 * overridden mode only the type test decides.
	 */
	public boolean matches(Object value) {
		boolean isStandard = PercentSharesQuantity.isStandard();
		boolean matched = value instanceof PercentSizeColumn;
		if (isStandard) {
			if (matched) {
				return StringUtils.isEqual(percent, ((PercentSizeColumn) value).percent);
			}
			matched = value instanceof PercentSharesQuantity;
		}
		if (isStandard) {
			if (matched) {
				return percent.equals(value);
			}
			matched = percent.matches(value);
		}
		return matched;
	}
}
