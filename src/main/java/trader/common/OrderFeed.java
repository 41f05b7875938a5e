package trader.common;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The ids of the orders a view follows, e.g. the orders placed from one chart. Execution rows are
 * shown for an order only while its id is in the feed. Listeners hear about every change.
 */
public class OrderFeed
{
	private final Set<Integer> ids = Collections.synchronizedSet( new LinkedHashSet<>() );
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

	/** Whether the order with the id belongs to the feed. */
	public boolean contains( int orderId )
	{
		return ids.contains( orderId );
	}

	/** Adds the order; true when it was not in the feed yet. */
	public boolean add( int orderId )
	{
		boolean added = ids.add( orderId );
		if ( added )
		{
			fireChanged();
		}
		return added;
	}

	/** Takes the order out; true when it was in the feed. */
	public boolean remove( int orderId )
	{
		boolean removed = ids.remove( orderId );
		if ( removed )
		{
			fireChanged();
		}
		return removed;
	}

	public int size()
	{
		return ids.size();
	}

	public boolean isEmpty()
	{
		return ids.isEmpty();
	}

	/** A copy of the ids, in the order they were added. */
	public Set<Integer> getOrderIds()
	{
		synchronized ( ids )
		{
			return new LinkedHashSet<>( ids );
		}
	}

	public void clear()
	{
		if ( !ids.isEmpty() )
		{
			ids.clear();
			fireChanged();
		}
	}

	public void addChangeListener( ChangeListener l )
	{
		if ( l != null )
		{
			listeners.add( l );
		}
	}

	public void removeChangeListener( ChangeListener l )
	{
		listeners.remove( l );
	}

	private void fireChanged()
	{
		ChangeEvent e = new ChangeEvent( this );
		for ( ChangeListener l : listeners )
		{
			l.stateChanged( e );
		}
	}
}
