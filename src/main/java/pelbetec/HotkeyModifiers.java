package pelbetec;

import java.awt.Toolkit;
import java.awt.event.InputEvent;

/** Modifier masks of hotkeys, as in KeyEvent's extended modifiers. */
public final class HotkeyModifiers
{
    private HotkeyModifiers()
    {
    }

    public static int ctrlDownMask()
    {
        return InputEvent.CTRL_DOWN_MASK;
    }

    public static int shiftDownMask()
    {
        return InputEvent.SHIFT_DOWN_MASK;
    }

    public static int altDownMask()
    {
        return InputEvent.ALT_DOWN_MASK;
    }

    /** The platform's menu shortcut modifier: Command on macOS, Ctrl elsewhere. */
    public static int menuShortcutMask()
    {
        try
        {
            return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        }
        catch ( java.awt.HeadlessException e )
        {
            return InputEvent.CTRL_DOWN_MASK;
        }
    }

    /** Text of a mask, e.g. "Ctrl+Shift". */
    public static String toText( int modifiers )
    {
        return InputEvent.getModifiersExText( modifiers );
    }
}
