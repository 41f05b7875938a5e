package trader.common;

import jclient.Window2;

/** Picks windows of a window collection. */
@FunctionalInterface
public interface WindowPredicate
{
	/** Matches the window that has the focus. */
	WindowPredicate ACTIVE = window -> window != null && window.isActive();

	boolean test( Window2 window );

	default boolean accepts( Window2 window )
	{
		return test( window );
	}

	/** Same as test. */
	default boolean matches( Window2 window )
	{
		return test( window );
	}
}
