package trader.action;

import jtoolbar.ToolbarMenuEntry;
import jtoolbar.ToolbarButton;

import jutils.Listener;

import trader.common.ContextKey;

/**
 * The toolbar button of an action list: its arrow drops down the list's entries. The button
 * follows the list's enabled state each time the list reports a change.
 */
public class ToolbarAction extends ToolbarButton implements Listener<ActionChangeListener>, ActionChangeListener
{
	private static final long serialVersionUID = 1L;

	private final ActionListProvider source;

	/**
	 * @param label  text of the button
	 * @param items  entries of the drop-down menu
	 * @param source the list the button shows; may be null
	 */
	public ToolbarAction( String label, ToolbarMenuEntry[] items, ActionListProvider source )
	{
		super( (WindowAction) null, label, items, true );
		this.source = source;
		refresh();
	}

	/** A button showing the icon of the key. */
	public ToolbarAction( ContextKey icon, String label, ToolbarMenuEntry[] items, ActionListProvider source )
	{
		this( label, items, source );
		if ( icon != null )
		{
			setContextKey( icon );
		}
	}

	/** A toolbar button with the label that drops down the actions of the list. */
	public static ToolbarAction create( String label, ToolbarMenuEntry[] actions, ActionListProvider source )
	{
		return new ToolbarAction( label, actions, source );
	}

	public ActionListProvider getSource()
	{
		return source;
	}

	/** Takes the list's enabled state and repaints. */
	public void refresh()
	{
		if ( source != null )
		{
			setEnabled( source.isEnabled() );
		}
		repaint();
	}

	@Override
	public void onStateChanged( ActionChangeListener value )
	{
		refresh();
	}

	@Override
	public void onActionsChanged( Object changed )
	{
		refresh();
	}
}
