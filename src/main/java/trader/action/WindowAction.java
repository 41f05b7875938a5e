package trader.action;

import java.awt.event.ActionEvent;

import trader.common.ContextKey;

/** An action of a window's menus and toolbars, named by its text and shown with its image. */
public abstract class WindowAction extends ActionBase
{
	/** An action that does nothing and is never enabled. */
	public static final WindowAction NONE = new WindowAction( "" )
	{
		@Override
		public void perform( ActionEvent e )
		{
		}

		@Override
		public boolean isEnabled()
		{
			return false;
		}
	};

	protected WindowAction()
	{
		super();
	}

	protected WindowAction( String name )
	{
		super( name );
	}

	protected WindowAction( String name, ContextKey key )
	{
		super( name, key );
	}

	public ContextKey getIconKey()
	{
		return getContextKey();
	}

	public ContextKey iconKey()
	{
		return getContextKey();
	}

	/** A menu item of the action that shows the tag's text. */
	public javax.swing.JMenuItem createTaggedItem( trader.common.tag.Tags tag )
	{
		return createMenuItem( tag );
	}

	/** Sets the text the action shows in menus. */
	public void setMenuText( String text )
	{
		setLabel( text );
	}
}
