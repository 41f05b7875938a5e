package trader.common;

import java.util.ArrayList;
import java.util.Collection;

import jclient.Contract2;

/**
 * A list of contracts that gives its contents as a contract array and can be used as a lock by
 * the code that fills it. Null entries are not taken.
 */
public class AccessPredicate extends ArrayList<Contract2>
{
	private static final long serialVersionUID = 1L;

	public AccessPredicate()
	{
		super();
	}

	/** A list holding the non-null contracts in their order. */
	public AccessPredicate( Collection<? extends Contract2> contracts )
	{
		super( contracts == null ? 0 : contracts.size() );
		if ( contracts != null )
		{
			for ( Contract2 c : contracts )
			{
				add( c );
			}
		}
	}

	/** Adds the contract unless it is null. */
	@Override
	public boolean add( Contract2 contract )
	{
		if ( contract == null )
		{
			return false;
		}
		return super.add( contract );
	}

	/** Whether the list holds the same instrument as the contract. */
	public boolean containsContract( Contract2 contract )
	{
		for ( Contract2 c : this )
		{
			if ( c == contract || Contract2.isSame( c, contract ) )
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public Contract2[] toArray()
	{
		return toArray( new Contract2[ size() ] );
	}
}
