package trader.olympiad;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A book that also keeps the quote it shows: its bid and ask, each an order of the book's own
 * entries, by label.
 */
public class ExtendedQuote extends Book {

	private final Map<String, Order> m_books = new LinkedHashMap<>();

	public ExtendedQuote(String name) {
		super(name);
		m_books.put("bid", new Order(name, BookSide.BUY_SIDE));
		m_books.put("ask", new Order(name, BookSide.SELL_SIDE));
	}

	/** The bid and the ask, in that order. */
	public Map<String, Order> getBooks() {
		return Collections.unmodifiableMap(m_books);
	}
}
