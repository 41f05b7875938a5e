/*
 * Shows the implied volatility of a row's underlying contract for the expiry set in the column
 * context's settings, after the same flag gate the other underlying columns use.
 */
package jcolumn.quotedetails;

import jclient.Contract2;
import jclient.Expiry2;
import jclient.InstrumentState;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.UnderlyingOptionImpliedVolatilityColumn;

public class UnderlyingImpliedVolatilityColumn extends UnderlyingOptionImpliedVolatilityColumn {

	public UnderlyingImpliedVolatilityColumn() {
		super(2055, 6, ColumnType.UNDERLYING);
	}

	@Override
	public final Object extractValue(final OrderRow row) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		Contract2 r = row.getContract();
		final boolean special = isSpecialRecord(row);
		if (AR == null) {
			if (!special || Contract2.isNull(r))
				return null;
		} else if (special)
			return null;
		r = r.getUnderlying();
		if (AR == null && Contract2.isEmpty(r))
			return null;
		// The state key here is getValue(row), not the keep-alive preference the sibling columns
		// pass.
		InstrumentState state = r.getStates().getState(getValue((Object)row));
		if (AR == null && InstrumentState.isEmpty(state))
			return null;
		// The expiry is taken from the context settings, so every row reads its volatility at that
		// same expiry.
		return state.getImpliedVolatility(Expiry2.of(getContext().getSettings().getExpiry()));
	}
}
