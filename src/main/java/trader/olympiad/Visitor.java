package trader.olympiad;

/**
 * Visits the entries of a collection, each with the book it is read for.
 */
public interface Visitor {

	void visit(Book book, BookEntry entry);
}
