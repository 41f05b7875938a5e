package pelbetec;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu whose entries may be hotkey actions: such an entry runs the action and shows the
 * key bound to it.
 */
public class HotkeyPopupMenu extends JPopupMenu
{
    private static final long serialVersionUID = 1L;

    /** Adds an entry for the action, showing the key the manager binds to it. */
    public JMenuItem add( HotkeyAction action, HotkeyMgr mgr )
    {
        return add( action.createMenuItem( mgr ) );
    }
}
