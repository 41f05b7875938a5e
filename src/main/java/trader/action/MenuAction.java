package trader.action;

import trader.common.ContextKey;

/**
 * A window action that opens a menu, shown by its text and image, e.g. in a panel's border.
 */
public abstract class MenuAction extends WindowAction
{
	protected MenuAction( String name, ContextKey key )
	{
		super( name, key );
	}
}
