package trader.action;

import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import ji18n.Language;
import jutils.Listener;
import veldaren.HotkeySelection;

/**
 * The menu entry of an action list: its submenu holds one item per action of the list. The items
 * are built when the menu first opens and again whenever the list reports a change.
 */
public class MenuButton extends HotkeySelection implements Listener<ActionChangeListener>, ActionChangeListener
{
	private final ActionListProvider source;
	private final boolean showIcons;
	private boolean stale = true;

	/** A menu with the text of the key, offering the actions of the list with their icons. */
	public MenuButton( String titleKey, ActionListProvider source )
	{
		this( titleKey, source, true );
	}

	/**
	 * @param titleKey  text key of the menu; used as the text when it has no translation
	 * @param source    the actions offered
	 * @param showIcons whether the items show the icons of their actions
	 */
	public MenuButton( String titleKey, ActionListProvider source, boolean showIcons )
	{
		super( titleKey == null ? "" : Language.get( titleKey ) );
		this.source = source;
		this.showIcons = showIcons;
		setEnabled( source == null || source.isEnabled() );
		addMenuListener( new MenuListener()
		{
			@Override
			public void menuSelected( MenuEvent e )
			{
				if ( stale )
				{
					rebuild();
				}
			}

			@Override
			public void menuDeselected( MenuEvent e )
			{
			}

			@Override
			public void menuCanceled( MenuEvent e )
			{
			}
		} );
	}

	public ActionListProvider getSource()
	{
		return source;
	}

	/** Builds the items again from the list's current actions. */
	public void rebuild()
	{
		removeAll();
		if ( source != null )
		{
			List<?> items = source.getItems();
			if ( items != null )
			{
				for ( int i = 0; i < items.size(); i++ )
				{
					JMenuItem item = toMenuItem( items.get( i ) );
					if ( item != null )
					{
						item.setSelected( source.isSelected( i ) );
						add( item );
					}
				}
			}
			setEnabled( source.isEnabled() );
		}
		stale = false;
		revalidate();
	}

	private JMenuItem toMenuItem( Object action )
	{
		if ( action instanceof ActionBase )
		{
			return ( (ActionBase) action ).createMenuItem( showIcons );
		}
		if ( action instanceof Action )
		{
			JMenuItem item = new JMenuItem( (Action) action );
			if ( !showIcons )
			{
				item.setIcon( null );
			}
			return item;
		}
		return null;
	}

	/** The list changed: rebuild now while the menu is open, else when it opens next. */
	@Override
	public void onActionsChanged( Object changed )
	{
		stale = true;
		if ( isPopupMenuVisible() )
		{
			rebuild();
		}
		else if ( source != null )
		{
			setEnabled( source.isEnabled() );
		}
	}

	@Override
	public void onStateChanged( ActionChangeListener value )
	{
		onActionsChanged( value );
	}
}
