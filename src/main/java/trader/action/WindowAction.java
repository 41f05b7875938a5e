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
		return follow( createMenuItem( tag ) );
	}

	/** Whether the action applies to what its menu items are shown for now; see setActive. */
	private boolean active = true;

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Sets whether the action applies to what its menu items are shown for now (e.g. the order a
	 * popup is opened on). Items made by createDefaultItem or createTaggedItem are enabled only while
	 * the action is both enabled and active; the action's own enabled state is left as it is.
	 */
	public void setActive( boolean active )
	{
		boolean old = this.active;
		this.active = active;
		firePropertyChange( "active", old, active );
	}

	/** A menu item of the action with its own text and icon, following its enabled and active state. */
	public javax.swing.JMenuItem createDefaultItem()
	{
		return follow( createMenuItem() );
	}

	/** Keeps the item enabled while the action is enabled and active; stops once the item is gone. */
	private javax.swing.JMenuItem follow( javax.swing.JMenuItem item )
	{
		java.lang.ref.WeakReference<javax.swing.JMenuItem> ref = new java.lang.ref.WeakReference<>( item );
		addPropertyChangeListener( new java.beans.PropertyChangeListener()
		{
			@Override
			public void propertyChange( java.beans.PropertyChangeEvent evt )
			{
				javax.swing.JMenuItem target = ref.get();
				if ( target == null )
				{
					removePropertyChangeListener( this );
				}
				else if ( "active".equals( evt.getPropertyName() ) || "enabled".equals( evt.getPropertyName() ) )
				{
					target.setEnabled( isEnabled() && active );
				}
			}
		} );
		item.setEnabled( isEnabled() && active );
		return item;
	}

	/**
	 * The menu item that opens the action from a table's column configuration popup, made on first
	 * use and then reused, so the popup shows one item per action.
	 */
	public javax.swing.JMenuItem getConfigurator()
	{
		if ( configurator == null )
		{
			configurator = createDefaultItem();
		}
		return configurator;
	}

	private transient javax.swing.JMenuItem configurator;

	/** Sets the text the action shows in menus. */
	public void setMenuText( String text )
	{
		setLabel( text );
	}
}
