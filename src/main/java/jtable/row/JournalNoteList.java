package jtable.row;

import java.util.Collection;

/**
 * The shared, always empty child list of nodes without children. Every write is refused, so a
 * node can never add a child to the list all empty nodes share.
 */
final class JournalNoteList extends LimitedTextDocument {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean add(RowNode node) {
		throw new UnsupportedOperationException("shared empty child list");
	}

	@Override
	public void add(int index, RowNode node) {
		throw new UnsupportedOperationException("shared empty child list");
	}

	@Override
	public boolean addAll(Collection<? extends RowNode> nodes) {
		throw new UnsupportedOperationException("shared empty child list");
	}

	@Override
	public boolean addAll(int index, Collection<? extends RowNode> nodes) {
		throw new UnsupportedOperationException("shared empty child list");
	}

	@Override
	public RowNode set(int index, RowNode node) {
		throw new UnsupportedOperationException("shared empty child list");
	}
}
