package solleza.xml;

/**
 * A trade or quote tick of a historical answer: its price and size at the event time. Unknown
 * values are NaN.
 */
public class Tick extends AdjustedEvent<Tick> {

	private double price = Double.NaN;
	private double size = Double.NaN;

	public Tick() {
	}

	public Tick(final String time, final double price, final double size) {
		setTime(time);
		this.price = price;
		this.size = size;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(final double value) {
		price = value;
	}

	public double getSize() {
		return size;
	}

	public void setSize(final double value) {
		size = value;
	}

	/** Multiplies the price by the factor. */
	@Override
	public void adjustPrice(final double v) {
		price *= v;
	}

	/** Multiplies the size by the factor. */
	@Override
	public void adjustVolume(final double v) {
		size *= v;
	}

	/** The price of this tick less the price of the other. */
	@Override
	public double difference(final Tick that) {
		return price - that.price;
	}

	/** The price, after any adjustment. */
	@Override
	public double getAdjustedValue() {
		return price;
	}
}
