package feature.mt.shared.reuters;

import java.util.Iterator;

/**
 * Walks the entries of a tag set. Removing an entry through it drops the set's cached sort and
 * keys, which are derived from the entries.
 */
final class ReutersTagIterator implements Iterator<ReutersEntry>
{
	private final ReutersTagSet set;
	private final Iterator<ReutersEntry> entries;

	ReutersTagIterator(ReutersTagSet set, Iterator<ReutersEntry> entries)
	{
		this.set = set;
		this.entries = entries;
	}

	@Override
	public boolean hasNext()
	{
		return entries.hasNext();
	}

	@Override
	public ReutersEntry next()
	{
		return entries.next();
	}

	@Override
	public void remove()
	{
		entries.remove();
		ReutersTagSet.clearCache(set);
	}
}
