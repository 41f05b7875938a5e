/*
 * Abstract view of one side of a book, with the buy and sell singletons built in the static block.
 * Subclasses map a first, second and third snapshot quantity to fields of the snapshot, compare
 * price levels, find a best price over a product's routes, check an entry against a limit and
 * supply a rounding mode. of picks the singleton from a ref quantity's buy flag.
 */
package trader.olympiad;

import java.math.RoundingMode;
import java.util.Comparator;

import app.marketdata.MarketDataSnapshot;
import app.marketdata.Quantity;
import jclient.ClientContext;
import jclient.Contract2;

public abstract class BookSide {

	public static final BookSide BUY_SIDE;

	public static final BookSide SELL_SIDE;

	/**
	 * Static and shared: set to a new five-element array during class initialisation, between
	 * creating the two sides, and replaced by any later setState call.
	 */
	private static int[] checkState;

	static {
		int[] state = new int[5];
		BUY_SIDE = new BuySide("b");
		setState(state);
		SELL_SIDE = new SellSide("a");
	}
	
	@Override
	public String toString() {
		return "BookSide [" + m_label + "]"; 
	}
	
	private final String m_label;

	public String getLabel() {
		return m_label;
	}

	static ClientContext defaultContext() {
		return ClientContext.getInstance();
	}
	
	BookSide(final String label) {
		m_label = label;
	}

	/**
	 * Each call builds a new comparator bound to this side and the given pricer.
	 */
	public final Comparator<BookEntry> comparator(final Pricer pricer) {
		return new BestFirstComparator(this, pricer);
	}
	
	public abstract BookLocation compareLevels(final double price, final double ref, final Pricer pricer);
	
	public abstract Quantity getFirst(final MarketDataSnapshot snapshot);

	public abstract Quantity getSecond(final MarketDataSnapshot snapshot);

	public abstract Quantity getThird(final MarketDataSnapshot snapshot);

	public abstract void setFirst(final MarketDataSnapshot snapshot, final Quantity p);

	public abstract void setSecond(final MarketDataSnapshot snapshot, final Quantity p);

	public abstract void setThird(final MarketDataSnapshot snapshot, final Quantity p);

	public abstract double bestPrice(final Contract2 product);

	public abstract boolean withinLimit(double p, BookEntry entry, Pricer pricer);
	
	public abstract RoundingMode roundingMode(); 
	
	/**
	 * Any ref that is not a buy maps to SELL_SIDE.
	 */
	public static BookSide of(jutils.Quantity ref) {
		return jutils.Quantity.isBuy(ref) ? BookSide.BUY_SIDE : BookSide.SELL_SIDE;
	}

	public static void setState(int[] state) {
		checkState = state;
	}
	
	public static int[] getState() {
		return checkState;
	}
}
