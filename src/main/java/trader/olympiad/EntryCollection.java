package trader.olympiad;

/**
 * The entries of a book rule text: applied to a book they bind each entry to the order of its key
 * and side, reverted they unbind it again.
 */
public interface EntryCollection {

	/** A collection without entries: applying or reverting it changes nothing. */
	EntryCollection EMPTY = new EntryCollection() {
		@Override
		public void applyEntries(Book book, Listener listener, Resolver resolver) {
			// no entries to bind
		}

		@Override
		public void revertEntries(Book book, Listener listener, Resolver resolver) {
			// no entries to unbind
		}

		@Override
		public void forEachEntry(Book book, Visitor visitor) {
			// no entries to visit
		}

		@Override
		public EntryCollection activeEntries() {
			return this;
		}

		@Override
		public String toString() {
			return "EntryCollection.EMPTY";
		}
	};

	/** Binds each entry to the book's order of its key and side; the listener hears of each order. */
	void applyEntries(Book book, Listener listener, Resolver resolver);

	/** Undoes applyEntries for each entry. */
	void revertEntries(Book book, Listener listener, Resolver resolver);

	/** Hands every entry, with the book, to the visitor. */
	void forEachEntry(Book book, Visitor visitor);

	/** The entries that take part in the book; EMPTY when there are none. */
	EntryCollection activeEntries();
}
