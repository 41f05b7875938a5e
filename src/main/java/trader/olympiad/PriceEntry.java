package trader.olympiad;

/**
 * A book entry at a fixed price, as the server quotes it; its status tells whether it is still in
 * the book.
 */
public class PriceEntry extends BookEntry {

	public PriceEntry(BookSide side, String groupName, String levelName, double size, double price, double limit,
			Status status, long time, int index) {
		super(side, groupName, levelName, size, limit, status, time, index);
		setPrice(price);
	}
}
