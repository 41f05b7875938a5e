package trader.olympiad;

/**
 * Finds the key of the book order an entry belongs to.
 */
public interface Resolver {

	/** The key of the entry's order in the book; null when the entry has none there. */
	String lookupKey(Book book, BookEntry entry);

	/** Hands the entry, with its book, to the visitor. */
	static void visit(Book book, BookEntry entry, Visitor visitor) {
		visitor.visit(book, entry);
	}
}
