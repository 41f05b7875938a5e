package trader.olympiad;

import java.util.Comparator;

/**
 * Orders the entries of one side best first: by price as the side ranks price levels, then the
 * older entry first, then the lower group index.
 */
final class BestFirstComparator implements Comparator<BookEntry> {

	private final BookSide side;
	private final Pricer pricer;

	BestFirstComparator(BookSide side, Pricer pricer) {
		this.side = side;
		this.pricer = pricer;
	}

	@Override
	public int compare(BookEntry a, BookEntry b) {
		int byPrice = side.compareLevels(a.getPrice(), b.getPrice(), pricer).getSign();
		if (byPrice != 0) {
			return byPrice;
		}
		int byTime = Long.compare(a.getTime(), b.getTime());
		if (byTime != 0) {
			return byTime;
		}
		return Integer.compare(a.getIndex(), b.getIndex());
	}
}
