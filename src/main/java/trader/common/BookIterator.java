package trader.common;

import java.util.List;
import java.util.NoSuchElementException;

import feature.subscription.ApplicationAdapters;

/**
 * Walks the slots of the book collection that hold a window, in index order; with an application
 * given, only the slots that application claimed. A lenient walk answers null past the last
 * slot instead of failing.
 */
class BookIterator implements WindowRegistry
{
	private final List<?> entries;
	private final boolean lenient;
	private final ApplicationAdapters app;
	private int position;

	BookIterator( BookWindowCollection collection, boolean lenient, ApplicationAdapters app )
	{
		this.entries = WindowCollection.getWindowsOf( collection );
		this.lenient = lenient;
		this.app = app;
	}

	private boolean matches( Object entry )
	{
		if ( !( entry instanceof WindowEntry ) || ( (WindowEntry) entry ).getWindow() == null )
		{
			return false;
		}
		return app == null || ( entry instanceof BookEntry && ( (BookEntry) entry ).getApp() == app );
	}

	private int nextIndex()
	{
		for ( int i = position; i < entries.size(); i++ )
		{
			if ( matches( entries.get( i ) ) )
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
			throw new NoSuchElementException( "no active book window" );
		}
		return active;
	}

	private WindowEntry findActive()
	{
		for ( Object entry : entries )
		{
			if ( matches( entry ) && ( (WindowEntry) entry ).getWindow().isActive() )
			{
				return (WindowEntry) entry;
			}
		}
		return null;
	}
}
