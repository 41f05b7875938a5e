package trader.common;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the slots of a collection that hold a window, in index order. A lenient walk answers
 * null past the last slot instead of failing, so one call finds the first window or none.
 */
class WindowEntryIterator implements WindowRegistry
{
	private final List<?> entries;
	private final boolean lenient;
	private int position;

	WindowEntryIterator( WindowCollection collection, boolean lenient )
	{
		this.entries = WindowCollection.getWindowsOf( collection );
		this.lenient = lenient;
	}

	private int nextIndex()
	{
		for ( int i = position; i < entries.size(); i++ )
		{
			Object entry = entries.get( i );
			if ( entry instanceof WindowEntry && ( (WindowEntry) entry ).getWindow() != null )
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean hasNext()
	{
		return nextIndex() >= 0;
	}

	@Override
	public WindowEntry next()
	{
		int i = nextIndex();
		if ( i < 0 )
		{
			if ( lenient )
			{
				return null;
			}
			throw new NoSuchElementException();
		}
		position = i + 1;
		return (WindowEntry) entries.get( i );
	}

	@Override
	public boolean hasActive()
	{
		return findActive() != null;
	}

	@Override
	public WindowEntry getActive()
	{
		WindowEntry active = findActive();
		if ( active == null )
		{
			throw new NoSuchElementException( "no active window" );
		}
		return active;
	}

	private WindowEntry findActive()
	{
		for ( Object entry : entries )
		{
			if ( entry instanceof WindowEntry && ( (WindowEntry) entry ).getWindow() != null && ( (WindowEntry) entry ).getWindow().isActive() )
			{
				return (WindowEntry) entry;
			}
		}
		return null;
	}
}
