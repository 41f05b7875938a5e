package pelbetec;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

/** Modifier masks of the platform. */
public final class KeyMasks
{
    private KeyMasks()
    {
    }

    /**
     * The menu shortcut modifier (Command on macOS, Ctrl elsewhere) in the form
     * KeyEvent.getModifiers() reports it, e.g. CTRL_MASK, which is what it is tested against.
     */
    @SuppressWarnings( "deprecation" )
    public static int getShortcutMask()
    {
        try
        {
            return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        }
        catch ( HeadlessException e )
        {
            return InputEvent.CTRL_MASK;
        }
    }
}
