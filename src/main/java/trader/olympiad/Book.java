package trader.olympiad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The orders of a group's book, one per key and side, and whether the book is enabled. COMBINED is
 * the book that the server's and the user's entries share.
 */
public class Book {

	/** The shared book of a contract whose user entries are not kept apart. */
	public static final Book COMBINED = new Book("combined");

	private final String m_name;
	private final Map<String, Order> m_orders = new ConcurrentHashMap<>();
	private volatile boolean m_enabled = true;

	public Book(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	/** Keeps the order under the key, on its side; one already there is replaced. */
	public void putOrder(String key, Order order) {
		m_orders.put(keyOf(key, order.getSide()), order);
	}

	/** The order of the key on the side; the fallback when the book has none. */
	public Order findOrder(String key, BookSide side, Order fallback) {
		Order order = key == null ? null : m_orders.get(keyOf(key, side));
		return order != null ? order : fallback;
	}

	private static String keyOf(String key, BookSide side) {
		return key + "/" + (side == null ? "" : side.getLabel());
	}

	@Override
	public String toString() {
		return "Book [" + m_name + "]";
	}
}
