package trader.olympiad;

/**
 * Compares two prices of a book the way the product is priced, so that prices closer together
 * than the product's precision count as equal.
 */
public interface Pricer {

	/**
	 * Negative when price is below ref, zero when they are the same price, positive when above.
	 */
	int compare(double price, double ref);

	/**
	 * A pricer that treats prices closer than half the given tick as the same price; a tick of zero
	 * or less compares exactly.
	 */
	static Pricer withTick(final double tick) {
		return (price, ref) -> {
			if (tick > 0 && Math.abs(price - ref) < tick / 2) {
				return 0;
			}
			return Double.compare(price, ref);
		};
	}
}
