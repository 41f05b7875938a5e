package trader.olympiad;

import java.math.RoundingMode;

import app.marketdata.MarketDataSnapshot;
import app.marketdata.Quantity;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;
import jclient.record.KeepAlivePreference;

/**
 * The ask side of a book: the mirror of BuySide.
 */
final class SellSide extends BookSide {

	SellSide(final String label) {
		super(label);
	}

	@Override
	public BookLocation compareLevels(final double price, final double ref, final Pricer pricer) {
		// A price above ref lies higher in the book for this side.
		return BookLocation.of(pricer.compare(price, ref));
	}

	@Override
	public Quantity getFirst(final MarketDataSnapshot snapshot) {
		return snapshot.getAsk();
	}

	@Override
	public Quantity getSecond(final MarketDataSnapshot snapshot) {
		return snapshot.getBidBook();
	}

	@Override
	public Quantity getThird(final MarketDataSnapshot snapshot) {
		return snapshot.getAskSize();
	}

	@Override
	public void setFirst(final MarketDataSnapshot snapshot, final Quantity p) {
		snapshot.setAsk(p);
	}

	@Override
	public void setSecond(final MarketDataSnapshot snapshot, final Quantity p) {
		snapshot.setBidBook(p);
	}

	@Override
	public void setThird(final MarketDataSnapshot snapshot, final Quantity p) {
		snapshot.setAskSize(p);
	}

	/**
	 * The price the product's own book quotes, rounded down by the product's rules when it has
	 * any; Double.MAX_VALUE when the book has no valid price.
	 */
	@Override
	public double bestPrice(final Contract2 product) {
		if (product.getMarketBook() == null) {
			return java.lang.Double.MAX_VALUE;
		}
		final InstrumentState candidate = product.getMarketBook().getSnapshot(KeepAlivePreference.AS_IS);
		if (!candidate.isAvailable() || !candidate.isValid()) {
			return java.lang.Double.MAX_VALUE;
		}
		double price = candidate.getPrice(Record.PriceUsage.SHOW_QUOTE);
		if (InstrumentState.isValidPrice(price) && product.getRules() != null) {
			price = product.getRules().roundPrice(price, false);
		}
		return InstrumentState.isValidPrice(price) ? price : java.lang.Double.MAX_VALUE;
	}

	/** An ask entry keeps within a floor: at or above it; no floor (Double.MAX_VALUE) always does. */
	@Override
	public boolean withinLimit(final double min, final BookEntry entry, final Pricer pricer) {
		return min == java.lang.Double.MAX_VALUE || pricer.compare(entry.getPrice(), min) >= 0;
	}

	@Override
	public RoundingMode roundingMode() {
		return RoundingMode.UP;
	}
}
