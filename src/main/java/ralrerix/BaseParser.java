package ralrerix;

/**
 * A price scan window event that carries a price: the closing price or the reference price of the
 * window's contract.
 */
public class BaseParser extends RalreRixWintabEvent {
	private final double price;

	public BaseParser(Type type, double price) {
		super(type);
		this.price = price;
	}

	/** The price the event announces; NaN when unknown. */
	public double getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "RalreRixWintabEvent[" + getType() + " " + price + "]";
	}
}
