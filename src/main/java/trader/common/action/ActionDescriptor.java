package trader.common.action;

import trader.common.tag.Tag;

/** Names an action class and the tag of its menu text, for menus, hotkeys and telemetry. */
public class ActionDescriptor
{
	private final Class<?> actionClass;
	private final Tag tag;

	public ActionDescriptor( Class<?> actionClass, Tag tag )
	{
		this.actionClass = actionClass;
		this.tag = tag;
	}

	public Class<?> getActionClass()
	{
		return actionClass;
	}

	public Tag getTag()
	{
		return tag;
	}

	/**
	 * A new action of the class for the source: made by the constructor that takes the source,
	 * else by the one without arguments. A hotkey action comes wrapped in the adapter menus use.
	 */
	public javax.swing.Action create( trader.action.ActionSource source )
	{
		try
		{
			for ( java.lang.reflect.Constructor<?> c : actionClass.getDeclaredConstructors() )
			{
				Class<?>[] params = c.getParameterTypes();
				if ( params.length == 1 && source != null && params[0].isInstance( source ) )
				{
					c.setAccessible( true );
					return asAction( c.newInstance( source ) );
				}
			}
			java.lang.reflect.Constructor<?> plain = actionClass.getDeclaredConstructor();
			plain.setAccessible( true );
			return asAction( plain.newInstance() );
		}
		catch ( ReflectiveOperationException | ClassCastException e )
		{
			throw new IllegalStateException( "Cannot create action " + getId(), e );
		}
	}

	private javax.swing.Action asAction( Object action )
	{
		if ( action instanceof pelbetec.HotkeyAction )
		{
			return new trader.action.TicketActionAdapter( null, (pelbetec.HotkeyAction) action, tag );
		}
		return (javax.swing.Action) action;
	}

	/** A menu item that runs a new hotkey action of the class, labelled with the tag's text. */
	public javax.swing.JMenuItem createMenuItem( pelbetec.HotkeyMgr mgr )
	{
		try
		{
			java.lang.reflect.Constructor<?> plain = actionClass.getDeclaredConstructor();
			plain.setAccessible( true );
			return ( (pelbetec.HotkeyAction) plain.newInstance() ).createMenuItem( mgr, tag );
		}
		catch ( ReflectiveOperationException | ClassCastException e )
		{
			throw new IllegalStateException( "Cannot create action " + getId(), e );
		}
	}

	/** The text of the tag, or the class name where there is no tag. */
	public String getName()
	{
		return tag != null ? tag.getText() : actionClass.getSimpleName();
	}

	/** Stable id of the action: its class name. */
	public String getId()
	{
		return actionClass.getName();
	}

	@Override
	public boolean equals( Object o )
	{
		return o instanceof ActionDescriptor && ( (ActionDescriptor) o ).actionClass == actionClass;
	}

	@Override
	public int hashCode()
	{
		return actionClass.hashCode();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
