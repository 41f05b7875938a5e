package pelbetec;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A submenu whose entries may be hotkey actions: such an entry runs the action and shows the key
 * bound to it.
 */
public class HotkeyMenu extends JMenu
{
    private static final long serialVersionUID = 1L;

    public HotkeyMenu( String title )
    {
        super( title );
    }

    /** Adds an entry for the action, showing the key the manager binds to it. */
    public JMenuItem add( HotkeyAction action, HotkeyMgr mgr )
    {
        return add( action.createMenuItem( mgr ) );
    }
}
