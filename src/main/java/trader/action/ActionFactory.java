package trader.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

import trader.common.ContextKey;
import trader.common.tag.Tag;

/**
 * Makes actions that group other actions.
 */
public final class ActionFactory
{
	private static final ActionFactory INSTANCE = new ActionFactory();

	private ActionFactory()
	{
	}

	/** The shared factory. */
	public static ActionFactory getInstance()
	{
		return INSTANCE;
	}

	/**
	 * A window action with the action's name that runs it; it is enabled while the action is.
	 */
	public WindowAction createAction( ActionBase action )
	{
		Object name = action.getValue( javax.swing.Action.NAME );
		WindowAction result = new WindowAction( name == null ? "" : name.toString() )
		{
			@Override
			public void perform( ActionEvent e )
			{
				action.actionPerformed( e );
			}

			@Override
			public boolean isEnabled()
			{
				return action.isEnabled();
			}
		};
		return result;
	}

	/**
	 * An action with the tag's text and the icon that opens a menu of the given actions below the
	 * component it was run from; it is enabled while one of them is.
	 */
	public static ActionBase createDropDown( List<? extends ActionBase> actions, Tag tag, ContextKey icon )
	{
		List<ActionBase> items = new ArrayList<>( actions == null ? List.of() : actions );
		return new ActionBase( tag, icon )
		{
			@Override
			protected void perform( ActionEvent e )
			{
				Object source = e == null ? null : e.getSource();
				if ( !( source instanceof Component ) || !( (Component) source ).isShowing() )
				{
					return;
				}
				JPopupMenu menu = new JPopupMenu();
				for ( ActionBase item : items )
				{
					menu.add( item.createMenuItem() );
				}
				Component invoker = (Component) source;
				menu.show( invoker, 0, invoker.getHeight() );
			}

			@Override
			public boolean isEnabled()
			{
				for ( ActionBase item : items )
				{
					if ( item.isEnabled() )
					{
						return true;
					}
				}
				return false;
			}
		};
	}
}
