/*
 * Buy-side mapping: the first and third quantities are the snapshot's bid and bid size, and the
 * second is the ask book. Levels are compared in inverted order, prices round down, and the best
 * price is the lowest valid one found.
 */
package trader.olympiad;

import java.math.RoundingMode;
import java.util.List;

import app.marketdata.MarketDataSnapshot;
import app.marketdata.Quantity;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;
import jfix.ExchangeInfo;

final class BuySide extends BookSide {

	BuySide(final String label) {
		super(label);
	}

	@Override
	public BookLocation compareLevels(final double price, final double ref, final Pricer pricer) {
		// Inverted sign: a price above ref (positive compare) is reported LOWER, and a price below
		// ref HIGHER.
		return BookLocation.ofInverted(pricer.compare(price, ref));
	}
	
	@Override
	public Quantity getFirst(final MarketDataSnapshot snapshot) {
		return snapshot.getBid();
	}

	@Override
	public Quantity getSecond(final MarketDataSnapshot snapshot) {
		return snapshot.getAskBook();
	}

	@Override
	public Quantity getThird(final MarketDataSnapshot snapshot) {
		return snapshot.getBidSize();
	}

	@Override
	public void setFirst(final MarketDataSnapshot snapshot, final Quantity p) {
		snapshot.setBid(p);
	}

	@Override
	public void setSecond(final MarketDataSnapshot snapshot, final Quantity p) {
		snapshot.setAskBook(p);
	}

	@Override
	public void setThird(final MarketDataSnapshot snapshot, final Quantity p) {
		snapshot.setBidSize(p);
	}

	@Override
	public double bestPrice(final Contract2 product) {
		final List<Contract2> specs = product.getDetails().getContracts();
		final int tabs = specs.size();
		double val = java.lang.Double.MAX_VALUE;
		// The calendar's open state chooses between scanning every route of the product and
		// reading only the product's own book.
		final boolean open = defaultContext().getSession().getCalendar().isOpen(product.getId());
		if (open) {
			// lowest valid price over all usable routes
			for (int i = 0; i < tabs; i += 1) {
				final Contract2 spec = specs.get(i);
				// Inactive or excluded routes are skipped, as are snapshots that are unavailable
				// or invalid.
				if (!spec.isInactive() && !Contract2.isExcluded((ExchangeInfo) spec)) {
					final InstrumentState candidate = spec.getMarketBook().getSnapshot(KeepAlivePreference.AS_IS);
					if (candidate.isAvailable()) {
						if (candidate.isValid()) {
							double refPrice = candidate.getPrice();
							// Only eligible routes with rules get their price rounded; other
							// routes contribute their raw price.
							if (defaultContext().getEligibility().isEligible(spec)) {
								if (spec.getRules() != null) {
									refPrice = spec.getRules().roundPrice(refPrice, true);
								}
							}
							// Keeps the minimum: routes at 10.25 and 10.20 leave val at 10.20.
							if (refPrice < val) {
								val = refPrice; 
							}
						}
					}
				}
			}
		} else {
			// With a closed calendar and no book, or no available valid snapshot, the result stays
			// Double.MAX_VALUE.
			if (product.getMarketBook() != null) {
				final InstrumentState candidate = product.getMarketBook().getSnapshot(KeepAlivePreference.AS_IS);
				if (candidate.isAvailable()) {
					if (candidate.isValid()) {
						final double newPrice = candidate.getPrice();
						if (newPrice < val) {
							val = candidate.getPrice();
						}
					}
				}
			}
		}
		return val;
	}

	@Override
	public boolean withinLimit(final double max, final BookEntry entry, final Pricer pricer) {
		// An entry passes when its price is at or below max, so a price of 10.0 against a max of
		// 10.0 compares as 0 and passes.
		return pricer.compare(entry.getPrice(), max) <= 0;
	}

	@Override
	public RoundingMode roundingMode() {
		return RoundingMode.DOWN;
	}
}
