package trader.common;

import jclient.Window2;

/** Matches windows whose root pane holds the value under the key. */
final class KeyPredicate implements WindowPredicate
{
	final String key;
	final String value;

	KeyPredicate( String key, String value )
	{
		this.key = key;
		this.value = value;
	}

	@Override
	public boolean test( Window2 window )
	{
		if ( window == null )
		{
			return false;
		}
		Object property = window.getRootPane().getClientProperty( key );
		return value == null ? property == null : value.equals( property );
	}
}
