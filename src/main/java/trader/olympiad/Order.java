package trader.olympiad;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One side of a book for one key, such as the bid or the ask a quote shows: the book entries
 * bound to it, and the state the last active entry left it in (0 none, 2 bid, 3 ask).
 */
public class Order {

	private final String m_label;
	private final BookSide m_side;
	private final List<BookEntry> m_entries = new CopyOnWriteArrayList<>();
	private volatile int m_status;

	public Order(String label, BookSide side) {
		m_label = label;
		m_side = side;
	}

	public String getLabel() {
		return m_label;
	}

	public BookSide getSide() {
		return m_side;
	}

	/** The bound entries, in the order they were bound. */
	public List<BookEntry> getEntries() {
		return new ArrayList<>(m_entries);
	}

	/** Binds the entry once. */
	public void bind(BookEntry entry) {
		if (entry != null && !m_entries.contains(entry)) {
			m_entries.add(entry);
		}
	}

	public void unbind(BookEntry entry) {
		m_entries.remove(entry);
	}

	/** Records the state the entry leaves the order in. */
	public void update(BookEntry entry, int status) {
		m_status = status;
	}

	public int getStatus() {
		return m_status;
	}

	@Override
	public String toString() {
		return "Order [" + m_label + " " + m_side + " entries=" + m_entries.size() + " status=" + m_status + "]";
	}
}
