package trader.common.action;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionGroup;

/**
 * The menu of the hotkey actions that apply to a selection: one item for each action bound to a
 * hotkey that is visible for the selection's group, each showing its key. Items are rebuilt each
 * time the menu opens and enabled as the actions are for the group then.
 */
public class SelectionPopupMenu extends ContextPopupMenu
{
	private final HotkeySelection selection;

	public SelectionPopupMenu( HotkeySelection selection )
	{
		super( selection );
		this.selection = selection == null ? HotkeySelection.NONE : selection;
		initialize();
	}

	public HotkeySelection getSelection()
	{
		return selection;
	}

	@Override
	protected void beforeShow( Component invoker )
	{
		removeAll();
		HotkeyMgr mgr = getClientContext() == null ? null : getClientContext().getHotkeyMgr();
		if ( mgr != null )
		{
			SelectionGroup group = selection.getGroup();
			Set<Class<?>> added = new HashSet<>();
			for ( Hotkey hotkey : mgr.getHotkeys() )
			{
				HotkeyAction action = hotkey.getAction();
				// One item per action class, however many keys it has.
				if ( action == null || !added.add( action.getClass() ) || !action.isVisible( group ) )
				{
					continue;
				}
				JMenuItem item = action.createMenuItem( mgr );
				item.setEnabled( action.isEnabled( group ) );
				item.setFont( getFont() );
				add( item );
			}
		}
		super.beforeShow( invoker );
	}
}
