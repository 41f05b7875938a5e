package trader.common;

import jclient.Window2;

/**
 * Work done on each window of a window collection. As a predicate it never matches, so a search
 * with it runs the work on every window.
 */
@FunctionalInterface
public interface WindowAction extends WindowPredicate
{
	void accept( Window2 window );

	@Override
	default boolean test( Window2 window )
	{
		accept( window );
		return false;
	}
}
