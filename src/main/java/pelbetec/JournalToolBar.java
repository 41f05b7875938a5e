package pelbetec;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Key handling shared by the windows with a hotkey toolbar: the key that opens the list of
 * hotkeys, and the dispatcher that passes key presses to the hotkey manager of the focused
 * window.
 */
public final class JournalToolBar
{
    /** Ctrl+/ opens the hotkey list. */
    private static final int POPUP_KEY = KeyEvent.VK_SLASH;
    private static final int POPUP_MODIFIERS = KeyEvent.CTRL_DOWN_MASK;

    /**
     * Runs the hotkey of a key press in the focused window, through the hotkey manager of that
     * window's handler; the event is consumed where a hotkey ran.
     */
    public static final KeyEventDispatcher KEY_DISPATCHER = JournalToolBar::dispatch;

    private JournalToolBar()
    {
    }

    public static int getPopupKey()
    {
        return POPUP_KEY;
    }

    public static int getPopupModifiers()
    {
        return POPUP_MODIFIERS;
    }

    private static boolean dispatch( KeyEvent e )
    {
        if ( e.getID() != KeyEvent.KEY_PRESSED || e.isConsumed() )
        {
            return false;
        }
        Component source = e.getComponent();
        HotkeyHandler2 handler = HotkeyAction.findHandler( source );
        HotkeyMgr mgr = handler == null ? null : handler.getHotkeyMgr();
        return mgr != null && mgr.dispatch( e, source );
    }
}
